package com.lorlezo.lib_model.util

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore

/**
 * Shares a link or a picture to WeChat, WeChat Moments or QQ through the system share screen of
 * that app; the listener hears whether the app could be opened.
 */
object ShareUtils {

    enum class SHARE_TYPE {
        QQ, WEIXIN, WEIXIN_CIRCLE
    }

    interface ShareListener {
        fun onReuslt(type: SHARE_TYPE)
        fun onError(type: SHARE_TYPE, arg1: Throwable)
        fun onCancel(type: SHARE_TYPE)
    }

    private const val WEIXIN_PACKAGE = "com.tencent.mm"
    private const val QQ_PACKAGE = "com.tencent.mobileqq"

    @JvmStatic
    fun shareWeiXin(activity: Activity?, title: String?, content: String?, imageUrl: String?, url: String?, listener: ShareListener?) {
        shareLink(activity, SHARE_TYPE.WEIXIN, title, content, url, listener)
    }

    @JvmStatic
    fun shareWeiXinCircle(activity: Activity?, title: String?, content: String?, imageUrl: String?, url: String?, listener: ShareListener?) {
        shareLink(activity, SHARE_TYPE.WEIXIN_CIRCLE, title, content, url, listener)
    }

    @JvmStatic
    fun shareQQ(activity: Activity?, title: String?, content: String?, imageUrl: String?, url: String?, listener: ShareListener?) {
        shareLink(activity, SHARE_TYPE.QQ, title, content, url, listener)
    }

    /** Shares a picture (a URL or a file path) to WeChat. */
    @JvmStatic
    fun sharePicWeiXin(activity: Activity?, image: String?, listener: ShareListener?) {
        val intent = Intent(Intent.ACTION_SEND)
        if (image != null && !image.startsWith("http")) {
            intent.type = "image/*"
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(java.io.File(image)))
        } else {
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_TEXT, image ?: "")
        }
        send(activity, SHARE_TYPE.WEIXIN, intent, listener)
    }

    /** Shares a picture to WeChat. */
    @JvmStatic
    fun sharePicWeiXin(activity: Activity?, bitmap: Bitmap?, listener: ShareListener?) {
        send(activity, SHARE_TYPE.WEIXIN, pictureIntent(activity, bitmap), listener)
    }

    /** Shares a picture to WeChat Moments. */
    @JvmStatic
    fun sharePicWeiXinCircleBitmap(activity: Activity?, bitmap: Bitmap?) {
        send(activity, SHARE_TYPE.WEIXIN_CIRCLE, pictureIntent(activity, bitmap), null)
    }

    private fun pictureIntent(activity: Activity?, bitmap: Bitmap?): Intent {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "image/*"
        if (activity != null && bitmap != null) {
            val path = MediaStore.Images.Media.insertImage(activity.contentResolver, bitmap, "share", null)
            if (path != null) intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(path))
        }
        return intent
    }

    private fun shareLink(activity: Activity?, type: SHARE_TYPE, title: String?, content: String?, url: String?, listener: ShareListener?) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_SUBJECT, title ?: "")
        intent.putExtra(Intent.EXTRA_TEXT, listOfNotNull(title, content, url).joinToString("\n"))
        send(activity, type, intent, listener)
    }

    private fun send(activity: Activity?, type: SHARE_TYPE, intent: Intent, listener: ShareListener?) {
        if (activity == null) {
            listener?.onCancel(type)
            return
        }
        when (type) {
            SHARE_TYPE.QQ -> intent.setPackage(QQ_PACKAGE)
            SHARE_TYPE.WEIXIN -> intent.component = ComponentName(WEIXIN_PACKAGE, "com.tencent.mm.ui.tools.ShareImgUI")
            SHARE_TYPE.WEIXIN_CIRCLE -> intent.component = ComponentName(WEIXIN_PACKAGE, "com.tencent.mm.ui.tools.ShareToTimeLineUI")
        }
        try {
            activity.startActivity(intent)
            listener?.onReuslt(type)
        } catch (e: Exception) {
            listener?.onError(type, e)
        }
    }
}
