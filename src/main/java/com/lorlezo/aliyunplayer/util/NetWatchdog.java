package com.lorlezo.aliyunplayer.util;

import android.content.Context;

/**
 * Network state check of the player module.
 */
public class NetWatchdog {

    /** True when the device has a connected network. */
    public static boolean hasNet(Context context) {
        return com.aliyun.utils.NetWatchdog.hasNet(context);
    }
}
