/*
 * Lets the user change their nickname and avatar. An EditUserInfoSinglePresenter does the loading
 * and saving and answers through this fragment's View methods. initView wires throttled clicks and
 * calls refresh, and initData asks for the current user info, which comes back through setIcon and
 * setNick. An avatar change goes through camera and storage permission checks, then a
 * SelectImgDialog, then the host activity's camera or gallery method; a chosen photo path is sent
 * to the presenter through setUserIcon. A save ends in modifySuccess or a
 * "modify_user_info_success" event, and both show a toast and close the activity.
 */
package com.lorlezo.module_my.fragment

import com.alibaba.android.arouter.utils.TextUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.dialog.SelectImgDialog
import com.lorlezo.lib_model.help.GlideHelp
import com.lorlezo.lib_model.help.PermissionManager
import com.lorlezo.module_my.R
import com.lorlezo.module_my.activity.EditUserInfoSingleActivity
import com.lorlezo.module_my.contract.EditUserInfoSingleContract
import com.lorlezo.module_my.presenter.EditUserInfoSinglePresenter

import kotlinx.android.synthetic.main.fragment_edit_userinfo_single.*

import java.util.concurrent.TimeUnit

/**
 *
 * @ Description 用于修改用户昵称和头像
 *
 */
class EditUserInfoSingleFragment : BasePresenterFragment<String, EditUserInfoSingleContract.View, EditUserInfoSingleContract.Presenter>(), EditUserInfoSingleContract.View, SelectImgDialog.SelectImgClickListener {

    private val mPresenter = EditUserInfoSinglePresenter()

    override fun initLayoutId(): Int {
        return R.layout.fragment_edit_userinfo_single
    }


    override fun initView() {
        // throttleFirst lets only the first click in each 300 ms window through, so a double tap
        // submits once. The keyboard is hidden before the save starts.
        RxView.clicks(modify_user_nick_btn).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe {
            KeyboardUtils.hideSoftInput(modify_user_nick_btn)
            updateUserInfo()
        }
        RxView.clicks(riv_icon).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe {
            chooseHeadIcon()
        }
        RxView.clicks(iv_clear).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe {
            modify_user_nick.setText("")
        }
        mPresenter.refresh()
    }

    // Asks for camera and then storage permission before picking a new avatar
    private fun chooseHeadIcon() {
        // The storage request is nested inside the camera callback, so the dialog appears only
        // after both callbacks run. Passing this makes the fragment the dialog's listener, so the
        // user's choice returns to takePhotoSelected or albumSelected.
        PermissionManager.camera(mActivity) {
            PermissionManager.storage(
                    mActivity
            ) {
                SelectImgDialog(mActivity, this).show()
            }
        }
    }

    private fun updateUserInfo() {
        // An empty nickname is blocked with a toast. Otherwise the presenter reads the text back
        // through getUserNickName.
        if (!TextUtils.isEmpty(modify_user_nick.text.toString())){
            mPresenter.modifyUserNickAndIcon()
        }else{
            ToastUtils.showShort("请输入昵称")
        }
    }

    override fun getPresenter(): IPresenter<EditUserInfoSingleContract.View> {
        return mPresenter
    }

    override fun initData() {
        mPresenter.getUserInfo()
    }

    override fun setIcon(url: String) {
        Glide.with(this).load(url).apply(GlideHelp.defaultNoCacheOptions()).into(riv_icon)
    }

    override fun setNick(userName: String) {
        modify_user_nick.setText(userName)
    }

    override fun showTips(tips: String) {
    }

    override fun getUserNickName(): String {
        return modify_user_nick.text.toString()
    }

    override fun modifySuccess() {
        ToastUtils.showShort("修改成功")
        finishActivity()
    }

    /**
     * The cast means this fragment must be hosted by EditUserInfoSingleActivity; any other host
     * throws ClassCastException here and in albumSelected.
     */
    override fun takePhotoSelected() {
        ToastUtils.showShort("拍照")
        (mActivity as EditUserInfoSingleActivity).takePhoto()
    }

    override fun albumSelected() {
        (mActivity as EditUserInfoSingleActivity).getImgFromGallery()
    }

    /**
     * Sends the chosen photo path to the presenter, which uploads the avatar separately from the
     * nickname save.
     */
    fun setUserIcon(photoPath: String) {
        mPresenter.modifyUserIcon(photoPath)
    }

    override fun receiveEvent(selectTagEvent: String) {
        // Only this exact tag has an effect; any other event string is ignored.
        when (selectTagEvent) {
            "modify_user_info_success" -> {
                ToastUtils.showShort("修改成功")
                finishActivity()
            }
        }
    }
}
