package com.lorlezo.lib_model.help

import android.graphics.Color
import android.os.CountDownTimer
import android.widget.TextView

/**
 * Count-down shown in a TextView: with only the view, the 60-second wait before a new SMS code can
 * be asked for; with a colour and a time, the remaining time (e.g. of an unpaid order).
 */
class TimeDownHelper @JvmOverloads constructor(
        private val textView: TextView,
        private val color: String? = null,
        private val millis: Long = SMS_MILLIS
) {

    private var timer: CountDownTimer? = null

    private val isSmsCode: Boolean
        get() = color == null

    fun startTimer() {
        timer?.cancel()
        color?.let { textView.setTextColor(Color.parseColor(it)) }
        if (isSmsCode) textView.isEnabled = false
        timer = object : CountDownTimer(millis, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val seconds = millisUntilFinished / 1000
                textView.text = if (isSmsCode) "${seconds}s后重新获取"
                else String.format("%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60)
            }

            override fun onFinish() {
                if (isSmsCode) {
                    textView.isEnabled = true
                    textView.text = "重新获取"
                } else {
                    textView.text = "00:00:00"
                }
            }
        }.start()
    }

    fun cancle() {
        timer?.cancel()
        timer = null
    }

    companion object {
        private const val SMS_MILLIS = 60_000L
    }
}
