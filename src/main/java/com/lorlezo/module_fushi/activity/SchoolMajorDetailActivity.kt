/*
 * Shows a school's re-exam detail. SchoolMajorDetailPresenter uses the "major_id" extra to choose
 * between one major's detail and the school with all its majors, then pushes each part through the
 * show methods. Several of these methods build their rows in code (score bars, rank images, guide
 * links) and clear their container first, so a later refresh replaces rows rather than appending
 * them. The intent extras are read again on each getter call and are also passed to
 * SchoolDetailAdapter before it gets data. The bottom ad's tap is wired once here and defers to
 * the presenter, which holds the ad last loaded.
 */
package com.lorlezo.module_fushi.activity

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_model.base.activity.BasePresenterActivity
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.fushi.AdmissionsGuide
import com.lorlezo.lib_model.bean.fushi.ReTestAdData
import com.lorlezo.lib_model.bean.fushi.SchoolDetailItemBean
import com.lorlezo.lib_model.bean.fushi.ScoreInterval
import com.lorlezo.lib_model.help.GlideHelp
import com.lorlezo.module_fushi.R
import com.lorlezo.module_fushi.adapter.AdmissionsGuideClickConsumer
import com.lorlezo.module_fushi.adapter.SchoolDetailAdapter
import com.lorlezo.module_fushi.contract.SchoolMajorDetailContract
import com.lorlezo.module_fushi.presenter.SchoolMajorDetailPresenter
import java.util.concurrent.TimeUnit

/**
 * Re-exam detail of a school ("school_id"), in one major ("major_id") or with all its majors:
 * score chart, enrollment, rank pictures, links, admissions guide and an ad.
 * "show_major_detail" shows the list of all majors.
 */
