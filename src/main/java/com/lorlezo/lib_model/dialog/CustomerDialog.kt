package com.lorlezo.lib_model.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.lorlezo.lib_model.R
import com.lorlezo.lib_model.bean.personal.CustomerData
import com.lorlezo.lib_model.help.HXHelper
import com.lorlezo.lib_model.model.AllModelSingleton
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Customer-service card: loads the service notice and hint lines from the server and offers the
 * online chat.
 */
class CustomerDialog(private val activity: Activity) : Dialog(activity, R.style.WXServiceDialog) {

    private var disposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_customer, null)
        setContentView(view)
        view.findViewById<View>(R.id.tv_customer_close).setOnClickListener { dismiss() }
        view.findViewById<View>(R.id.tv_customer_chat).setOnClickListener {
            dismiss()
            HXHelper.loginHX(activity, true)
        }
        disposable = AllModelSingleton.mainModel.getCustomer()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result -> result.data?.let { showCustomer(view, it) } }, { _: Throwable -> })
    }

    private fun showCustomer(view: View, data: CustomerData) {
        view.findViewById<TextView>(R.id.tv_customer_content).text = data.content
        val hints = view.findViewById<LinearLayout>(R.id.ll_customer_hints)
        hints.removeAllViews()
        data.list.forEach { hint ->
            val line = LayoutInflater.from(activity).inflate(R.layout.item_customer_hint, hints, false)
            line.findViewById<TextView>(R.id.tv_customer_hint_title).text = hint.title
            line.findViewById<TextView>(R.id.tv_customer_hint_content).text = hint.content
            hints.addView(line)
        }
    }

    override fun onStop() {
        disposable?.dispose()
        super.onStop()
    }
}
