/*
 * Shows the user's notes as an expandable list, laid out by the "from" argument: 0 loads chapters,
 * 1 loads chapters via getChapterDisorderData, and 2 loads years with units unless health mode is
 * on. initView picks one of two adapters for that mode and wires its click listener. On every
 * onResume, getData asks the presenter for the matching data. The presenter answers through
 * showData or showYearData, which push the result into whichever adapter exists. Taps open
 * TiKuMyNotesListActivity, passing "from" plus the year, unit or chapter_id that filters the
 * notes.
 */
package com.lorlezo.module_tiku.fragment

import com.chad.library.adapter.base.entity.MultiItemEntity
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SizeUtils
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.tiku.SubjectItemBean
import com.lorlezo.lib_model.bean.tiku.YearItemBean
import com.lorlezo.lib_model.bean.tiku.YearUnitBean
import com.lorlezo.lib_model.help.TiKuHelper
import com.lorlezo.module_tiku.R
import com.lorlezo.module_tiku.adapter.TiKuMyWrongSubjectExpandAdapter
import com.lorlezo.module_tiku.adapter.TiKuMyYearExpandAdapter
import com.lorlezo.module_tiku.contract.TiKuMyNotesSubjectContract
import com.lorlezo.module_tiku.helper.RecycleViewDivider
import com.lorlezo.module_tiku.presenter.TiKuMyNotesSubjectPresenter
import kotlinx.android.synthetic.main.fragment_my_notes_subject_matter.*

