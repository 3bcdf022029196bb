/*
 * Wraps the UserService endpoints for login, registration, verification codes, profile editing,
 * question-bank switching, retest school data, push registration and app updates, and returns each
 * result as an RxJava Observable. Most methods pass the service response through
 * WebManager.flatResult, so callers get the unwrapped payload type instead of the response
 * envelope; a few return the BaseObjectDto or BaseListObjectDto envelope untouched. Wherever a
 * phone number goes to the server, it is first AES-encrypted in CBC mode with PKCS5 padding under
 * the file-level key, which also serves as the IV, and sent as a Base64 string. The class keeps no
 * state besides the injected service, so its calls can be made in any order.
 */
package com.lorlezo.lib_model.model

import com.blankj.utilcode.util.EncryptUtils
import com.lorlezo.lib_model.bean.App.IdAndTitleBean
import com.lorlezo.lib_model.bean.App.ImAccountBean
import com.lorlezo.lib_model.bean.App.UpdateAppBean
import com.lorlezo.lib_model.bean.BaseListObjectDto
import com.lorlezo.lib_model.bean.BaseObjectDto
import com.lorlezo.lib_model.bean.find.Province
import com.lorlezo.lib_model.bean.fushi.FuShiHomeListData
import com.lorlezo.lib_model.bean.fushi.ReTestDirectionBean
import com.lorlezo.lib_model.bean.fushi.ReTestHomeData
import com.lorlezo.lib_model.bean.fushi.ReTestSchoolData
import com.lorlezo.lib_model.bean.fushi.SchoolMajorDetailData
import com.lorlezo.lib_model.bean.login.EditUserData
import com.lorlezo.lib_model.bean.login.ItemUserData
import com.lorlezo.lib_model.bean.login.LoginSuccessData
import com.lorlezo.lib_model.bean.login.MsgVerifyData
import com.lorlezo.lib_model.bean.login.NewLoginSuccessBean
import com.lorlezo.lib_model.bean.login.RegisterResponseData
import com.lorlezo.lib_model.bean.login.SchoolData
import com.lorlezo.lib_model.bean.login.VerifyCodeData
import com.lorlezo.lib_model.bean.personal.HospitalData
import com.lorlezo.lib_model.bean.personal.WokerTimeData
import com.lorlezo.lib_model.bean.personal.WorkCityData
import com.lorlezo.lib_model.bean.personal.WorkDepartmentData
import com.lorlezo.lib_model.bean.tiku.TiKuGroupBean
import com.lorlezo.lib_model.help.TiKuHelper
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.service.UserService
import com.lorlezo.lib_model.util.UserUtils
import io.reactivex.Observable
import java.nio.charset.Charset
import java.util.ArrayList

/**
 * 手机号AES加密所用的密钥，同时作为IV
 */
private const val PHONE_AES_KEY = "AES_KEY_16_BYTES"

/**
 * Holds only the service passed in; each method builds a fresh Observable per call, and this class
 * adds no scheduler or error handling of its own.
 */
class UserModel(private val mUserService: UserService) {


    /**
     * 获取省市区三级联动
     */
    fun getCityData(): Observable<BaseListObjectDto<Province>> {
        return mUserService.getCityData()
    }

    /**
     * 环信注册
     */
    fun huanxinRegistered(): Observable<BaseObjectDto<ImAccountBean>> {
        // Returns the raw envelope, so the caller must check its status and extract the
        // ImAccountBean itself.
        return mUserService.huanxinRegistered()
    }

    fun getHXServiceId(): Observable<BaseObjectDto<Any>> {
        return mUserService.getHXServiceId()
    }

    /**
     * 登陆
     */
    fun loginByMsgCode(
        mobile_desc: String,
        code: String,
        uuid: String
    ): Observable<LoginSuccessData> {
        // The third argument is fixed to "2" here, while loginByPsdNew sends "1", so callers
        // cannot choose it; flatResult turns the envelope into an Observable of LoginSuccessData.
        return mUserService.loginByMsgCode(mobile_desc, code, "2",uuid)
            .flatMap { it -> WebManager.flatResult(it) }
    }

