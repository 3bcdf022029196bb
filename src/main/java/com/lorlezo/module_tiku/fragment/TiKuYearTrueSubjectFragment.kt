/*
 * Shows past exam papers grouped by year in an ExpandableListView and sends the user into practice
 * for a chosen year or unit. initView wires the list listeners and calls refurbishData, which asks
 * the presenter for the year list. The list comes back through showChapter, which stores it, marks
 * the in-progress chapter and passes the data to the adapter. Tapping a year needs a login. A
 * locked year opens an UnlockHelper dialog, an open year without chapters starts
 * TiKuYearsSubjectModeActivity, and a year with chapters expands or collapses. Vertical swipes are
 * reported to an optional ScrollListener.
 */
package com.lorlezo.module_tiku.fragment

import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.ExpandableListView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.StringUtils
import com.lorlezo.lib_model.QuestionConstants
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.tiku.UserAnswerBean
import com.lorlezo.lib_model.bean.tiku.YearBean
import com.lorlezo.lib_model.bean.tiku.YearUnitBean
import com.lorlezo.lib_model.greendao.gen.QuestionBeanDao
import com.lorlezo.lib_model.help.SqLiteHelper
import com.lorlezo.lib_model.help.TiKuHelper
import com.lorlezo.lib_model.help.UnlockHelper
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_tiku.R
import com.lorlezo.module_tiku.activity.TiKuYearsSubjectModeActivity
import com.lorlezo.module_tiku.adapter.TiKuYearExpandAdapter
import com.lorlezo.module_tiku.contract.TiKuYearSubjectContract
import com.lorlezo.module_tiku.presenter.TiKuYearSubjectPresenter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import java.util.ArrayList

/**
 * Describe:年份真题
 */
class TiKuYearTrueSubjectFragment : BasePresenterFragment<String, TiKuYearSubjectContract.View, TiKuYearSubjectContract.Presenter>(), TiKuYearSubjectContract.View{

    companion object {
        fun getInstance(): TiKuYearTrueSubjectFragment {
            return TiKuYearTrueSubjectFragment()
        }
    }

    /**
     * getPresenter returns this same instance, so the base fragment and the unlock callbacks below
     * use one presenter.
     */
    var mPresenter= TiKuYearSubjectPresenter()
    private lateinit var mAdapter: TiKuYearExpandAdapter
    /**
     * Starts empty and is handed to the adapter in initView, then replaced in showChapter. It is
     * also the source of the "like" extra sent to the practice screen.
     */
    var list: List<YearBean> = ArrayList()

    private var mScrollListener: ScrollListener? = null
    /**
     * Kept in a field so onConfigurationChanged can reset the dialog of the last unlock flow
     * started.
     */
    private var unlockHelper: UnlockHelper? = null
    /**
     * The locked year whose unlock dialog was opened most recently; onMarketSuccess reads it when
     * the dialog reports success.
     */
    var currentYearBean:YearBean?= null

    override fun getPresenter(): IPresenter<TiKuYearSubjectContract.View> {
        return mPresenter
    }

    override fun initLayoutId(): Int {
        return R.layout.activity_year_subject
    }


    override fun showLoadingSelfAnim() {

    }

    override fun hideLoadingSelfAnim() {
    }

