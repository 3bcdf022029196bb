// Stand-in for the Alipay SDK (com.alipay.sdk): app.PayTask.
// No payment is made: every order comes back as cancelled by the user (not paid); only a test's own
// call (completePayments) makes the next payments succeed, as when the user pays.
package com.alipay.sdk.app;

import android.app.Activity;

/** Runs an Alipay order; this stand-in answers at once that the payment was cancelled (or, once a test set it, paid). */
public class PayTask {

    private static volatile boolean pays;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** For tests: whether the payments from now on are paid by the user (true) or cancelled (false, the default). */
    public static void completePayments(boolean paid) {
        pays = paid;
    }

    /** Returns the result text "resultStatus={...};memo={...};result={...}"; not paid unless a test set it. */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        if (pays) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "}";
        }
        return "resultStatus={6001};memo={支付已取消};result={}";
    }
}
