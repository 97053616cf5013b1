package ixdafen.lingxiu.com.ixdafen.utils;

import java.util.Map;

/**
 * The result map that the Alipay SDK's PayTask.payV2 hands back, read by its keys.
 * resultStatus "9000" means paid, "6001" cancelled by the user; result is the signed answer to
 * check on the server.
 */
public class PayResult {

    private String resultStatus = "";
    private String result = "";

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        // a key that the map lacks stays "" so that the callers can log it as it is
        if (rawResult.get("resultStatus") != null) {
            resultStatus = rawResult.get("resultStatus");
        }
        if (rawResult.get("result") != null) {
            result = rawResult.get("result");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