    override fun initView() {
        super.initView()
        // The list has no paging, so load-more is marked finished straight away.
        requireView().findViewById<SmartRefreshLayout>(R.id.tiKuRefreshLayout).finishLoadMoreWithNoMoreData()
        mAdapter = TiKuYearExpandAdapter(mActivity, list)
        TiKuHelper.setDivider(requireView().findViewById<ExpandableListView>(R.id.ex_list_view))
        requireView().findViewById<ExpandableListView>(R.id.ex_list_view).setAdapter(mAdapter)
        // Accordion behaviour: expanding one group collapses every other group. With groups 0 to
        // 3, expanding 2 collapses 0, 1 and 3.
        requireView().findViewById<ExpandableListView>(R.id.ex_list_view).setOnGroupExpandListener {
            var count = mAdapter.groupCount
            for (i in 0..(count - 1)) {
                if (i != it) {
                    requireView().findViewById<ExpandableListView>(R.id.ex_list_view).collapseGroup(i)
                }
            }
        }
        // The handler always returns true, which consumes the click, so the default toggle never
        // runs. Nothing happens when the user is logged out or the year has no questions.
        requireView().findViewById<ExpandableListView>(R.id.ex_list_view).setOnGroupClickListener { parent, v, groupPosition, id ->
            if (UserUtils.isLogin()) {
                val bean = mAdapter.getGroup(groupPosition) as YearBean
                if (bean.question_num > 0) {
                    // Only an is_unlock value of exactly "0" starts the unlock flow. A null or any
                    // other value falls through to the open or expand branch.
                    if (bean.is_unlock != null && bean.is_unlock == "0") {
                        currentYearBean = bean
                        unlockHelper = UnlockHelper(
                            mActivity, bean.is_unlock,
                            bean.unlock_type, bean.service_id,
                            bean.unlock_title, bean.unlock_img, bean.unlock_head, bean.unlock_share_url,
                            bean.invite_url, bean.invite_num, bean.praise_title_a, bean.praise_title_b,
                            bean.unlock_invite_num, bean.down_time, bean.wx_num, null,
                            object : UnlockHelper.Callback {
                                // onMarketSuccess reports the year stored in currentYearBean,
                                // while onShareSuccess reports the bean captured when this group
                                // was clicked. Both go through addPraiseShare.
                                override fun onMarketSuccess() {
                                    currentYearBean?.let {
                                        mPresenter.addPraiseShare(it)
                                    }
                                }

                                override fun onMarketFailed() {

                                }

                                override fun onShareSuccess() {
                                    mPresenter.addPraiseShare(bean)
                                }

                            }
                        )
                        unlockHelper?.showUnlock()
                    } else {
                        //没有小节时直接进入做题
                        if (bean.chapter_list == null || bean.chapter_list.isEmpty()) {
                            if (bean.question_num > 0) {
                                // The chosen year reaches the next screen through
                                // QuestionConstants. The extras carry only the year list and
                                // isYear=true.
                                QuestionConstants.setYearBean(bean)
                                val intent = Intent()
                                intent.setClass(mActivity, TiKuYearsSubjectModeActivity::class.java)
                                intent.putExtra("like", TiKuHelper.getYearsByList(list))
                                intent.putExtra("isYear", true)
                                startActivity(intent)
                            }
                        } else {
                            //有小节 根据展开状态合上或者展开
                            if (parent.isGroupExpanded(groupPosition)) {
                                parent.collapseGroup(groupPosition)
                            } else {
                                parent.expandGroup(groupPosition, false)
                            }
                        }
                    }
                }
            }
            true
        }
        mAdapter.setOnChildItemClickListener(object : TiKuYearExpandAdapter.OnChildItemClickListener {
            override fun onClick(groupPosition: Int, childPosition: Int) {
                // A child row counts only if getChild returns a YearUnitBean. The unit is stored
                // in QuestionConstants, and isYear=false marks unit-level practice.
                val bean = mAdapter.getChild(groupPosition, childPosition)
                if (bean != null && bean is YearUnitBean) {
                    if (UserUtils.isLogin()) {
                        if (bean.question_num > 0) {
                            QuestionConstants.setYearUnitBean(bean)
                            val intent = Intent()
                            intent.setClass(mActivity, TiKuYearsSubjectModeActivity::class.java)
                            intent.putExtra("like", TiKuHelper.getYearsByList(list))
                            intent.putExtra("isYear", false)
                            startActivity(intent)
                        }
                    }

                }

            }
        })
        // setNestedScrollingEnabled exists on View only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //若android版本大于或等于21时，设置ExpandableListView支持NestedScrolling
            requireView().findViewById<ExpandableListView>(R.id.ex_list_view).isNestedScrollingEnabled = true

        }
        // The listener only watches gestures and returns false, so scrolling and clicks still
        // reach the list. On ACTION_UP it compares the total displacement. For example, a start at
        // (100,300) and an end at (103,280) give offsetY -20, which is larger than |3| and below
        // -5, so onScrollListener(1) fires. A mostly horizontal move, or a vertical move within 5
        // px, reports nothing.
        requireView().findViewById<ExpandableListView>(R.id.ex_list_view).setOnTouchListener(object : View.OnTouchListener {
            private var startX = 0f
            private var startY = 0f
            private var offsetX = 0f
            private var offsetY = 0f
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                try {
                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> {
                            startX = event.x//获取开始的x坐标
                            startY = event.y//获取开始的y坐标
                        }
                        MotionEvent.ACTION_MOVE -> {

                        }
                        MotionEvent.ACTION_UP -> {
                            offsetX = event.x - startX
                            offsetY = event.y - startY
                            if (Math.abs(offsetX) > Math.abs(offsetY)) {

                            } else if (offsetY < -5) {
                                mScrollListener?.onScrollListener(1)
                            } else if (offsetY > 5) {
                                mScrollListener?.onScrollListener(0)
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                return false
            }
        })
        refurbishData()
    }

    //同步更新数据结构
    override fun showChapter(mList: List<YearBean>) {
        // Order matters: the list is replaced first, setDoingYear then marks the in-progress year
        // and unit on the adapter, and setList finally pushes the data to the adapter.
        list = mList
        setDoingYear()
       mAdapter.setList(list)
    }

    /**
     * Public, so the host can request a fresh year list from the presenter.
     */
    fun refurbishData() {
        mPresenter.getYearList()

    }

    /**
     * 设置当前正在做的进行展开
     */
    private fun setDoingYear() {
        // Reads the saved answer record for type 3 and parses it as a UserAnswerBean. It then
        // finds that question in greenDAO by the current question-bank type and question_id, and
        // passes the question's year and unit to the adapter. unique() throws if several rows
        // match. That exception, and any JSON or database failure, is caught and printed, so the
        // list is still shown without a marked chapter.
        try {
            val record = TiKuHelper.getQuestionDoingRecord(3)
            if (!StringUtils.isTrimEmpty(record)) {
                val userAnswerBean = GsonUtils.fromJson<UserAnswerBean>(record, UserAnswerBean::class.java)
                if (userAnswerBean != null && userAnswerBean.question_id != null && !TextUtils.isEmpty(userAnswerBean.question_id)) {
                    val question_id = userAnswerBean.question_id
                    val mDaoSession = SqLiteHelper.getInstance().daoSession
                    val questionBean = mDaoSession.questionBeanDao.queryBuilder()
                            .where(QuestionBeanDao.Properties.QuestionTiType.eq(TiKuHelper.getTiKuType()),
                                    QuestionBeanDao.Properties.Question_id.eq(question_id))
                            .build()
                            .unique()
                    if (questionBean != null) {
                        mAdapter.setDoingChapter(questionBean.year, questionBean.unit)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Re-applies the list divider; it calls requireView, so it must only run while the fragment's
     * view exists.
     */
    fun setDivider() {
        TiKuHelper.setDivider(requireView().findViewById<ExpandableListView>(R.id.ex_list_view))
    }

    fun setScrollListener(mScrollListener: ScrollListener) {
        this.mScrollListener = mScrollListener
    }

    /**
     * onScrollListener receives 1 for an upward swipe and 0 for a downward swipe.
     */
    interface ScrollListener {
        fun onScrollListener(
            scrollUp: Int
        )
    }

    /**
     * After a configuration change, the last unlock helper, if any, resets its positive unlock
     * dialog.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        unlockHelper?.resetPositiveUnlockDialog()
    }

}
