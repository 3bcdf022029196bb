/*
 * Hosts the goods review screen. It sets the title, then hands every intent extra unchanged to one
 * GoodsAppraiseParentFragment as its arguments, so that fragment reads whatever the caller put on
 * the intent.
 */
package com.lorlezo.module_find.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.module_find.fragment.GoodsAppraiseParentFragment

/**
 * Reviews of a goods item; the intent extras (goods_id, type, shop_select_goods_info) become the
 * fragment's arguments.
 */
@Route(path = "/find/GoodsAppraiseActivity")
class GoodsAppraiseActivity : BaseFragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultTitle("商品评价")
    }

    override fun initFragment(): Fragment {
        val fragment = GoodsAppraiseParentFragment()
        // When the intent has no extras, the fragment still gets an empty Bundle instead of null
        // arguments.
        fragment.arguments = intent.extras ?: Bundle()
        return fragment
    }
}