    /**
     * 登陆
     */
    fun loginByMsgCodeNew(
        mobile_desc: String,
        code: String,
        uuid: String,
        phone:String
    ): Observable<NewLoginSuccessBean> {
        // Because the same constant supplies both key and IV, its byte length must be a valid AES
        // key size and also 16 bytes for the CBC IV. The Base64 output bytes are then decoded as
        // UTF-8 text for the request. The local val shadows the parameter, so only the encrypted
        // form is reachable below.
        val phone = EncryptUtils.encryptAES2Base64(phone.toByteArray(),PHONE_AES_KEY.toByteArray(),"AES/CBC/PKCS5Padding",PHONE_AES_KEY.toByteArray()).toString(Charset.forName("UTF-8"))
        // mobile_desc is passed unchanged next to the encrypted phone, and both go to the service.
        return mUserService.loginByMsgCodeNew(mobile_desc, code, uuid, "2",phone)
            .flatMap { it -> WebManager.flatResult(it) }
    }

    /**
     * 注册
     */
    fun register(
        avatar: String,
        psd: String,
        mobile_desc: String,
        nickName: String,
        mobileInfo: String,
        sex: String,
        channel: String,
        code: String,
        uuid: String
    ): Observable<RegisterResponseData> {
        // The arguments are positional and must stay in the order UserService.register declares.
        return mUserService.register(
            avatar,
            psd,
            mobile_desc,
            nickName,
            mobileInfo,
            sex,
            channel,
            code,
            uuid
        ).flatMap { it -> WebManager.flatResult(it) }
    }

    /**
     * 忘记密码
     */
    fun modifyUserPsd(mobile_desc: String, psd: String, code: String): Observable<String> {
        // Unlike modifyUserPsdMergerNew, no phone is encrypted or sent here: only mobile_desc, the
        // new password and the code.
        return mUserService.modifyUserPsd(mobile_desc, psd, code)
            .flatMap { it -> WebManager.flatResult(it) }
    }

    /**
     * 获取验证码
     *
     */
    fun getVerifyCode(uuid: String): Observable<BaseObjectDto<VerifyCodeData>> {
        // Returns the envelope as is, unlike getMsgVerifyCode, which unwraps its result through
        // flatResult.
        return mUserService.getVerifyCode(uuid)
    }

    /**
     * 获取短信验证码
     */
    fun getMsgVerifyCode(
        type: String,
        mobile_desc: String,
        verify: String,
        uuid: String,
        phone: String
    ): Observable<MsgVerifyData> {
        // The encryption runs when this method is called, not when the Observable is subscribed,
        // so its cost lands on the caller's thread.
        val phone = EncryptUtils.encryptAES2Base64(phone.toByteArray(),PHONE_AES_KEY.toByteArray(),"AES/CBC/PKCS5Padding",PHONE_AES_KEY.toByteArray()).toString(
            Charset.forName("UTF-8"))
        return mUserService.getMsgVerifyCode(type, mobile_desc, verify, uuid, phone)
            .flatMap { it -> WebManager.flatResult(it) }
    }

    /**
     * 获取学校
     */
    fun getSchoolData(): Observable<BaseObjectDto<SchoolData>> {
        return mUserService.getSchoolData()
    }

