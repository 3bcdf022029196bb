/*
 * Lists re-exam schools and lets the user narrow them by search text, by sort order and, when a
 * major id was passed in, by one of the major's directions. The activity keeps the filter state
 * (direction id, sort flag, search box) and exposes it through the getters. SchoolListPresenter
 * reads those getters on each request, so every filter change just calls refresh to reload from
 * the first page. Pull-to-refresh and load-more go straight to the presenter, which answers
 * through showSchoolList and then refreshSuccess or loadMoreSuccess to stop the indicator. Row
 * taps go through goToDetail, which may call showUnlock to ask for a share first.
 */
package com.lorlezo.module_fushi.activity

import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListPopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.lorlezo.lib_model.Constants
import com.lorlezo.lib_model.base.activity.BasePresenterActivity
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.fushi.ReTestAdData
import com.lorlezo.lib_model.bean.fushi.ReTestSchoolItemData
import com.lorlezo.lib_model.help.GlideHelp
import com.lorlezo.lib_model.util.ShareUtils
import com.lorlezo.module_fushi.R
import com.lorlezo.module_fushi.adapter.SchoolListAdapter
import com.lorlezo.module_fushi.contract.SchoolListContract
import com.lorlezo.module_fushi.presenter.SchoolListPresenter
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * Re-exam schools ("major_id" filters by a major, "where_from" tells where it was opened,
 * "autoGetFocusable" starts in the search box): search, sort, filter by direction, paged list.
 */
@Route(path = "/module_fushi/SchoolListActivity")
class SchoolListActivity : BasePresenterActivity<String, SchoolListContract.View, SchoolListContract.Presenter>(), SchoolListContract.View {

    private val mPresenter = SchoolListPresenter()
    private val mAdapter = SchoolListAdapter()
    /**
     * Id of the chosen direction; empty means no direction filter, and picking "全部" sets it back
     * to empty.
     */
    private var twoMajorId = ""
    /**
     * Sort flag sent as is: "0" for the default order and "1" for sorting by score; the sort label
     * toggles between the two.
     */
    private var sort = "0"

    override fun getPresenter(): IPresenter<SchoolListContract.View> = mPresenter

    override fun initLayout(): Int = R.layout.activity_school_list

    /**
     * Looked up by id on each access rather than cached, so it only works once the layout is set.
     */
    private val refreshLayout: SmartRefreshLayout
        get() = findViewById(R.id.srl_school_list)

    private val searchView: EditText
        get() = findViewById(R.id.et_school_search)

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        findViewById<View>(R.id.iv_school_list_back).setOnClickListener { finish() }
        val list = findViewById<RecyclerView>(R.id.rv_school_list)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = mAdapter
        // A null item at the tapped position is ignored.
        mAdapter.setOnItemClickListener { _, _, position ->
            mAdapter.getItem(position)?.let { mPresenter.goToDetail(it) }
        }
        refreshLayout.setOnRefreshListener { mPresenter.refresh() }
        refreshLayout.setOnLoadMoreListener { mPresenter.loadMore() }
        // Only the keyboard's search action starts a search, but returning true consumes every
        // editor action.
        searchView.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) search()
            true
        }
        findViewById<View>(R.id.tv_school_search).setOnClickListener { search() }
        findViewById<TextView>(R.id.tv_school_sort).setOnClickListener {
            // Flips the flag and relabels the button; for example "0" becomes "1" and the label
            // becomes 按分数排序. Refresh then reloads page 1 in the new order.
            sort = if (sort == "0") "1" else "0"
            (it as TextView).text = if (sort == "0") "默认排序" else "按分数排序"
            mPresenter.refresh()
        }
        val direction = findViewById<TextView>(R.id.tv_school_direction)
        // The direction filter needs a major, so without "major_id" the button is hidden.
        direction.visibility = if (getMajorId().isEmpty()) View.GONE else View.VISIBLE
        // Directions are loaded again on each tap, and the popup opens only when the presenter
        // calls showPopWindowData.
        direction.setOnClickListener { mPresenter.getDirectionList() }
        if (intent.getBooleanExtra("autoGetFocusable", false)) {
            searchView.requestFocus()
            KeyboardUtils.showSoftInput(searchView)
        }
    }

    private fun search() {
        // Hides the keyboard before reloading; the search text itself is read later through
        // getSearchInfo.
        KeyboardUtils.hideSoftInput(searchView)
        mPresenter.refresh()
    }

    override fun getMajorId(): String = intent.getStringExtra("major_id") ?: ""

    override fun getFrom(): String = intent.getStringExtra("where_from") ?: ""

    override fun getTwoMajorID(): String = twoMajorId

    /**
     * Trimmed, so a box holding only spaces searches with an empty string.
     */
    override fun getSearchInfo(): String = searchView.text.toString().trim()

    override fun getSort(): String = sort

    override fun showSchoolList(schoolList: MutableList<ReTestSchoolItemData>) {
        mAdapter.setNewData(schoolList)
    }

    override fun loadMoreSuccess() {
        refreshLayout.finishLoadMore()
    }

    override fun refreshSuccess() {
        refreshLayout.finishRefresh()
    }

    /** Lets the user pick one of the major's directions ("全部" clears the filter). */
    override fun showPopWindowData() {
        val directions = mPresenter.getDirections()
        // "全部" sits at position 0, shifting every direction by one. With directions A and B,
        // position 2 maps to directions[1], which is B.
        val names = listOf("全部") + directions.map { it.name }
        val anchor = findViewById<TextView>(R.id.tv_school_direction)
        val popup = ListPopupWindow(this)
        popup.setAdapter(ArrayAdapter(this, android.R.layout.simple_list_item_1, names))
        popup.anchorView = anchor
        popup.isModal = true
        // A pick stores the direction's id (position 0 clears it), shows the name on the anchor
        // and reloads from page 1.
        popup.setOnItemClickListener { _, _, position, _ ->
            twoMajorId = if (position == 0) "" else directions[position - 1].id
            anchor.text = names[position]
            popup.dismiss()
            mPresenter.refresh()
        }
        popup.show()
    }

    override fun showAdInfo(adInfo: ReTestAdData) {
        val ad = findViewById<ImageView>(R.id.iv_school_list_ad)
        if (adInfo.img.isNullOrEmpty()) {
            ad.visibility = View.GONE
            return
        }
        ad.visibility = View.VISIBLE
        Glide.with(this).load(adInfo.img).apply(GlideHelp.fitXYOptions()).into(ad)
        ad.setOnClickListener {
            if (!adInfo.url.isNullOrEmpty()) {
                ARouter.getInstance().build("/module_model/WebViewActivity")
                        .withString("web_view_title", adInfo.title)
                        .withString("web_view_url", adInfo.url)
                        .navigation()
            }
        }
    }

    /** A locked school opens once the user shares it to WeChat (unlock type "1", a share). */
    override fun showUnlock() {
        ShareUtils.shareWeiXin(this, getString(R.string.retest_unlock_title), getString(R.string.retest_unlock_content),
                Constants.shareImageUrl, Constants.shareUrl,
                object : ShareUtils.ShareListener {
                    override fun onReuslt(type: ShareUtils.SHARE_TYPE) {
                        // Only a completed share unlocks; the presenter then unlocks the school
                        // tapped last and opens it.
                        mPresenter.reTestUnLock("1")
                    }

                    override fun onError(type: ShareUtils.SHARE_TYPE, arg1: Throwable) {
                        ToastUtils.showShort("分享失败")
                    }

                    override fun onCancel(type: ShareUtils.SHARE_TYPE) {
                        ToastUtils.showShort("取消分享")
                    }
                })
    }
}
