package com.lorlezo.aliyunplayer.util;

import android.content.Context;

/** Screen measures for sizing the player. */
public class ScreenUtils {

    private ScreenUtils() {
    }

    /** Width of the screen in pixels in the current orientation. */
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
