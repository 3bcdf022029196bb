package com.lorlezo.lib_model.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Shares a link or a picture to WeChat, WeChat Moments or QQ through the system share screen of
 * that app; the listener hears whether the app could be opened. (Java, so that Kotlin listeners
 * may declare the share type and error nullable or not.)
 */
public final class ShareUtils {

    public enum SHARE_TYPE {
        QQ, WEIXIN, WEIXIN_CIRCLE
    }

    public interface ShareListener {
        void onReuslt(SHARE_TYPE type);

        void onError(SHARE_TYPE type, Throwable arg1);

        void onCancel(SHARE_TYPE type);
    }

    private static final String WEIXIN_PACKAGE = "com.tencent.mm";
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private ShareUtils() {
    }

    public static void shareWeiXin(Activity activity, String title, String content, String imageUrl, String url, ShareListener listener) {
        shareLink(activity, SHARE_TYPE.WEIXIN, title, content, url, listener);
    }

    public static void shareWeiXinCircle(Activity activity, String title, String content, String imageUrl, String url, ShareListener listener) {
        shareLink(activity, SHARE_TYPE.WEIXIN_CIRCLE, title, content, url, listener);
    }

    public static void shareQQ(Activity activity, String title, String content, String imageUrl, String url, ShareListener listener) {
        shareLink(activity, SHARE_TYPE.QQ, title, content, url, listener);
    }

    /** Shares a picture (a URL or a file path) to WeChat. */
    public static void sharePicWeiXin(Activity activity, String image, ShareListener listener) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (image != null && !image.startsWith("http")) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(image)));
        } else {
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, image != null ? image : "");
        }
        send(activity, SHARE_TYPE.WEIXIN, intent, listener);
    }

    /** Shares a picture to WeChat. */
    public static void sharePicWeiXin(Activity activity, Bitmap bitmap, ShareListener listener) {
        send(activity, SHARE_TYPE.WEIXIN, pictureIntent(activity, bitmap), listener);
    }

    /** Shares a picture to WeChat Moments. */
    public static void sharePicWeiXinCircleBitmap(Activity activity, Bitmap bitmap) {
        send(activity, SHARE_TYPE.WEIXIN_CIRCLE, pictureIntent(activity, bitmap), null);
    }

    private static Intent pictureIntent(Activity activity, Bitmap bitmap) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        if (activity != null && bitmap != null) {
            String path = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, "share", null);
            if (path != null) {
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));
            }
        }
        return intent;
    }

    private static void shareLink(Activity activity, SHARE_TYPE type, String title, String content, String url, ShareListener listener) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title != null ? title : "");
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{title, content, url}) {
            if (part != null) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(part);
            }
        }
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        send(activity, type, intent, listener);
    }

    private static void send(Activity activity, SHARE_TYPE type, Intent intent, ShareListener listener) {
        if (activity == null) {
            if (listener != null) {
                listener.onCancel(type);
            }
            return;
        }
        switch (type) {
            case QQ:
                intent.setPackage(QQ_PACKAGE);
                break;
            case WEIXIN:
                intent.setComponent(new ComponentName(WEIXIN_PACKAGE, "com.tencent.mm.ui.tools.ShareImgUI"));
                break;
            default:
                intent.setComponent(new ComponentName(WEIXIN_PACKAGE, "com.tencent.mm.ui.tools.ShareToTimeLineUI"));
                break;
        }
        try {
            activity.startActivity(intent);
            if (listener != null) {
                listener.onReuslt(type);
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onError(type, e);
            }
        }
    }
}
