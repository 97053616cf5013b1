package ixdafen.lingxiu.com.ixdafen.service;

import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.GeneralBasicParams;
import com.baidu.ocr.sdk.model.GeneralResult;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * Sends a photo to the OCR service for general text recognition and hands its JSON answer
 * ({"words_result": [{"words": ...}, ...]}) to the listener on the main thread.
 */
public class RecognizeService {

    public interface ServiceListener {
        void onResult(String result);
    }

    public static void recGeneralBasic(String filePath, final ServiceListener listener) {
        GeneralBasicParams param = new GeneralBasicParams();
        param.setImageFile(new File(filePath));
        OCR.getInstance().recognizeGeneralBasic(param, new OnResultListener<GeneralResult>() {
            @Override
            public void onResult(GeneralResult result) {
                deliver(listener, result.getJsonRes());
            }

            @Override
            public void onError(OCRError error) {
                // An error is answered as the service's error object, so readers of the answer
                // find no words instead of text that is not JSON.
                String answer;
                try {
                    answer = new JSONObject()
                            .put("error_code", error.getErrorCode())
                            .put("error_msg", error.getMessage())
                            .toString();
                } catch (JSONException e) {
                    answer = "{}";
                }
                deliver(listener, answer);
            }
        });
    }

    private static void deliver(final ServiceListener listener, final String answer) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(answer);
            }
        });
    }
}
