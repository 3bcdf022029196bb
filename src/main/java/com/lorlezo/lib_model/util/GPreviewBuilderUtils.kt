package com.lorlezo.lib_model.util

import android.app.Activity

import com.lorlezo.lib_model.bean.tiku.ImgViewBean
import com.previewlibrary.GPreviewBuilder

/**
 * Opens the full-screen picture viewer with dot indicators.
 */
object GPreviewBuilderUtils {

    fun showDotImgView(activity: Activity, list: List<ImgViewBean>, selectPosition: Int) {
        GPreviewBuilder.from(activity)
                .setData(list)
                .setCurrentIndex(selectPosition)
                .setType(GPreviewBuilder.IndicatorType.Dot)
                .start()
    }

    /** Opens the viewer on a single picture; nothing happens for null. */
    fun showDotImgView(activity: Activity, bean: ImgViewBean?, selectPosition: Int) {
        if (bean != null) {
            showDotImgView(activity, listOf(bean), selectPosition)
        }
    }
}
