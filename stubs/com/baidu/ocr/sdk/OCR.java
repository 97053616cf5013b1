// Stands in for the Baidu OCR SDK (com.baidu.ocr.sdk.OCR), an outside text recognition service
// that cannot be reached here. It answers from the image alone, in the service's answer shape.
package com.baidu.ocr.sdk;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.GeneralBasicParams;
import com.baidu.ocr.sdk.model.GeneralResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * General text recognition without the outside service: no text is read out of the picture
 * itself. If a text file stands beside the image (the image's path plus ".txt"), each non-empty
 * line of it is answered as one recognised line; otherwise the answer holds no words. A missing
 * or empty image is answered with the service's "image is empty" error. The listener is called on
 * a background thread, as the service's answers arrive.
 */
public class OCR {

    private static final OCR INSTANCE = new OCR();

    private OCR() {
    }

    public static OCR getInstance() {
        return INSTANCE;
    }

    public void recognizeGeneralBasic(final GeneralBasicParams params, final OnResultListener<GeneralResult> listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File image = params.getImageFile();
                if (image == null || !image.isFile() || image.length() == 0) {
                    listener.onError(new OCRError(216200, "empty image"));
                    return;
                }
                try {
                    JSONArray words = new JSONArray();
                    File text = new File(image.getPath() + ".txt");
                    if (text.isFile()) {
                        for (String line : new String(Files.readAllBytes(text.toPath()), StandardCharsets.UTF_8).split("\\r?\\n")) {
                            if (!line.trim().isEmpty()) {
                                words.put(new JSONObject().put("words", line.trim()));
                            }
                        }
                    }
                    JSONObject answer = new JSONObject()
                            .put("log_id", System.currentTimeMillis())
                            .put("words_result_num", words.length())
                            .put("words_result", words);
                    listener.onResult(new GeneralResult(answer.toString()));
                } catch (IOException | JSONException e) {
                    listener.onError(new OCRError(216201, "image format error"));
                }
            }
        }).start();
    }
}
