/*
 * Touch listener that never consumes events, leaving normal view handling intact.
 */
package com.lorlezo.lib_comment.adapter

import android.view.MotionEvent
import android.view.View

object NoOpTouchListener : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        return false
    }
}
