package com.lorlezo.module_fushi.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.module_fushi.fragment.ChuShiBaoKaoFragment

/**
 * Initial-exam application reference: majors and hot schools (the fragment adds a search icon to
 * the title bar).
 */
@Route(path = "/module_fushi/ChushiBaoKaoActivity")
class ChuShiBaoKaoActivity : BaseFragmentActivity() {

    private val fragment = ChuShiBaoKaoFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultTitle("初试报考")
    }

    override fun initFragment(): Fragment = fragment
}
