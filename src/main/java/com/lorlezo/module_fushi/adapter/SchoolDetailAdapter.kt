package com.lorlezo.module_fushi.adapter

import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.material.tabs.TabLayout
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_model.bean.fushi.SchoolDetailItemBean
import com.lorlezo.lib_model.util.SkinManagerUtils
import com.lorlezo.lib_model.widget.VpRecyView
import com.lorlezo.module_fushi.R

/**
 * Binds each school detail item as a title, a row of tabs and a paged list, keeping the tab
 * selection and the list page in step in both directions.
 */
class SchoolDetailAdapter() : BaseQuickAdapter<SchoolDetailItemBean, BaseViewHolder>(R.layout.item_chushi_school_detail) {
    /**
     * With the default value the go_major_detail button stays hidden; any other value passed to
     * setFrom shows it.
     */
    private var whereFrom: String = "major_detail"
    private var schoolId: String = ""
    override fun convert(helper: BaseViewHolder, item: SchoolDetailItemBean?) {
        item?.let {
            val name = it.info.name
            // A null or empty year becomes "", which name.contains always matches, so the replace
            // below leaves the name unchanged and an empty highlighted span is appended.
            val year = if (!it.info.year.isNullOrEmpty()) {
                it.info.year
            } else {
                ""
            }
            // Move the year to the end of the title and highlight it
            if (name.isNotEmpty() && name.contains(year)) {
                // Every occurrence of year is removed, e.g. name "aXbX" with year "X" gives "ab"
                // followed by a highlighted "X".
                val after = name.replace(year, "")
                helper.getView<TextView>(R.id.tv_title).text = SpanUtils()
                        .append(after)
                        .append(year)
                        .setForegroundColor(SkinManagerUtils.getColor(mContext, R.color.yellow_ff8200))
                        .create()
            } else {
                helper.getView<TextView>(R.id.tv_title).text = it.info.name
            }
            val tabLayout = helper.getView<TabLayout>(R.id.tab_layout)
            val recyView = helper.getView<VpRecyView>(R.id.rv_list)
            var nameList = mutableListOf<String>()
            // Tabs and tab listeners from an earlier bind are cleared before this item's tabs are added.
            tabLayout.clearOnTabSelectedListeners()
            tabLayout.removeAllTabs()
            // One tab is added per sub-list entry, titled by that entry's name and in list order,
            // matching the order of the same list given to the inner adapter.
            it.list.forEach {
                nameList.add(it.info.name)
                var newTab = tabLayout.newTab()
                newTab.text = it.info.name
                tabLayout.addTab(newTab)
            }
            // Tabs are hidden only for a single unnamed entry; an empty list still leaves an empty
            // tab row visible.
            if (nameList.size == 1 && StringUtils.isEmpty(nameList[0])){
                tabLayout.visibility = View.GONE
            } else {
                tabLayout.visibility = View.VISIBLE
            }
            // setGone with false hides the view, so the button is shown only when whereFrom
            // differs from "major_detail".
            if ("major_detail" == whereFrom) {
                helper.setGone(R.id.go_major_detail, false)
            } else {
                helper.setGone(R.id.go_major_detail, true)
            }
            // throttleFirst drops further taps within 300 ms of the first one; schoolId is read
            // when the tap happens, so setSchoolId only has to run before that.
            RxView.clicks(helper.getView(R.id.go_major_detail)).throttleFirst(300, java.util.concurrent.TimeUnit.MILLISECONDS).subscribe {
                ARouter.getInstance().build("/module_fushi/SchoolMajorDetailActivity")
                        .withString("major_id", item!!.info.id)
                        .withString("school_id", schoolId)
                        .withString("where_from", "major_detail")
                        .withBoolean("show_major_detail", false).navigation()
            }
            // A new inner adapter is built on every bind from the parent info plus the whole
            // sub-list.
            val adapter = SchoolDetailVpListAdapter(it.info)
            adapter.setNewData(it.list)
            recyView.adapter = adapter
            // Tab and pager listeners for this item are attached to the cleared views.
            tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabReselected(p0: TabLayout.Tab?) {
                    LogUtils.e("tester", "onTabReselected", p0?.position)
                }

                override fun onTabUnselected(p0: TabLayout.Tab?) {
                    LogUtils.e("tester", "onTabUnselected", p0?.position)
                }

                override fun onTabSelected(p0: TabLayout.Tab?) {
                    p0?.let {
                        LogUtils.e("tester", "onTabSelected", it.position)
                        // The list scrolls only when it is not already on that page, so a
                        // selection made by the pager listener below does not cause a second
                        // scroll.
                        if (recyView.getOnPagerPosition() != it.position) {
                            recyView.scrollToPosition(p0.position)
                        }
                    }
                }
            })
            recyView.setOnPagerChageListener(object : VpRecyView.onPagerChageListener {
                override fun onPagerChage(position: Int) {
                    LogUtils.e("tester", "setOnPagerChageListener", position)
                    // Selecting the tab runs onTabSelected above, where the position check stops
                    // it from scrolling the list again.
                    tabLayout.getTabAt(position)?.select()
                }

            })
        }

    }

    /**
     * Call this before the list binds, since convert reads whereFrom on every bind.
     */
    fun setFrom(whereFrom: String) {
        this.whereFrom = whereFrom
    }

    fun setSchoolId(schoolId: String) {
        this.schoolId = schoolId
    }
}
