// Stand-in for the UnionPay SDK (com.unionpay): UPPayAssistEx.
// Payment is not rebuilt: no payment screen opens, so the order stays unpaid.
package com.unionpay;

import android.content.Context;

/** Starts a UnionPay payment; this stand-in starts none. */
public class UPPayAssistEx {

    /** No payment plugin: the call returns at once without a result. */
    public static final int PLUGIN_NOT_FOUND = -1;

    private UPPayAssistEx() {
    }

    public static int startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
        return PLUGIN_NOT_FOUND;
    }
}
