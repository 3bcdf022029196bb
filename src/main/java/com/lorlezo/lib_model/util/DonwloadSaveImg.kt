/*
 * Writes a bitmap into the album as JPEG through ImageUtils and shows a short toast telling
 * whether it worked.
 */
package com.lorlezo.lib_model.util

import android.content.Context
import android.graphics.Bitmap

import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.ToastUtils

/**
 * Saves a picture (e.g. a video snapshot) to the phone's album.
 */
object DonwloadSaveImg {

    @JvmStatic
    fun donwloadImg(context: Context?, bitmap: Bitmap?) {
        // A null bitmap shows the same toast as a failed save.
        if (bitmap == null) {
            ToastUtils.showShort("保存失败")
            return
        }
        val file = ImageUtils.save2Album(bitmap, Bitmap.CompressFormat.JPEG)
        ToastUtils.showShort(if (file != null) "图片已保存到相册" else "保存失败")
    }
}
