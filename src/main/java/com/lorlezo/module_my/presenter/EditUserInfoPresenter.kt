/*
 * Sends the user's profile edits to the server and reports the results back to the view. Most
 * field edits call UserUtils.modifyUserInfo, naming only the changed fields, and call
 * modifySuccess from its callback. The avatar is first uploaded as a multipart part; the address
 * the upload returns is stored locally and then passed to modifyUserInfo. A password change needs
 * an SMS code, and asking for that code needs a picture verify code: getVerifyCode shows the
 * picture code, getMsgCode sends the SMS and modifyUserPsd submits. Each request built in this
 * class runs on the io scheduler, answers on the main thread and shows a toast from WebManager on
 * failure.
 */
package com.lorlezo.module_my.presenter

import android.text.TextUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.MainModel
import com.lorlezo.lib_model.model.UploadModel
import com.lorlezo.lib_model.model.UserModel
import com.lorlezo.lib_model.util.Md5Util
import com.lorlezo.lib_model.util.MobileUtils
import com.lorlezo.lib_model.util.SharedPreferencesUtil
import com.lorlezo.lib_model.util.UUID10Utils
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_my.contract.EditUserInfoContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

/**
 * Presenter shared by the profile screen and its nickname and password pages: each field change
 * is sent through UserUtils.modifyUserInfo, the avatar through the upload service and the password
 * with an SMS code.
 */
class EditUserInfoPresenter : BasePresenter<EditUserInfoContract.View>(), EditUserInfoContract.Presenter {

    /**
     * All three models are taken from AllModelSingleton when the presenter is created.
     */
    private val mainModel: MainModel = AllModelSingleton.getMainModel()
    private val userModel: UserModel = AllModelSingleton.getUserModel()
    private val uploadModel: UploadModel = AllModelSingleton.getUserUpload()

    override fun refresh() {
    }

