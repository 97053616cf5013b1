// Stands in for the Baidu OCR SDK (com.baidu.ocr.sdk.OnResultListener), an outside text
// recognition service that cannot be reached here.
package com.baidu.ocr.sdk;

import com.baidu.ocr.sdk.exception.OCRError;

/**
 * Receives one recognition answer, or the error that stopped it.
 */
public interface OnResultListener<T> {

    void onResult(T result);

    void onError(OCRError error);
}
