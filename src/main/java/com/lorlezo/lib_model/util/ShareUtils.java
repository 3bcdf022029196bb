/*
 * Link shares build a web card from a title, a description, an optional thumbnail and a URL.
 * Picture shares wrap a Bitmap, a file path or an image URL. Every public method ends in send,
 * which maps SHARE_TYPE to the SDK's platform, registers a callback that turns SDK events back
 * into the requested SHARE_TYPE, and starts the share. A null title, description or URL becomes an
 * empty string, and a null activity reports a cancel without calling the SDK.
 */
package com.lorlezo.lib_model.util;

import android.app.Activity;
import android.graphics.Bitmap;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;

/**
 * Shares a link or a picture to WeChat, WeChat Moments or QQ through the share SDK that MyApplication
 * sets up; the listener hears how the share ended. (Java, so that Kotlin listeners may declare the share
 * type and error nullable or not.)
 */
public final class ShareUtils {

    /**
     * send maps each value to one SHARE_MEDIA platform.
     */
    public enum SHARE_TYPE {
        QQ, WEIXIN, WEIXIN_CIRCLE
    }

    /**
     * Each callback gets the SHARE_TYPE that was asked for, not the SDK's platform value; onReuslt
     * means the share succeeded.
     */
    public interface ShareListener {
        void onReuslt(SHARE_TYPE type);

        void onError(SHARE_TYPE type, Throwable throwable);

        void onCancel(SHARE_TYPE type);
    }

    private ShareUtils() {
    }

    public static void shareWeiXin(Activity activity, String title, String content, String imageUrl, String url, ShareListener listener) {
        shareLink(activity, SHARE_TYPE.WEIXIN, title, content, imageUrl, url, listener);
    }

    public static void shareWeiXinCircle(Activity activity, String title, String content, String imageUrl, String url, ShareListener listener) {
        shareLink(activity, SHARE_TYPE.WEIXIN_CIRCLE, title, content, imageUrl, url, listener);
    }

    public static void shareQQ(Activity activity, String title, String content, String imageUrl, String url, ShareListener listener) {
        shareLink(activity, SHARE_TYPE.QQ, title, content, imageUrl, url, listener);
    }

    /** Shares a picture (a URL or a file path) to WeChat. */
    public static void sharePicWeiXin(Activity activity, String image, ShareListener listener) {
        // A non-null value that does not start with "http" is read as a local file; anything else,
        // null included (passed as ""), goes to the SDK as an image URL.
        UMImage picture = image != null && !image.startsWith("http")
                ? new UMImage(activity, new File(image)) : new UMImage(activity, image != null ? image : "");
        send(activity, SHARE_TYPE.WEIXIN, new ShareAction(activity).withMedia(picture), listener);
    }

    /** Shares a picture to WeChat. */
    public static void sharePicWeiXin(Activity activity, Bitmap bitmap, ShareListener listener) {
        send(activity, SHARE_TYPE.WEIXIN, new ShareAction(activity).withMedia(new UMImage(activity, bitmap)), listener);
    }

    /** Shares a picture to WeChat Moments. */
    public static void sharePicWeiXinCircleBitmap(Activity activity, Bitmap bitmap) {
        // No listener is passed, so the outcome of this share is not reported to the caller.
        send(activity, SHARE_TYPE.WEIXIN_CIRCLE, new ShareAction(activity).withMedia(new UMImage(activity, bitmap)), null);
    }

    private static void shareLink(Activity activity, SHARE_TYPE type, String title, String content, String imageUrl, String url, ShareListener listener) {
        UMWeb web = new UMWeb(url != null ? url : "");
        web.setTitle(title != null ? title : "");
        web.setDescription(content != null ? content : "");
        // The thumbnail is added only for a non-empty image URL; otherwise the card has none.
        if (imageUrl != null && !imageUrl.isEmpty()) {
            web.setThumb(new UMImage(activity, imageUrl));
        }
        send(activity, type, new ShareAction(activity).withMedia(web), listener);
    }

    private static void send(Activity activity, final SHARE_TYPE type, ShareAction action, final ShareListener listener) {
        // Without an activity nothing is shared, and the listener hears onCancel so callers
        // waiting on an outcome still get one.
        if (activity == null) {
            if (listener != null) {
                listener.onCancel(type);
            }
            return;
        }
        // QQ maps to QQ, WEIXIN to WEIXIN, and any other value to WEIXIN_CIRCLE.
        SHARE_MEDIA platform = type == SHARE_TYPE.QQ ? SHARE_MEDIA.QQ
                : type == SHARE_TYPE.WEIXIN ? SHARE_MEDIA.WEIXIN : SHARE_MEDIA.WEIXIN_CIRCLE;
        action.setPlatform(platform).setCallback(new UMShareListener() {
            // The start of a share is not forwarded; only the three outcomes reach the listener.
            @Override
            public void onStart(SHARE_MEDIA media) {
            }

            @Override
            public void onResult(SHARE_MEDIA media) {
                if (listener != null) {
                    listener.onReuslt(type);
                }
            }

            @Override
            public void onError(SHARE_MEDIA media, Throwable t) {
                if (listener != null) {
                    listener.onError(type, t);
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA media) {
                if (listener != null) {
                    listener.onCancel(type);
                }
            }
        }).share();
    }
}
