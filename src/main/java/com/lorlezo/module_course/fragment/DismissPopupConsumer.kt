/*
 * RxJava consumer that dismisses the held popup window, if present, on every item it receives.
 */
package com.lorlezo.module_course.fragment

import android.view.View
import android.widget.PopupWindow
import io.reactivex.functions.Consumer

internal class DismissPopupConsumer<T> (private val view: View?, private val popupWindow: PopupWindow?): Consumer<Any> {
    override fun accept(o: Any) {
        popupWindow?.dismiss()
    }
}
