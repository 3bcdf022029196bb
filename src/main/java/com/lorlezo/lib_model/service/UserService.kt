/*
 * Declares the HTTP API that Retrofit turns into calls for location, hospital and school lookups,
 * registration, image and SMS verification codes, password changes, login, profile edits,
 * question-bank switching, retest school and major data, update checks, IM account data and push
 * tags. GET methods send their values as @Query parameters. POST methods are marked
 * @FormUrlEncoded, which Retrofit requires before @Field parameters can be sent as a form body.
 * Each call returns an Observable whose body is a BaseObjectDto for one object or a
 * BaseListObjectDto for a list, and with an RxJava call adapter the request runs only when
 * subscribed.
 */
package com.lorlezo.lib_model.service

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

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The names sent over the wire come from the annotations, not the Kotlin parameters, so
 * editUserInfo's work_hospital goes out as work_unit_hospital. Paths that begin with a slash
 * resolve against the host root. Paths without one, such as the StartUp login, savePassword and
 * getServiceId paths, resolve relative to the base URL's path, so the two styles only reach the
 * same place when the base URL has no path segment. loginByPsd and loginByMsgCode post to the same
 * path and differ by sending password or code. The New variants add a mob field and return
 * NewLoginSuccessBean.
 */
interface UserService {


    /**
     * 获取城市信息
     */
    @GET("/index.php/Data/Data/get_citydata")
    fun getCityData(): Observable<BaseListObjectDto<Province>>

    /**
     * 获取省份数据
     */
    @GET("/index.php/Data/Data/get_citydata3")
    fun getProvinceData(): Observable<BaseListObjectDto<WorkCityData>>

    /**
     * 医院名字
     * @param keyword 输入的关键字
     * @param city_id 省份ID
     */
    @GET("/index.php/Data/Data/get_hospital")
    fun getHospitalInfo(@Query("keyword") keyword: String,
                        @Query("city_id") city_id: String): Observable<BaseListObjectDto<HospitalData>>

    /**
     * 医院
     */
    @GET("/index.php/Data/Data/hospitaldata")
    fun getHospitaldata(): Observable<BaseListObjectDto<IdAndTitleBean>>

    /**
     * 学校
     */
    @GET("/index.php/Data/Data/schooldata")
    fun getSchoolList(): Observable<BaseListObjectDto<IdAndTitleBean>>

    /**
     * 注册账号
     * @param avatar 头像
     * @param password 密码
     * @param mobile_desc 手机号
     * @param nickname
     * @param moblieinfo 手机唯一标志
     * @param sex 性别
     */
    @FormUrlEncoded
    @POST("/index.php/user/user/reg")
    fun register(@Field("avatar") avatar: String,
                  @Field("password") password: String,
                  @Field("mobile_desc") mobile_desc: String,
                  @Field("nickname") nickname: String,
                  @Field("moblieinfo") moblieinfo: String,
                  @Field("sex") sex: String,
                  @Field("channel") channel: String,
                  @Field("code") code: String,
                  @Field("uuid") uuid: String): Observable<BaseObjectDto<RegisterResponseData>>

    /**
     * 获取图片验证码
     */
    @GET("/index.php/user/index/sendVerifyImgs")
    fun getVerifyCode(@Query("uuid") uuid: String):Observable<BaseObjectDto<VerifyCodeData>>
    /**
     * 获取短信验证码
     */
    @FormUrlEncoded
    @POST("/index.php/user/StartUp/sendNewVerify")
    fun getMsgVerifyCode(@Field("type") type: String,
                  @Field("mobile_desc") mobile_desc: String,
                  @Field("verify") verify: String,
                  @Field("uuid") uuid: String,
                  @Field("mob") mob: String):Observable<BaseObjectDto<MsgVerifyData>>