@Route(path = "/module_fushi/SchoolMajorDetailActivity")
class SchoolMajorDetailActivity : BasePresenterActivity<String, SchoolMajorDetailContract.View, SchoolMajorDetailContract.Presenter>(),
        SchoolMajorDetailContract.View {

    private val mPresenter = SchoolMajorDetailPresenter()
    private val mAdapter = SchoolDetailAdapter()

    override fun getPresenter(): IPresenter<SchoolMajorDetailContract.View> = mPresenter

    override fun initLayout(): Int = R.layout.activity_school_major_detail

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        findViewById<View>(R.id.iv_school_detail_back).setOnClickListener { finish() }
        // The adapter gets the origin and the school id before any data, so its rows can use them
        // when bound.
        mAdapter.setFrom(getFrom())
        mAdapter.setSchoolId(getSchoolId())
        val list = findViewById<RecyclerView>(R.id.rv_school_info)
        list.layoutManager = LinearLayoutManager(this)
        list.isNestedScrollingEnabled = false
        list.adapter = mAdapter
        // The all-majors line is shown only when the opener asks for it;
        // SchoolListPresenter.goToDetail does so when the screen was not opened from a major
        // detail.
        findViewById<View>(R.id.ll_all_majors).visibility =
                if (intent.getBooleanExtra("show_major_detail", false)) View.VISIBLE else View.GONE
        // Wired before any ad exists; goShopDetail returns early while no ad has been loaded.
        findViewById<View>(R.id.iv_bottom_ad).setOnClickListener { mPresenter.goShopDetail() }
    }

    override fun getMajorId(): String = intent.getStringExtra("major_id") ?: ""

    override fun getSchoolId(): String = intent.getStringExtra("school_id") ?: ""

    override fun getFrom(): String = intent.getStringExtra("where_from") ?: ""

    override fun showTitle(title: String) {
        findViewById<TextView>(R.id.tv_school_detail_title).text = title
    }

    override fun showSchoolInfo(schoolList: MutableList<SchoolDetailItemBean>) {
        mAdapter.setNewData(schoolList)
    }

    override fun showAllMajors(majorList: MutableList<String>) {
        findViewById<TextView>(R.id.tv_all_majors).text = majorList.joinToString("、")
    }

    /** One bar per score range, as long as its share of [maxValue]. */
    override fun showChartData(maxValue: String, list: List<ScoreInterval>, barTitle: String) {
        findViewById<TextView>(R.id.tv_chart_title).text = barTitle
        val chart = findViewById<LinearLayout>(R.id.ll_chart)
        chart.removeAllViews()
        // The scale is maxValue when it parses to a positive number, otherwise the largest
        // parsable value in the list, otherwise 0. The presenter passes "0" for a missing maximum,
        // so values 30 and 60 then give a scale of 60.
        val max = maxValue.toFloatOrNull()?.takeIf { it > 0 } ?: list.maxOfOrNull { it.value.toFloatOrNull() ?: 0f } ?: 0f
        list.forEach { interval ->
            val row = LinearLayout(this)
            row.orientation = LinearLayout.HORIZONTAL
            row.gravity = Gravity.CENTER_VERTICAL
            val name = TextView(this)
            name.text = interval.name
            name.textSize = 12f
            row.addView(name, LinearLayout.LayoutParams(SizeUtils.dp2px(80f), LinearLayout.LayoutParams.WRAP_CONTENT))
            // Each bar gets the weight share and a blank spacer gets 1 - share, so the pair fills
            // the space between name and value. For example, a value of 50 against a scale of 200
            // gives a bar of 0.25 and a spacer of 0.75. Values above the scale are capped at 1,
            // unparsable values count as 0, and a zero scale draws no bar.
            val share = if (max > 0) ((interval.value.toFloatOrNull() ?: 0f) / max).coerceIn(0f, 1f) else 0f
            val bar = View(this)
            bar.setBackgroundColor(Color.parseColor("#FF8200"))
            row.addView(bar, LinearLayout.LayoutParams(0, SizeUtils.dp2px(12f), share))
            val rest = View(this)
            row.addView(rest, LinearLayout.LayoutParams(0, SizeUtils.dp2px(12f), 1f - share))
            val value = TextView(this)
            value.text = interval.value
            value.textSize = 12f
            value.setPadding(SizeUtils.dp2px(6f), 0, 0, 0)
            row.addView(value, LinearLayout.LayoutParams(SizeUtils.dp2px(48f), LinearLayout.LayoutParams.WRAP_CONTENT))
            chart.addView(row, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(28f)))
        }
    }

    override fun showRankImg(rankImg: MutableList<String>) {
        val container = findViewById<LinearLayout>(R.id.ll_rank_img)
        // Cleared first so that calling this again does not stack new images under the old ones.
        container.removeAllViews()
        rankImg.forEach {
            val image = ImageView(this)
            // Lets the wrap-content height follow the picture's aspect ratio at full width.
            image.adjustViewBounds = true
            Glide.with(this).load(it).apply(GlideHelp.fitCenterLongImg()).into(image)
            container.addView(image, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        }
    }

    override fun showLinkList(linkList: MutableList<AdmissionsGuide>) {
        showGuides(findViewById(R.id.ll_link_list), linkList)
    }

    override fun showAdmissionsGuideList(admissionsGuideList: MutableList<AdmissionsGuide>) {
        showGuides(findViewById(R.id.ll_admissions_guide), admissionsGuideList)
    }

    /** One row per link; a tap opens it in the web view. */
    private fun showGuides(container: LinearLayout, guides: List<AdmissionsGuide>) {
        container.removeAllViews()
        guides.forEach {
            val row = layoutInflater.inflate(R.layout.item_admissions_guide, container, false)
            row.findViewById<TextView>(R.id.tv_guide_name).text = it.name
            // throttleFirst keeps the first tap and drops further taps within 300 ms, so a quick
            // double tap opens the link once. The subscription is handed to addDispose.
            addDispose(RxView.clicks(row).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(AdmissionsGuideClickConsumer(it)))
            container.addView(row)
        }
    }

    override fun showAdmissionGuideRemark(reMarkInfo: String) {
        val remark = findViewById<TextView>(R.id.tv_admissions_remark)
        remark.text = reMarkInfo
        // Hidden when empty so no blank gap remains.
        remark.visibility = if (reMarkInfo.isEmpty()) View.GONE else View.VISIBLE
    }

    override fun showBottomAd(reTestAdData: ReTestAdData) {
        val ad = findViewById<ImageView>(R.id.iv_bottom_ad)
        // An ad without an image is hidden, while the click set in onPostCreate stays in place.
        if (reTestAdData.img.isNullOrEmpty()) {
            ad.visibility = View.GONE
            return
        }
        ad.visibility = View.VISIBLE
        Glide.with(this).load(reTestAdData.img).apply(GlideHelp.fitXYOptions()).into(ad)
    }

    override fun showEnrollmentTitle(enrollmentTitle: String, maxYear: String) {
        findViewById<TextView>(R.id.tv_enrollment_title).text =
                if (maxYear.isEmpty()) enrollmentTitle else "$enrollmentTitle($maxYear)"
    }

    override fun showEnrollment(enrollment: String) {
        findViewById<TextView>(R.id.tv_enrollment).text = enrollment
    }

    override fun showUpdateTime(updateTime: String) {
        // An empty time clears the label instead of showing the prefix alone.
        findViewById<TextView>(R.id.tv_update_time).text = if (updateTime.isEmpty()) "" else "更新时间：$updateTime"
    }
}
