// Stand-in for the UnionPay plugin (com.unionpay.UPPayAssistEx); the plugin is not available here.
// startPay reports that the payment plugin is missing and starts nothing, so no pay result (and
// never "success") comes back.
package com.unionpay;

import android.app.Activity;
import android.util.Log;

public class UPPayAssistEx {
    public static final int PLUGIN_NOT_FOUND = -1;

    public static int startPay(Activity activity, String spId, String sysProvider, String orderInfo, String mode) {
        Log.w("UPPayAssistEx", "UnionPay plugin not available: payment not started");
        return PLUGIN_NOT_FOUND;
    }
}
