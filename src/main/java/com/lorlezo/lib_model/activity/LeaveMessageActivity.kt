/*
 * Sends a customer-service message as feedback and closes the screen on success. A submit tap
 * trims the text, refuses an empty one, appends the contact when one is given, disables the
 * button, and runs the request on an IO thread with its result handled on the main thread. The
 * subscription is held in a CompositeDisposable that is cleared when the screen is destroyed.
 */
package com.lorlezo.lib_model.activity

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.R
import com.lorlezo.lib_model.model.AllModelSingleton
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Leave a message for customer service when no one is online; the message and contact are sent
 * as feedback.
 */
@Route(path = "/lib_model/LeaveMessageActivity")
class LeaveMessageActivity : AppCompatActivity() {

    private val disposables = CompositeDisposable()

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_leave_message)
        findViewById<TextView>(R.id.tv_title_bar_title).setText(R.string.leave_message_title)
        findViewById<View>(R.id.tv_title_bar_back).setOnClickListener { finish() }
        val content = findViewById<EditText>(R.id.et_leave_message_content)
        val contact = findViewById<EditText>(R.id.et_leave_message_contact)
        val submit = findViewById<TextView>(R.id.tv_leave_message_submit)
        submit.setOnClickListener {
            val text = content.text.toString().trim()
            if (text.isEmpty()) {
                ToastUtils.showShort(R.string.leave_message_empty)
                return@setOnClickListener
            }
            // The contact goes on its own line; for example, text "Hi" with contact " 138 " sends
            // "Hi\n138", while a blank contact sends "Hi" alone.
            val message = if (contact.text.isNullOrBlank()) text else "$text\n${contact.text.toString().trim()}"
            // The button stays disabled until the request ends, so repeated taps send one message;
            // only the error path enables it again, because success closes the screen.
            submit.isEnabled = false
            disposables.add(AllModelSingleton.mainModel.sendFeedBakc(message, Build.MODEL)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    ToastUtils.showShort(R.string.leave_message_sent)
                    finish()
                }, {
                    submit.isEnabled = true
                    // An error without a message shows an empty toast.
                    ToastUtils.showShort(it.message ?: "")
                }))
        }
    }

    override fun onDestroy() {
        // Clearing drops a pending request so its callbacks do not touch a destroyed screen.
        disposables.clear()
        super.onDestroy()
    }
}
