// Stand-in for the Alipay SDK (com.alipay.sdk): app.PayTask.
// No payment is made: every order comes back as cancelled by the user (not paid).
package com.alipay.sdk.app;

import android.app.Activity;

/** Runs an Alipay order; this stand-in answers at once that the payment was cancelled. */
public class PayTask {

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Returns the result text "resultStatus={...};memo={...};result={...}"; here always not paid. */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={6001};memo={支付已取消};result={}";
    }
}
