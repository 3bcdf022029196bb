/*
 * Presenter for a profile-edit screen: it shows the stored nickname and avatar, keeps a newly
 * picked avatar path until the user submits, checks the nickname, and then saves the profile. If
 * an avatar was picked, it is uploaded first on an IO thread. The result comes back on the main
 * thread, which saves the returned avatar, posts an EventBus event and then saves the nickname.
 * Otherwise the nickname is saved at once. modifyUserIcon and modifyUserInfo share state through
 * the avatar flag and path.
 */
package com.lorlezo.module_my.presenter

import android.text.TextUtils

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.UploadModel
import com.lorlezo.lib_model.util.SharedPreferencesUtil
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_my.contract.EditUserInfoSingleContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.greenrobot.eventbus.EventBus

class EditUserInfoSinglePresenter : BasePresenter<EditUserInfoSingleContract.View>(), EditUserInfoSingleContract.Presenter{

    private val userUploadModel : UploadModel = AllModelSingleton.getUserUpload()
    /**
     * Set only by modifyUserIcon and not cleared after an upload, so every later submission
     * uploads the file at userIconPath again.
     */
    private var userIconChanged = false
    /**
     * Empty until an image is picked. It is read only when userIconChanged is true, so the empty
     * value never becomes a File.
     */
    private var userIconPath = ""

    /**
     * Reads only locally stored user data and makes no network request.
     */
    override fun getUserInfo() {
        mView.setIcon(UserUtils.getUserIcon())
        mView.setNick(UserUtils.getUserName())
    }

    override fun modifyUserNickAndIcon() {
        // Checks run in order. For example, a stored nickname of "abc" resubmitted as "abc" gets
        // the second toast and nothing is sent, even if a new avatar was picked.
        when{
            TextUtils.isEmpty(mView.getUserNickName()) -> {
                ToastUtils.showShort("请输入昵称")
            }
            UserUtils.getUserName().equals(mView.getUserNickName()) -> {
                ToastUtils.showShort("请修改昵称后提交")
            }else -> {
                // Kotlin length counts UTF-16 chars: 12 passes and 13 is rejected.
                if (mView.getUserNickName().length > 12){
                    ToastUtils.showShort("昵称1-12个字符之间")
                }else{
                    // The other profile fields are passed back from their stored values, so only
                    // the nickname differs.
                    modifyUserInfo(mView.getUserNickName(),
                            UserUtils.getUserCollegesId(),UserUtils.getUserCollegesName(),
                            UserUtils.getUserPostgraduateId(),UserUtils.getUserPostgraduateName(),
                            UserUtils.getUserPostgraduateTime(),UserUtils.getUserCollegesMajorID(),
                            UserUtils.getUserCollegesMajorName(),UserUtils.getUserPostgraduateMajorID(),
                            UserUtils.getUserPostgraduateMajorName())
                }
            }
        }
    }

    /**
     * 修改头像
     */
    override fun modifyUserIcon(imgPath: String) {
        // Only records the choice and previews it; the upload waits until modifyNickAndIcon passes
        // validation.
        userIconChanged = true
        userIconPath = imgPath
        mView.setIcon(imgPath)
    }


    fun filesToMultipartBody(filePath:String): List<MultipartBody.Part> {
        val parts = mutableListOf<MultipartBody.Part>()
        val file = File(filePath)
        // OkHttp reads the file only when the body is written, so a bad path fails during the
        // upload and not here.
        val requestBody: RequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file)
        // A single part named "avatar", carrying the file's own name.
        val part = MultipartBody.Part.createFormData("avatar", file.name, requestBody)
        parts.add(part)
        return parts
    }

    /**
     * 修改用户信息
     */
    private fun modifyUserInfo(nick:String,college_id:String,college_name:String,
                               graduate_id:String,graduate_name:String,
                               graduate_time:String,college_major_id:String,
                               college_major_name:String,graduate_major_id:String,
                               graduate_major_name:String){
        // With a new avatar, the nickname update runs only after the upload succeeds. If the
        // upload fails, a message is shown and neither the avatar nor the nickname changes.
        if (userIconChanged){
            //上传头像
            userUploadModel.modifyUserIcon(filesToMultipartBody(userIconPath))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer {
                        // Saves the server-returned avatar before the nickname is updated.
                        SharedPreferencesUtil.getInstance().putValue("avatar",it.data)
                        EventBus.getDefault().post("modify_user_icon_success")
                        LogUtils.d("---------上传头像完成------>")
                        updateUserInfo(nick,college_id,college_name,
                                graduate_id,graduate_name,
                                graduate_time,college_major_id,
                                college_major_name,graduate_major_id,
                                graduate_major_name)

                    }, Consumer<Throwable> {
                        // Shows the message built by WebManager.setThrowable; the profile is not
                        // updated.
                        ToastUtils.showShort(WebManager.setThrowable(it))
                    })
        }else{
            updateUserInfo(nick,college_id,college_name,
                    graduate_id,graduate_name,
                    graduate_time,college_major_id,
                    college_major_name,graduate_major_id,
                    graduate_major_name)
        }
    }

    /**
     * 更新用户信息
     */
    private fun updateUserInfo(nick:String,college_id:String,college_name:String,
                               graduate_id:String,graduate_name:String,
                               graduate_time:String,college_major_id:String,
                               college_major_name:String,graduate_major_id:String,
                               graduate_major_name:String){
        // The named arguments map the snake_case parameters onto UserUtils' fields one to one.
        UserUtils.modifyUserInfo(userName = nick,collegesId = college_id,collegesName = college_name,
                postgraduateId = graduate_id,postgraduateName = graduate_name,
                postgraduateTime = graduate_time,collegesMajorID = college_major_id,
                collegesMajorName = college_major_name,
                postgraduateMajorID = graduate_major_id,
                postgraduateMajorName = graduate_major_name)
    }

    /**
     * Has no body, so calling it has no effect.
     */
    override fun commitUserInfo() {
    }

    /**
     * Has no body, so calling it has no effect.
     */
    override fun refresh() {
    }
}
