/*
 * Loads one of two school-detail responses and spreads it over the view's show methods. With no
 * major id it asks for the school's all-majors info; otherwise it asks for the detail in that
 * major. Both replies have the same data shape and go through show. The ad from the last reply is
 * kept in bottomAd for goShopDetail, which runs when the view's bottom ad is tapped.
 */
package com.lorlezo.module_fushi.presenter

import com.alibaba.android.arouter.launcher.ARouter
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.fushi.ReTestAdData
import com.lorlezo.lib_model.bean.fushi.SchoolMajorDetailData
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.module_fushi.contract.SchoolMajorDetailContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Loads a school's detail: in one major when the view has a major id, else with all its majors.
 */
class SchoolMajorDetailPresenter : BasePresenter<SchoolMajorDetailContract.View>(), SchoolMajorDetailContract.Presenter {

    private var bottomAd: ReTestAdData? = null

    override fun refresh() {
        val userModel = AllModelSingleton.getUserModel()
        val majorId = mView.getMajorId()
        val request = if (majorId.isEmpty()) userModel.getSchoolAllMajorInfo(mView.getSchoolId())
        else userModel.getReTestSchoolDetail(mView.getSchoolId(), majorId)
        // The wait dialog opens before the request and is closed on both success and failure.
        mView.showWaitDialog("加载中")
        addDispose(request
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.hideDialog()
                    show(it)
                }, {
                    mView.hideDialog()
                    mView.showError(WebManager.setThrowable(it))
                }))
    }

    private fun show(data: SchoolMajorDetailData) {
        mView.showTitle(data.title ?: "")
        mView.showSchoolInfo(data.school_list ?: mutableListOf())
        mView.showAllMajors(data.all_major ?: mutableListOf())
        // A missing maximum is sent as "0", which makes the chart fall back to the largest score
        // in the list.
        mView.showChartData(data.max_value ?: "0", data.score_interval ?: emptyList(), data.bar_title ?: "")
        mView.showEnrollmentTitle(data.enrollment_title ?: "", data.max_year ?: "")
        mView.showEnrollment(data.enrollment ?: "")
        mView.showRankImg(data.rank_img ?: mutableListOf())
        mView.showLinkList(data.link_list ?: mutableListOf())
        mView.showAdmissionsGuideList(data.admissions_guide ?: mutableListOf())
        mView.showAdmissionGuideRemark(data.remark ?: "")
        mView.showUpdateTime(data.update_time ?: "")
        // Set even when null, so a reply without an ad also makes the ad tap do nothing.
        bottomAd = data.ad
        data.ad?.let { mView.showBottomAd(it) }
    }

    /** Opens the bottom ad: a web link in the web view, otherwise the shop goods it names. */
    override fun goShopDetail() {
        val ad = bottomAd ?: return
        // A link starting with "http" (which includes "https") opens in the web view. Any other
        // non-empty value is taken as a goods id for the shop page, and an empty one does nothing.
        if (ad.url.startsWith("http")) {
            ARouter.getInstance().build("/module_model/WebViewActivity")
                    .withString("web_view_title", ad.title)
                    .withString("web_view_url", ad.url)
                    .navigation()
        } else if (ad.url.isNotEmpty()) {
            ARouter.getInstance().build("/find/ShopDetailActivity")
                    .withString("goods_id", ad.url)
                    .withInt("is_shop", 1)
                    .navigation()
        }
    }
}
