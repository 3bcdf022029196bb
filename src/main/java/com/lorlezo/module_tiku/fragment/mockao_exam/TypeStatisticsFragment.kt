/*
 * Lists StatisticsQuestion groups with their q_type children in an expandable list. It opens
 * ExamLookBackActivity after loading the chosen questions into the shared FindExamDataStore. A
 * child tap always does this for that child. A group tap does it for the whole group only when
 * TiKuHelper.getIsHealth returns true for TiKuHelper.tiKuType, and otherwise falls back to normal
 * expand and collapse. setData refills mList in place, so it also works before initView.
 */
package com.lorlezo.module_tiku.fragment.mockao_exam

import android.content.res.Configuration
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.lorlezo.lib_model.base.fragment.BaseFragment
import com.lorlezo.lib_model.bean.find.StatisticsQuestion
import com.lorlezo.lib_model.help.TiKuHelper
import com.lorlezo.module_tiku.R
import com.lorlezo.module_tiku.adapter.TypeStatisticsAdapter
import com.lorlezo.module_tiku.bean.FindExamDataStore
import kotlinx.android.synthetic.main.fragment_statistics.*

class TypeStatisticsFragment : BaseFragment() {

    private var mAdapter: TypeStatisticsAdapter? = null
    private var mList = arrayListOf<StatisticsQuestion>()
    private var title = ""

    override fun initLayoutId(): Int {
        return R.layout.fragment_statistics
    }

    override fun initView() {
        mAdapter = TypeStatisticsAdapter(mActivity, mList)
        ex_list_view.setAdapter(mAdapter)
        ex_list_view.setOnChildClickListener { _, _, groupPosition, childPosition, _ ->
            FindExamDataStore.instance.itemSheetQuestionDetailsBeanList.clear()
            // The store is cleared first, so it holds only this child's questions. The indexes
            // assume the adapter follows the order of mList and each q_type.
            FindExamDataStore.instance.itemSheetQuestionDetailsBeanList.addAll(mList[groupPosition].q_type[childPosition].list)
            ARouter.getInstance()
                    .build("/tiku/ExamLookBackActivity")
                    .withString("find_exam_question_intro", mActivity.intent.getStringExtra("find_exam_question_intro"))
                    .withString("exam_point_id", mActivity.intent.getStringExtra("exam_point_id"))
                    .withString("find_exam_title", mList[groupPosition].q_type[childPosition].title)
                    .navigation()
            true
        }
        ex_list_view.setOnGroupClickListener { _, _, groupPosition, _ ->
            if(TiKuHelper.getIsHealth(TiKuHelper.tiKuType)) {
                FindExamDataStore.instance.itemSheetQuestionDetailsBeanList.clear()
                FindExamDataStore.instance.itemSheetQuestionDetailsBeanList.addAll(mList[groupPosition].list)

                ARouter.getInstance()
                        .build("/tiku/ExamLookBackActivity")
                        .withString("find_exam_question_intro", mActivity.intent.getStringExtra("find_exam_question_intro"))
                        .withString("exam_point_id", mActivity.intent.getStringExtra("exam_point_id"))
                        .withString("find_exam_title", mList[groupPosition].title)
                        .navigation()

                // Returning true stops the list from expanding or collapsing the group.
                return@setOnGroupClickListener true
            }
            // Returning false lets the ExpandableListView expand or collapse the group as usual.
            return@setOnGroupClickListener false
        }
    }

    fun setData(dataList: ArrayList<StatisticsQuestion>, title: String) {
        mList.clear()
        mList.addAll(dataList)
        mAdapter?.notifyDataSetChanged()
        this.title = title
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        LogUtils.d("模考统计界面 onConfiguration")
        ex_list_view.setAdapter(mAdapter)//屏幕旋转样式
    }
}
