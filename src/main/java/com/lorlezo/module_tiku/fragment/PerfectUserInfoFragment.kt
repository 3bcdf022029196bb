/*
 * Collects a user's profile details (undergraduate school, target postgraduate school, education,
 * work time, exam year and question bank) and hands them to the presenter for submission. initView
 * wires the click listeners and reveals only the rows whose keys appear in the current bank's
 * perfectInfoList, and initData requests school data and builds the bank name list. setSchoolData
 * and setZYYSWorkTime fill the lists that the selection dialogs read, so a row's dialog only opens
 * after its list holds data. Each dialog writes the chosen text into a TextView, and for schools
 * and banks also an id, then calls changeBtnStatus to recolor labels. The presenter reads the
 * values back through the getter overrides, and the activity finishes on loginSuccess or on a
 * matching event.
 */
package com.lorlezo.module_tiku.fragment

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LogUtils
import com.lorlezo.lib_model.base.BaseApplication
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.bean.login.Child
import com.lorlezo.lib_model.bean.login.School
import com.lorlezo.lib_model.bean.login.SchoolData
import com.lorlezo.lib_model.bean.personal.WokerTimeData
import com.lorlezo.lib_model.dialog.SchoolSelectDialog
import com.lorlezo.lib_model.dialog.SelectDataDialog
import com.lorlezo.lib_model.help.TiKuHelper
import com.lorlezo.lib_model.util.Util
import com.lorlezo.module_tiku.R
import com.lorlezo.module_tiku.contract.PerfectUserInfoContract
import com.lorlezo.module_tiku.presenter.PerfectUserInfoPresenter
import com.wind.me.xskinloader.SkinManager

/**
 * Description:完善资料
 */