class TiKuMyNotesSubjectFragment : BasePresenterFragment<String, TiKuMyNotesSubjectContract.View,
        TiKuMyNotesSubjectContract.Presenter>(), TiKuMyNotesSubjectContract.View, View.OnClickListener {


    // Only one of these two adapters is created, depending on the mode, so the other stays null
    // and its ?. calls do nothing.
    var mAdapter: TiKuMyWrongSubjectExpandAdapter? = null
    var mYearAdapter: TiKuMyYearExpandAdapter? = null
    // Built eagerly and returned from getPresenter, so the base fragment and getData work on the
    // same presenter instance.
    var mPresenter: TiKuMyNotesSubjectPresenter = TiKuMyNotesSubjectPresenter()
    var like: String? = null

    companion object {
        /**
         * Sets "from" in the arguments, which both initRecyclerView and getData read with an Int
         * cast. Without arguments, no adapter is created and getData requests nothing.
         */
        fun getInstance(from: Int): TiKuMyNotesSubjectFragment {
            val fragment = TiKuMyNotesSubjectFragment()
            val bundle = Bundle()
            bundle.putInt("from", from)
            fragment.arguments = bundle
            return fragment
        }
    }


    override fun getPresenter(): IPresenter<TiKuMyNotesSubjectContract.View> {
        return mPresenter
    }


    override fun initLayoutId(): Int {
        return R.layout.fragment_my_notes_subject_matter
    }


    override fun initView() {
        // Only pull-to-refresh stays enabled, since each request returns the whole list at once.
        refreshLayout.setEnableLoadMore(false)
        initRecyclerView()
    }

    var list: ArrayList<SubjectItemBean> = ArrayList()
    var yearList: ArrayList<YearItemBean> = ArrayList()

    private fun initRecyclerView() {
        // GridLayoutManager.VERTICAL is the same constant LinearLayoutManager inherits, so this is
        // a plain vertical list.
        recyclerView.layoutManager = LinearLayoutManager(mActivity, GridLayoutManager.VERTICAL, false)
        // The 0.8dp divider takes a dark colour in night mode and a light grey otherwise.
        if (TiKuHelper.isNightMode()) {
            recyclerView.addItemDecoration(RecycleViewDivider(
                    mActivity, LinearLayoutManager.HORIZONTAL, SizeUtils.dp2px(0.8f),
                    mActivity.resources.getColor(R.color.color_38404b)))
        } else {
            recyclerView.addItemDecoration(RecycleViewDivider(
                    mActivity, LinearLayoutManager.HORIZONTAL, SizeUtils.dp2px(0.8f),
                    mActivity.resources.getColor(R.color.color_EAEAEA)))
        }
        arguments?.let {
            val from = it["from"] as Int
            // Notes grouped by year, except in health mode
            if (from == 2 && !TiKuHelper.getIsHealth()) {
                // The adapter starts on the empty yearList. showYearData later swaps in the
                // presenter's list through setNewData.
                mYearAdapter = TiKuMyYearExpandAdapter(mActivity, yearList as MutableList<MultiItemEntity>)
                recyclerView.adapter = mYearAdapter
                mYearAdapter?.setEmptyView(showNullDataView())
                mYearAdapter?.setListener(object : TiKuMyYearExpandAdapter.Listener {
                    override fun onParentExpand(expanded: Boolean, position: Int, parent: YearItemBean?) {
                    }

                    // A year header opens the notes list filtered by year only, titled with the
                    // year or the default title when it is null.
                    override fun onGroupClick(year: YearItemBean?) {
                        ARouter.getInstance().build("/module_tiku/TiKuMyNotesListActivity")
                                .withString("title",
                                        year?.year ?: "我的笔记")
                                .withString("from", (arguments?.getInt("from")).toString())
                                .withString("year", year?.year)
                                .navigation()
                    }

                    // A unit row passes both its year and unit, so the notes list is narrowed to
                    // that single unit.
                    override fun onChildClick(position: Int, parent: YearItemBean?, child: YearUnitBean?) {
                        LogUtils.i("tiku_dev", "onChildClick--$position")
                        ARouter.getInstance().build("/module_tiku/TiKuMyNotesListActivity")
                                .withString("title",
                                        child?.unit_title ?: "我的笔记")
                                .withString("from", (arguments?.getInt("from")).toString())
                                .withString("year", child?.year)
                                .withString("unit", child?.unit)
                                .navigation()
                    }
                })
            } else {
                // The adapter is created around the empty list. showData replaces its contents
                // with the flattened chapter list.
                mAdapter = TiKuMyWrongSubjectExpandAdapter(mActivity, list)
                recyclerView.adapter = mAdapter
                mAdapter?.setEmptyView(showNullDataView())
                mAdapter?.setListener(object : TiKuMyWrongSubjectExpandAdapter.Listener {

                    override fun onParentExpand(expanded: Boolean, position: Int, parent: SubjectItemBean?) {
                        LogUtils.i("tiku_dev", "onParentExpand")
                    }

                    override fun onChildClick(position: Int, parent: SubjectItemBean?,
                                              child: SubjectItemBean?) {
                        LogUtils.i("tiku_dev", "onChildClick--$position")
                        // Chapter taps pass chapter_id together with the numeric from value, so
                        // the notes list can tell chapter modes 0 and 1 apart.
                        ARouter.getInstance().build("/module_tiku/TiKuMyNotesListActivity")
                                .withString("title",
                                        child?.title ?: "我的笔记")
                                .withString("from", (arguments?.getInt("from")).toString())
                                .withString("chapter_id", child?.chapter_id)
                                .navigation()
                    }
                })
            }
        }

    }

    // Resets only the chapter adapter to the current list. In year mode mAdapter is null, so
    // nothing happens here.
    override fun initData() {
        mAdapter?.setNewData(list)
    }

    override fun onResume() {
        super.onResume()
        // Reloads each time the fragment becomes visible, so notes changed elsewhere show up on
        // return.
        getData()
    }

    fun getData() {
        like = TiKuHelper.getYearsByLike()
        arguments?.let {
            // A from value outside 0–2 matches no branch, and no data is requested.
            when (it["from"] as Int) {
                0 -> {
                    mPresenter.getChapterData()
                }
                1 -> {
                    mPresenter.getChapterDisorderData()
                }
                2 -> {
                    mPresenter.getYearUnitData()
                }
            }
        }
    }


    // Only top-level chapters (type 0) go into tmpList. Each chapter's twoList entries are marked
    // type 1 and level 1 and attached as sub-items, so the adapter can expand them. Example:
    // chapters A with 3 children and B with none give a 2-item list, where A expands to 3 rows.
    override fun showData(it: ArrayList<SubjectItemBean>?) {
        it?.let { list ->
            this.list = list
            val tmpList = ArrayList<SubjectItemBean>()
            list.forEach {
                it.type = 0
                tmpList.add(it)
                if (it.twoList != null && it.twoList!!.size > 0) {
                    it.twoList?.forEach { childItem ->
                        childItem.type = 1
                        childItem.level = 1
                        it.addSubItem(childItem)
                    }
                }
            }
            mAdapter?.setNewData(tmpList)
        }
    }

    // Year items are passed on unchanged, without the flattening showData does for chapters.
    override fun showYearData(it: ArrayList<YearItemBean>?) {
        it?.let { list ->
            yearList = list
            mYearAdapter?.setNewData(list as MutableList<MultiItemEntity>)
        }
    }

    override fun onClick(v: View?) {

    }

}
