package com.lorlezo.module_find.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.module_find.fragment.ShopDetailFragment

/**
 * Goods detail screen; the fragment draws its own title bar and reads goods_id / is_shop from
 * this intent.
 */
@Route(path = "/find/ShopDetailActivity")
class ShopDetailActivity : BaseFragmentActivity() {

    private val fragment = ShopDetailFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHideDefaultayout()
    }

    override fun initFragment(): Fragment = fragment
}
