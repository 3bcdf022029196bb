/*
 * Shows a mock-exam ranking. A RadioGroup picks one of three tabs, and a header row shows the
 * current user's place. The checked tab id is kept in tabId, and every load first clears the
 * header's rank and score, then asks RankPresenter for both the list and the user's own place on
 * that tab. The presenter answers through setRankData and setUserRank, or through
 * showNeedEditUserInfo, and reads the exam id back through getCurrentExamID. tabId also decides
 * which consumer handles a tap on the user's row.
 */
package com.lorlezo.module_find.activity

import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_model.base.activity.BasePresenterActivity
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.find.RankItemData
import com.lorlezo.lib_model.bean.find.UserRankData
import com.lorlezo.lib_model.help.DialogHelper
import com.lorlezo.lib_model.help.GlideHelp
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_find.R
import com.lorlezo.module_find.adapter.RankAdapter
import com.lorlezo.module_find.contract.RankContract
import com.lorlezo.module_find.fragment.AllRankPersonalItemConsumer
import com.lorlezo.module_find.fragment.ColleageRankPersonalItemConsumer
import com.lorlezo.module_find.presenter.RankPresenter
import java.util.concurrent.TimeUnit

/**
 * Ranking of a mock exam ("find_exam_id", titled "find_exam_title"): everyone, my college or my
 * target postgraduate school, with my own place on top. Tapping my row opens my home page.
 */
@Route(path = "/find/RankActivity")
class RankActivity : BasePresenterActivity<String, RankContract.View, RankContract.Presenter>(), RankContract.View {

    private val mPresenter = RankPresenter()
    private val mAdapter = RankAdapter()
    /**
     * Starts on the all-users tab, which matches the first loadRank call. Any id other than the
     * colleges or postgraduate tab is handled as this one.
     */
    private var tabId = R.id.rb_rank_all

    override fun getPresenter(): IPresenter<RankContract.View> = mPresenter

    override fun initLayout(): Int = R.layout.activity_rank

    override fun onPostCreate(savedInstanceState: android.os.Bundle?) {
        super.onPostCreate(savedInstanceState)
        // The title extra is read as a Serializable and turned into text, so a String extra works;
        // without it the default title is shown.
        findViewById<TextView>(R.id.tv_rank_title).text = intent.getSerializableExtra("find_exam_title")?.toString() ?: "排行榜"
        findViewById<ImageView>(R.id.iv_rank_back).setOnClickListener { finish() }
        val list = findViewById<RecyclerView>(R.id.rv_rank)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = mAdapter
        Glide.with(this).load(UserUtils.getUserIcon()).apply(GlideHelp.defaultOptions())
                .into(findViewById(R.id.iv_rank_my_avatar))
        findViewById<TextView>(R.id.tv_rank_my_name).text = UserUtils.getUserName()
        // throttleFirst lets through only the first click in each 300 ms window, so a double tap
        // opens the page once.
        addDispose(RxView.clicks(findViewById(R.id.ll_rank_personal)).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe {
                    if (tabId == R.id.rb_rank_all) AllRankPersonalItemConsumer.accept(it)
                    else ColleageRankPersonalItemConsumer.accept(it)
                })
        // Each tab change reloads both the list and the user's rank for the new tab.
        findViewById<RadioGroup>(R.id.rg_rank).setOnCheckedChangeListener { _, checkedId ->
            tabId = checkedId
            loadRank()
        }
        loadRank()
    }

    private fun loadRank() {
        // The placeholders stay in the header until setUserRank answers, so the previous tab's
        // figures are not left showing while the new tab loads.
        findViewById<TextView>(R.id.tv_rank_my_rank).text = "--"
        findViewById<TextView>(R.id.tv_rank_my_score).text = ""
        when (tabId) {
            R.id.rb_rank_colleges -> {
                mPresenter.getCollegesRank()
                mPresenter.getUserCollegesRank()
            }
            R.id.rb_rank_postgraduate -> {
                mPresenter.getPostgraduateRank()
                mPresenter.getUserPostgraduateRank()
            }
            else -> {
                mPresenter.getAllRank()
                mPresenter.getUserRank("", "")
            }
        }
    }

    override fun showNeedEditUserInfo() {
        // Only when the dialog callback reports true does this route to the profile editor, where
        // the user can fill in the college.
        DialogHelper.showDialog(this, "请先完善院校信息", "取消", "去完善") {
            if (it) {
                ARouter.getInstance().build("/my/EditUserInfoActivity").navigation()
            }
        }
    }

    override fun getCurrentExamID(): String = intent.getStringExtra("find_exam_id") ?: ""

    override fun setRankData(rankDataList: ArrayList<RankItemData>) {
        mAdapter.setNewData(rankDataList)
    }

    override fun setUserRank(userRank: UserRankData) {
        findViewById<TextView>(R.id.tv_rank_my_rank).text = userRank.rank
        findViewById<TextView>(R.id.tv_rank_my_score).text = "${userRank.score}分"
    }
}
