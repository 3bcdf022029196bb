package com.lorlezo.lib_model.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ScrollView
import android.widget.TextView
import com.lorlezo.lib_model.bean.tiku.TiKuQuestionSheetMoreBean

/**
 * Full-screen description of a health-bank paper (title and introduction); a tap closes it.
 */
class SheetHealthDescDialog(context: Context, bean: TiKuQuestionSheetMoreBean) : PopupWindow(context) {

    init {
        val content = LinearLayout(context)
        content.orientation = LinearLayout.VERTICAL
        content.setPadding(50, 80, 50, 50)
        val title = TextView(context)
        title.text = bean.sheet_title ?: ""
        title.textSize = 18f
        title.setTextColor(Color.WHITE)
        content.addView(title)
        val desc = TextView(context)
        desc.text = bean.desc ?: ""
        desc.textSize = 14f
        desc.setTextColor(Color.WHITE)
        desc.setPadding(0, 30, 0, 0)
        content.addView(desc)
        val scroll = ScrollView(context)
        scroll.addView(content)
        content.setOnClickListener { dismiss() }
        contentView = scroll
        setBackgroundDrawable(ColorDrawable(Color.parseColor("#E6000000")))
        isFocusable = true
        isOutsideTouchable = true
    }
}
