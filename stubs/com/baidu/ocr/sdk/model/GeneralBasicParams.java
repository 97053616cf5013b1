// Stands in for the Baidu OCR SDK (com.baidu.ocr.sdk.model.GeneralBasicParams), an outside text
// recognition service that cannot be reached here.
package com.baidu.ocr.sdk.model;

import java.io.File;

/**
 * What to recognise: the image file.
 */
public class GeneralBasicParams {

    private File imageFile;

    public File getImageFile() {
        return imageFile;
    }

    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }
}
