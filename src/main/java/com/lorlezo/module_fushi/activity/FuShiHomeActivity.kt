/*
 * Shows the re-exam home screen: a vertical list of entries fed to ReTestHomeAdapter and an
 * optional ad image. The presenter returned by getPresenter delivers data by calling showoList and
 * showAdInfo. The views are wired in onPostCreate, after the base class has set the layout given
 * by initLayout. The presenter and the adapter are created once with the activity and live as long
 * as it does.
 */
package com.lorlezo.module_fushi.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.lorlezo.lib_model.base.activity.BasePresenterActivity
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.fushi.ReTestAdData
import com.lorlezo.lib_model.bean.fushi.ReTestHomeItemData
import com.lorlezo.lib_model.help.GlideHelp
import com.lorlezo.module_fushi.R
import com.lorlezo.module_fushi.adapter.ReTestHomeAdapter
import com.lorlezo.module_fushi.contract.FuShiHomeContract
import com.lorlezo.module_fushi.presenter.FuShiHomePresenter

/**
 * Re-exam home: the guide entries (open ones lead to the initial-exam page) and an ad.
 */
@Route(path = "/module_fushi/FuShiHomeActivity")
class FuShiHomeActivity : BasePresenterActivity<String, FuShiHomeContract.View, FuShiHomeContract.Presenter>(), FuShiHomeContract.View {

    /**
     * Created with the activity and handed out by getPresenter, so every call on this screen
     * reaches this one instance.
     */
    private val mPresenter = FuShiHomePresenter()
    private val mAdapter = ReTestHomeAdapter()

    override fun getPresenter(): IPresenter<FuShiHomeContract.View> = mPresenter

    override fun initLayout(): Int = R.layout.activity_fushi_home

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        findViewById<View>(R.id.iv_fushi_home_back).setOnClickListener { finish() }
        val list = findViewById<RecyclerView>(R.id.rv_fushi_home)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = mAdapter
    }

    override fun showoList(mList: MutableList<ReTestHomeItemData>) {
        // Replaces the adapter's whole data set, so an empty list clears the rows.
        mAdapter.setNewData(mList)
    }

    override fun showAdInfo(adInfo: ReTestAdData) {
        val ad = findViewById<ImageView>(R.id.iv_fushi_home_ad)
        // A null or empty image hides the ad, so a screen without an ad leaves no blank space.
        if (adInfo.img.isNullOrEmpty()) {
            ad.visibility = View.GONE
            return
        }
        ad.visibility = View.VISIBLE
        Glide.with(this).load(adInfo.img).apply(GlideHelp.fitXYOptions()).into(ad)
        ad.setOnClickListener {
            // The link is checked at tap time, so an ad with an image but no link stays visible
            // yet does nothing when tapped.
            if (!adInfo.url.isNullOrEmpty()) {
                ARouter.getInstance().build("/module_model/WebViewActivity")
                        .withString("web_view_title", adInfo.title)
                        .withString("web_view_url", adInfo.url)
                        .navigation()
            }
        }
    }
}
