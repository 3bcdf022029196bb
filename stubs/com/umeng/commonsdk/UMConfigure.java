// Stand-in for the Umeng common SDK (com.umeng.commonsdk): UMConfigure.
// A plain replacement written from this app's callers: there is no analytics service in this
// build; init only keeps the settings.
package com.umeng.commonsdk;

import android.content.Context;

/** Sets up the Umeng SDKs. */
public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    private static String appKey;
    private static String channel;
    private static int deviceType;

    private UMConfigure() {
    }

    public static void init(Context context, String key, String channelName, int type, String pushSecret) {
        appKey = key;
        channel = channelName;
        deviceType = type;
    }
}
