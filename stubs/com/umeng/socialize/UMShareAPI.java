// Stand-in for the Umeng share SDK (com.umeng.socialize): UMShareAPI.
// A plain stand-in: no share SDK is linked, so there is no share result to hand back.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

/** Entry point of the share SDK. */
public class UMShareAPI {

    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** Forwards an activity result to the share flow; with no SDK nothing is pending. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