class PerfectUserInfoFragment : BasePresenterFragment<String, PerfectUserInfoContract.View,
        PerfectUserInfoContract.Presenter>(), PerfectUserInfoContract.View, View.OnClickListener {

    /**
     * The property getter would compile to getPresenter(), which clashes with the override below
     * on the JVM, so JvmName renames it to presenterRef.
     */
    @get:JvmName("presenterRef")
    var presenter: PerfectUserInfoPresenter = PerfectUserInfoPresenter()
    /**
     * Returns the same instance the fragment calls directly, so the base class and this fragment
     * share one presenter.
     */
    override fun getPresenter(): com.lorlezo.lib_model.base.interfaces.IPresenter<PerfectUserInfoContract.View> = presenter
    /**
     * Bank display names for the question-bank dialog, rebuilt from scratch on each
     * getTiKuTypeList call.
     */
    var tikuList = ArrayList<String>()
    /**
     * Starts empty and is replaced only by a non-empty year_list, so the exam-time row ignores
     * clicks until data arrives.
     */
    var yearList: List<String> = ArrayList<String>()
    var educationList: List<String> = ArrayList<String>()
    var workTimeList: List<String> = ArrayList<String>()
    /**
     * Province entries that each hold only type "0" schools, filled by setSchoolData.
     */
    var colleageSchoolList = ArrayList<School>()
    var postgraduateSchoolList = ArrayList<School>()
    /**
     * Holds the id of the undergraduate school picked in the school_layout dialog, returned by
     * getSchool1Id.
     */
    var major_id = ""
    /**
     * Holds the id picked in the postgraduate dialog, returned by getSchool2Id.
     */
    var postgraduate_id = ""
    /**
     * The appType of the chosen bank, or empty until one is chosen or when the chosen name matches
     * no bank.
     */
    var currentSelectTiKu = ""
    /**
     * Unfiltered copy of the last school response, cleared at the start of every setSchoolData
     * call.
     */
    var schoolDataList = ArrayList<School>()

    override fun initLayoutId(): Int = R.layout.fragment_perfect_info

    override fun initView() {
        // Pushes the title bar below the status bar; the cast requires the bar's parent to be a
        // LinearLayout, otherwise it throws ClassCastException.
        mView.findViewById<View>(R.id.rl_title_bar).let { view ->
            (view.layoutParams as LinearLayout.LayoutParams).topMargin = BarUtils.getStatusBarHeight()
        }
        requireView().findViewById<RelativeLayout>(R.id.perfect_user_info_school_layout).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.perfect_user_info_major_layout).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.perfect_user_info_xueli_layout).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.perfect_user_info_work_day_layout).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.perfect_user_info_time_layout).setOnClickListener(this)

        requireView().findViewById<TextView>(R.id.perfect_user_info_back).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.perfect_user_info_start).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.perfect_user_info_questioin_type).setOnClickListener(this)
        // Runs once before any selection so the label colors and the start button match whatever
        // text the layout starts with.
        changeBtnStatus()
        // Rows are only set visible here when their key is listed; rows whose key is absent keep
        // the visibility given by the layout.
        TiKuHelper.getCurrentTiKu().let { tiku ->
            val list = tiku.perfectInfoList
            if (list.contains("benkeyuanxiao")) {
                requireView().findViewById<RelativeLayout>(R.id.perfect_user_info_school_layout).apply {
                    visibility = View.VISIBLE
                }
            }
            if (list.contains("kaoyanyuanxiao")) {
                requireView().findViewById<RelativeLayout>(R.id.perfect_user_info_major_layout).apply {
                    visibility = View.VISIBLE
                }
            }
            if (list.contains("xueli")) {
                requireView().findViewById<RelativeLayout>(R.id.perfect_user_info_xueli_layout).apply {
                    visibility = View.VISIBLE
                }
            }
            if (list.contains("gongzuoshijian")) {
                requireView().findViewById<RelativeLayout>(R.id.perfect_user_info_work_day_layout).apply {
                    visibility = View.VISIBLE
                }
            }
            if (list.contains("kaoshishijian")) {
                requireView().findViewById<RelativeLayout>(R.id.perfect_user_info_time_layout).apply {
                    visibility = View.VISIBLE
                }
            }
        }
    }

    override fun initData() {
        // School data is requested first; until the response fills the lists, the school,
        // education, work and time rows do nothing on click.
        presenter.getSchoolData()
        getTiKuTypeList()
    }

    override fun showTiKuChangeLayout() {
        LogUtils.d("是否是单个题库 ---->${TiKuHelper.isSingleTikuApp()}")
        // Single-bank apps have nothing to switch, so the bank row is hidden; otherwise it is
        // shown.
        if (TiKuHelper.isSingleTikuApp()) {
            requireView().findViewById<RelativeLayout>(R.id.perfect_user_info_questioin_type).apply {
                visibility = View.GONE
            }
        } else {
            requireView().findViewById<RelativeLayout>(R.id.perfect_user_info_questioin_type).apply {
                visibility = View.VISIBLE
            }
        }
    }

    override fun showTiKuTypeText(text: String) {
        // Writes to the row label line6_tv, not to perfect_user_info_type, which the bank dialog
        // fills.
        requireView().findViewById<TextView>(R.id.line6_tv).text = text
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            // The back button is registered but takes no action.
            R.id.perfect_user_info_back -> {
            }
            R.id.perfect_user_info_start -> {
                // Submission is not gated by the button background set in changeBtnStatus; the
                // background only signals readiness.
                presenter.editUserInfo()
            }
            R.id.perfect_user_info_school_layout -> {
                // With no undergraduate data the click shows nothing.
                if (colleageSchoolList.isNotEmpty()) {
                    val dialog = SchoolSelectDialog(mActivity, colleageSchoolList, "本科院校")
                    dialog.setOnItemSelectResultListener(object : SchoolSelectDialog.ItemSelectResult {
                        // position indexes a province in colleageSchoolList and childPosition a
                        // school in its filtered child list, e.g. (1, 0) is the first type "0"
                        // school of the second listed province.
                        override fun selectResult(position: Int, childPosition: Int) {
                            requireView().findViewById<TextView>(R.id.perfect_user_info_school).apply {
                                text = colleageSchoolList[position].child[childPosition].name
                            }
                            // Only the id is kept for submission; the name shown above is what
                            // getSchool returns.
                            major_id = colleageSchoolList[position].child[childPosition].id
                            changeBtnStatus()
                        }
                    })
                    dialog.show()
                }
            }
            R.id.perfect_user_info_major_layout -> {
                // Uses the type "1" list, so the same province can appear here with different
                // schools than in the undergraduate dialog.
                if (postgraduateSchoolList.isNotEmpty()) {
                    val dialog = SchoolSelectDialog(mActivity, postgraduateSchoolList, "考研院校")
                    dialog.setOnItemSelectResultListener(object : SchoolSelectDialog.ItemSelectResult {
                        override fun selectResult(position: Int, childPosition: Int) {
                            requireView().findViewById<TextView>(R.id.perfect_user_info_major).apply {
                                text = postgraduateSchoolList[position].child[childPosition].name
                            }
                            postgraduate_id = postgraduateSchoolList[position].child[childPosition].id
                            changeBtnStatus()
                        }
                    })
                    dialog.show()
                }
            }
            R.id.perfect_user_info_xueli_layout -> {
                // Education keeps only the selected text; no id is stored.
                if (educationList.isNotEmpty()) {
                    val dialog = SelectDataDialog(mActivity, educationList, "学历选择")
                    dialog.setOnItemSelectResultListener(object : SelectDataDialog.DateItemSelectResult {
                        override fun selectResult(position: Int) {
                            requireView().findViewById<TextView>(R.id.perfect_user_info_xueli).apply {
                                text = educationList[position].toString()
                            }
                            changeBtnStatus()
                        }
                    })
                    dialog.show()
                }
            }
            R.id.perfect_user_info_work_day_layout -> {
                // workTimeList may come from setSchoolData or setZYYSWorkTime, whichever ran last.
                if (workTimeList.isNotEmpty()) {
                    val dialog = SelectDataDialog(mActivity, workTimeList, "工作时间选择")
                    dialog.setOnItemSelectResultListener(object : SelectDataDialog.DateItemSelectResult {
                        override fun selectResult(position: Int) {
                            requireView().findViewById<TextView>(R.id.perfect_user_info_work_day).apply {
                                text = workTimeList[position].toString()
                            }
                            changeBtnStatus()
                        }
                    })
                    dialog.show()

                }
            }
            R.id.perfect_user_info_time_layout -> {
                // The chosen year string is what getTime returns, which also drives the start
                // button background.
                if (yearList.isNotEmpty()) {
                    val dialog = SelectDataDialog(mActivity, yearList, "考试时间")
                    dialog.setOnItemSelectResultListener(object : SelectDataDialog.DateItemSelectResult {
                        override fun selectResult(position: Int) {
                            requireView().findViewById<TextView>(R.id.perfect_user_info_time).apply {
                                text = yearList[position]
                            }
                            changeBtnStatus()
                        }
                    })
                    dialog.show()
                }
            }
            R.id.perfect_user_info_questioin_type -> {
                // Unlike the other rows, this dialog opens without an emptiness check on tikuList.
                val dialog = SelectDataDialog(mActivity, tikuList, "题库选择")
                dialog.setOnItemSelectResultListener(object : SelectDataDialog.DateItemSelectResult {
                    override fun selectResult(position: Int) {
                        requireView().findViewById<TextView>(R.id.perfect_user_info_type).apply {
                            text = tikuList[position]
                        }
                        // The dialog yields a display name, so it is mapped back to its appType
                        // before storing.
                        currentSelectTiKu = changeCurrentTiKu(tikuList[position])
                        changeBtnStatus()
                    }
                })
                dialog.show()
            }
        }
    }

    fun changeBtnStatus() {
        // The start button background depends only on the exam time having text; the other fields
        // do not affect it.
        if (!TextUtils.isEmpty(getTime())) {
            SkinManager.get().setViewBackground(requireView().findViewById<TextView>(R.id.perfect_user_info_start), R.drawable.blue_btn_clickable_radius_21_bg)
        } else {
            SkinManager.get().setViewBackground(requireView().findViewById<TextView>(R.id.perfect_user_info_start), R.drawable.blue_btn_unclicked_radius_21_bg)
        }
        if (!TextUtils.isEmpty(getSchool())) {
            SkinManager.get().setTextViewColor(requireView().findViewById<TextView>(R.id.line1_tv), R.color.black_333333)
        } else {
            SkinManager.get().setTextViewColor(requireView().findViewById<TextView>(R.id.line1_tv), R.color.gray_cccccc)
        }
        if (!TextUtils.isEmpty(getMajor())) {
            SkinManager.get().setTextViewColor(requireView().findViewById<TextView>(R.id.line2_tv), R.color.black_333333)
        } else {
            SkinManager.get().setTextViewColor(requireView().findViewById<TextView>(R.id.line2_tv), R.color.gray_cccccc)
        }
        if (!TextUtils.isEmpty(getXueli())) {
            SkinManager.get().setTextViewColor(requireView().findViewById<TextView>(R.id.line3_tv), R.color.black_333333)
        } else {
            SkinManager.get().setTextViewColor(requireView().findViewById<TextView>(R.id.line3_tv), R.color.gray_cccccc)
        }
        if (!TextUtils.isEmpty(getWorkDay())) {
            SkinManager.get().setTextViewColor(requireView().findViewById<TextView>(R.id.line4_tv), R.color.black_333333)
        } else {
            SkinManager.get().setTextViewColor(requireView().findViewById<TextView>(R.id.line4_tv), R.color.gray_cccccc)
        }
        if (!TextUtils.isEmpty(getTime())) {
            SkinManager.get().setTextViewColor(requireView().findViewById<TextView>(R.id.line5_tv), R.color.black_333333)
        } else {
            SkinManager.get().setTextViewColor(requireView().findViewById<TextView>(R.id.line5_tv), R.color.gray_cccccc)
        }
        // The bank label follows currentSelectTiKu rather than displayed text, so a name with no
        // matching appType leaves it gray.
        if (currentSelectTiKu.isEmpty()) {
            SkinManager.get().setTextViewColor(requireView().findViewById<TextView>(R.id.line6_tv), R.color.gray_cccccc)
        } else {
            SkinManager.get().setTextViewColor(requireView().findViewById<TextView>(R.id.line6_tv), R.color.black_333333)
        }
    }

    /**
     * Each getter trims the displayed text, so a whitespace-only value reads as empty both here
     * and in changeBtnStatus.
     */
    override fun getSchool(): String =
            requireView().findViewById<TextView>(R.id.perfect_user_info_school).text.toString().trim()

    override fun getMajor(): String =
            requireView().findViewById<TextView>(R.id.perfect_user_info_major).text.toString().trim()

    override fun getXueli(): String =
            requireView().findViewById<TextView>(R.id.perfect_user_info_xueli).text.toString().trim()

    override fun getWorkDay(): String =
            requireView().findViewById<TextView>(R.id.perfect_user_info_work_day).text.toString().trim()

    override fun getTime(): String =
            requireView().findViewById<TextView>(R.id.perfect_user_info_time).text.toString().trim()

    /**
     * Returns the postgraduate school id, empty until one is chosen.
     */
    override fun getSchool2Id(): String {
        return this.postgraduate_id
    }

    /**
     * Returns the undergraduate school id kept in major_id.
     */
    override fun getSchool1Id(): String {
        return this.major_id
    }

    /**
     * Closes the hosting activity after a successful submission.
     */
    override fun loginSuccess() {
        mActivity.finish()
    }

    /**
     * Splits every province into two copies sharing title and province_id: type "0" children go to
     * the undergraduate list and type "1" to the postgraduate list, other types are dropped, and a
     * copy is added only if it got at least one child. For example, a province with children typed
     * 0, 1, 1 adds one school to colleageSchoolList and two to postgraduateSchoolList.
     */
    override fun setSchoolData(schoolList: SchoolData) {
        schoolDataList.clear()
        schoolList.school?.let { schools ->
            schoolDataList.addAll(schools)
            schools.forEach { school ->
                val school1 = School()
                val school2 = School()
                school1.title = school.title
                school1.province_id = school.province_id
                school2.title = school.title
                school2.province_id = school.province_id
                val child1 = ArrayList<Child>()
                val child2 = ArrayList<Child>()
                school.child.forEach { childSchool ->
                    if (childSchool.type == "0") {
                        child1.add(childSchool)
                    } else if (childSchool.type == "1") {
                        child2.add(childSchool)
                    }
                }
                school1.child = child1
                school2.child = child2
                if (child1.isNotEmpty()) {
                    colleageSchoolList.add(school1)
                }
                if (child2.isNotEmpty()) {
                    postgraduateSchoolList.add(school2)
                }
            }
        }
        // A null or empty list keeps the current one, so earlier data survives a partial response.
        schoolList.year_list?.let {
            if (it.isNotEmpty()) {
                yearList = it
            }
        }
        // Same rule as year_list: null or empty keeps the current education options.
        schoolList.education?.let {
            if (it.isNotEmpty()) {
                educationList = it
            }
        }
        schoolList.work_time?.let {
            if (it.isNotEmpty()) {
                workTimeList = it
            }
        }
    }

    /**
     * Either event closes the activity; any other string is ignored.
     */
    override fun receiveEvent(selectTagEvent: String) {
        when (selectTagEvent) {
            "login_success", "modify_user_info_success" -> {
                mActivity.finish()
            }
        }
    }

    /**
     * A null argument leaves the list unchanged, but a non-null one replaces it even when
     * work_hours is empty, which then disables the work-time row.
     */
    override fun setZYYSWorkTime(wokerTimeData: WokerTimeData?) {
        wokerTimeData?.let { data ->
            val arr = ArrayList<String>()
            // Only hours_name is kept, so a pick is stored as text without any id.
            data.work_hours.forEach {
                arr.add(it.hours_name)
            }
            workTimeList = arr
        }
    }

    fun getTiKuTypeList() {
        // A fresh list is assigned rather than cleared, and each appType from getDetailsTiKuList
        // is mapped to its display name in the same order.
        tikuList = ArrayList<String>()
        Util.getDetailsTiKuList().forEach { type ->
            tikuList.add(TiKuHelper.getTiKuBeanByApptype(type).tiKuName)
        }
    }

    /**
     * 切换当前题库
     */
    private fun changeCurrentTiKu(tiKuName: String): String {
        // Returns the appType of the first bank whose name matches, so duplicate names resolve to
        // the earliest entry in getTiKuArray.
        TiKuHelper.getTiKuArray().forEach {
            if (it.tiKuName == tiKuName) {
                return it.appType
            }
        }
        // An unmatched name yields an empty string, which keeps the bank label gray.
        return ""
    }

    override fun getCurrentSelectTiku(): String {
        // 特定应用固定返回对应的题库
        if (Util.getAppKey(BaseApplication.context(), Util.APPKEYTYPE.APP) == "zyky") {
            return "zykaoyan"
        } else if (Util.getAppKey(mActivity, Util.APPKEYTYPE.APP) == "zyzyys") {
            return "zyzhiyeyishi"
        }
        // Otherwise returns the user's pick, which is empty if no bank was chosen.
        return this.currentSelectTiKu
    }

}
