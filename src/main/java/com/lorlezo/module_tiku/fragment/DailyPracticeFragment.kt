/*
 * Shows the daily practice list with an optional top banner image. initData asks the presenter for
 * both, and the presenter answers through setDailyData and showAdData, which fill the adapter and
 * the banner. Both callbacks write service_id, so whichever arrives last decides what the banner
 * click sells. Tapping a row needs a logged-in user: a locked row opens the buy dialog, and any
 * other row opens the practice card screen.
 */
package com.lorlezo.module_tiku.fragment

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.tiku.BannerData
import com.lorlezo.lib_model.bean.tiku.TikuHomeDailyParcticeData
import com.lorlezo.lib_model.util.CustomerUtils
import com.lorlezo.lib_model.util.NightModeUtil
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_tiku.R
import com.lorlezo.module_tiku.adapter.TikuHomeDailyParcticeAdapter
import com.lorlezo.module_tiku.contract.DailyPracticeContract
import com.lorlezo.module_tiku.presenter.DailyPracticePresenter
import kotlinx.android.synthetic.main.fragment_daily_practice.*
import java.util.concurrent.TimeUnit

/**
 * 每日一练Fragment
 */
class DailyPracticeFragment : BasePresenterFragment<String, DailyPracticeContract.View, DailyPracticeContract.Presenter>()
		, DailyPracticeContract.View {
	private var mPresenter = DailyPracticePresenter()
	private var mAdapter = TikuHomeDailyParcticeAdapter()
	/**
	 * Backing list for the adapter. Item clicks index into it by adapter position, so it must hold
	 * the same rows the adapter shows.
	 */
	private var mList = arrayListOf<TikuHomeDailyParcticeData>()

	override fun getPresenter(): IPresenter<DailyPracticeContract.View> {
		return mPresenter
	}

	override fun initLayoutId(): Int {
		return R.layout.fragment_daily_practice
	}

	@SuppressLint("CheckResult")
	override fun initView() {
		super.initView()
		daily_practice_recycle.layoutManager = LinearLayoutManager(mActivity)
		daily_practice_recycle.adapter = mAdapter
		daily_practice_recycle.setHasFixedSize(true)
		// When the user is not logged in, neither branch runs and the tap does nothing.
		mAdapter.setOnItemClickListener { adapter, view, position ->
			if (mList[position].is_unlock() == "0" && UserUtils.isLogin()) {
				CustomerUtils.getBuyDialog(mActivity, mList[position].getService_id(), "1",
						"2")
			} else if (UserUtils.isLogin()){
				ARouter.getInstance().build("/tiku/DailyParcticeCardActivity")
						.withString("exam_id", mList[position].getExam_id())
						.withString("where_from", "0")
						.withString("title", mList[position].getName())
						.navigation()
			}
		}

		//头部广告栏点击
		RxView.clicks(daily_practice_top_ad_img)
				.throttleFirst(300L, TimeUnit.MILLISECONDS)
				.subscribe {
					// Reads service_id at click time, so it uses the value last set by
					// setDailyData or showAdData. Clicks within 300 ms of the previous one are
					// dropped.
					CustomerUtils.getBuyDialog(mActivity, service_id, "1", "2")
				}
	}

	override fun initData() {
		mPresenter.getDailyParctice()
		mPresenter.getAdImg()
	}

	/**
	 * The parameter shadows the field. The incoming rows are copied into this.mList so the adapter
	 * and the click handler share one list.
	 */
	override fun setDailyData(mList: ArrayList<TikuHomeDailyParcticeData>) {
		this.mList.clear()
		this.mList.addAll(mList)
		//已解锁固定样式
		if (mList.isNotEmpty() && mList[0].is_unlock() == "1"){
			daily_practice_top_ad_img?.visibility = View.GONE
		} else {
			daily_practice_top_ad_img?.visibility = View.VISIBLE
			if (mList.isNotEmpty()) service_id = mList[0].getService_id()
		}
		mAdapter.setNewData(this.mList)
	}

	private var service_id = ""
	/**
	 * 顶部广告位
	 */
	override fun showAdData(mList: List<BannerData>) {
		//顶部广告位
		if (mList.isNotEmpty() && !TextUtils.isEmpty(mList[0].and_img_url) && daily_practice_top_ad_img != null) {
			Glide.with(mActivity).load(mList[0].and_img_url).into(daily_practice_top_ad_img)
			if (NightModeUtil.isNightMode()) {
				// Alpha is only lowered here. Setting it back to full in day mode is done by
				// nightModeChange.
				daily_practice_top_ad_img.alpha = 0.5f
			}
			service_id = mList[0].getService_id()
		}
	}

	fun refreshData() {
		initData()
	}

	fun nightModeChange() {
		//设置透明度
		if (NightModeUtil.isNightMode()) daily_practice_top_ad_img.alpha = 0.5f
		else daily_practice_top_ad_img.alpha = 1f
	}

}
