// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask); the SDK is not available here.
// No payment is made: payV2 answers at once with resultStatus 6002 (network error), never 9000.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6002");
        result.put("result", "");
        result.put("memo", "payment service not available (offline)");
        return result;
    }
}
