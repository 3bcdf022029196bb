/*
 * Keeps the signed-in user's profile as flat key/value entries in app preferences and exposes them
 * through static-style accessors. Most getters read one key and fall back to "", while user id,
 * token and secret fall back to "0". The full list of accounts, one per app, is stored separately
 * as a JSON string under "user_info". changeNowUserInfoForEvent picks the entry for one app type
 * and copies its fields into the flat keys, and reset blanks them. modifyUserInfo sends edits to
 * the server, saves the returned list under "user_info", then runs that copy step so the flat keys
 * match the server's answer.
 */
package com.lorlezo.lib_model.util

import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ViewUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lorlezo.lib_model.Constants
import com.lorlezo.lib_model.base.BaseApplication
import com.lorlezo.lib_model.bean.login.ItemUserData
import com.lorlezo.lib_model.help.SqLiteHelper
import com.lorlezo.lib_model.help.TiKuHelper
import com.lorlezo.lib_model.help.UpgradeHelper
import com.lorlezo.lib_model.model.AllModelSingleton
import com.tencent.bugly.crashreport.CrashReport
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

/**
 * Has no instance members: every accessor lives in the companion object, so callers never need an
 * instance.
 */
class UserUtils {

    /**
     * Holds no cached state. Each accessor calls SharedPreferencesUtil again on every use, so it
     * reflects whatever the copy and reset methods last wrote.
     */
    companion object Static {
        // names the callers reach this object by
        @JvmField val Companion: Static = this
        @JvmField val INSTANCE: Static = this
        @JvmField val Static_2: Static = this
        @JvmStatic
        fun isLogin(): Boolean {
            val isLogin = SharedPreferencesUtil.getInstance().getValue("is_login", false) as Boolean
            if (!isLogin) {
                ARouter.getInstance().build("/tiku/LoginActivity").navigation()
                return false
            }
            return true
        }

        @JvmStatic
        fun isOnlyLogin(): Boolean {

            return SharedPreferencesUtil.getInstance().getValue("is_login", false) as Boolean

        }

        /**
         * The flag is stored as a string, and only the exact value "1" counts; "0", "" or "true"
         * all give false.
         */
        fun isNewUser(): Boolean {
            val isNewUser = SharedPreferencesUtil.getInstance().getValue("is_new_user", "0") as String
            return isNewUser == "1"

        }

        /**
         * The JvmName keeps this property's Java getter from clashing with the getUserID()
         * function, which has the same JVM name; the same pattern applies to the properties below.
         */
        @get:JvmName("userIDValue")
        val userID get() = getUserID()
        @JvmStatic
        fun getUserID(): String {
            val sequence = SharedPreferencesUtil.getInstance().getValue("user_id", "").toString()
            return if (sequence.isEmpty()) {
                "0"
            } else {
                SharedPreferencesUtil.getInstance().getValue("user_id", "").toString()
            }
        }

        @get:JvmName("userIDDefaultValue")
        val userIDDefault get() = getUserIDDefault()
        /**
         * Differs from getUserID in using a trimmed-empty test, so an id of "  " also becomes "0",
         * where getUserID would return "  ".
         */
        fun getUserIDDefault(): String {
            val userId = SharedPreferencesUtil.getInstance().getValue("user_id", "0").toString()
            if (StringUtils.isTrimEmpty(userId) ){
                return "0"
            }
            return userId
        }

        @get:JvmName("tokenValue")
        val token get() = getToken()
        /**
         * reset writes "0" here, so "0" means no session both before first login and after a
         * reset.
         */
        fun getToken(): String {
            return SharedPreferencesUtil.getInstance().getValue("token", "0").toString()
        }

        @get:JvmName("secretValue")
        val secret get() = getSecret()
        /**
         * Like the token, this reads "0" both when never set and after reset.
         */
        fun getSecret(): String {

            return SharedPreferencesUtil.getInstance().getValue("secret", "0").toString()
        }

        /**
         * The profile getters from here on read keys filled by changeNowUserInfoForEvent and
         * blanked to "" by reset, so "" means not set.
         */
        fun getUserCollegesName(): String {
            return SharedPreferencesUtil.getInstance().getValue("colleges_name", "").toString()
        }

        fun getUserCollegesId(): String {

            return SharedPreferencesUtil.getInstance().getValue("colleges_id", "").toString()
        }

        fun getUserCollegesMajorID(): String {

            return SharedPreferencesUtil.getInstance().getValue("major_id", "").toString()
        }

        fun getUserCollegesMajorName(): String {

            return SharedPreferencesUtil.getInstance().getValue("major_name", "").toString()
        }

        fun getUserPostgraduateId(): String {

            return SharedPreferencesUtil.getInstance().getValue("postgraduate_id", "").toString()
        }

        fun getUserPostgraduateName(): String {

            return SharedPreferencesUtil.getInstance().getValue("postgraduate_name", "").toString()
        }

        fun getUserPostgraduateMajorID(): String {

            return SharedPreferencesUtil.getInstance().getValue("postgraduate_major_id", "").toString()
        }

        fun getUserPostgraduateMajorName(): String {

            return SharedPreferencesUtil.getInstance().getValue("postgraduate_major_name", "").toString()
        }

        fun getUserXueLiName(): String {

            return SharedPreferencesUtil.getInstance().getValue("postgraduate_xueli_name", "")
                .toString()
        }

        /**
         * This key holds the account's work_hours when that is non-empty, and its work_time
         * otherwise; see the branch in changeNowUserInfoForEvent.
         */
        fun getUserWorkTime(): String {
            return SharedPreferencesUtil.getInstance().getValue("work_time", "").toString()
        }

        fun getUserWorkTimeId(): String {

            return SharedPreferencesUtil.getInstance().getValue("work_time", "").toString()
        }

        /**
         * The department keys are filled from the account's work_section fields, so after a copy
         * the department and section getters return the same values.
         */
        fun getUserWorkDepartment(): String {
            return SharedPreferencesUtil.getInstance().getValue("work_department", "").toString()
        }

        fun getuserWorkDepartmentID(): String {
            return SharedPreferencesUtil.getInstance().getValue("work_department_id", "").toString()
        }


        fun getUserWorkSection(): String {
            return SharedPreferencesUtil.getInstance().getValue("work_section", "").toString()
        }

        fun getuserWorkSectionID(): String {

            return SharedPreferencesUtil.getInstance().getValue("work_section_id", "").toString()
        }

        fun getUserWorkHours(): String {

            return SharedPreferencesUtil.getInstance().getValue("work_time", "").toString()
        }

        fun getuserWorkHoursID(): String {

            return SharedPreferencesUtil.getInstance().getValue("work_time_id", "").toString()
        }

        fun getUserWorkUnit(): String {

            return SharedPreferencesUtil.getInstance().getValue("work_unit", "").toString()
        }

        fun getUserWorkUnitID(): String {

            return SharedPreferencesUtil.getInstance().getValue("work_unit_id", "").toString()
        }

        /**
         * changeNowUserInfoForEvent never fills this key; reset blanks it to "".
         */
        fun getUserSchoolName(): String {
            return SharedPreferencesUtil.getInstance().getValue("postgraduate_school_name", "")
                .toString()

        }

        /**
         * Returns the account's mobile field exactly as received. user_local_phone, read below, is
         * a separate key that this class never writes.
         */
        fun getEncryptUserPhone(): String {
            return SharedPreferencesUtil.getInstance().getValue("mobile", "").toString()

        }

        fun getUserPhone(): String {
            return SharedPreferencesUtil.getInstance().getValue("user_local_phone", "").toString()
        }

        /**
         * reset blanks this key, but nothing in this class sets it.
         */
        fun getUserLastAppType(): String {

            return SharedPreferencesUtil.getInstance().getValue("last_app_type", "").toString()
        }

        fun getUserLastAppId(): String {

            return SharedPreferencesUtil.getInstance().getValue("last_app_id", "").toString()
        }

        /**
         * Only the string "1" counts as true. After reset the key holds "", so this returns false.
         */
        fun isEdit(): Boolean {

            return SharedPreferencesUtil.getInstance().getValue("is_edit", "0").toString() == "1"
        }

        fun getUserPostgraduateTime(): String {

            return SharedPreferencesUtil.getInstance().getValue("postgraduate_date", "").toString()
        }

        fun getUserName(): String {
            return SharedPreferencesUtil.getInstance().getValue("nickname", "").toString()
        }

        fun getUserIcon(): String {
            return SharedPreferencesUtil.getInstance().getValue("avatar", "").toString()
        }

        fun getUserHospital(): String {
            return SharedPreferencesUtil.getInstance().getValue("hospital", "").toString()
        }

        fun getWorkHospital(): String {
            return SharedPreferencesUtil.getInstance().getValue("work_hospital", "").toString()
        }

        /**
         * Returns the raw string. After reset this is "", not the "0" fallback, because reset
         * writes an empty string.
         */
        fun getIsOfficial(): String {
            return SharedPreferencesUtil.getInstance().getValue("is_official", "0").toString()
        }

        /**
         * These credentials are copied from the account's password and huanxin_user_name. reset
         * leaves them alone; only clearIMAccount blanks them.
         */
        fun getIMPassword(): String {
            return SharedPreferencesUtil.getInstance().getValue("password", "").toString()
        }

        fun getIMAccount(): String {
            return SharedPreferencesUtil.getInstance().getValue("huanxin_account", "").toString()
        }

        /**
         * Blanks both keys to "", the same value their getters fall back to.
         */
        fun clearIMAccount() {
            SharedPreferencesUtil.getInstance().putValue("password", "")
            SharedPreferencesUtil.getInstance().putValue("huanxin_account", "")
        }


        fun getUserPhoneDesc(): String {
            return ""
        }

        /**
         * The state string is stored and returned unchecked; it is "" until setSyncState runs.
         */
        fun getSyncState(): String {
            return SharedPreferencesUtil.getInstance().getValue("SYNC_DATA_STATE", "").toString()
        }

        fun setSyncState(state:String) {
            SharedPreferencesUtil.getInstance().putValue("SYNC_DATA_STATE", state)
        }

        /**
         * The whole body runs on the UI thread, so callers may invoke it from any thread. The
         * login flag is cleared first. The current app type and id are then saved under "app_type"
         * and "app_id" so that selection survives the reset. "user_info" and the IM credentials
         * are not touched.
         */
        fun logOut() {
            ViewUtils.runOnUiThread {
                SharedPreferencesUtil.getInstance().putValue("is_login", false)
                val tiKuType = TiKuHelper.getTiKuType()
                val appId = TiKuHelper.getAppId()
                SharedPreferencesUtil.getInstance().putValue("app_type", tiKuType)
                SharedPreferencesUtil.getInstance().putValue("app_id", appId)
                // Rebinds the push alias to a value built from the push app name and the MD5 of
                // the device MAC address, so the alias no longer depends on the user.
                JPushUtils.setAlias(BaseApplication.context(), Md5Util.MD5Encode(Constants.APP_NAME_PUSH + Md5Util.MD5Encode(UUID10Utils.getMacAddress())))
                UserUtils.reset()
            }
        }


        fun getUserPostgraduateDateDown(): String {
            return SharedPreferencesUtil.getInstance().getValue("postgraduate_date_down", "").toString()
        }

        fun changeNowUserInfo(appType: String) {
            // Always posts the change event.
            changeNowUserInfoForEvent(appType, true)
        }

        /**
         * Copies one account from the stored "user_info" list into the flat keys, or resets them
         * when no usable account exists. The event is posted only when sendEvent is true and a
         * match was found.
         */
        fun changeNowUserInfoForEvent(appType: String, sendEvent: Boolean) {
            // The database user reset runs before any matching, so it happens even when the method
            // ends up calling reset.
            SqLiteHelper.getInstance().resetUser()
            // Becomes true only when a matching entry is copied; it decides whether reset runs at
            // the end.
            var isNotNullUserInfo = false
               // An empty stored list skips straight to the reset at the end.
               if (TextUtils.isEmpty(SPUtils.getInstance().getString("user_info"))) {

              } else {
                   // The anonymous TypeToken subclass carries the full List<ItemUserData> type, so
                   // Gson builds ItemUserData elements rather than maps.
                   val userInfoList: List<ItemUserData> = Gson().fromJson<List<ItemUserData>>(
                   SPUtils.getInstance().getString("user_info"), object : TypeToken<List<ItemUserData>>() {

                }.type)


                // Keeps entries with non-null info whose app_id equals the id for appType, and
                // takes only the first. For example, if getAppId(appType) gives "5" and two
                // entries have app_id "5", only the earlier one is copied.
                userInfoList.filter {
                    it.info != null && TiKuHelper.getAppId(appType) == it.app_id
                }.firstOrNull()?.let {

                    val userDetailsData = it.info
                    // Values are passed through unchanged, so a null field in info is written as
                    // whatever putValue stores for null.
                    SharedPreferencesUtil.getInstance().putValue("user_id", userDetailsData?.user_id)
                    SharedPreferencesUtil.getInstance().putValue("token", userDetailsData?.token)
                    SharedPreferencesUtil.getInstance().putValue("password", userDetailsData?.password)
                    SharedPreferencesUtil.getInstance().putValue("huanxin_account", userDetailsData?.huanxin_user_name)
                    SharedPreferencesUtil.getInstance().putValue("secret", userDetailsData?.secret)
                    SharedPreferencesUtil.getInstance().putValue("nickname", userDetailsData?.nickname)
                    SharedPreferencesUtil.getInstance().putValue("avatar", userDetailsData?.avatar)
                    SharedPreferencesUtil.getInstance().putValue("is_edit", userDetailsData?.is_edit)
                    SharedPreferencesUtil.getInstance().putValue("is_official", userDetailsData?.is_official)
                    SharedPreferencesUtil.getInstance().putValue("mobile", userDetailsData?.mobile)
                    SharedPreferencesUtil.getInstance().putValue("sex", userDetailsData?.sex)
                    SharedPreferencesUtil.getInstance().putValue("sex_str", userDetailsData?.sex_str)

                    SharedPreferencesUtil.getInstance().putValue("uuid", userDetailsData?.uuid)

                    SharedPreferencesUtil.getInstance().putValue("colleges_id", userDetailsData?.colleges_id)
                    SharedPreferencesUtil.getInstance().putValue("colleges_name", userDetailsData?.colleges_name)
                    SharedPreferencesUtil.getInstance().putValue("major_id", userDetailsData?.major_id)
                    SharedPreferencesUtil.getInstance().putValue("major_name", userDetailsData?.major_name)

                    SharedPreferencesUtil.getInstance().putValue("postgraduate_date", userDetailsData?.postgraduate_date)
                    SharedPreferencesUtil.getInstance().putValue("postgraduate_id", userDetailsData?.postgraduate_id)
                    SharedPreferencesUtil.getInstance().putValue("postgraduate_major_id", userDetailsData?.postgraduate_major_id)
                    SharedPreferencesUtil.getInstance().putValue("postgraduate_major_name", userDetailsData?.postgraduate_major_name)
                    SharedPreferencesUtil.getInstance().putValue("postgraduate_name", userDetailsData?.postgraduate_name)
                    SharedPreferencesUtil.getInstance().putValue("postgraduate_date_down", userDetailsData?.postgraduate_date_down)

                    // Prefers work_hours when it is non-empty. For example, work_hours "8" stores
                    // "8", while work_hours "" with work_time "3" stores "3".
                    if (userDetailsData?.work_hours != null && userDetailsData.work_hours != "") {
                        SharedPreferencesUtil.getInstance().putValue("work_time", userDetailsData.work_hours)
                    } else {
                        SharedPreferencesUtil.getInstance().putValue("work_time", userDetailsData?.work_time)
                    }
                    SharedPreferencesUtil.getInstance().putValue("postgraduate_xueli_name", userDetailsData?.education)

                    SharedPreferencesUtil.getInstance().putValue("hospital", userDetailsData?.hospital)
                    // The department keys and the section keys are both fed from work_section and
                    // work_section_id.
                    SharedPreferencesUtil.getInstance().putValue("work_department", userDetailsData?.work_section)
                    SharedPreferencesUtil.getInstance().putValue("work_department_id", userDetailsData?.work_section_id)
                    SharedPreferencesUtil.getInstance().putValue("work_section", userDetailsData?.work_section)
                    SharedPreferencesUtil.getInstance().putValue("work_section_id", userDetailsData?.work_section_id)
                    SharedPreferencesUtil.getInstance().putValue("work_unit", userDetailsData?.work_unit)
                    SharedPreferencesUtil.getInstance().putValue("work_unit_id", userDetailsData?.work_unit_id)
                    SharedPreferencesUtil.getInstance().putValue("work_hospital", userDetailsData?.work_unit_hospital)
                    // Set before the calls below, so a failure in them still counts as a
                    // successful copy and does not trigger reset.
                    isNotNullUserInfo = true
                    // getUserID reads the id just written, so an empty id reports "0" to the crash
                    // reporter.
                    CrashReport.setUserId(getUserID())
                    SharePreferencesUserUtil.getInstance().reset()

                    // Any exception here is printed and swallowed, so the event below is still
                    // posted.
                    try {
                        val upLogHelper = UpgradeHelper()
                        userDetailsData?.let {
                            // The upgrade call runs only when Util.isXiZong is true.
                            if (Util.isXiZong) {
                                upLogHelper.upgradeXiYiKaoYan(it.user_id, appType)
                            }
                        }
                    }catch (e:Exception){
                        e.printStackTrace()
                    }

                    if (sendEvent) {
                        EventBus.getDefault().post("modify_user_info_success")
                    }



                }
            }
            // Reached with the flag false when the list is empty or no entry matches. The login
            // flag itself is not changed.
            if (!isNotNullUserInfo) {
                reset()
            }
        }

        /**
         * Blanks the profile keys. Token and secret become "0" so their getters report the same as
         * never-set, and user_id becomes "" so getUserID gives "0". The keys is_login, user_info,
         * IM credentials, sync state, sex, sex_str and uuid are not touched.
         */
        fun reset() {
            SharedPreferencesUtil.getInstance().putValue("user_id", "")
            SharedPreferencesUtil.getInstance().putValue("token", "0")
            SharedPreferencesUtil.getInstance().putValue("secret", "0")
            SharedPreferencesUtil.getInstance().putValue("colleges_name", "")
            SharedPreferencesUtil.getInstance().putValue("colleges_id", "")
            SharedPreferencesUtil.getInstance().putValue("major_id", "")
            SharedPreferencesUtil.getInstance().putValue("major_name", "")
            SharedPreferencesUtil.getInstance().putValue("postgraduate_id", "")
            SharedPreferencesUtil.getInstance().putValue("postgraduate_name", "")
            SharedPreferencesUtil.getInstance().putValue("postgraduate_major_id", "")
            SharedPreferencesUtil.getInstance().putValue("postgraduate_major_name", "")
            SharedPreferencesUtil.getInstance().putValue("postgraduate_date_down", "")


            SharedPreferencesUtil.getInstance().putValue("mobile", "")
            SharedPreferencesUtil.getInstance().putValue("is_edit", "")
            SharedPreferencesUtil.getInstance().putValue("is_official", "")
            SharedPreferencesUtil.getInstance().putValue("postgraduate_date", "")
            SharedPreferencesUtil.getInstance().putValue("nickname", "")
            SharedPreferencesUtil.getInstance().putValue("avatar", "")
            SharedPreferencesUtil.getInstance().putValue("postgraduate_xueli_name", "")
            SharedPreferencesUtil.getInstance().putValue("work_time", "")
            SharedPreferencesUtil.getInstance().putValue("postgraduate_school_name", "")
            SharedPreferencesUtil.getInstance().putValue("hospital", "")
            SharedPreferencesUtil.getInstance().putValue("work_department", "")
            SharedPreferencesUtil.getInstance().putValue("work_department_id", "")
            SharedPreferencesUtil.getInstance().putValue("work_section", "")
            SharedPreferencesUtil.getInstance().putValue("work_section_id", "")
            SharedPreferencesUtil.getInstance().putValue("work_unit", "")
            SharedPreferencesUtil.getInstance().putValue("work_unit_id", "")
            SharedPreferencesUtil.getInstance().putValue("last_app_type", "")
            SharedPreferencesUtil.getInstance().putValue("work_hospital", "")
            // Matches the "0" that getUserID returns for an empty id.
            CrashReport.setUserId("0")
        }

        /**
         * The default arguments read the stored values at call time, so a caller passing only
         * hospital resubmits everything else unchanged. userName and sex are the exceptions: they
         * default to "" instead of the stored nickname and sex. The request runs on the io
         * scheduler and its callbacks run on the main thread. The caller owns the returned
         * Disposable.
         */
        fun modifyUserInfo(icon: String = getUserIcon(), userName: String = "", sex: String = "", collegesId: String = getUserCollegesId(),
                           collegesName: String = getUserCollegesName(), collegesMajorID: String = getUserCollegesMajorID(),
                           collegesMajorName: String = getUserCollegesMajorName(), postgraduateId: String = getUserPostgraduateId(),
                           postgraduateName: String = getUserPostgraduateName(), postgraduateTime: String = getUserPostgraduateTime(),
                           tiKuType: String = TiKuHelper.getTiKuType(), postgraduateMajorID: String = getUserPostgraduateMajorID(),
                           postgraduateMajorName: String = getUserPostgraduateMajorName(), xueLiName: String = getUserXueLiName(),
                           workTime: String = getUserWorkTime(), workUnitID: String = getUserWorkUnitID(),
                           workUnit: String = getUserWorkUnit(), workDepartmentID: String = getuserWorkDepartmentID(),
                           workDepartment: String = getUserWorkDepartment(), workSectionID: String = getuserWorkSectionID(),
                           workSection: String = getUserWorkSection(), workTimeId: String = getUserWorkTime(),
                           hospital: String = getUserHospital(), work_hospital: String = getWorkHospital()): Disposable {
            return AllModelSingleton.getUserModel()
                .editUserInfo(icon, userName, sex, collegesId, collegesName, collegesMajorID, collegesMajorName,
                    postgraduateId, postgraduateName, postgraduateTime, tiKuType, postgraduateMajorID,
                    postgraduateMajorName, xueLiName, workTime, workUnitID, workUnit, workDepartmentID, workDepartment,
                    workSectionID, workSection, workTimeId, workTime, hospital, work_hospital)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({

                    // The list is saved before the refresh because changeNowUserInfo reads
                    // "user_info" to rebuild the flat keys.
                    SPUtils.getInstance().put("user_info", Gson().toJson(it))
                    // Refreshes for the current type from TiKuHelper, not for the tiKuType
                    // argument.
                    changeNowUserInfo(TiKuHelper.getTiKuType())
                }, {
                    // Any error gives the same toast, and the flat keys keep their old values.
                    ToastUtils.showShort("网络超时，请检查网络连接")
                })
        }

        /**
         * Same request as the overload above, plus a callback. success runs after both success and
         * failure, so a waiting screen always continues but cannot tell which case happened.
         */
        fun modifyUserInfo(icon: String = getUserIcon(), userName: String = "", sex: String = "", collegesId: String = getUserCollegesId(),
                           collegesName: String = getUserCollegesName(), collegesMajorID: String = getUserCollegesMajorID(),
                           collegesMajorName: String = getUserCollegesMajorName(), postgraduateId: String = getUserPostgraduateId(),
                           postgraduateName: String = getUserPostgraduateName(), postgraduateTime: String = getUserPostgraduateTime(),
                           tiKuType: String = TiKuHelper.getTiKuType(), postgraduateMajorID: String = getUserPostgraduateMajorID(),
                           postgraduateMajorName: String = getUserPostgraduateMajorName(), xueLiName: String = getUserXueLiName(),
                           workTime: String = getUserWorkTime(), workUnitID: String = getUserWorkUnitID(),
                           workUnit: String = getUserWorkUnit(), workDepartmentID: String = getuserWorkDepartmentID(),
                           workDepartment: String = getUserWorkDepartment(), workSectionID: String = getuserWorkSectionID(),
                           workSection: String = getUserWorkSection(), workTimeId: String = getUserWorkTime(),
                           hospital: String = getUserHospital(), work_hospital: String = getWorkHospital(), success: () -> Unit): Disposable {
            return AllModelSingleton.getUserModel()
                .editUserInfo(icon, userName, sex, collegesId, collegesName, collegesMajorID, collegesMajorName,
                    postgraduateId, postgraduateName, postgraduateTime, tiKuType, postgraduateMajorID,
                    postgraduateMajorName, xueLiName, workTime, workUnitID, workUnit, workDepartmentID, workDepartment,
                    workSectionID, workSection, workTimeId, workTime, hospital, work_hospital)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({

                    SPUtils.getInstance().put("user_info", Gson().toJson(it))
                    // Stores the edited type first, then refreshes the flat keys for that same
                    // type rather than for the one that was current before.
                    TiKuHelper.setTiKuUrlType(tiKuType)
                    LogUtils.d("当前的 题库类型 modify user info  ---->" + tiKuType)
                    changeNowUserInfo(tiKuType)
                    success.invoke()
                }, {
                    ToastUtils.showShort("网络超时，请检查网络连接")
                    success.invoke()
                })
        }

        /**
         * Returns null when parsing throws, so callers must handle a null list as well as an empty
         * one.
         */
        fun getUserAllInfo(): List<ItemUserData>? {
            try {
                val userList: List<ItemUserData> = Gson().fromJson<List<ItemUserData>>(
                    SPUtils.getInstance().getString("user_info"), object : TypeToken<List<ItemUserData>>() {
                }.type)
                return userList
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }
        }

        /**
         * Overwrites the whole stored list. The flat keys stay as they were until
         * changeNowUserInfoForEvent runs.
         */
        fun setUserAllInfo(userList:List<ItemUserData>){
            SPUtils.getInstance().put("user_info", Gson().toJson(userList))
        }

    }



}
