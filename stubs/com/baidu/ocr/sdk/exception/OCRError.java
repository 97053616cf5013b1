// Stands in for the Baidu OCR SDK (com.baidu.ocr.sdk.exception.OCRError), an outside text
// recognition service that cannot be reached here.
package com.baidu.ocr.sdk.exception;

/**
 * A failed recognition: the service's error code and message.
 */
public class OCRError extends Exception {

    private final int errorCode;

    public OCRError(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
