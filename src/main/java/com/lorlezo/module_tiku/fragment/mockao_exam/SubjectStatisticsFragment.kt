/*
 * Lists StatisticsChapter groups with their q_type children in an expandable list. Tapping a child
 * copies that child's questions into the shared FindExamDataStore and opens ExamLookBackActivity.
 * setData can run before or after initView, because it refills mList in place and only notifies
 * the adapter once one exists.
 */
package com.lorlezo.module_tiku.fragment.mockao_exam

import android.content.res.Configuration
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.lorlezo.lib_model.base.fragment.BaseFragment
import com.lorlezo.lib_model.bean.find.StatisticsChapter
import com.lorlezo.module_tiku.R
import com.lorlezo.module_tiku.adapter.SubjectStatisticsAdapter
import com.lorlezo.module_tiku.bean.FindExamDataStore
import kotlinx.android.synthetic.main.fragment_statistics.*

class SubjectStatisticsFragment : BaseFragment() {

    private var mAdapter: SubjectStatisticsAdapter? = null
    private var mList = arrayListOf<StatisticsChapter>()
    private var title = ""

    override fun initLayoutId(): Int {
        return R.layout.fragment_statistics
    }

    override fun initView() {
        mAdapter = SubjectStatisticsAdapter(mActivity, mList)
        ex_list_view.setAdapter(mAdapter)
        ex_list_view.setOnChildClickListener { _, _, groupPosition, childPosition, _ ->
            FindExamDataStore.instance.itemSheetQuestionDetailsBeanList.clear()
            // The store is cleared first, so it holds only the tapped child's questions. The
            // indexes assume the adapter orders its groups and children the same way as mList and
            // each q_type.
            FindExamDataStore.instance.itemSheetQuestionDetailsBeanList.addAll(mList[groupPosition].q_type[childPosition].list)
            ARouter.getInstance()
                    .build("/tiku/ExamLookBackActivity")
                    .withString("find_exam_question_intro", mActivity.intent.getStringExtra("find_exam_question_intro"))
                    .withString("exam_point_id", mActivity.intent.getStringExtra("exam_point_id"))
                    .withString("find_exam_title", mList[groupPosition].q_type[childPosition].title)
                    .navigation()
            // Returning true marks the child click as handled.
            true
        }
    }

    fun setData(dataList: ArrayList<StatisticsChapter>, title: String) {
        mList.clear()
        mList.addAll(dataList)
        LogUtils.d("-----subject size ----------->" + mList.size)
        mAdapter?.notifyDataSetChanged()
        this.title = title
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        ex_list_view.setAdapter(mAdapter)//屏幕旋转样式
    }
}
