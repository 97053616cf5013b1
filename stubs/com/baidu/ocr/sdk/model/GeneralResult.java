// Stands in for the Baidu OCR SDK (com.baidu.ocr.sdk.model.GeneralResult), an outside text
// recognition service that cannot be reached here.
package com.baidu.ocr.sdk.model;

/**
 * A recognition answer, kept as the service's JSON text.
 */
public class GeneralResult {

    private final String jsonRes;

    public GeneralResult(String jsonRes) {
        this.jsonRes = jsonRes;
    }

    public String getJsonRes() {
        return jsonRes;
    }
}