    /**
     * 修改用户密码
     * @param password 设置新的密码
     * @param mobile_desc 账号
     * @param code 短信验证码
     */
    @FormUrlEncoded
    @POST("/index.php/user/user/password")
    fun modifyUserPsd(@Field("mobile_desc") mobile_desc: String,
                      @Field("password") password: String,
                      @Field("code") code: String): Observable<BaseObjectDto<String>>
    /**
     * 合并修改用户密码
     * @param password 设置新的密码
     * @param mobile_desc 账号
     * @param code 短信验证码
     */
    @FormUrlEncoded
    @POST("index.php/user/StartUp/savePassword")
    fun modifyUserPsdMergerNew(@Field("mobile_desc") mobile_desc: String,
                            @Field("password") password: String,
                            @Field("code") code: String,
                            @Field("mob") mob: String): Observable<BaseListObjectDto<Any>>
    /**
     * 修改用户信息
     * @param avatar
     * @param nickname
     * @param sex
     * @param postgraduate_name
     * @param postgraduate_date
     * @param app_type
     * @param postgraduate_major_id
     * @param postgraduate_major_name
     * @param education
     */
    @FormUrlEncoded
    @POST("/index.php/user/StartUp/edit")
    fun editUserInfo(@Field("avatar") avatar: String,
                     @Field("nickname") nickname: String,
                     @Field("sex") sex: String,
                     @Field("colleges_id") colleges_id: String,
                     @Field("colleges_name") colleges_name: String,
                     @Field("major_id") major_id: String,
                     @Field("major_name") major_name: String,
                     @Field("postgraduate_id") postgraduate_id: String,//考研院校id
                     @Field("postgraduate_name") postgraduate_name: String,//考研院校名字
                     @Field("postgraduate_date") postgraduate_date: String,
                     @Field("app_type") app_type: String,
                     @Field("postgraduate_major_id") postgraduate_major_id: String,//考研专业id
                     @Field("postgraduate_major_name") postgraduate_major_name: String,//考研专业名字
                     @Field("education") education: String,//学历
                     @Field("work_time") work_time: String,//工作时间长度id
                     @Field("hospital") hospital: String,//申请单位id
                     @Field("school_name") school_name: String,//申请单位名字
                     @Field("mob") mob: String,
                     @Field("work_unit_id") work_unit_id: String,//工作单位id
                     @Field("work_unit") work_unit: String,//工作单位名字
                     @Field("work_department_id") work_department_id: String,//工作科室id
                     @Field("work_department") work_department: String,//工作科室
                     @Field("work_section_id") work_section_id: String,//工作岗位id
                     @Field("work_section") work_section: String,//工作岗位
                     @Field("work_hours_id") work_hours_id: String,//工作时长id
                     @Field("work_hours") work_hours: String,//工作时长
                     @Field("work_unit_hospital") work_hospital: String
    ): Observable<BaseListObjectDto<ItemUserData>>

    /**
     * 更换题库
     * @param app_type 更换某一辅助的APP
     */
    @FormUrlEncoded
    @POST("/index.php/user/StartUp/saveType")
    fun switchTiKu(@Field("app_type") app_type: String,
                   @Field("app_id") app_id: String,
                   @Field("mob") mob: String): Observable<BaseObjectDto<EditUserData>>

    /**
     * 登陆
     * @param mobile_desc
     * @param password
     */
    @FormUrlEncoded
    @POST("/index.php/user/user/login")
    fun loginByPsd(@Field("mobile_desc") mobile_desc: String,
                   @Field("password") password: String,
                   @Field("uuid") uuid: String,
                   @Field("login_type") login_type: String): Observable<BaseObjectDto<LoginSuccessData>>
    /**
     * 登陆
     * @param mobile_desc
     * @param password
     */
    @FormUrlEncoded
    @POST("index.php/user/StartUp/login")
    fun loginByPsdNew(@Field("mobile_desc") mobile_desc: String,
                         @Field("password") password: String,
                         @Field("uuid") uuid: String,
                         @Field("login_type") login_type: String,
                         @Field("mob") mob: String): Observable<BaseObjectDto<NewLoginSuccessBean>>

    /**
     * 登陆
     * @param mobile_desc
     * @param code 验证码
     * @param login_type 登录类型
     */
    @FormUrlEncoded
    @POST("/index.php/user/user/login")
    fun loginByMsgCode(@Field("mobile_desc") mobile_desc: String,
                       @Field("code") code: String,
                       @Field("login_type") login_type: String,
                       @Field("uuid") uuid: String): Observable<BaseObjectDto<LoginSuccessData>>
    /**
     * 登陆
     * @param mobile_desc
     * @param code 验证码
     * @param login_type 登录类型
     */
    @FormUrlEncoded
    @POST("index.php/user/StartUp/login")
    fun loginByMsgCodeNew(@Field("mobile_desc") mobile_desc: String,
                       @Field("code") code: String,
                       @Field("uuid") uuid: String,
                       @Field("login_type") login_type: String,
                       @Field("mob") mob: String): Observable<BaseObjectDto<NewLoginSuccessBean>>

