// Stand-in for the UnionPay SDK (com.unionpay): its pay screen.
// It takes no payment and finishes at once with pay_result "cancel"; only a test's own call
// (completePayments) makes the next payments "success", as when the user pays.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** Answers every payment with "cancel", or "success" once a test set it. */
public class UPPayResultActivity extends Activity {
    private static volatile boolean pays;

    /** For tests: whether the payments from now on are paid by the user (true) or cancelled (false, the default). */
    public static void completePayments(boolean paid) {
        pays = paid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra("pay_result", pays ? "success" : "cancel");
        setResult(RESULT_OK, data);
        finish();
    }
}
