/*
 * Shows an about page. initView binds the list to its adapter, initData asks the presenter for
 * content, and setData fills the list, two clickable HTML links and a header image from the
 * returned AboutData. setData writes to the views and adapter that initView prepares.
 */
package com.lorlezo.module_my.fragment

import android.text.Html
import android.text.method.LinkMovementMethod

import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.personal.AboutData
import com.lorlezo.module_my.R
import com.lorlezo.module_my.adapter.AboutAdapter
import com.lorlezo.module_my.contract.AboutContract
import com.lorlezo.module_my.presenter.AboutPresenter
import kotlinx.android.synthetic.main.fragment_about.*

class AboutFragment : BasePresenterFragment<String,AboutContract.View, AboutContract.Presenter>(),
    AboutContract.View {

    // Created once and returned by getPresenter, so the base class and initData use the same
    // instance.
    private var mPresenter = AboutPresenter()
    private var aboutAdapter = AboutAdapter()
    private var headImg = ""
    override fun initLayoutId(): Int {
        return R.layout.fragment_about
    }

    override fun initView() {
        about_recycle_view.layoutManager = LinearLayoutManager(mActivity)
        about_recycle_view.adapter = aboutAdapter
        // Lets the RecyclerView skip re-measuring itself when its items change.
        about_recycle_view.setHasFixedSize(true)
    }

    override fun getPresenter(): IPresenter<AboutContract.View> {
        return mPresenter
    }

    override fun initData() {
        mPresenter.getAbout()
    }

    override fun setData(about: AboutData) {
        val text =
            "<font color='#999999'><a href='http://licence.example/index.php/home/Licencecenter'>${about.footer_title}</a></font>"
        about_bottom_tv.text = Html.fromHtml(text)
        // Without this the link is drawn but taps on it do nothing.
        about_bottom_tv.movementMethod = LinkMovementMethod.getInstance()
        aboutAdapter.setNewData(about.user_about)
        aboutAdapter.notifyDataSetChanged()
        val text1 = "<font color='#999999'>官方网站 ：</font><font color='#3982f7'><a href='${about.web_like}'>${about.web_like}</a></font>"
        website_tv.text = Html.fromHtml(text1)
        website_tv.movementMethod = LinkMovementMethod.getInstance()
        // Stores a null header_img as an empty string.
        headImg= if(about.header_img.isNullOrEmpty()) "" else about.header_img
        Glide.with(mActivity).load(about.header_img).into(about_title_img)
    }
}
