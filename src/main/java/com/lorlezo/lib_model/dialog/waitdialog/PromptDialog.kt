package com.lorlezo.lib_model.dialog.waitdialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.blankj.utilcode.util.SizeUtils

/**
 * Small modal "loading" box with a spinner and a message, shown while a request runs.
 */
class PromptDialog(private val activity: Activity) : Dialog(activity) {

    private val messageView: TextView
    private val progressView: ProgressBar

    init {
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE)
        val padding = SizeUtils.dp2px(20f)
        val box = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setPadding(padding, padding, padding, padding)
            background = GradientDrawable().apply {
                setColor(Color.parseColor("#CC000000"))
                cornerRadius = SizeUtils.dp2px(8f).toFloat()
            }
        }
        progressView = ProgressBar(activity)
        box.addView(progressView)
        messageView = TextView(activity).apply {
            setTextColor(Color.WHITE)
            textSize = 14f
            setPadding(0, SizeUtils.dp2px(10f), 0, 0)
        }
        box.addView(messageView)
        setContentView(box, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        window?.setBackgroundDrawableResource(android.R.color.transparent)
    }

    /**
     * Shows the box with [content]; [cancelable] decides whether back and outside taps close it.
     */
    fun showLoading(content: String?, cancelable: Boolean) {
        progressView.visibility = View.VISIBLE
        messageView.text = content ?: ""
        setCancelable(cancelable)
        setCanceledOnTouchOutside(cancelable)
        if (!isShowing && !activity.isFinishing) {
            show()
        }
    }

    /** Shows the box with a message (a result or an error) and no spinner; back and outside taps close it. */
    fun showMessage(content: String?) {
        showLoading(content, true)
        progressView.visibility = View.GONE
    }

    /** Closes the box at once if it is showing. */
    fun dismissImmediately() {
        if (isShowing) {
            dismiss()
        }
    }
}
