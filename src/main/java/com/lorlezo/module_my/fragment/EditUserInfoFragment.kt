/*
 * Shows the signed-in user's profile rows and lets each be changed through a picker dialog,
 * another fragment or a routed screen. initView hides every optional row and then shows only those
 * named in TiKuHelper.currentTiKu.editInfoList. initData fills the rows from UserUtils and asks
 * mPresenter for picker data, which setSchoolData and showWorkTime store in the list fields that
 * the click handlers read. A pick is written back through either mPresenter or
 * UserUtils.modifyUserInfo. Routed screens report back through onActivityResult, and string events
 * in receiveEvent run initData again. The avatar passes through SelectImgDialog, the host
 * EditUserInfoActivity, setUserIcon and modifyUserIconSuccess.
 */
package com.lorlezo.module_my.fragment

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.login.Child
import com.lorlezo.lib_model.bean.login.MajorData
import com.lorlezo.lib_model.bean.login.School
import com.lorlezo.lib_model.bean.login.SchoolData
import com.lorlezo.lib_model.bean.login.VerifyCodeData
import com.lorlezo.lib_model.bean.personal.WorkHour
import com.lorlezo.lib_model.dialog.SchoolSelectDialog
import com.lorlezo.lib_model.dialog.SelectDataDialog
import com.lorlezo.lib_model.dialog.SelectImgDialog
import com.lorlezo.lib_model.dialog.SelectMajorDialog
import com.lorlezo.lib_model.dialog.SelectWorkTimeDialog
import com.lorlezo.lib_model.help.GlideHelp
import com.lorlezo.lib_model.help.PermissionManager
import com.lorlezo.lib_model.help.TiKuHelper
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.lib_model.widget.CircleImageView
import com.lorlezo.module_my.R
import com.lorlezo.module_my.activity.EditUserInfoActivity
import com.lorlezo.module_my.contract.EditUserInfoContract
import com.lorlezo.module_my.presenter.EditUserInfoPresenter

import org.greenrobot.eventbus.EventBus

/**
 * 用户编辑信息页
 */
class EditUserInfoFragment : BasePresenterFragment<String, EditUserInfoContract.View, EditUserInfoContract.Presenter>(), EditUserInfoContract.View, View.OnClickListener, SelectImgDialog.SelectImgClickListener {

    /**
     * Created with the fragment and returned by getPresenter, so the class has only this one
     * presenter instance.
     */
    var mPresenter = EditUserInfoPresenter()
    /**
     * Cleared in setSchoolData along with the picker lists, but setSchoolData does not add
     * anything to it.
     */
    var schoolDataList = arrayListOf<School>()
    //专业列表
    var majorList = arrayListOf<MajorData>()
    //考试时间列表
    var dateList = arrayListOf<String>()
    //学历
    var education = arrayListOf<String>()
    //工作时间
    var workTimeList = arrayListOf<String>()
    //本科院校列表
    var colleageSchoolList = arrayListOf<School>()
    //研究生院校列表
    var postgraduateSchoolList = arrayListOf<School>()
    //WORKTIMEIsZYYS 题库的工作时间选项
    var xyzyWorkList = arrayListOf<WorkHour>()


    /**
     * Returns the eagerly created mPresenter instead of a new object, so any caller of
     * getPresenter gets the same instance this fragment calls directly.
     */
    override fun getPresenter(): IPresenter<EditUserInfoContract.View> {
        return mPresenter
    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_edit_user_info
    }

