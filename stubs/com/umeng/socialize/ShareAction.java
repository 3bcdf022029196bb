// Stand-in for the Umeng share SDK (com.umeng.socialize): ShareAction, which hands content to a share
// app (WeChat, QQ) and reports how the share ended. No share app is reachable here, so a share ends
// cancelled, as when the user backs out; only a test's own call (completeShares) makes the next shares
// complete, as when the user sends them.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/** One share: the platform, the content and the listener that hears its end. */
public class ShareAction {
    private static boolean completes;

    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    /** For tests: whether the shares from now on are completed by the user (true) or cancelled (false, the default). */
    public static void completeShares(boolean complete) {
        completes = complete;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }


    public ShareAction withMedia(UMWeb web) {
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    /** Starts the share; the listener hears its start and then its end. */
    public void share() {
        if (callback == null) {
            return;
        }
        callback.onStart(platform);
        if (activity == null || activity.isFinishing()) {
            callback.onError(platform, new IllegalStateException("no screen to share from"));
        } else if (completes) {
            callback.onResult(platform);
        } else {
            callback.onCancel(platform);
        }
    }
}
