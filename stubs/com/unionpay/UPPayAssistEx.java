// Stand-in for the UnionPay SDK (com.unionpay): UPPayAssistEx.
// No payment is made: the pay screen answers at once with pay_result "cancel" (not paid).
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/** Starts a UnionPay payment for a trade number; the result comes back to the caller's onActivityResult. */
public class UPPayAssistEx {

    public static final int PLUGIN_VALID = 0;
    public static final int PLUGIN_NOT_FOUND = -1;

    /** Request code of the pay screen. */
    public static final int REQUEST_CODE = 10;

    public static int startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
        if (!(context instanceof Activity)) {
            return PLUGIN_NOT_FOUND;
        }
        Intent intent = new Intent(context, UPPayResultActivity.class);
        intent.putExtra("tn", orderInfo);
        intent.putExtra("mode", mode);
        ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
        return PLUGIN_VALID;
    }
}
