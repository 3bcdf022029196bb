/*
 * Shows the daily-practice groups that the presenter loads for the mode given in the "from"
 * argument, and reloads them on every resume and on two clear events. Tapping a row copies that
 * group's questions into the shared QuestionConstants.mDailyPracticeList, then routes to the card
 * screen with the title, exam id and the same "from".
 */
package com.lorlezo.module_tiku.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.lorlezo.lib_model.QuestionConstants
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.tiku.DailyParcticeCollAndWrongData
import com.lorlezo.module_tiku.R
import com.lorlezo.module_tiku.adapter.DailyParcticeCollAndWrongAdapter
import com.lorlezo.module_tiku.contract.DailyParcticeCollAndWrongContract
import com.lorlezo.module_tiku.presenter.DailyParcticeCollAndWrongPresenter
import kotlinx.android.synthetic.main.fragment_daily_coll_and_wrong.*

class DailyParcticeCollAndWrongFragment : BasePresenterFragment<String, DailyParcticeCollAndWrongContract.View, DailyParcticeCollAndWrongContract.Presenter>()
        , DailyParcticeCollAndWrongContract.View {

    private var mPresenter = DailyParcticeCollAndWrongPresenter()
    // Stays "0" when there are no arguments or no "from" string; every fetch and the navigation
    // reuse this value.
    private var from = "0"
    override fun getPresenter(): IPresenter<DailyParcticeCollAndWrongContract.View> {
        return mPresenter
    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_daily_coll_and_wrong
    }

    override fun initData() {

    }

    private var mAdapter = DailyParcticeCollAndWrongAdapter()
    private var mList = ArrayList<DailyParcticeCollAndWrongData>()

    override fun initView() {
        getArguments()?.let { from = it.getString("from") ?: from }
        fragment_daily_recycle_view.layoutManager = LinearLayoutManager(getMActivity())
        fragment_daily_recycle_view.adapter = mAdapter
        fragment_daily_recycle_view.setHasFixedSize(true)
        // The index i points into mList, which matches the adapter rows because setData hands the
        // adapter this same list.
        mAdapter.setOnItemClickListener { _, _, i ->
            QuestionConstants.mDailyPracticeList.clear()
            QuestionConstants.mDailyPracticeList.addAll(mList[i].question_list)
            ARouter.getInstance().build("/tiku/DailyParcticeCardActivity")
                    .withString("title", mList[i].name)
                    .withString("exam_id", mList[i].exam_id)
                    .withString("where_from", from)
                    .navigation()
        }
        mAdapter.setEmptyView(showNullDataView())
    }

    override fun onResume() {
        super.onResume()
        // Fetching here refreshes the list each time the fragment comes back into view.
        mPresenter.getCollAndWrongDailyPracticeQuestion(from)
    }

    override fun setData(mList: ArrayList<DailyParcticeCollAndWrongData>) {
        // The parameter shadows the field, so this.mList is needed to copy into the adapter's
        // list.
        this.mList.clear()
        this.mList.addAll(mList)
        mAdapter.setNewData(this.mList)
    }

    override fun receiveEvent(selectTagEvent: String) {
        when (selectTagEvent) {
            "daily_clear_wrong_answer" -> {
                // This event only reloads the fragment opened with from "2"; the next event
                // reloads any mode, and other strings are ignored.
                if (from == "2") {
                    mPresenter.getCollAndWrongDailyPracticeQuestion(from)
                }
            }
            "clear_daily_practice_wrong_answer" -> {
                mPresenter.getCollAndWrongDailyPracticeQuestion(from)
            }
        }
    }
}
