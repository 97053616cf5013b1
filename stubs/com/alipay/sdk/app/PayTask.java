// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app), compiled over the served AAR's class: the
// served one calls the payment service's own hosts (mobilegw.alipay.com ...). A billing service: every
// payment ends unpaid here, answered in the SDK's result shape (resultStatus, result, memo).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /** Answers at once: resultStatus "4000", the order is not paid. */
    public synchronized Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("result", "");
        result.put("memo", "支付未完成");
        return result;
    }
}
