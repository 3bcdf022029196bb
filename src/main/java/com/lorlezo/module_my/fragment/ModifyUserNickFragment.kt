/*
 * Lets the user change their nickname inside EditUserInfoActivity, acting as the view side of
 * EditUserInfoContract with its own EditUserInfoPresenter. Tapping submit shows a wait dialog and
 * calls modifyUserNick with no arguments; the entered text is exposed through userNickName
 * instead. On success a string event goes out on EventBus and the activity goes back, while
 * hideLoadDialog closes the dialog and finishes the activity.
 */
package com.lorlezo.module_my.fragment

import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.login.SchoolData
import com.lorlezo.lib_model.bean.login.VerifyCodeData
import com.lorlezo.lib_model.bean.personal.WorkHour
import com.lorlezo.module_my.R
import com.lorlezo.module_my.activity.EditUserInfoActivity
import com.lorlezo.module_my.contract.EditUserInfoContract
import com.lorlezo.module_my.presenter.EditUserInfoPresenter
import kotlinx.android.synthetic.main.fragment_modify_user_name.*
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.TimeUnit

class ModifyUserNickFragment : BasePresenterFragment<String, EditUserInfoContract.View,
        EditUserInfoContract.Presenter>(), EditUserInfoContract.View {

    /**
     * Created with the fragment and handed to the base class through getPresenter, so the click
     * handler and the base class use this same instance.
     */
    var mPresenter = EditUserInfoPresenter()
    override fun getPresenter(): IPresenter<EditUserInfoContract.View> {
        return mPresenter
    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_modify_user_name
    }

    /**
     * The cast assumes the host is EditUserInfoActivity; any other host throws ClassCastException
     * here.
     */
    override fun initView() {
        super.initView()
        (mActivity as EditUserInfoActivity).setDefaultTitle("修改昵称")
        modify_user_nick_btn.setOnClickListener {
            showWaitDialog("加载中")
            mPresenter.modifyUserNick()
        }
        // throttleFirst ignores further taps for 300 ms after an accepted one, so a double tap
        // clears only once.
        RxView.clicks(iv_clear).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            modify_user_nick.setText("")
        }
    }

    override fun hideLoadDialog() {
        hideDialog()
        finishActivity()
    }

    /**
     * Leading and trailing whitespace is dropped, so "  Tom " is read as "Tom".
     */
    override val userNickName: String get() {
        return modify_user_nick.text.trim().toString()
    }

    override fun modifySuccess() {
        // The event is the bare string "modify_user_nick_name", so String subscribers must compare
        // against this exact text.
        EventBus.getDefault().post("modify_user_nick_name")
        mActivity.onBackPressed()
    }

    override fun modifyUserIconSuccess() {

    }

    override fun setSchoolData(schoolData: SchoolData) {

    }

    override fun showVerifyDialog(verifyData: VerifyCodeData) {

    }

    override fun showWorkTime(workHours: ArrayList<WorkHour>) {

    }

}
