// Stand-in for the Aliyun player SDK (com.aliyun.utils): NetWatchdog.
// A small replacement written from this app's callers: only the network check is used.
package com.aliyun.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Network state checks. */
public class NetWatchdog {

    /** True when the device has a connected network. */
    public static boolean hasNet(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
