/*
 * Shows collected exam points as an expandable list of groups with chapter children, loaded
 * through a presenter. initView binds the adapter to mList, initData asks the presenter for data,
 * and setExamPointData refills that same list. Group and child clicks look up mList by position to
 * decide whether to expand or navigate.
 */
package com.lorlezo.module_my.fragment

import android.view.View
import android.widget.ExpandableListView

import com.alibaba.android.arouter.launcher.ARouter
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.personal.ExamPointChapterListData
import com.lorlezo.lib_model.help.TiKuHelper
import com.lorlezo.module_my.R
import com.lorlezo.module_my.adapter.ExamPointChapterAdapter
import com.lorlezo.module_my.contract.TikuCollContract
import com.lorlezo.module_my.presenter.TikuCollPresenter

import kotlinx.android.synthetic.main.fragment_subject_question_coll.*

class ExamPointCollFragment : BasePresenterFragment<String, TikuCollContract.View, TikuCollContract.Presenter>(),TikuCollContract.View, ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener {
    var mAdapter: ExamPointChapterAdapter? = null
    var mPresenter: TikuCollPresenter = TikuCollPresenter()
    // The adapter holds this same instance, so it is only cleared and refilled, never reassigned;
    // a new list would leave the adapter showing the old one.
    var mList: ArrayList<ExamPointChapterListData> = ArrayList()

    override fun getPresenter(): IPresenter<TikuCollContract.View> {
        return mPresenter
    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_subject_question_coll
    }

    override fun initView() {
        mAdapter = ExamPointChapterAdapter(mActivity,mList)
        TiKuHelper.setDivider(subject_question_coll_exlist)
        subject_question_coll_exlist.setAdapter(mAdapter)
        subject_question_coll_exlist.setOnGroupClickListener(this)
        subject_question_coll_exlist.setOnChildClickListener(this)
    }

    override fun initData() {
        mPresenter.getTikuExamPointList()
    }

    // The incoming list is copied in and the adapter refreshed, so an empty list clears the
    // display.
    override fun setExamPointData(mList: ArrayList<ExamPointChapterListData>) {
        this.mList.clear()
        this.mList.addAll(mList)
        mAdapter?.notifyDataSetChanged()
    }

    override fun onGroupClick(parent: ExpandableListView?, v: View?, groupPosition: Int, l: Long): Boolean {
        // Returning true consumes the click, so a group whose cate_num is "0" stays collapsed; any
        // other value, such as "3", lets it expand.
        return mList[groupPosition].cate_num == "0"
    }

    override fun onChildClick(parent: ExpandableListView?, v: View?, groupPosition: Int, childPosition: Int, l: Long): Boolean {
        // Chapters whose chapter_num is "0" do nothing; others open the card screen with the group
        // title, chapter id, chapter title and type 2.
        if (mList[groupPosition].chapter_list[childPosition].chapter_num != "0" ){
            ARouter.getInstance()
                    .build("/module_tiku/TiKuEssentialCardActivity")
                    .withString("chapterTitle", mList[groupPosition].title)
                    .withString("chapter_id", mList[groupPosition].chapter_list[childPosition].chapter_id)
                    .withString("title", mList[groupPosition].chapter_list[childPosition].title)
                    .withInt("type",2)
                    .navigation()
        }
        // The click is reported as handled whether or not navigation happened.
        return true
    }
}