    /**
     * Runs super.initView first and then reads the fragment's own view with view!!, so it needs
     * the layout from initLayoutId to be inflated already.
     */
    override fun initView() {
        super.initView()
        // All sixteen rows share this fragment as their click listener, and onClick tells them
        // apart by view id.
        view!!.findViewById<RelativeLayout>(R.id.edit_user_head_img_layout)
                .setOnClickListener(this)
        view!!.findViewById<RelativeLayout>(R.id.edit_user_pwd_layout)
                .setOnClickListener(this)
        view!!.findViewById<RelativeLayout>(R.id.edit_user_phone_layout)
                .setOnClickListener(this)
        view!!.findViewById<RelativeLayout>(R.id.edit_user_info_nick_layout)
                .setOnClickListener(this)
        view!!.findViewById<RelativeLayout>(R.id.edit_user_info_xueli)
                .setOnClickListener(this)
        view!!.findViewById<RelativeLayout>(R.id.edit_user_info_time)
                .setOnClickListener(this)
        view!!.findViewById<RelativeLayout>(R.id.edit_user_info_colleges_layout)
                .setOnClickListener(this)
        view!!.findViewById<RelativeLayout>(R.id.edit_user_info_school_layout)
                .setOnClickListener(this)
        view!!.findViewById<RelativeLayout>(R.id.edit_user_info_postgraduate_layout)
                .setOnClickListener(this)
        view!!.findViewById<RelativeLayout>(R.id.edit_user_info_colleges_major_layout)
                .setOnClickListener(this)
        view!!.findViewById<RelativeLayout>(R.id.edit_user_info_postgraduate_major_layout)
                .setOnClickListener(this)
        view!!.findViewById<RelativeLayout>(R.id.edit_user_info_gongzuodanwei)
                .setOnClickListener(this)
        view!!.findViewById<RelativeLayout>(R.id.edit_user_info_gongzuokeshi)
                .setOnClickListener(this)
        view!!.findViewById<RelativeLayout>(R.id.edit_user_info_yiyuan)
                .setOnClickListener(this)
        view!!.findViewById<RelativeLayout>(R.id.edit_user_info_postgraduate_time_layout)
                .setOnClickListener(this)
        view!!.findViewById<RelativeLayout>(R.id.edit_user_info_work_and_hospital)
                .setOnClickListener(this)
        //默认全部隐藏
        view!!.findViewById<RelativeLayout>(R.id.edit_user_info_xueli)
                .visibility = View.GONE
        // The hide pass must come before the loop below. Otherwise rows that the current TiKu does
        // not list would keep whatever visibility the layout gives them.
        view!!.findViewById<RelativeLayout>(R.id.edit_user_info_time)
                .visibility = View.GONE
        view!!.findViewById<RelativeLayout>(R.id.edit_user_info_colleges_layout)
                .visibility = View.GONE
        view!!.findViewById<RelativeLayout>(R.id.edit_user_info_school_layout)
                .visibility = View.GONE
        view!!.findViewById<RelativeLayout>(R.id.edit_user_info_postgraduate_layout)
                .visibility = View.GONE
        view!!.findViewById<RelativeLayout>(R.id.edit_user_info_colleges_major_layout)
                .visibility = View.GONE
        view!!.findViewById<RelativeLayout>(R.id.edit_user_info_postgraduate_major_layout)
                .visibility = View.GONE
        view!!.findViewById<RelativeLayout>(R.id.edit_user_info_gongzuodanwei)
                .visibility = View.GONE
        view!!.findViewById<RelativeLayout>(R.id.edit_user_info_gongzuokeshi)
                .visibility = View.GONE
        view!!.findViewById<RelativeLayout>(R.id.edit_user_info_yiyuan)
                .visibility = View.GONE
        view!!.findViewById<RelativeLayout>(R.id.edit_user_info_postgraduate_time_layout)
                .visibility = View.GONE
        view!!.findViewById<RelativeLayout>(R.id.edit_user_info_work_and_hospital)
                .visibility = View.GONE
        //根据当前题库显示不同的编辑信息项
        for(item in TiKuHelper.currentTiKu.editInfoList){
            // Keys with no branch are ignored. A key listed twice just sets VISIBLE again. The
            // head, password, phone and nickname rows are never hidden here, so every TiKu shows
            // them.
            when(item){
                "benkezhuanye" -> {
                    view!!.findViewById<RelativeLayout>(R.id.edit_user_info_colleges_major_layout)
                            .visibility = View.VISIBLE
                }
                "kaoyanzhuanye" -> {
                    view!!.findViewById<RelativeLayout>(R.id.edit_user_info_postgraduate_major_layout)
                            .visibility = View.VISIBLE
                }
                "benkeyuanxiao" -> {
                    view!!.findViewById<RelativeLayout>(R.id.edit_user_info_colleges_layout)
                            .visibility = View.VISIBLE
                }
                "biyeyuanxiao" -> {
                    view!!.findViewById<RelativeLayout>(R.id.edit_user_info_school_layout)
                            .visibility = View.VISIBLE
                }
                "kaoyanyuanxiao" -> {
                    view!!.findViewById<RelativeLayout>(R.id.edit_user_info_postgraduate_layout)
                            .visibility = View.VISIBLE
                }
                "gongzuoshijian" -> {
                    view!!.findViewById<RelativeLayout>(R.id.edit_user_info_time)
                            .visibility = View.VISIBLE
                }
                "gongzuoshijian_id" -> {
                    // Both work-time keys reveal the same row. Which picker that row opens is
                    // decided later in onClick by TiKuHelper.getWORKTIMEIsZYYS, not by which key
                    // was listed.
                    view!!.findViewById<RelativeLayout>(R.id.edit_user_info_time)
                            .visibility = View.VISIBLE
                }
                "kaoshishijian" -> {
                    view!!.findViewById<RelativeLayout>(R.id.edit_user_info_postgraduate_time_layout)
                            .visibility = View.VISIBLE
                }
                "xueli" -> {
                    view!!.findViewById<RelativeLayout>(R.id.edit_user_info_xueli)
                            .visibility = View.VISIBLE
                }
                "gongzuodanwei" -> {
                    view!!.findViewById<RelativeLayout>(R.id.edit_user_info_gongzuodanwei)
                            .visibility = View.VISIBLE
                }
                "gongzuokeshi" -> {
                    view!!.findViewById<RelativeLayout>(R.id.edit_user_info_gongzuokeshi)
                            .visibility = View.VISIBLE
                }
                "yiyuan" -> {
                    view!!.findViewById<RelativeLayout>(R.id.edit_user_info_yiyuan)
                            .visibility = View.VISIBLE
                }
                "gongzuodanwei_yiyuan" -> {
                    // This combined row is separate from the gongzuodanwei and yiyuan rows, and
                    // its text comes from UserUtils.getWorkHospital in initData.
                    view!!.findViewById<RelativeLayout>(R.id.edit_user_info_work_and_hospital)
                            .visibility = View.VISIBLE
                }
            }
        }
    }


