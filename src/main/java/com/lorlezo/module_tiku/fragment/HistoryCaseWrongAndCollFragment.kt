package com.lorlezo.module_tiku.fragment

import android.content.Intent
import android.view.View
import android.widget.ExpandableListView
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.tiku.ChapterBean
import com.lorlezo.lib_model.help.TiKuHelper
import com.lorlezo.module_tiku.R
import com.lorlezo.module_tiku.activity.TiKuAnswerCardActivity
import com.lorlezo.module_tiku.adapter.HistoryCaseWrongAndCollAdapter
import com.lorlezo.module_tiku.contract.HistoryCaseWrongAndCollContract
import com.lorlezo.module_tiku.presenter.HistoryCaseWrongAndCollPresenter
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * Fragment that shows the chapter list for this screen in an expandable list, filled by the
 * presenter through showChapter, with each child chapter opening the answer card screen.
 */
class HistoryCaseWrongAndCollFragment : BasePresenterFragment<String, HistoryCaseWrongAndCollContract.View, HistoryCaseWrongAndCollContract.Presenter>(), HistoryCaseWrongAndCollContract.View {

    override fun getPresenter(): IPresenter<HistoryCaseWrongAndCollContract.View> = mPresenter

    private val mPresenter = HistoryCaseWrongAndCollPresenter()
    private var mAdapter: HistoryCaseWrongAndCollAdapter? = null
    /**
     * Set until the first onResume, so that first resume is skipped and only later resumes reload
     * the data.
     */
    private var isFirst = true

    override fun getIntent(): Intent = mActivity.intent

    override fun initLayoutId(): Int = R.layout.fragment_ti_ku_subject_matter

    override fun initView() {
        // The adapter starts with an empty list and only gets data when showChapter is called.
        mAdapter = HistoryCaseWrongAndCollAdapter(mActivity, arrayListOf())
        (requireView().findViewById(R.id.ex_list_view) as ExpandableListView).setAdapter(mAdapter)
        // Pull-to-refresh and load-more are both turned off, so the list reloads only through
        // onResume.
        requireView().findViewById<SmartRefreshLayout>(R.id.tiKuRefreshLayout).setEnableRefresh(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.tiKuRefreshLayout).setEnableLoadMore(false)
        initRecycle()
    }

    override fun showChapter(chapterList: ArrayList<ChapterBean>) {
        mAdapter?.setList(chapterList)
        // An empty list shows null_date_view and hides the list; any other list does the reverse,
        // so exactly one of the two is visible.
        if (chapterList.isEmpty()) {
            (requireView().findViewById(R.id.null_date_view) as View).visibility = View.VISIBLE
            (requireView().findViewById(R.id.ex_list_view) as ExpandableListView).visibility = View.GONE
        } else {
            (requireView().findViewById(R.id.ex_list_view) as ExpandableListView).visibility = View.VISIBLE
            (requireView().findViewById(R.id.null_date_view) as View).visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        if (isFirst) {
            isFirst = false
        } else {
            // Every resume after the first, such as coming back from the answer card, asks the
            // presenter to reload.
            mPresenter.refresh()
        }
    }

    private fun initRecycle() {
        // Only one group stays expanded at a time
        (requireView().findViewById(R.id.ex_list_view) as ExpandableListView).setOnGroupExpandListener { groupPosition ->
            val count = mAdapter?.groupCount ?: throw NullPointerException()
            // Collapses every other group: with 4 groups, expanding group 2 collapses groups 0, 1
            // and 3.
            for (i in 0 until count) {
                if (i != groupPosition) {
                    (requireView().findViewById(R.id.ex_list_view) as ExpandableListView).collapseGroup(i)
                }
            }
        }
        (requireView().findViewById(R.id.ex_list_view) as ExpandableListView).setOnGroupClickListener { parent, v, groupPosition, id ->
            val chapterBean = mAdapter?.getGroup(groupPosition) as ChapterBean
            // Groups with no questions ignore the click and never expand.
            if (chapterBean.question_num > 0) {
                if (parent.isGroupExpanded(groupPosition)) {
                    parent.collapseGroup(groupPosition)
                } else {
                    // Expands without animation.
                    parent.expandGroup(groupPosition, false)
                }
            }
            // Returning true consumes the click, so the list's own expand handling does not also
            // run.
            true
        }
        (requireView().findViewById(R.id.ex_list_view) as ExpandableListView).setOnChildClickListener { parent, v, groupPosition, childPosition, id ->
            val intent = Intent(mActivity, TiKuAnswerCardActivity::class.java)
            val chapterBean = mAdapter?.getGroup(groupPosition) as ChapterBean
            intent.putExtra("chapterTitle", chapterBean.title)
            val childBean = mAdapter?.getChild(groupPosition, childPosition) as ChapterBean
            // Both the child's chapter_id and its parent group's chapter_id are sent, along with
            // the group title as chapterTitle.
            intent.putExtra("chapter_id", childBean.chapter_id)
            val parentBean = mAdapter?.getGroup(groupPosition) as ChapterBean
            intent.putExtra("chapter_parent_id", parentBean.chapter_id)
            intent.putExtra("like", TiKuHelper.getYearsByLike())
            // Forwards the host activity's "type" extra, or 0 when it is missing.
            intent.putExtra("type", mActivity.intent.getIntExtra("type", 0))
            // These two extras are fixed for every child tapped in this fragment.
            intent.putExtra("source_type", 1)
            intent.putExtra("is_case", true)
            intent.putExtra("title", (mAdapter?.getChild(groupPosition, childPosition) as ChapterBean).title)
            startActivity(intent)
            // Marks the child click as handled.
            true
        }
    }
}
