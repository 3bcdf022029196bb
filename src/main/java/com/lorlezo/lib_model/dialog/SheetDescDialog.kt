package com.lorlezo.lib_model.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ScrollView
import android.widget.TextView
import com.blankj.utilcode.util.ScreenUtils
import com.lorlezo.lib_model.bean.tiku.SheetInfoNewBean

/**
 * Full-screen description of an exam paper (title, time, dates and introduction); a tap closes it.
 */
class SheetDescDialog(context: Context, bean: SheetInfoNewBean) : PopupWindow(context) {

    init {
        val content = LinearLayout(context)
        content.orientation = LinearLayout.VERTICAL
        content.setPadding(50, 80, 50, 50)
        content.addView(text(context, bean.exam_title, 18f))
        content.addView(text(context, "开放时间：${bean.date_start} - ${bean.date_end}", 14f))
        content.addView(text(context, "做卷时间：${bean.exam_time}", 14f))
        content.addView(text(context, bean.desc, 14f))
        val scroll = ScrollView(context)
        scroll.addView(content)
        scroll.setOnClickListener { dismiss() }
        content.setOnClickListener { dismiss() }
        contentView = scroll
        setBackgroundDrawable(ColorDrawable(Color.parseColor("#E6000000")))
        isFocusable = true
        isOutsideTouchable = true
    }

    /** Fits the window to the current screen, e.g. after a rotation. */
    fun resetLayoutParams() {
        if (isShowing) update(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight())
    }

    private fun text(context: Context, value: String?, size: Float): TextView {
        val view = TextView(context)
        view.text = value ?: ""
        view.textSize = size
        view.setTextColor(Color.WHITE)
        view.gravity = Gravity.START
        view.setPadding(0, 15, 0, 15)
        return view
    }
}