    /**
     * Delegates to the base class hideDialog.
     */
    override fun hideLoadDialog() {
        hideDialog()
    }


    /**
     * Reads only from UserUtils and the view, so it can be run again to refresh the screen.
     * receiveEvent does this after profile changes. Each run also requests the picker data again.
     */
    override fun initData() {
        Glide.with(mActivity).load(UserUtils.getUserIcon())
                .apply(GlideHelp.defaultNoCacheOptions()).into(view!!.findViewById<CircleImageView>(R.id.edit_user_info_user_icon))
        // The nickname is always read from UserUtils. receiveEvent also updates just this field on
        // "modify_user_nick_name".
        val nickName = view!!.findViewById<TextView>(R.id.user_nick_name)
        nickName.text = UserUtils.getUserName()
        // The number is masked as its first three characters, four asterisks and its last four
        // characters. For example, 13812345678 becomes 138****5678. An empty number leaves the
        // field untouched.
        if(UserUtils.getUserPhone().isNotEmpty()){
            val userPhone = UserUtils.getUserPhone()
            view!!.findViewById<TextView>(R.id.user_phone).text =
                    userPhone.substring(0,3) + "****" + userPhone.substring(userPhone.length - 4, userPhone.length)
        }
        //本科院校
        if (TextUtils.isEmpty(UserUtils.getUserCollegesName())) {
            // An empty undergraduate school name shows two hints, tv_no_colleges and tv_no_school.
            // Each is hidden later only when its own row gets a value.
            view!!.findViewById<TextView>(R.id.tv_no_colleges)
                    .visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.tv_no_school)
                    .visibility = View.VISIBLE
        }
        view!!.findViewById<TextView>(R.id.user_colleges_name).text = UserUtils.getUserCollegesName()
        //毕业院校
        view!!.findViewById<TextView>(R.id.user_school_name).text = UserUtils.getUserCollegesName()
        view!!.findViewById<TextView>(R.id.user_colleges_major).text = UserUtils.getUserCollegesMajorName()
        // The postgraduate hint shows only when the postgraduate school name is empty. It is
        // hidden again when a school is picked in onClick.
        if (TextUtils.isEmpty(UserUtils.getUserPostgraduateName())) {
            view!!.findViewById<TextView>(R.id.tv_no_postgraduate)
                    .visibility = View.VISIBLE
        }
        view!!.findViewById<TextView>(R.id.user_postgraduate_name).text = UserUtils.getUserPostgraduateName()
        view!!.findViewById<TextView>(R.id.user_postgraduate_major).text = UserUtils.getUserPostgraduateMajorName()
        view!!.findViewById<TextView>(R.id.user_postgraduate_time).text = UserUtils.getUserPostgraduateTime()
        //学历
        view!!.findViewById<TextView>(R.id.user_xueli_time).text = UserUtils.getUserXueLiName()
        //工作时间
        view!!.findViewById<TextView>(R.id.user_time_time).text = UserUtils.getUserWorkTime()
        //工作单位
        view!!.findViewById<TextView>(R.id.user_gongzuodanwein_name).text = UserUtils.getUserWorkUnit()
        //工作科室
        view!!.findViewById<TextView>(R.id.user_gongzuokeshi_name).text = UserUtils.getUserWorkDepartment()
        //工作医院
        view!!.findViewById<TextView>(R.id.user_yiyuan_name).text = UserUtils.getUserHospital()
        //工作单位/医院
        view!!.findViewById<TextView>(R.id.tv_work_and_hospital).text = UserUtils.getWorkHospital()
        // The four plain lists in setSchoolData stay empty until their data is stored. While they
        // are empty, the matching rows ignore taps, because each handler checks isNotEmpty first.
        mPresenter.getSchoolData()
        // WorkHour options are requested only for this TiKu mode. This is the same check that
        // onClick uses to choose SelectWorkTimeDialog over the plain string list.
        if (TiKuHelper.getWORKTIMEIsZYYS()){
            mPresenter.getXYZYWorkTime()
        }

    }

    /**
     * Each branch works on its own. Dialog callbacks read the list fields when the user picks, not
     * when the dialog opens. Empty branches leave the tap with no effect.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.edit_user_head_img_layout -> {
                // Camera permission is requested first, and storage only inside its callback. The
                // image source dialog opens only after both callbacks run. This fragment listens
                // for the choice through takePhotoSelected or albumSelected.
                PermissionManager.camera(mActivity){
                    PermissionManager.storage(mActivity) {
                        val selectImgDialog = SelectImgDialog(mActivity, "选择头像")
                        selectImgDialog.setSelectImgListener(this)
                        selectImgDialog.show()
                    }
                }
            }
            R.id.edit_user_pwd_layout -> {
                (mActivity as EditUserInfoActivity).skipToFragment(this@EditUserInfoFragment, ModifyUserPwdFragment())
            }
            R.id.edit_user_phone_layout -> {
            }
            R.id.edit_user_info_nick_layout -> {
                // The nickname editor opens only when UserUtils.isEdit() is false. Otherwise a
                // toast says the nickname can be changed only once.
                if (!UserUtils.isEdit()) {
                    (mActivity as EditUserInfoActivity).skipToFragment(this@EditUserInfoFragment, ModifyUserNickFragment())
                } else {
                    ToastUtils.showShort("昵称只能修改一次")
                }
            }
            R.id.edit_user_info_colleges_layout -> {
                // colleageSchoolList holds only type "0" children grouped by province, so a pick
                // is two indices: position for the province group and childPosition for the school
                // in it.
                if (colleageSchoolList.isNotEmpty()) {
                    val schoolSelectDialog = SchoolSelectDialog(mActivity, colleageSchoolList, "本科院校")
                    schoolSelectDialog.setOnItemSelectResultListener(object : SchoolSelectDialog.ItemSelectResult {
                        override fun selectResult(position: Int, childPosition: Int) {
                            view!!.findViewById<TextView>(R.id.user_colleges_name).text =
                                    colleageSchoolList[position].child[childPosition].name
                            view!!.findViewById<TextView>(R.id.tv_no_colleges).visibility = View.GONE
                            // The undergraduate school is saved through the presenter with the
                            // child's id and name. The postgraduate branch below saves locally
                            // through UserUtils.modifyUserInfo instead.
                            mPresenter.modifyUserColleges(colleageSchoolList[position].child[childPosition].id,
                                    colleageSchoolList[position].child[childPosition].name)
                        }
                    })
                    schoolSelectDialog.show()
                }
            }
            R.id.edit_user_info_school_layout -> {
                // Opened with request code 1 and type "1". onActivityResult accepts the reply only
                // with request code 1, result code 101 and non-null data.
                ARouter.getInstance().build("/lib_model/GraduateSchoolActivity").withString("type", "1").navigation(mActivity, 1)
            }
            R.id.edit_user_info_colleges_major_layout -> {
                // Both major pickers use the same majorList, so the undergraduate and postgraduate
                // majors offer the same options.
                if (majorList.isNotEmpty()) {
                    val dialog = SelectMajorDialog(mActivity, majorList, "本科专业")
                    dialog.setOnItemSelectResultListener(object : SelectMajorDialog.DateItemSelectResult {
                        override fun selectResult(position: Int) {
                            view!!.findViewById<TextView>(R.id.user_colleges_major).text =
                                    majorList[position].name
                            // Only named arguments are passed, and the undergraduate major id and
                            // name are stored locally. No presenter call is made for this pick.
                            UserUtils.modifyUserInfo(collegesMajorID = majorList[position].id,collegesMajorName = majorList[position].name)
                        }
                    })
                    dialog.show()
                }
            }
            R.id.edit_user_info_postgraduate_major_layout -> {
                if (majorList.isNotEmpty()) {
                    val dialog = SelectMajorDialog(mActivity, majorList, "考研专业")
                    dialog.setOnItemSelectResultListener(object : SelectMajorDialog.DateItemSelectResult {
                        override fun selectResult(position: Int) {
                            view!!.findViewById<TextView>(R.id.user_postgraduate_major).text =
                                    majorList[position].name
                            // Writes the postgraduate major fields, using the same majorList index
                            // as the text shown above.
                            UserUtils.modifyUserInfo(postgraduateMajorID = majorList[position].id,postgraduateMajorName = majorList[position].name)
                        }
                    })
                    dialog.show()
                }
            }
            R.id.edit_user_info_postgraduate_layout -> {
                if (postgraduateSchoolList.isNotEmpty()) {
                    val schoolSelectDialog = SchoolSelectDialog(mActivity, postgraduateSchoolList, "考研院校")
                    schoolSelectDialog.setOnItemSelectResultListener(object : SchoolSelectDialog.ItemSelectResult {
                        override fun selectResult(position: Int, childPosition: Int) {
                            view!!.findViewById<TextView>(R.id.user_postgraduate_name).text =
                                    postgraduateSchoolList[position].child[childPosition].name
                            view!!.findViewById<TextView>(R.id.tv_no_postgraduate).visibility = View.GONE
                            // Saves the postgraduate school id and name through UserUtils only.
                            // The hint above is hidden so it does not sit beside the chosen name.
                            UserUtils.modifyUserInfo(postgraduateId = postgraduateSchoolList[position].child[childPosition].id,
                                    postgraduateName = postgraduateSchoolList[position].child[childPosition].name)
                        }
                    })
                    schoolSelectDialog.show()
                }
            }
            R.id.edit_user_info_postgraduate_time_layout -> {
                // dateList holds schoolData.year_list. The chosen string is both shown and stored
                // as postgraduateTime without changes.
                if (dateList.isNotEmpty()) {
                    val dialog = SelectDataDialog(mActivity, dateList, "考试时间")
                    dialog.setOnItemSelectResultListener(object : SelectDataDialog.DateItemSelectResult {
                        override fun selectResult(position: Int) {
                            view!!.findViewById<TextView>(R.id.user_postgraduate_time).text =
                                    dateList[position]
                            UserUtils.modifyUserInfo(postgraduateTime = dateList[position])
                        }
                    })
                    dialog.show()
                }
            }
            R.id.edit_user_info_yiyuan -> {
                // Opened with request code 2 and type "2". onActivityResult matches it with result
                // code 102.
                ARouter.getInstance().build("/lib_model/GraduateSchoolActivity").withString("type", "2")
                        .navigation(mActivity, 2)
            }
            R.id.edit_user_info_xueli -> {
                if (education.isNotEmpty()) {
                    val dialog = SelectDataDialog(mActivity, education, "学历选择")
                    dialog.setOnItemSelectResultListener(object : SelectDataDialog.DateItemSelectResult {
                        override fun selectResult(position: Int) {
                            view!!.findViewById<TextView>(R.id.user_xueli_time).text =
                                    education[position]
                            // The chosen education string is stored as xueLiName, which initData
                            // reads back through getUserXueLiName.
                            UserUtils.modifyUserInfo(xueLiName = education[position])
                        }
                    })
                    dialog.show()
                }
            }
            R.id.edit_user_info_time -> {
                // Checked again at tap time, not at load time. In this mode the options are
                // WorkHour objects from showWorkTime, and both the name and id are kept.
                if (TiKuHelper.getWORKTIMEIsZYYS()) {
                    if (xyzyWorkList.isNotEmpty()) {
                        val dialog = SelectWorkTimeDialog(mActivity,xyzyWorkList,"工作时间")
                        dialog.setOnItemSelectResultListener(object : SelectWorkTimeDialog.DateItemSelectResult {
                            override fun selectResult(position: Int) {
                                view!!.findViewById<TextView>(R.id.user_time_time).text = xyzyWorkList[position].hours_name
                                // workTime and workTimeId are stored locally together, so the
                                // displayed name and the id always come from the same WorkHour.
                                UserUtils.modifyUserInfo(workTime = xyzyWorkList[position].hours_name, workTimeId = xyzyWorkList[position].id)
                            }
                        })
                        dialog.show()
                    }
                }else{
                    if (workTimeList.isNotEmpty()) {
                        val dialog = SelectDataDialog(mActivity, workTimeList, "工作时间")
                        dialog.setOnItemSelectResultListener(object : SelectDataDialog.DateItemSelectResult {
                            override fun selectResult(position: Int) {
                                view!!.findViewById<TextView>(R.id.user_time_time).text =
                                        workTimeList[position]
                                // The plain string mode saves through the presenter and passes an
                                // empty string as the first argument along with the chosen text.
                                mPresenter.modifyUserWorkTime("", workTimeList[position])
                            }
                        })
                        dialog.show()
                    }
                }
            }
            R.id.edit_user_info_gongzuodanwei -> {
                // These three routes are opened without a request code, so onActivityResult gets
                // nothing from them. Their rows change only when initData runs again.
                ARouter.getInstance().build("/my/SelectWorkPlaceProvinceActivity").navigation()
            }
            R.id.edit_user_info_gongzuokeshi -> {
                ARouter.getInstance().build("/my/SelectWorkDepartmentActivity").navigation()
            }
            R.id.edit_user_info_work_and_hospital -> {
                ARouter.getInstance().build("/my/EditWorkUnitHospitalActivity").navigation()
            }
        }
    }

    /**
     * Each province in schoolData.school is split by child type into two copies. Type "0" goes to
     * colleageSchoolList, type "1" to postgraduateSchoolList, and any other type is dropped. A
     * province is added to a list only if it has at least one child of that type. For example,
     * children typed 0, 1 and 1 give one school in the undergraduate copy and two in the
     * postgraduate copy.
     */
    override fun setSchoolData(schoolData: SchoolData) {
        // Every picker list is emptied before refilling, so a repeated response does not
        // duplicate options.
        schoolDataList.clear()
        dateList.clear()
        majorList.clear()
        colleageSchoolList.clear()
        postgraduateSchoolList.clear()
        education.clear()
        workTimeList.clear()

        // A null or empty school list leaves both school lists empty after the clear above, so
        // both school rows ignore taps.
        if (!schoolData.school.isNullOrEmpty()) {
            for (item in schoolData.school!!) {
                // New School objects are built instead of editing item, so each copy has its own
                // filtered child list and the response object is not changed.
                val colleagesItem = School()
                val postgraduateItem = School()
                colleagesItem.title = item.title
                colleagesItem.province_id = item.province_id
                postgraduateItem.title = item.title
                postgraduateItem.province_id = item.province_id
                val colleagesList = arrayListOf<Child>()
                val postgraduateList = arrayListOf<Child>()
                for (childItem in item.child) {
                    if (childItem.type == "0") {
                        colleagesList.add(childItem)
                    } else if (childItem.type == "1") {
                        postgraduateList.add(childItem)
                    }
                }
                colleagesItem.child = colleagesList
                postgraduateItem.child = postgraduateList

                if (colleagesList.isNotEmpty()) {
                    colleageSchoolList.add(colleagesItem)
                }
                if (postgraduateList.isNotEmpty()) {
                    postgraduateSchoolList.add(postgraduateItem)
                }
            }
        }

        // A null field from the response is skipped and its list stays empty. A present field is
        // copied in order, so dialog positions match response order.
        schoolData.year_list?.let {
            dateList.addAll(it)
        }
        schoolData.major?.let {
            majorList.addAll(it)
        }
        schoolData.education?.let {
            education.addAll(it)
        }
        schoolData.work_time?.let {
            workTimeList.addAll(it)
        }

    }

    /**
     * Loads the current UserUtils icon into the avatar with the same Glide options that initData
     * uses.
     */
    override fun modifySuccess() {
        Glide.with(mActivity).load(UserUtils.getUserIcon())
                .apply(GlideHelp.defaultNoCacheOptions())
                .into(view!!.findViewById<CircleImageView>(R.id.edit_user_info_user_icon))
    }

    override val userNickName: String
        get() = ""

    /**
     * Keeps the caller's list as the new xyzyWorkList instead of copying it into the old one.
     * Changes the caller makes later will show up in the picker.
     */
    override fun showWorkTime(workHours: ArrayList<WorkHour>) {
        xyzyWorkList = workHours
    }

    override fun showVerifyDialog(verifyData: VerifyCodeData) {

    }

    /**
     * Called when the user chooses the camera in SelectImgDialog. It casts the host to
     * EditUserInfoActivity, so this fragment must run inside that activity.
     */
    override fun takePhotoSelected() {
        (mActivity as EditUserInfoActivity).takePhoto()
    }

    /**
     * The gallery choice uses the same cast to EditUserInfoActivity as the camera choice.
     */
    override fun albumSelected() {
        (mActivity as EditUserInfoActivity).getImgFromGallery()
    }

    /**
     * Passes the chosen image path to the presenter. The avatar view is not changed here but in
     * modifyUserIconSuccess.
     */
    fun setUserIcon(imgPath: String) {
        mPresenter.modifyUserIcon(imgPath)
    }

    /**
     * Reloads the avatar from UserUtils and then posts "modify_user_icon_success" on the default
     * EventBus for subscribers outside this fragment.
     */
    override fun modifyUserIconSuccess() {
        Glide.with(mActivity).load(UserUtils.getUserIcon())
                .apply(GlideHelp.defaultNoCacheOptions())
                .into(view!!.findViewById<CircleImageView>(R.id.edit_user_info_user_icon))
        EventBus.getDefault().post("modify_user_icon_success")
    }

    /**
     * Unknown event strings are ignored. "modify_user_nick_name" refreshes only the nickname. The
     * two profile events run initData again, which also requests the school data again.
     */
    override fun receiveEvent(selectTagEvent: String) {
        when (selectTagEvent) {
            "modify_user_nick_name" -> {
                view!!.findViewById<TextView>(R.id.user_nick_name).text = UserUtils.getUserName()
            }
            "modify_user_info" ->{
                // Called with no arguments before the refresh, so initData reads whatever
                // UserUtils holds after this call.
                UserUtils.modifyUserInfo()
                initData()
            }
            "modify_user_info_success"->{
                initData()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // All three conditions must hold: request code 1 from the graduate school route, result
        // code 101, and non-null data. Any other combination is ignored.
        if (requestCode == 1 && resultCode == 101 && data != null) {
            view!!.findViewById<TextView>(R.id.user_school_name).text =
                    data.getStringExtra("name")
            view!!.findViewById<TextView>(R.id.tv_no_school).visibility = View.GONE
            // A missing "name" extra is stored as an empty string. The TextView above gets the raw
            // extra, which may be null.
            UserUtils.modifyUserInfo(collegesName = data.getStringExtra("name") ?: "")

        } else if (requestCode == 2 && resultCode == 102 && data != null) {
            // The hospital reply must be request code 2 with result code 102. Its name is shown
            // and stored as hospital, and a missing name is stored as an empty string.
            view!!.findViewById<TextView>(R.id.user_yiyuan_name).text = data.getStringExtra("name")
            UserUtils.modifyUserInfo(hospital = data.getStringExtra("name") ?: "")
        }
    }
}
