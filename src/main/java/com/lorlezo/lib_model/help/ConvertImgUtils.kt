/*
 * Turns image addresses into ImgViewBean entries for a large-image page, and can check an address
 * over HTTP. Each bean carries the global visible rectangle of the view that shows the image.
 * Every builder skips null, empty or whitespace-only addresses, so callers get an empty list or
 * null instead of a bean without an address. The bounds are read from the view at call time, so
 * the view should already be laid out for the rectangle to mean anything.
 */
package com.lorlezo.lib_model.help

import android.graphics.Rect
import android.view.View
import com.blankj.utilcode.util.StringUtils
import com.lorlezo.lib_model.bean.tiku.ImgViewBean
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

object ConvertImgUtils {
    /**
     * 获取进大图页面用的List<ImgViewBean> list
     *
     * @param view 展示图片的控件
     * @param list  图片地址
     */
    fun toImgList(view: View, list: List<String>): List<ImgViewBean> {
        val imgList = ArrayList<ImgViewBean>()
        // Every kept entry gets its own Rect, but all of them hold the same rectangle because they
        // come from the one view. For input ["a.jpg", " ", "b.jpg"] the result is two beans with
        // equal bounds.
        for (i in list.indices) {
            if (!StringUtils.isTrimEmpty(list[i])) {
                val bean = ImgViewBean(list[i])
                bean.bounds = Rect().apply {
                    // The Boolean returned by getGlobalVisibleRect is not checked, so a view that
                    // is entirely off screen still yields a bean.
                    view.getGlobalVisibleRect(this)
                }
                imgList.add(bean)
            }
        }
        return imgList
    }

    /**
     * 获取进大图页面用的List<ImgViewBean> list
     *
     * @param view 展示图片的控件
     * @param imgUrl  图片地址
     */
    fun toImgList(view: View, imgUrl: String): List<ImgViewBean> {
        val list = ArrayList<ImgViewBean>()
        if (!StringUtils.isTrimEmpty(imgUrl)) {
            val bean = ImgViewBean(imgUrl)
            bean.bounds = Rect().apply {
                view.getGlobalVisibleRect(this)
            }
            list.add(bean)
        }
        return list
    }

    /**
     * 获取进大图页面用的List<ImgViewBean> list
     *
     * @param view 展示图片的控件
     * @param imgUrl  图片地址
     */
    fun toImgListNoBig(view: View, imgUrl: String): List<ImgViewBean> {
        val list = ArrayList<ImgViewBean>()
        if (!StringUtils.isTrimEmpty(imgUrl)) {
            val bean = ImgViewBean(imgUrl)
            bean.bounds = Rect().apply {
                view.getGlobalVisibleRect(this)
            }
            list.add(bean)
        }
        return list
    }

    /**
     * 获取进大图页面用的ImgViewBean
     *
     * @param view 展示图片的控件
     * @param imgUrl  图片地址
     */
    fun toImgBean(view: View, imgUrl: String?): ImgViewBean? {
        var imgViewBean: ImgViewBean? = null
        // A blank address returns null, so callers must handle a null bean.
        if (!StringUtils.isTrimEmpty(imgUrl)) {
            imgViewBean = ImgViewBean(imgUrl)
            imgViewBean.bounds = Rect().apply {
                view.getGlobalVisibleRect(this)
            }
        }
        return imgViewBean
    }

    /**
     * 获取进大图页面用的ImgViewBean
     * @param view 展示图片的控件
     * @param imgUrl  图片地址
     */
    fun toImgBeanNoBig(view: View, imgUrl: String?): ImgViewBean? {
        var imgViewBean: ImgViewBean? = null
        if (!StringUtils.isTrimEmpty(imgUrl)) {
            imgViewBean = ImgViewBean(imgUrl!!)
            imgViewBean.bounds = Rect().apply {
                view.getGlobalVisibleRect(this)
            }
        }
        return imgViewBean
    }

    // 在扩展名前插入"_b"得到大图地址
    private fun getBigPic(img: String): String {
        var img = img
        try {
            if (!StringUtils.isTrimEmpty(img)) {
                // Addresses already marked in either case are left as they are. Example:
                // "img/a.jpg" splits at the last dot into "img/a" and ".jpg" and becomes
                // "img/a_b.jpg".
                if (!img.contains("_b") && !img.contains("_B")) {
                    val pre = img.substring(0, img.lastIndexOf("."))
                    val sub = img.substring(img.lastIndexOf("."), img.length)
                    img = "${pre}_b${sub}"
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return img
    }

    @Throws(IOException::class)
    fun imgUrlExist(imgUrl: String): Boolean {
        val url = URL(imgUrl)
        // Does network I/O, so it must not run on the main thread; the connection is
        // disconnected before returning.
        val conn = url.openConnection() as HttpURLConnection
        try {
            conn.requestMethod = "GET"
            conn.setRequestProperty("Content-type", "image/jpeg")
            // Only status 200 counts as existing, so any other status, such as 404 or 206, gives
            // false. Connection failures surface as IOException.
            return conn.responseCode == HttpURLConnection.HTTP_OK
        } finally {
            conn.disconnect()
        }
    }
}
