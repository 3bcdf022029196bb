package com.lorlezo.module_course.activity

import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.bokecc.sdk.mobile.live.DWLive
import com.lorlezo.lib_model.base.activity.BaseActivity

/**
 * The live room, opened once the live video service (DWLive) has signed the viewer in: it shows the
 * room signed in to and the viewer; back leaves it.
 */
@Route(path = "/course/LivePlayActivity")
class LivePlayActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = FrameLayout(this)
        root.setBackgroundColor(Color.BLACK)
        val text = TextView(this)
        val room = DWLive.getInstance().roomInfo
        text.text = if (room == null) "直播暂不可用" else "直播间 " + room.name + "\n" + DWLive.getInstance().viewer?.name
        text.setTextColor(Color.WHITE)
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        root.addView(text, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        setContentView(root)
    }
}