    /**
     * 获取学校数据
     */
    @GET("/index.php/User/StartUp/getschoolData")
    fun getSchoolData(): Observable<BaseObjectDto<SchoolData>>

    /**
     * 获取工作科室
     */
    @GET("/index.php/Data/Data/getdepartment")
    fun getWorkDepartment(): Observable<BaseListObjectDto<WorkDepartmentData>>

    /**
     * 获取工作时长
     */
    @GET("/index.php/Data/Data/getwork_hours")
    fun getWorkTime(): Observable<BaseObjectDto<WokerTimeData>>

    /**
     * 复试的专业列表
     */
    @FormUrlEncoded
    @POST("/index.php/home/Retest/index")
    fun getMajorList(@Field("app_type") app_type: String): Observable<BaseObjectDto<FuShiHomeListData>>

    /**
     * 复试院校
     */
    @FormUrlEncoded
    @POST("/index.php/home/Retest/getSchoolList")
    fun getReTestSchool(@Field("page") page: Int,
                        @Field("pagesize") pagesize: Int,
                        @Field("search") search: String,
                        @Field("profession_id") profession_id: String,
                        @Field("sort") sort: String,
                        @Field("two_profession_id") two_profession_id: String):Observable<BaseObjectDto<ReTestSchoolData>>

    /**
     * 解锁复试院校
     */
    @FormUrlEncoded
    @POST("/index.php/home/Retest/unlockSchool")
    fun reTestUnLock(@Field("school_id") school_id: String,@Field("type") type: String):Observable<BaseListObjectDto<Any>>

    /**
     * 获取复试考研首页
     */
    @GET("/index.php/home/Retest/home")
    fun getReTestHomeData():Observable<BaseObjectDto<ReTestHomeData>>

    /**
     * 方向列表
     */
    @GET("/index.php/home/Retest/getDrectionList")
    fun getDirectionList(@Query("profession_id") profession_id: String):Observable<BaseObjectDto<ReTestDirectionBean>>

/**
     * 点击获取学校科目详情
     */
    @FormUrlEncoded
    @POST("/index.php/home/Retest/getSchoolProfessionDetail")
    fun getReTestSchoolDetail(@Field("school_id") school_id: String,
                              @Field("profession_id") profession_id: String):Observable<BaseObjectDto<SchoolMajorDetailData>>

    /**
     * 点击获取所有学校科目
     */
    @GET("/index.php/home/Retest/getSchoolAllProfession")
    fun getSchoolAllMajorInfo(@Query("school_id") school_id: String):Observable<BaseObjectDto<SchoolMajorDetailData>>

    /**
     * 检查更新版本
     */
    @GET("/index.php/home/index/getUpdateVersion")
    fun getUpdateVersion():Observable<BaseObjectDto<UpdateAppBean>>

    /**
     * 获取开关状态
     */
    @GET("/index.php/home/index/getopen")
    fun get0pen():Observable<BaseObjectDto<Any>>

    /**
     * 获取用户的环信账号信息
     */
    @GET("/index.php/user/other/huanxinRegistered")
    fun huanxinRegistered():Observable<BaseObjectDto<ImAccountBean>>
    /**
     * 获取客服ID
     */
    @GET("index.php/user/StartUp/getServiceId")
    fun getHXServiceId():Observable<BaseObjectDto<Any>>
    /**
     * 获取题库类型列表
     */
    @GET("/index.php/Home/Merge/getQuestionType")
    fun getTiKuGroupList(): Observable<BaseListObjectDto<TiKuGroupBean>>

    /**
     * 设置极光推送标签
     */
    @GET("/index.php/user/StartUp/updateTag")
    fun setJpushTag(@Query("alias") alias: String,@Query("registration_id") registration_id:String):Observable<BaseListObjectDto<Any>>
}
