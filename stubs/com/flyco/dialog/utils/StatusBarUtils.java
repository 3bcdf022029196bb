// Stand-in for FlycoDialog (com.flyco.dialog): utils.StatusBarUtils.
// A small replacement written from this app's callers.
package com.flyco.dialog.utils;

import android.content.Context;

/** Status bar measurements. */
public class StatusBarUtils {

    /** Height of the status bar in pixels, or 0 when the system does not define it. */
    public static int getHeight(Context context) {
        if (context == null) {
            return 0;
        }
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