    /**
     * 编辑个人信息
     */
    fun editUserInfo(
        avatar: String, nickName: String, sex: String, colleges_id: String
        , colleges_name: String, major_id: String, major_name: String,
        postgraduate_id: String, postgraduate_name: String, postgraduate_date: String,
        app_type: String, postgraduate_major_id: String, postgraduate_major_name: String,
        education: String, work_time: String
        , work_unit_id: String, work_unit: String, work_department_id: String
        , work_department: String, work_section_id: String, work_section: String
        , work_hours_id: String, work_hours: String
        , hospital: String, work_hospital: String
    ): Observable<List<ItemUserData>> {
        // The phone comes from UserUtils.getUserPhone() at call time rather than from a parameter,
        // so the stored user phone must be set before the profile is edited.
        val phone = EncryptUtils.encryptAES2Base64(UserUtils.getUserPhone().toByteArray(),PHONE_AES_KEY.toByteArray(),"AES/CBC/PKCS5Padding",PHONE_AES_KEY.toByteArray())
            .toString(Charset.forName("UTF-8"))
        // The call is positional and follows UserService.editUserInfo's parameter order, not this
        // method's. hospital and colleges_name are sent right after work_time, with the encrypted
        // phone after them, so reordering either list shifts values into the wrong fields.
        return mUserService.editUserInfo(
            avatar, nickName, sex, colleges_id, colleges_name, major_id, major_name,
            postgraduate_id, postgraduate_name, postgraduate_date, app_type,
            postgraduate_major_id, postgraduate_major_name, education, work_time,
            hospital, colleges_name, phone, work_unit_id, work_unit, work_department_id, work_department,
            work_section_id, work_section, work_hours_id, work_hours
        ,work_hospital)
            .flatMap { it -> WebManager.flatResult(it) }
    }

    /**
     * 切换题库
     */
    fun switchTiKu(app_type: String, app_id: String, phone: String): Observable<EditUserData> {
        // The encrypted phone goes with app_type and app_id, so the server gets the account
        // together with the selected question bank.
        val phone = EncryptUtils.encryptAES2Base64(phone.toByteArray(),PHONE_AES_KEY.toByteArray(),"AES/CBC/PKCS5Padding",PHONE_AES_KEY.toByteArray()).toString(
            Charset.forName("UTF-8"))
        return mUserService.switchTiKu(app_type, app_id, phone)
            .flatMap { it -> WebManager.flatResult(it) }
    }

    /**
     * 获取学校
     */
    fun getSchoolList(): Observable<List<IdAndTitleBean>> {
        // Unwraps to a list of id and title pairs; getHospitaldata below uses the same
        // IdAndTitleBean shape.
        return mUserService.getSchoolList()
            .flatMap { it -> WebManager.flatResult(it) }
    }

    /**
     * 获取医院
     */
    fun getHospitaldata(): Observable<List<IdAndTitleBean>> {
        return mUserService.getHospitaldata()
            .flatMap { it -> WebManager.flatResult(it) }
    }

    /**
     * 登陆
     */
    fun loginByPsdNew(
        mobile_desc: String,
        psd: String,
        uuid: String,
        phone: String
    ): Observable<NewLoginSuccessBean> {
        val phone = EncryptUtils.encryptAES2Base64(phone.toByteArray(),PHONE_AES_KEY.toByteArray(),"AES/CBC/PKCS5Padding",PHONE_AES_KEY.toByteArray()).toString(
            Charset.forName("UTF-8"))
        // Apart from psd taking the place of the SMS code, the only fixed difference from
        // loginByMsgCodeNew is "1" here versus "2" there.
        return mUserService.loginByPsdNew(mobile_desc, psd, uuid, "1", phone)
            .flatMap { it -> WebManager.flatResult(it) }
    }

    fun getWorkDepartment(): Observable<ArrayList<WorkDepartmentData>> {
        // Returns an ArrayList rather than a List, so callers can change the received collection
        // directly.
        return mUserService.getWorkDepartment().flatMap { it -> WebManager.flatResult(it) }
    }

    fun getProvinceData(): Observable<ArrayList<WorkCityData>> {
        return mUserService.getProvinceData().flatMap { it -> WebManager.flatResult(it) }
    }

    fun getHospitalInfo(
        keyWords: String,
        cityId: String
    ): Observable<ArrayList<HospitalData>> {
        // Both filters go to the server as given; an empty keyWords is not screened out here.
        return mUserService.getHospitalInfo(keyWords, cityId).flatMap { it -> WebManager.flatResult(it) }
    }

    fun getWorkerTime(): Observable<WokerTimeData> {
        return mUserService.getWorkTime().flatMap { it -> WebManager.flatResult(it) }
    }

