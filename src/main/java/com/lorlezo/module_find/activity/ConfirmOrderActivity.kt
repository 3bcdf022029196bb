package com.lorlezo.module_find.activity

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.module_find.fragment.ConfirmOrderFragment

/**
 * Confirm-order screen; the fragment reads the goods, option and count from this intent.
 * Results of the address screen and of the pay SDKs come back here and go on to the fragment.
 */
@Route(path = "/find/ConfirmOrderActivity")
class ConfirmOrderActivity : BaseFragmentActivity() {

    private val fragment = ConfirmOrderFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultTitle("确认订单")
    }

    override fun initFragment(): Fragment = fragment

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        fragment.onActivityResult(requestCode, resultCode, data)
    }
}
