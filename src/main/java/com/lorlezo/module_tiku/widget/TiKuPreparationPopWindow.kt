package com.lorlezo.module_tiku.widget

import android.graphics.Rect
import android.os.Build
import android.view.View
import android.widget.PopupWindow

/**
 * Drop-down popup of the exam-preparation filter. On Android 7+ a full-height popup shown as a
 * drop-down would cover its anchor, so it is cut to the space below the anchor.
 */
class TiKuPreparationPopWindow(contentView: View, width: Int, height: Int) : PopupWindow(contentView, width, height) {

    override fun showAsDropDown(anchor: View, xoff: Int, yoff: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val visibleFrame = Rect()
            anchor.getGlobalVisibleRect(visibleFrame)
            height = anchor.resources.displayMetrics.heightPixels - visibleFrame.bottom
        }
        super.showAsDropDown(anchor, xoff, yoff)
    }
}