    /**
     * 修改密码
     */
    fun modifyUserPsdMergerNew(
        mobile_desc: String,
        psd: String,
        code: String,
        phone: String
    ): Observable<Any> {
        // Sends the encrypted phone with the new password and code; the payload type is Any, so
        // subscribers only learn whether the call succeeded or failed.
        val phone = EncryptUtils.encryptAES2Base64(phone.toByteArray(),PHONE_AES_KEY.toByteArray(),"AES/CBC/PKCS5Padding",PHONE_AES_KEY.toByteArray()).toString(
            Charset.forName("UTF-8"))
        return mUserService.modifyUserPsdMergerNew(mobile_desc, psd, code, phone)
            .flatMap { it -> WebManager.flatResult(it) }
    }


    /**
     * 获取专业列表
     */
    fun getMajorList(): Observable<FuShiHomeListData> {
        // The question-bank type is read from TiKuHelper each time this is called, so a bank
        // switch affects the next call but not an Observable that already exists.
        return mUserService.getMajorList(TiKuHelper.getTiKuType())
            .flatMap { it -> WebManager.flatResult(it) }
    }

    fun getReTestSchool(
        page: Int,
        pagesize: Int,
        search: String,
        profession_id: String,
        sort: String,
        two_profession_id: String
    ): Observable<ReTestSchoolData> {
        // Paging values pass through unchecked, so the page numbering base and any pagesize limit
        // are whatever the server expects.
        return mUserService.getReTestSchool(
            page,
            pagesize,
            search,
            profession_id,
            sort,
            two_profession_id
        )
            .flatMap { it -> WebManager.flatResult(it) }
    }

    fun getReTestSchoolDetail(
        school_id: String,
        major_id: String
    ): Observable<SchoolMajorDetailData> {
        return mUserService.getReTestSchoolDetail(
            school_id,
            major_id
        )
            .flatMap { it -> WebManager.flatResult(it) }
    }

    fun getReTestHomeData(): Observable<ReTestHomeData> {
        return mUserService.getReTestHomeData()
            .flatMap { it -> WebManager.flatResult(it) }
    }

    /**
     * 获取学校所有专业
     */
    fun getSchoolAllMajorInfo(school_id: String): Observable<SchoolMajorDetailData> {
        return mUserService.getSchoolAllMajorInfo(school_id)
            .flatMap { it -> WebManager.flatResult(it) }
    }

    /**
     * 复试解锁
     */
    fun reTestUnLock(school_id: String, type: String): Observable<Any> {
        return mUserService.reTestUnLock(school_id, type)
            .flatMap { it -> WebManager.flatResult(it) }
    }

    /**
     * 保存JPush别名和注册ID
     */
    fun setJpushTag(alias: String, registration_id: String): Observable<Any> {
        // Stores the push alias and registration id on the server; with an Any payload, only
        // completion or failure matters.
        return mUserService.setJpushTag(alias, registration_id)
            .flatMap { it -> WebManager.flatResult(it) }
    }

    /**
     * 获取更新版本
     */
    fun getUpdateVersion(): Observable<UpdateAppBean> {
        return mUserService.getUpdateVersion()
            .flatMap { it -> WebManager.flatResult(it) }
    }

    fun get0pen(): Observable<BaseObjectDto<Any>> {
        // Like getHXServiceId, this returns the envelope with no unwrapping.
        return mUserService.get0pen()
    }

    /**
     * 获取专业方向列表
     */
    fun getDirectionList(profession_id: String): Observable<ReTestDirectionBean> {
        return mUserService.getDirectionList(profession_id)
            .flatMap { it -> WebManager.flatResult(it) }
    }

    /**
     * 获取题库组
     */
    fun getTiKuGroupList(): Observable<ArrayList<TiKuGroupBean>> {
        // The result is unwrapped into a mutable ArrayList of TiKuGroupBean.
        return mUserService.getTiKuGroupList().flatMap { it -> WebManager.flatResult(it) }
    }
}
