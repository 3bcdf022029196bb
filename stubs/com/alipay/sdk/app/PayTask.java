// Stand-in for the Alipay SDK (com.alipay.sdk): PayTask.
// Payment is not rebuilt: every payment answers unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

/** Runs an Alipay order; this stand-in never pays and answers "6001" (not completed). */
public class PayTask {

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Returns the result text "resultStatus={...};memo={...};result={...}". */
    public String pay(String orderInfo, boolean showPayLoading) {
        return "resultStatus={6001};memo={支付未完成};result={}";
    }
}
