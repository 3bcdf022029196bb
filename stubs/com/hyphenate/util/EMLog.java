// Stand-in for the Hyphenate (Easemob) IM SDK: util.EMLog.
// A small replacement written from this app's callers: writes to the Android log.
package com.hyphenate.util;

import android.util.Log;

/** The SDK's logger. */
public class EMLog {

    private EMLog() {
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
