/*
 * Shows a horizontal strip of days and, under it, the live lessons of the chosen day. The
 * presenter supplies the days through showCalendarDate and the lessons through showLiveList.
 * Choosing a day, by a tap or automatically, stores it in selected, redraws the strip so that only
 * that day is highlighted, and asks the presenter for that day's lessons. The adapter's course and
 * make clicks go to the presenter. A praise-unlock helper created in initView shows the unlock
 * dialog and reports the praise when the fragment resumes.
 */
package com.lorlezo.module_course.fragment

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.haibin.calendarview.Calendar
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.course.ItemCourseLiveDate
import com.lorlezo.module_course.R
import com.lorlezo.module_course.adapter.CourseLiveDateAdapter
import com.lorlezo.module_course.contract.CourseLiveListContract
import com.lorlezo.module_my.presenter.CourseLiveListPresenter
import com.wind.me.xskinloader.SkinManager

/**
 * Live lesson calendar: the days that have live lessons in a strip (today's or the first one
 * chosen), and the lessons of the chosen day. "is_all" false keeps only the user's unlocked ones.
 */
class CourseLiveListFragment : BasePresenterFragment<String, CourseLiveListContract.View, CourseLiveListContract.Presenter>(),
    CourseLiveListContract.View {

    val mPresenter = CourseLiveListPresenter()
    private val liveAdapter = CourseLiveDateAdapter(false)
    /**
     * The highlighted day. It is null until showCalendarDate picks one, and it is compared with ==
     * against each row's day when rows are drawn.
     */
    private var selected: Calendar? = null
    /**
     * Set in initView, so onResume and showUnlockingDialog must not run before initView.
     */
    private lateinit var praiseUnlock: LivePraiseUnlock

    /**
     * Each row's color depends on selected, so select redraws every row after a change.
     */
    private val dayAdapter = object : BaseQuickAdapter<Calendar, BaseViewHolder>(R.layout.item_course_live_day) {
        override fun convert(helper: BaseViewHolder, item: Calendar) {
            helper.setText(R.id.tv_day, "${item.month}月${item.day}日")
            SkinManager.get().setTextViewColor(helper.getView<TextView>(R.id.tv_day),
                if (item == selected) R.color.blue_3982f7 else R.color.gray_333333)
            helper.itemView.setOnClickListener { select(item) }
        }
    }

    override fun getPresenter(): IPresenter<CourseLiveListContract.View> = mPresenter

    override fun initLayoutId(): Int = R.layout.fragment_course_live_list

    override fun initView() {
        super.initView()
        praiseUnlock = LivePraiseUnlock(mActivity) { mPresenter.addPraiseShare(it) }
        mView.findViewById<View>(R.id.iv_live_back).setOnClickListener { finishActivity() }
        val days = mView.findViewById<RecyclerView>(R.id.rv_live_days)
        days.visibility = View.VISIBLE
        days.layoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false)
        days.adapter = dayAdapter
        val lives = mView.findViewById<RecyclerView>(R.id.rv_live)
        lives.layoutManager = LinearLayoutManager(mActivity)
        lives.adapter = liveAdapter
        // Shown when the chosen day has no lessons, and also when showCalendarDate gets no days at
        // all.
        liveAdapter.setEmptyView(showNullDataView("当天暂无直播"))
        liveAdapter.setCourseClickListener { mPresenter.goCourseClick(it) }
        liveAdapter.setMakeClickListener { mPresenter.liveMakeClick(it) }
    }

    private fun select(day: Calendar) {
        selected = day
        dayAdapter.notifyDataSetChanged()
        mPresenter.findLiveList(day.year, day.month, day.day)
    }

    override fun showCalendarDate(map: HashMap<String, Calendar>) {
        // Days are ordered by their toString text; this order and the comparison below both assume
        // that text sorts in date order.
        val days = map.values.sortedBy { it.toString() }
        dayAdapter.setNewData(ArrayList(days))
        val now = java.util.Calendar.getInstance()
        val today = Calendar().apply {
            year = now.get(java.util.Calendar.YEAR)
            // java.util.Calendar counts months from 0 and the calendar library counts them from 1,
            // so, for example, MONTH 4 becomes month 5.
            month = now.get(java.util.Calendar.MONTH) + 1
            day = now.get(java.util.Calendar.DAY_OF_MONTH)
        }
        // Picks today or the first later day. If every day is before today, it picks the latest
        // one: days on the 3rd, 8th and 12th give the 12th when today is the 10th, and also give
        // the 12th when today is the 20th.
        val first = days.firstOrNull { it.toString() >= today.toString() } ?: days.lastOrNull()
        if (first != null) {
            select(first)
        } else {
            // No days at all: the lesson list is cleared so that its empty view shows.
            liveAdapter.setNewData(ArrayList())
        }
    }

    override fun showLiveList(list: ArrayList<ItemCourseLiveDate>) {
        liveAdapter.setNewData(list)
    }

    override fun adapterRefresh() {
        liveAdapter.notifyDataSetChanged()
    }

    override fun showUnlockingDialog(item: ItemCourseLiveDate?) {
        praiseUnlock.show(item)
    }

    override fun closeDialogInUi(content: String) {
        // hideDialog is posted to the UI thread; an empty content only hides the dialog.
        mActivity.runOnUiThread { hideDialog() }
        if (content.isNotEmpty()) {
            showError(content)
        }
    }

    /**
     * Read from the host activity's intent on each call; a missing extra counts as false.
     */
    override fun getIsAll(): Boolean = mActivity.intent.getBooleanExtra("is_all", false)

    override fun onResume() {
        super.onResume()
        // Lets the helper report a pending praise once the user is back from the store.
        praiseUnlock.onResumed()
    }
}
