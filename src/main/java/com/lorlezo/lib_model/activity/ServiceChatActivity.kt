package com.lorlezo.lib_model.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.lorlezo.lib_model.R

/**
 * Customer-service chat page that HXHelper opens through the IM SDK's IntentBuilder. The IM SDK is
 * a stand-in here, so the page shows the service greeting and the goods the user asked about, and
 * offers the leave-message page.
 */
class ServiceChatActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_service_chat)
        findViewById<TextView>(R.id.tv_title_bar_title).setText(R.string.service_chat_title)
        findViewById<View>(R.id.tv_title_bar_back).setOnClickListener { finish() }
        val goods = findViewById<TextView>(R.id.tv_service_chat_goods)
        val extras = intent.extras
        // HXHelper puts have_goods, goods_name and goods_price in the bundle when the chat is
        // about a product.
        if (extras != null && extras.getBoolean("have_goods", false)) {
            goods.visibility = View.VISIBLE
            goods.text = "${extras.getString("goods_name") ?: ""}  ${extras.getString("goods_price") ?: ""}"
        } else {
            goods.visibility = View.GONE
        }
        findViewById<View>(R.id.tv_service_chat_leave_message).setOnClickListener {
            ARouter.getInstance().build("/lib_model/LeaveMessageActivity").navigation(this)
        }
    }
}