    /**
     * The avatar goes through two steps, upload and then profile update, and the view hears only
     * after both succeed.
     */
    override fun modifyUserIcon(filePath: String) {
        val file = File(filePath)
        // The whole file is the request body, sent under the form field "avatar" with the file's
        // own name.
        val body = RequestBody.create(MediaType.parse("multipart/form-data"), file)
        val parts = listOf(MultipartBody.Part.createFormData("avatar", file.name, body))
        addDispose(uploadModel.modifyUserIcon(parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The upload answers the new avatar address, kept as the stored avatar.
                    SharedPreferencesUtil.getInstance().putValue("avatar", it.data)
                    // The nested profile update is tracked with addDispose too, like the upload
                    // that started it.
                    addDispose(UserUtils.modifyUserInfo(icon = it.data) {
                        mView.modifyUserIconSuccess()
                    })
                }, {
                    // A failed upload stops here, and neither the stored avatar nor the profile
                    // changes.
                    ToastUtils.showShort(WebManager.setThrowable(it))
                }))
    }

    /**
     * Reads the nickname from the view and sends it only when it has 1 to 12 characters. For
     * example, a 13-character nickname closes the dialog and toasts, while a 12-character one is
     * sent.
     */
    override fun modifyUserNick() {
        val nick = mView.userNickName
        when {
            TextUtils.isEmpty(nick) -> {
                mView.hideDialog()
                ToastUtils.showShort("请输入昵称")
            }
            // length counts UTF-16 units, so each common Chinese character counts as one.
            nick.length > 12 -> {
                mView.hideDialog()
                ToastUtils.showShort("昵称1-12个字符之间")
            }
            else -> addDispose(UserUtils.modifyUserInfo(userName = nick) {
                // On success the dialog is closed before the view is told.
                mView.hideDialog()
                mView.modifySuccess()
            })
        }
    }

    override fun modifyUserPostgraduateTime(time: String) {
        addDispose(UserUtils.modifyUserInfo(postgraduateTime = time) { mView.modifySuccess() })
    }

    override fun modifyUserPsd(code: String, pwd: String, phone: String) {
        // The password leaves the device only as its MD5 hash, and the phone is sent both as typed
        // and as MobileUtils' description of it.
        addDispose(userModel.modifyUserPsdMergerNew(MobileUtils.getMobileDesc(phone), Md5Util.MD5Encode(pwd), code, phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    ToastUtils.showShort("修改成功")
                    mView.modifySuccess()
                }, {
                    ToastUtils.showShort(WebManager.setThrowable(it))
                }))
    }

    override fun modifyUserWorkUnit(id: String, name: String) {
        addDispose(UserUtils.modifyUserInfo(workUnitID = id, workUnit = name) { mView.modifySuccess() })
    }

    override fun modifyUserHospital(id: String, name: String) {
        addDispose(UserUtils.modifyUserInfo(hospital = name) { mView.modifySuccess() })
    }

    override fun modifyUserWorkSection(id: String, name: String) {
        addDispose(UserUtils.modifyUserInfo(workSectionID = id, workSection = name) { mView.modifySuccess() })
    }

    override fun modifyUserMajor(id: String, name: String) {
        addDispose(UserUtils.modifyUserInfo(collegesMajorID = id, collegesMajorName = name) { mView.modifySuccess() })
    }

    override fun modifyUserXueli(id: String, name: String) {
        addDispose(UserUtils.modifyUserInfo(xueLiName = name) { mView.modifySuccess() })
    }

    /**
     * For example, an empty id with name "3" sends "3" as both workTime and workTimeId, while a
     * non-empty id is sent unchanged.
     */
    override fun modifyUserWorkTime(id: String, name: String) {
        // Without an id the name fills the id slot too, as the stored defaults do.
        val workTimeId = if (TextUtils.isEmpty(id)) name else id
        addDispose(UserUtils.modifyUserInfo(workTime = name, workTimeId = workTimeId) { mView.modifySuccess() })
    }

    override fun modifyUserColleges(id: String, name: String) {
        addDispose(UserUtils.modifyUserInfo(collegesId = id, collegesName = name) { mView.modifySuccess() })
    }

    override fun modifyUserPostgraduate(id: String, name: String) {
        addDispose(UserUtils.modifyUserInfo(postgraduateId = id, postgraduateName = name) { mView.modifySuccess() })
    }

    override fun modifyUserPostgraduateMajor(id: String, name: String) {
        addDispose(UserUtils.modifyUserInfo(postgraduateMajorID = id, postgraduateMajorName = name) { mView.modifySuccess() })
    }

    /**
     * The MD5 of the MAC address goes with this request, and getMsgCode sends the same hash, so
     * both steps carry the same device value.
     */
    override fun getVerifyCode() {
        addDispose(mainModel.getVerifyCode(Md5Util.MD5Encode(UUID10Utils.getMacAddress()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // An answer without data shows no dialog and no toast.
                    it.data?.let { data -> mView.showVerifyDialog(data) }
                }, {
                    ToastUtils.showShort(WebManager.setThrowable(it))
                }))
    }

    /**
     * The SMS goes to the stored user phone, with the picture code the user typed and the type "2"
     * passed as is.
     */
    override fun getMsgCode(verifyCode: String) {
        val phone = UserUtils.getUserPhone()
        addDispose(userModel.getMsgVerifyCode("2", MobileUtils.getMobileDesc(phone), verifyCode,
                Md5Util.MD5Encode(UUID10Utils.getMacAddress()), phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    ToastUtils.showShort("验证码已发送")
                }, {
                    ToastUtils.showShort(WebManager.setThrowable(it))
                }))
    }

    override fun getSchoolData() {
        addDispose(userModel.getSchoolData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // As with the verify code, an answer without data leaves the view unchanged.
                    it.data?.let { data -> mView.setSchoolData(data) }
                }, {
                    ToastUtils.showShort(WebManager.setThrowable(it))
                }))
    }

    override fun getXYZYWorkTime() {
        addDispose(userModel.getWorkerTime()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.showWorkTime(it.work_hours)
                }, {
                    ToastUtils.showShort(WebManager.setThrowable(it))
                }))
    }
}
