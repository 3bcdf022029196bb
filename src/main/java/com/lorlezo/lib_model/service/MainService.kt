/*
 * Declares the app's HTTP API as one Retrofit interface covering login and profile, the question
 * bank, exams, notes, tags, reports, several comment systems, circle and experience posts, FAQ,
 * question sheets, follows and messages. Retrofit builds the implementation from the annotations,
 * so the code here only describes requests: path, GET query or form-encoded POST body, and the
 * response type. Each method returns an RxJava Observable, and the request goes out when that
 * Observable is subscribed. Many paths are reached by two or more methods that send different
 * field sets or read the reply into different types. Some methods take a HashMap through
 * @FieldMap, which leaves the form keys to the caller.
 */
package com.lorlezo.lib_model.service

import com.lorlezo.lib_model.bean.App.AppStartDataBean
import com.lorlezo.lib_model.bean.App.ImAccountBean
import com.lorlezo.lib_model.bean.App.UpdateAppBean
import com.lorlezo.lib_model.bean.BaseDto
import com.lorlezo.lib_model.bean.BaseListObjectDto
import com.lorlezo.lib_model.bean.BaseObjectDto
import com.lorlezo.lib_model.bean.Forum.AnswerQuestionBean
import com.lorlezo.lib_model.bean.Forum.AnswerQuestionDetailsBean
import com.lorlezo.lib_model.bean.Forum.CategoryBean
import com.lorlezo.lib_model.bean.Forum.CircleBean
import com.lorlezo.lib_model.bean.Forum.CircleBeanTab
import com.lorlezo.lib_model.bean.Forum.CircleCommentBean
import com.lorlezo.lib_model.bean.Forum.CircleMessageBean
import com.lorlezo.lib_model.bean.Forum.CircleUserInfoBean
import com.lorlezo.lib_model.bean.Forum.ExperienceBean
import com.lorlezo.lib_model.bean.Forum.ExperienceCommentInfo
import com.lorlezo.lib_model.bean.Forum.ExperienceCommentListInfo
import com.lorlezo.lib_model.bean.Forum.ExperienceInfoBean
import com.lorlezo.lib_model.bean.Forum.ReportTagBean
import com.lorlezo.lib_model.bean.Forum.TeacherInfoBean
import com.lorlezo.lib_model.bean.Forum.ToUserIdFollow
import com.lorlezo.lib_model.bean.comment.CommenetData
import com.lorlezo.lib_model.bean.comment.CommentListItemBean
import com.lorlezo.lib_model.bean.comment.MyAnswerQuestionCommentData
import com.lorlezo.lib_model.bean.comment.QuestionBankCommentData
import com.lorlezo.lib_model.bean.comment.ReportData
import com.lorlezo.lib_model.bean.find.FindExamData
import com.lorlezo.lib_model.bean.find.FindExamDetailData
import com.lorlezo.lib_model.bean.find.FindExamUserInfoData
import com.lorlezo.lib_model.bean.find.Province
import com.lorlezo.lib_model.bean.find.RankData
import com.lorlezo.lib_model.bean.find.StatisticsData
import com.lorlezo.lib_model.bean.find.UserRankData
import com.lorlezo.lib_model.bean.login.EditUserData
import com.lorlezo.lib_model.bean.login.LoginSuccessData
import com.lorlezo.lib_model.bean.login.MsgVerifyData
import com.lorlezo.lib_model.bean.login.RegisterResponseData
import com.lorlezo.lib_model.bean.login.SchoolData
import com.lorlezo.lib_model.bean.login.VerifyCodeData
import com.lorlezo.lib_model.bean.note.AddNoteResult
import com.lorlezo.lib_model.bean.note.TestMapBean
import com.lorlezo.lib_model.bean.note.TiKuNoteBean
import com.lorlezo.lib_model.bean.personal.AboutData
import com.lorlezo.lib_model.bean.personal.CommentCountBean
import com.lorlezo.lib_model.bean.personal.CustomerData
import com.lorlezo.lib_model.bean.personal.ExamPointChapterListData
import com.lorlezo.lib_model.bean.personal.FollowCountBean
import com.lorlezo.lib_model.bean.personal.IsFollowBean
import com.lorlezo.lib_model.bean.personal.MyFollowData
import com.lorlezo.lib_model.bean.personal.MyMessageData
import com.lorlezo.lib_model.bean.personal.PersonalCircleListBean
import com.lorlezo.lib_model.bean.personal.SystemMessageData
import com.lorlezo.lib_model.bean.personal.SystemMessageNum
import com.lorlezo.lib_model.bean.personal.TeacherQRCodeData
import com.lorlezo.lib_model.bean.personal.TimeDownData
import com.lorlezo.lib_model.bean.tiku.BannerData
import com.lorlezo.lib_model.bean.tiku.ChapterListBean
import com.lorlezo.lib_model.bean.tiku.CollectionQuestionCacheBean
import com.lorlezo.lib_model.bean.tiku.CountBean
import com.lorlezo.lib_model.bean.tiku.DaKaBean
import com.lorlezo.lib_model.bean.tiku.DailyParcticeCollAndWrongData
import com.lorlezo.lib_model.bean.tiku.DailyPracticeQuestionListData
import com.lorlezo.lib_model.bean.tiku.Data
import com.lorlezo.lib_model.bean.tiku.EssentialBean
import com.lorlezo.lib_model.bean.tiku.InformationData
import com.lorlezo.lib_model.bean.tiku.ItemSheetQuestionDetailsBean
import com.lorlezo.lib_model.bean.tiku.MaterialsDataBean
import com.lorlezo.lib_model.bean.tiku.QuestionCommentNoteBean
import com.lorlezo.lib_model.bean.tiku.QuestionImgBean
import com.lorlezo.lib_model.bean.tiku.QuestionListBean
import com.lorlezo.lib_model.bean.tiku.QuestionRecordBean
import com.lorlezo.lib_model.bean.tiku.SheetChapterData
import com.lorlezo.lib_model.bean.tiku.SheetExamData
import com.lorlezo.lib_model.bean.tiku.SheetExamDetailData
import com.lorlezo.lib_model.bean.tiku.SheetInfoBean
import com.lorlezo.lib_model.bean.tiku.SheetInfoNewBean
import com.lorlezo.lib_model.bean.tiku.SheetQuestionBean
import com.lorlezo.lib_model.bean.tiku.SheetQuestionData
import com.lorlezo.lib_model.bean.tiku.SheetQuestionListBean
import com.lorlezo.lib_model.bean.tiku.TIKuNoteBean
import com.lorlezo.lib_model.bean.tiku.TestCenterCateChapterBean
import com.lorlezo.lib_model.bean.tiku.TiKuBannerBean
import com.lorlezo.lib_model.bean.tiku.TiKuIconBean
import com.lorlezo.lib_model.bean.tiku.TiKuMediaBean
import com.lorlezo.lib_model.bean.tiku.TiKuQuestionSheetBean
import com.lorlezo.lib_model.bean.tiku.TiKuQuestionSheetMoreBean
import com.lorlezo.lib_model.bean.tiku.TiKuQuestionTagBean
import com.lorlezo.lib_model.bean.tiku.TikuHomeDailyParcticeData
import com.lorlezo.lib_model.bean.tiku.UserAnswerCacheBean
import com.lorlezo.lib_model.bean.tiku.WrongAnswerCacheBean
import com.lorlezo.lib_model.bean.tiku.YearAnswerInfoBean
import com.lorlezo.lib_model.bean.tiku.YearIntroduceData
import com.lorlezo.lib_model.bean.tiku.YearListBean

import io.reactivex.Observable

import java.util.ArrayList
import java.util.HashMap

import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface MainService {

    //app启动预加载
    @GET("/index.php/home/index/startNew")
    fun getStartData(@Query("resolution")resolution:String):Observable<BaseObjectDto<AppStartDataBean>>

    //app检查更新
    @GET("/index.php/home/index/getUpdateVersion")
    fun getUpdateVersion():Observable<BaseObjectDto<UpdateAppBean>>

    //获取图形验证码
    @GET("/index.php/user/index/sendVerifyImgs")
    fun getVerifyCode(@Query("uuid")uuid: String):Observable<BaseObjectDto<VerifyCodeData>>

    //发送短信验证码
    @FormUrlEncoded
    @POST("/index.php/user/index/sendVerify")
    fun getMsgVerifyCode(@Field("type")type: String, @Field("mobile")mobile: String,
                         @Field("mobile_desc")mobile_desc: String, @Field("verify")verify: String,
                         @Field("uuid")uuid: String):Observable<BaseObjectDto<MsgVerifyData>>

    //注册
    @FormUrlEncoded
    @POST("/index.php/user/user/reg")
    fun register(@Field("avatar")avatar: String,
                 @Field("password")password: String,
                 @Field("mobile_desc")mobile_desc: String,
                 @Field("nickname")nickname: String,
                 @Field("moblieinfo")moblieinfo: String,
                 @Field("sex")sex: String,
                 @Field("channel")channel: String,
                 @Field("code")code: String,
                 @Field("uuid")uuid: String
    ):Observable<BaseObjectDto<RegisterResponseData>>


    //登录
    @FormUrlEncoded
    @POST("/index.php/user/user/login")
    fun loginByPsd(@Field("mobile_desc")mobile_desc: String,
                   @Field("password")password: String,
                   @Field("uuid")uuid: String,
                   @Field("login_type")login_type: String):Observable<BaseObjectDto<LoginSuccessData>>
    /**
     * Posts to the same login path as loginByPsd but sends code in place of password. The
     * parameter order also differs: login_type comes before uuid here and after it in loginByPsd.
     * All four are Strings, so a swapped call still compiles and sends the wrong values.
     */
    @FormUrlEncoded
    @POST("/index.php/user/user/login")
    fun loginByMsgCode(@Field("mobile_desc")mobile_desc: String,
                   @Field("code")code: String,
                   @Field("login_type")login_type: String,
                   @Field("uuid")uuid: String):Observable<BaseObjectDto<LoginSuccessData>>
    /**
     * Resets the password with mobile_desc, password and code. The reply is typed
     * BaseObjectDto<String>, so its data payload is read as a plain string.
     */
    @FormUrlEncoded
    @POST("/index.php/user/user/password")
    fun modifyUserPsd(@Field("mobile_desc")mobile_desc: String,
                      @Field("password")password: String,
                    @Field("code")code: String):Observable<BaseObjectDto<String>>
    /**
     * The path has no leading slash, so Retrofit appends it to the base URL's own path instead of
     * the host root like the other methods. This call also sends an extra mob field next to the
     * fields modifyUserPsd sends.
     */
    @FormUrlEncoded
    @POST("index.php/user/StartUp/savePassword")
    fun modifyUserPsdMergerNew(@Field("mobile_desc")mobile_desc: String,
                         @Field("password")password: String,
                         @Field("code")code: String,
                               @Field("mob")mob: String):Observable<BaseObjectDto<String>>

    //修改个人信息
    @FormUrlEncoded
    @POST("/index.php/user/StartUp/edit")
    fun editUserInfo(@Field("avatar")avatar: String,
                     @Field("nickname")nickname: String,
                     @Field("sex")sex: String,
                     @Field("colleges_id")colleges_id: String,
                     @Field("colleges_name")colleges_name: String,
                     @Field("major_id")major_id: String,
                     @Field("major_name")major_name: String,
                     @Field("postgraduate_id")postgraduate_id: String,
                     @Field("postgraduate_name")postgraduate_name: String,
                     @Field("postgraduate_date")postgraduate_date: String,
                     @Field("app_type")app_type: String,
                     @Field("postgraduate_major_id")postgraduate_major_id: String,
                     @Field("postgraduate_major_name")postgraduate_major_name: String,
                     @Field("education")education: String,
                     @Field("work_time")work_time: String,
                     @Field("hospital")hospital: String,
                     @Field("school_name")school_name: String
                       ):
            Observable<BaseObjectDto<EditUserData>>
    /**
     * Posts only app_type, and to user/user/edit rather than the StartUp/edit path used by
     * editUserInfo. The reply is still parsed as EditUserData.
     */
    @FormUrlEncoded
    @POST("/index.php/user/user/edit")
    fun switchTiKu(@Field("app_type")app_type: String):Observable<BaseObjectDto<EditUserData>>

    //检查手机号码
    @FormUrlEncoded
    @POST("/index.php/user/index/checkMobile")
    fun checkMobile(@Field("mobile_desc")mobile_desc: String): Observable<Any>

    //题库(首页)
    @GET("/index.php/Tiku/Index/getQuestionListMaterialsNew")
    fun getQuestionListMaterialsNew(@Query("time")time: String,@Query("app_type")app_type: String):Observable<BaseObjectDto<MaterialsDataBean>>

    //题库题目列表
    @FormUrlEncoded
    @POST("/index.php/Tiku/index/getQuestionListNew")
    fun getQuestionListNew(@Field("time")time: String, @Field("pagesize")pagesize: Int,
                           @Field("page")page: Int):Observable<BaseObjectDto<QuestionListBean>>
    /**
     * Overload of the first getQuestionListNew that inserts app_type between time and pagesize.
     * The Int page and pagesize are sent as their decimal text in the form body, for example page
     * 2 becomes "2".
     */
    @FormUrlEncoded
    @POST("/index.php/Tiku/index/getQuestionListNew")
    fun getQuestionListNew(@Field("time")time: String, @Field("app_type")app_type: String,
                           @Field("pagesize")pagesize: Int, @Field("page")page: Int):Observable<BaseObjectDto<QuestionListBean>>
    /**
     * The third overload on the same path adds app_id and sign. It only forwards whatever sign
     * string the caller computed and does no signing itself. Kotlin picks among the three
     * overloads by argument count at compile time.
     */
    @FormUrlEncoded
    @POST("/index.php/Tiku/index/getQuestionListNew")
    fun getQuestionListNew(@Field("app_id")app_id: String, @Field("app_type")app_type: String,
                           @Field("sign")sign: String, @Field("time")time: String,
                           @Field("pagesize")pagesize: Int, @Field("page")page: Int):Observable<BaseObjectDto<QuestionListBean>>


    //题库(考点题集合)
    @GET("/index.php/TestCenter/TestCenter/getPointListInfo")
    fun getTikuExamPointCollection(@Query("chapter_id")chapter_id:String,@Query("type")type:String,
                    @Query("is_night")is_night:String,@Query("difficulty")difficulty:String):
            Observable<BaseListObjectDto<ExamPointChapterListData>>

    //考点题列表
    @GET("/index.php/testCenter/testCenter/getTestCenterCateChapterList")
    fun getTikuExamPointList(@Query("type")type:String):Observable<BaseListObjectDto<ExamPointChapterListData>>

    //考试
    @GET("/index.php/Exam/Exam/exam")
    fun getExamList():Observable<BaseListObjectDto<FindExamData>>

    /**
     * Paged sheet exam list. Here page comes before pagesize, which is the reverse of some other
     * paged methods in this interface. Both are Ints, so swapping them compiles and silently
     * changes the page requested.
     */
    @GET("/index.php/Tiku/SheetExam/exam")
    fun getExamListSheet(@Query("sheet_id")sheet_id:String,@Query("page")page:Int,@Query("pagesize")pagesize:Int):Observable<BaseListObjectDto<SheetExamData>>

    /**
     * The query key is share_tpye exactly as written in the annotation. Retrofit sends that
     * string, so renaming the Kotlin parameter is harmless but editing the annotation changes the
     * key the server receives.
     */
    @GET("/index.php/Exam/Exam/share_unlock")
    fun examUnLock(@Query("info_id")info_id:String,@Query("share_tpye")share_tpye:String,@Query("type")type:String):Observable<BaseObjectDto<Any>>




    /**
     * A GET that sends point_id as a query parameter. The reply's data is typed Any, so callers
     * inspect the wrapper and not a typed payload.
     */
    @GET("/index.php/TestCenter/TestCenter/cleanAnswerData")
    fun cleanAnswerData(@Query("point_id")point_id: String): Observable<BaseObjectDto<Any>>
    //二级题库(题库列表)
    @FormUrlEncoded
    @POST("/index.php/testCenter/testCenter/getTestCenterCateChapterList")
    fun getTestCenterCateChapterList(@Field("type")type:String):Observable<BaseListObjectDto<TestCenterCateChapterBean>>



    //题库(年份列表)
    @FormUrlEncoded
    @POST(" /index.php/Tiku/Index/getChapterList")
    fun getChapterList(@Field("app_type")app_type: String,
                       @Field("year_type")year_type:String):
            Observable<BaseObjectDto<YearListBean>>
    /**
     * Overload of getChapterList without app_type, which sends only year_type.
     */
    @FormUrlEncoded
    @POST(" /index.php/Tiku/Index/getChapterList")
    fun getChapterList(@Field("year_type")year_type:String):
            Observable<BaseObjectDto<YearListBean>>

    /**
     * A GET counterpart that passes time and app_type as query parameters and reads the reply into
     * ChapterListBean instead of YearListBean.
     */
    @GET("/index.php/Tiku/index/getChapterListNew")
    fun getChapterListNew(@Query("time")time:String, @Query("app_type")app_type:String):Observable<BaseObjectDto<ChapterListBean>>

    //某个年份的答题记录信息
    @FormUrlEncoded
    @POST("/index.php/Tiku/index/getYearAnswerRecordInfo")
    fun getYearAnswerInfo(@Field("year")year:String):
            Observable<BaseObjectDto<YearAnswerInfoBean>>
    /**
     * Overload of getYearAnswerInfo that adds unit. The one-argument version sends year alone.
     */
    @FormUrlEncoded
    @POST("/index.php/Tiku/index/getYearAnswerRecordInfo")
    fun getYearAnswerInfo(@Field("year")year:String,
                              @Field("unit")unit:String):
            Observable<BaseObjectDto<YearAnswerInfoBean>>

    //我的收藏
    @GET("/index.php/tiku/collection/get_batch")
    fun getTikuSubjectCollection():Observable<BaseObjectDto<Any>>

    //题库首页今日一练
    @GET("/index.php/Tiku/Exam/getDailyPractice")
    fun getDailyPractice(@Query("page")page:Int,@Query("pagesize")pagesize:Int):
            Observable<BaseListObjectDto<TikuHomeDailyParcticeData>>

    //获取刷题报告
    @FormUrlEncoded
    @POST("/index.php/Tiku/index/getQuestionRecordNew")
    fun getQuestionRecordNew(@Field("type")type: String, @Field("year")year:String, @Field("unit")unit: String):
            Observable<BaseObjectDto<QuestionRecordBean>>
    /**
     * Older record path, without the New suffix. It sends type and year and reads the reply into
     * QuestionRecordBean.
     */
    @FormUrlEncoded
    @POST("/index.php/Tiku/index/getQuestionRecord")
    fun getQuestionRecord(@Field("type")type: String,@Field("year")year:String):
            Observable<BaseObjectDto<QuestionRecordBean>>
    /**
     * Same path as the overload above plus unit, but its data is typed Any, so callers of this
     * version must interpret the payload themselves.
     */
    @FormUrlEncoded
    @POST("/index.php/Tiku/index/getQuestionRecord")
    fun getQuestionRecord(@Field("type")type: String,@Field("year")year:String,
                          @Field("unit")unit:String):
            Observable<BaseObjectDto<Any>>

    //本地答案记录缓存到后台
    @FormUrlEncoded
    @POST("/index.php/Tiku/index/addYearAnswer")
    fun addYearAnswerInfo(@Field("year")year: String?,
                          @Field("score")score: String,
                        @Field("answer")answer: String,
                        @Field("unit")unit: String?):
            Observable<BaseObjectDto<Any>>

    //标签列表
    @GET("/index.php/Tiku/label/get")
    fun getCountList(@Query("question_id")question_id: String?, @Query("year")year: String?,
                     @Query("app_type")app_type: String): Observable<BaseListObjectDto<CountBean>>

    //获取图标列表
    @GET("/index.php/Home/index/getIconList")
    fun getIconList(@Query("app_type")app_type: String):Observable<BaseListObjectDto<TiKuIconBean>>

    //题库首页广告
    @GET("/index.php/Home/Index/getAdList")
    fun getAdList(@Query("type")type:String, @Query("app_type")app_type:String):Observable<BaseListObjectDto<TiKuBannerBean>>

    //获取年份单元信息
    @GET("/index.php/tiku/index/getYearUnitInfo")
    fun getYearIntroduceInfo(@Query("chapter_id")chapter_id:String, @Query("unit")unit:String):Observable<BaseObjectDto<YearIntroduceData>>

    //答题/考试的收藏
    @GET("/index.php/tiku/collection/get_batch")
    fun getCollection():Observable<BaseListObjectDto<CollectionQuestionCacheBean>>

    /**
     * Overload of getCollection that adds app_type. getTikuSubjectCollection hits the same path
     * but reads the reply as one untyped object instead of a list of CollectionQuestionCacheBean.
     */
    @GET("/index.php/tiku/collection/get_batch")
    fun getCollection(@Query("app_type")app_type:String):Observable<BaseListObjectDto<CollectionQuestionCacheBean>>

    /**
     * collection is a single form field, so any list of collected questions must already be
     * serialized into this one string by the caller. The overload without app_type is declared
     * further down.
     */
    @FormUrlEncoded
    @POST("/index.php/tiku/collection/post_batch")
    fun addCollection(@Field("collection")collection:String,
                      @Field("app_type")app_type:String):Observable<BaseObjectDto<Any>>

    @GET("/index.php/tiku/collection/clear_batch")
    fun clearCollection(@Query("question_id")question_id:String, @Query("app_type")app_type:String):Observable<BaseObjectDto<Any>>


    //答题/考试的错题
    @GET("/index.php/tiku/answer/getQuestionWrongAnswer")
    fun getQuestionWrongAnswer():Observable<BaseListObjectDto<WrongAnswerCacheBean>>

    /**
     * Overload of getQuestionWrongAnswer that filters by app_type. The no-argument version sends
     * no parameters.
     */
    @GET("/index.php/tiku/answer/getQuestionWrongAnswer")
    fun getQuestionWrongAnswer(@Query("app_type")app_type:String):Observable<BaseListObjectDto<WrongAnswerCacheBean>>

    /**
     * wrong_answer is one form string, so the caller serializes the wrong-answer data first. A
     * second addWrongAnswer further down sends the same field without app_type.
     */
    @FormUrlEncoded
    @POST("/index.php/tiku/answer/addWrongAnswer")
    fun addWrongAnswer(@Field("wrong_answer")wrong_answer: String,
                       @Field("app_type")app_type:String):Observable<BaseObjectDto<Any>>

    @GET("/index.php/tiku/answer/clearQuestionWrongAnswer")
    fun clearQuestionWrongAnswer(@Query("question_id")question_id:String, @Query("app_type")app_type:String):Observable<BaseObjectDto<Any>>


    //用户答题记录
    @GET("/index.php/tiku/answer/get_batch")
    fun getUserAnswerRecord(@Query("app_type")app_type:String):Observable<BaseListObjectDto<UserAnswerCacheBean>>

    /**
     * Uploads the answer record as one string together with app_type. A one-argument overload near
     * the end of the interface posts only answer to the same path.
     */
    @FormUrlEncoded
    @POST("/index.php/tiku/answer/post_batch")
    fun addUserAnswerRecord(@Field("answer")answer: String, @Field("app_type")app_type: String):Observable<BaseObjectDto<Any>>

    /**
     * Sends chapter_id, year and question_id as form fields. The overload right below adds
     * app_type, and clearAnswerByYear reaches a clear_batch path by GET with only year.
     */
    @FormUrlEncoded
    @POST("/index.php/tiku/answer/clear_batch")
    fun clearUserAnswerRecord(@Field("chapter_id")chapter_id:String,
                              @Field("year")year:String,
                              @Field("question_id")question_id:String):Observable<BaseObjectDto<Any>>

    @FormUrlEncoded
    @POST("/index.php/tiku/answer/clear_batch")
    fun clearUserAnswerRecord(@Field("chapter_id")chapter_id:String,
                              @Field("year")year:String,
                              @Field("question_id")question_id:String,
                              @Field("app_type")app_type:String):Observable<BaseObjectDto<Any>>

    //清除某一年份的答题记录
    @GET("/index.php/Tiku/answer/clear_batch")
    fun clearAnswerByYear(@Query("year")year:String):Observable<BaseObjectDto<Any>>


    //随机刷题接口
    //随机抽题记录
    @FormUrlEncoded
    @POST("/index.php/RandQuestion/index/getRandQuestionRecord")
    fun getRandQuestionRecord(@Field("type")type:String):
            Observable<BaseObjectDto<String>>
    //获取参与人数
    @GET("/index.php/RandQuestion/index/randQuestionNum")
    fun getRandQuestionNum(): Observable<BaseObjectDto<String>>
    //增加参与人数
    @GET("/index.php/RandQuestion/index/addRandPerson")
    fun addRandQuestionNum(@Query("pattern")pattern: String): Observable<BaseObjectDto<Any>>
    //添加随机刷题记录
    @FormUrlEncoded
    @POST("/index.php/RandQuestion/index/addRandQuestionRecord")
    fun addRandQuestionRecord(@Field("record_str")record_str: String):
            Observable<BaseObjectDto<Any>>
    //随机刷题收藏
    @FormUrlEncoded
    @POST("/index.php/RandQuestion/Index/addRandTestCollection")
    fun addRandTestCollection(@Field("type")type: String,@Field("question_json")question_json: String):Observable<BaseObjectDto<Any>>
    //取消随机刷题收藏
    @FormUrlEncoded
    @POST("/index.php/RandQuestion/index/clearRandTestCollection")
    fun clearRandTestCollection(@Field("type")type: String,@Field("question_id")question_id: String):
            Observable<BaseObjectDto<Any>>

//*********************************批注***************************************************

    @FormUrlEncoded
    @POST("/index.php/tiku/note/get_batch")
    fun getBatch(@Field("type")type: String, @Field("is_night")is_night: String, @Field("question_id")question_id: String,
                 @Field("page")page:Int, @Field("pagesize")pagesize:Int,@Field("keywords")keywords:String,
                 @Field("time")time:String,
                 @Field("app_type")app_type:String
                 ):Observable<BaseListObjectDto<TIKuNoteBean>>

    /**
     * Same path as getBatch, but without question_id and time, and with is_my and is_year added.
     * The overload just below drops app_type, is_year and type and keeps only is_night, paging,
     * keywords and is_my.
     */
    @FormUrlEncoded
    @POST("/index.php/tiku/note/get_batch")
    fun getMyBatch(@Field("app_type")app_type:String,
                   @Field("is_night")is_night: String,
                   @Field("page")page:Int, @Field("pagesize")pagesize:Int,@Field("keywords")keywords:String,
                   @Field("is_my")is_my:String,
                   @Field("is_year")is_year:String,
                   @Field("type")type:String):Observable<BaseListObjectDto<TIKuNoteBean>>
    @FormUrlEncoded
    @POST("/index.php/tiku/note/get_batch")
    fun getMyBatch(
                   @Field("is_night")is_night: String,
                   @Field("page")page:Int, @Field("pagesize")pagesize:Int,@Field("keywords")keywords:String,
                   @Field("is_my")is_my:String
                   ):Observable<BaseListObjectDto<TIKuNoteBean>>
    /**
     * Sends type, note_id and app_type to the note clear path. The sheet version, clearSheetBatch,
     * has no app_type.
     */
    @FormUrlEncoded
    @POST("/index.php/tiku/note/clear_batch")
    fun clearBatch(@Field("type")type:String, @Field("note_id")note_id:String,
                   @Field("app_type")app_type:String):
            Observable<BaseObjectDto<Any>>

    /**
     * Takes no parameters and returns every note. The item type is TiKuNoteBean, a different class
     * from the TIKuNoteBean returned by the paged get_batch calls.
     */
    @GET("/index.php/tiku/note/get_batch_all")
    fun getAllNotes(): Observable<BaseListObjectDto<TiKuNoteBean>>

    /**
     * Posts note and hands back the raw body as Any, without the BaseObjectDto wrapper, so the
     * caller reads status fields out of an untyped value.
     */
    @FormUrlEncoded
    @POST("/index.php/tiku/note/post_batch")
    fun addCommentNote(@Field("note") note: String): Observable<Any>

    /**
     * Same path and field as addCommentNote. The difference is that the reply is parsed into
     * BaseObjectDto<Any>, so choose this version when the wrapper's fields are needed.
     */
    @FormUrlEncoded
    @POST("/index.php/tiku/note/post_batch")
    fun addCommentNote1(@Field("note") note: String): Observable<BaseObjectDto<Any>>


//********************************标签**************************************************
    @GET("/index.php/Tiku/Index/get_question_tag")
    fun getQuestionTag(@Query("question_id")question_id:String):Observable<BaseListObjectDto<TiKuQuestionTagBean>>

    /**
     * Overload of getQuestionTag that adds app_type to the query.
     */
    @GET("/index.php/Tiku/Index/get_question_tag")
    fun getQuestionTag(@Query("question_id")question_id:String, @Query("app_type")app_type:String):Observable<BaseListObjectDto<TiKuQuestionTagBean>>

    /**
     * A GET carrying question_id and tags_ids. tags_ids is one query string, so a set of ids must
     * be joined by the caller before the call.
     */
    @GET("/index.php/Tiku/Index/addOrDelQuestionTags")
    fun addQuestionTag(@Query("question_id")question_id:String, @Query("tags_ids")tags_ids:String):Observable<BaseObjectDto<Any>>

    /**
     * Overload of addQuestionTag that adds app_type as a third query parameter.
     */
    @GET("/index.php/Tiku/Index/addOrDelQuestionTags")
    fun addQuestionTag(@Query("question_id")question_id:String, @Query("tags_ids")tags_ids:String,
                       @Query("app_type")app_type:String):Observable<BaseObjectDto<Any>>

    @GET("/index.php/tiku/note/getChapterInfo")
    fun getTestMap(@Query("time")time:String):Observable<BaseListObjectDto<TestMapBean>>


//********************************tag**************************************************
    @FormUrlEncoded
    @POST("/index.php/User/Report/getReportTagsList")
    fun getReportTagsList(@FieldMap map:HashMap<String,String>):Observable<BaseObjectDto<ReportTagBean>>

    /**
     * The form fields are exactly the map's entries, built by the caller. The explicit-field
     * addReport declared later posts to the same path but reads a BaseListObjectDto, while this
     * one reads a BaseObjectDto.
     */
    @FormUrlEncoded
    @POST("/index.php/User/Report/addReport")
    fun addReport(@FieldMap map:HashMap<String,String>):Observable<BaseObjectDto<Any>>

//********************************题目笔记**************************************************
    @FormUrlEncoded
    @POST("/index.php/Tiku/Note/addNoteContent")
    fun addNoteContent(@Field("type")type:String,
                       @Field("question_id")question_id:String,
                       @Field("comment_id")comment_id:String,
                       @Field("note_id")note_id:String,
                       @Field("content")content:String,
                       @Field("app_type")app_type:String):Observable<BaseObjectDto<AddNoteResult>>

//********************************题目评论**************************************************
    @GET("/index.php/tiku/question/getIsQuestionComment")
    fun getIsQuestionComment(@Query("question_id")question_id:String,@Query("app_type")app_type:String):Observable<BaseListObjectDto<QuestionCommentNoteBean>>
    //获取指定评论
    @GET("/index.php/operation/CommentList/getQuestionCommentInfo")
    fun getMyQuestionComment(@Query("question_id")question_id:String?,
                             @Query("page")page:String, @Query("pagesize")pagesize:String,
                             @Query("is_type")is_type:String,
                             @Query("app_type")app_type:String
                             ):Observable<BaseObjectDto<CommenetData>>

    /**
     * Takes the same parameters as getMyQuestionComment but calls getQuestionCommentListInfo
     * instead of getQuestionCommentInfo. question_id is nullable, and a null value is left out of
     * the query.
     */
    @GET("/index.php/operation/CommentList/getQuestionCommentListInfo")
    fun getQuesstionCommentList(@Query("question_id")question_id:String?,
                                @Query("page")page:String, @Query("pagesize")pagesize:String,
                                @Query("is_type")is_type:String,
                                @Query("app_type")app_type:String
    ):Observable<BaseObjectDto<CommenetData>>

    /**
     * This reply page uses limit as its size key, and page and limit are Strings. The Faq variant
     * of getCommentIdListInfo uses pagesize with Ints instead.
     */
    @GET("/index.php/operation/comment/getCommentIdListInfo")
    fun getCommentIDListInfo(@Query("user_id")user_id:String,@Query("comment_id")comment_id:String,
                             @Query("page")page:String,@Query("limit")limit:String,
                             @Query("app_type")app_type:String):Observable<BaseObjectDto<QuestionBankCommentData>>


    @GET("/index.php/operation/CommentList/getQuestionCommentInfo")
    fun getQuestionCommentInfo(@Query("question_id")question_id:String?,
                               @Query("page")page:String, @Query("pagesize")pagesize:String,
                               @Query("user_id")user_id:String, @Query("is_type")is_type:String):Observable<BaseObjectDto<CommenetData>>

    @GET("/index.php/Faq/index/getCommentIdListInfo")
    fun getCommentIdListInfo(@Query("comment_id")comment_id:String,@Query("page")page:Int,@Query("pagesize")pagesize:Int):Observable<BaseObjectDto<QuestionBankCommentData>>

    //添加评论或者添加回复
    @FormUrlEncoded
    @POST("/index.php/operation/comment/post")
    fun addComment(@Field("question_id")question_id:String?,@Field("comment_id")comment_id:String,@Field("to_user_id")to_user_id:String,
                   @Field("content")content:String,@Field("img_url")img_url:String,@Field("province")province:String,@Field("city")city:String,@Field("xian")xian:String,
                   @Field("user_id")user_id:String,@Field("app_type")app_type:String):Observable<BaseListObjectDto<Any>>


    //获取出题报告标签
    @FormUrlEncoded
    @POST("/index.php/User/Report/getReportTagsList")
    fun getReportTagList(@Field("time")time:String,@Field("app_type")app_type:String):Observable<BaseObjectDto<ReportData>>

    //用户提交出题报告
    @FormUrlEncoded
    @POST("/index.php/User/Report/addReport")
    fun addReport(@Field("comment_id")comment_id:String,@Field("content")content:String,
                  @Field("type")type:String,
                  @Field("tags_id")tags_id:String,
                  @Field("app_type")app_type:String):Observable<BaseListObjectDto<Any>>

    //对评论或回复进行点赞
    @FormUrlEncoded
    @POST("/index.php/operation/comment/digg")
    fun diggComment(@Field("comment_id")comment_id:String, @Field("app_type")app_type:String):Observable<BaseObjectDto<Any>>

    //对评论或回复进行点踩
    @FormUrlEncoded
    @POST("/index.php/operation/comment/oppos")
    fun opposComment(@Field("comment_id")comment_id:String, @Field("app_type")app_type:String):Observable<BaseObjectDto<Any>>

    //对评论或回复进行删除
    @FormUrlEncoded
    @POST("/index.php/operation/comment/delete")
    fun deleteOperationComment(@Field("user_id")user_id:String,
                               @Field("comment_id")comment_id:String, @Field("app_type")app_type:String):Observable<BaseObjectDto<Any>>

    //收藏
    @FormUrlEncoded
    @POST("/index.php/operation/comment/coll")
    fun collComment(@Field("comment_id")comment_id: String,@Field("user_id")user_id: String, @Field("app_type")app_type:String): Observable<BaseObjectDto<Any>>

    //编辑评论
    @FormUrlEncoded
    @POST("/index.php/operation/comment/edit")
    fun editOperationCommen(@Field("comment_id")comment_id: String, @Field("content")content:String,
                            @Field("img_url")img_url: String, @Field("app_type")app_type:String): Observable<Any>
    //获取指定评论
    @GET("/index.php/ExaminationPoint/CommentList/getTestCenterCommentInfo")
    fun getMyExamPointComment(@Query("point_id")point_id:String?,
                              @Query("page")page:String, @Query("pagesize")pagesize:String,
                              @Query("is_type")is_type:String
                          ):Observable<BaseObjectDto<CommenetData>>

    /**
     * Same parameters as getMyExamPointComment but a list path. A null point_id is omitted from
     * the query.
     */
    @GET("/index.php/ExaminationPoint/CommentList/getTestCenterCommentListInfo")
    fun getExaminationPointCommentList(@Query("point_id")point_id:String?,
                                @Query("page")page:String, @Query("pagesize")pagesize:String,
                                @Query("is_type")is_type:String
    ):Observable<BaseObjectDto<CommenetData>>

    /**
     * Lists the given user's own exam point comments, paged by the String values page and
     * pagesize.
     */
    @GET("/index.php/ExaminationPoint/CommentList/myCommentList")
    fun getMyExaminationPointComment(@Query("page")page:String, @Query("pagesize")pagesize:String,
                                     @Query("user_id")user_id:String):Observable<BaseObjectDto<CommenetData>>

    @GET("/index.php/ExaminationPoint/CommentList/myCollectionList")
    fun getExamPointCommentCollection(@Query("page")page:String, @Query("pagesize")pagesize:String):
            Observable<BaseObjectDto<CommenetData>>

    /**
     * The sheet version of a question comment list, which adds sheet_id to the query. Only
     * question_id may be null.
     */
    @GET("/index.php/QuestionSheet/CommentList/getQuestionCommentListInfo")
    fun getQuestionCommentListInfo(@Query("question_id")question_id:String?,
                                   @Query("sheet_id")sheet_id:String,
                              @Query("page")page:String, @Query("pagesize")pagesize:String,
                              @Query("is_type")is_type:String
    ):Observable<BaseObjectDto<CommenetData>>

    /**
     * Sheet question comment replies paged with limit. user_id is sent along with comment_id.
     */
    @GET("/index.php/QuestionSheet/QuestionComment/getCommentIdListInfo")
    fun getSheetCommentIDListInfo(@Query("user_id")user_id:String,@Query("comment_id")comment_id:String,
                             @Query("page")page:String,@Query("limit")limit:String
    ):Observable<BaseObjectDto<QuestionBankCommentData>>

    /**
     * Shares the Kotlin name of the operation getQuestionCommentInfo above but calls the
     * QuestionSheet path. Only the missing user_id parameter tells the two apart. Passing five
     * arguments reaches the operation endpoint, and four reach this one.
     */
    @GET("/index.php/QuestionSheet/CommentList/getQuestionCommentInfo")
    fun getQuestionCommentInfo(@Query("question_id")question_id:String?,
                                   @Query("page")page:String, @Query("pagesize")pagesize:String,
                                   @Query("is_type")is_type:String
    ):Observable<BaseObjectDto<CommenetData>>
    /**
     * Overloads the Faq getCommentIdListInfo. String page and limit resolve to this QuestionSheet
     * path, while Int page and pagesize resolve to the Faq path. Changing an argument's type at a
     * call site therefore changes the server endpoint.
     */
    @GET("/index.php/QuestionSheet/QuestionComment/getCommentIdListInfo")
    fun getCommentIdListInfo(@Query("comment_id")comment_id:String,
                             @Query("page")page:String,@Query("limit")limit:String):Observable<BaseObjectDto<QuestionBankCommentData>>
    @GET("/index.php/QuestionSheet/CommentSheet/getSheetCommentList")
    fun getSheetCommentList(@Query("sheet_id")sheet_id:String?,
                            @Query("page")page:String, @Query("pagesize")pagesize:String,
                            @Query("is_type")is_type:String
    ):Observable<BaseObjectDto<CommenetData>>

    /**
     * Replies to a sheet-level comment, not a question comment, paged by the String values page
     * and limit.
     */
    @GET("/index.php/QuestionSheet/SheetComment/getCommentIdListInfo")
    fun getSheetCommentListInfo(@Query("comment_id")comment_id:String,
                             @Query("page")page:String,@Query("limit")limit:String):Observable<BaseObjectDto<QuestionBankCommentData>>

    @GET("/index.php/ExaminationPoint/PointComment/getCommentIdListInfo")
    fun getExamPointIDListInfo(@Query("comment_id")comment_id:String,
                             @Query("page")page:String,@Query("limit")limit:String):Observable<BaseObjectDto<QuestionBankCommentData>>



    @GET("/index.php/Operation/CommentList/myCollectionList")
    fun myCollectionList(@Query("page")page:Int,@Query("pagesize")pagesize:Int,
                         @Query("user_id")user_id:String,
                         @Query("app_type")app_type:String,
                         @Query("is_year")is_year:String):Observable<BaseObjectDto<CommenetData>>



    @GET("/index.php/Tiku/ExamComment/getCommentIdListInfo")
    fun getDayCommentIdListInfo(@Query("comment_id")comment_id:String,
                             @Query("page")page:String,@Query("limit")limit:String):Observable<BaseObjectDto<QuestionBankCommentData>>

    @FormUrlEncoded
    @POST("/index.php/Tiku/ExamComment/coll")
    fun collDailyPracticeComment(@Field("comment_id")comment_id:String):Observable<BaseListObjectDto<Any>>
    /**
     * Sends only comment_id, with no app_type or user_id, unlike the operation comment actions.
     */
    @FormUrlEncoded
    @POST("/index.php/Tiku/ExamComment/oppos")
    fun opposDailyPracticeComment(@Field("comment_id")comment_id:String):Observable<BaseListObjectDto<Any>>
    /**
     * Like the daily practice oppos call, this posts comment_id alone and reads a list-wrapped
     * reply.
     */
    @FormUrlEncoded
    @POST("/index.php/Tiku/ExamComment/digg")
    fun diggDailyPracticeComment(@Field("comment_id")comment_id:String):Observable<BaseListObjectDto<Any>>
    /**
     * Returns a bare BaseDto, so no data payload is parsed and only the wrapper's own fields are
     * available.
     */
    @FormUrlEncoded
    @POST("/index.php/Tiku/index/addDisorderChapterShare")
    fun addDisorderChapterShare(@Field("chapter_parent_id")chapter_parent_id:String,@Field("type")type:String):Observable<BaseDto>

    /**
     * The Kotlin parameter is named chapter_parent_id but is sent as the cate_id form field, so
     * callers must pass the category id here.
     */
    @FormUrlEncoded
    @POST("/index.php/Tiku/index/addTestCateQuestionShare")
    fun addTestCateQuestionShare(@Field("cate_id")chapter_parent_id:String,@Field("type")type:String):Observable<BaseDto>


    @FormUrlEncoded
    @POST("/index.php/Tiku/ExamComment/post")
    fun addDailyPracticeComment(@Field("topic_id")topic_id:String?,@Field("comment_id")comment_id:String,
                                @Field("to_user_id")to_user_id:String,
                                @Field("content")content:String,@Field("img_url")img_url:String,
                                @Field("province")province:String,@Field("city")city:String,
                                @Field("xian")xian:String, @Field("user_id")user_id:String):Observable<BaseListObjectDto<Any>>

    @FormUrlEncoded
    @POST("/index.php/Tiku/ExamComment/edit")
    fun editDailyPracticeComment(@Field("comment_id")comment_id:String, @Field("content")content:String,
                         @Field("img_url")img_url:String):Observable<BaseObjectDto<Any>>

    @FormUrlEncoded
    @POST("/index.php/Tiku/ExamComment/delete")
    fun deleteDailyPracticeComment(@Field("comment_id")comment_id:String):Observable<BaseObjectDto<Any>>


//********************************属于我的评论**************************************************
    @GET("/index.php/Operation/CommentList/myCommentList")
    fun getMyOperationComment(@Query("page")page:String,
                         @Query("pagesize")pagesize:String, @Query("user_id")user_id:String,
                         @Query("app_type")app_type:String,
                         @Query("is_year")is_year:String):Observable<BaseObjectDto<CommenetData>>
    @GET("/index.php/Faq/index/getFaqCommentInfoMe")
    fun getFaqCommentInfoMe(@Query("page")page:Int,@Query("pagesize")pagesize:Int,
                         @Query("is_list")is_list:String, @Query("is_type")is_type:String):Observable<BaseObjectDto<CommenetData>>
    @GET("/index.php/QuestionSheet/CommentList/myQuestionCommentList")
    fun getSheetMyQuestionCommentListInfo(@Query("sheet_id")sheet_id:String?,
                               @Query("page")page:String, @Query("pagesize")pagesize:String,
                               @Query("look_user_id")look_user_id:String, @Query("app_type")app_type:String):Observable<BaseObjectDto<CommenetData>>

    @GET("/index.php/Faq/index/getFaqCommentListInfo")
    fun getFaqCommentListInfo(@Query("faq_content_id")faq_content_id:String?,@Query("page")page:Int,@Query("pagesize")pagesize:Int,
                         @Query("is_type")is_type:String):Observable<BaseObjectDto<CommenetData>>

    @GET("/index.php/Faq/index/getFaqCommentInfoMe")
    fun getMyAnswerQuestionComment(@Query("page")page:String,
                         @Query("pagesize")pagesize:String, @Query("is_list")is_list:String,
                         @Query("user_id")user_id:String):Observable<BaseObjectDto<MyAnswerQuestionCommentData>>

    @FormUrlEncoded
    @POST("/index.php/TestCenter/TestCenter/getPointInfo")
    fun getPointInfo(@Field("is_night")is_night: String,
                     @Field("point_id")point_id:String
    ):Observable<BaseObjectDto<ArrayList<EssentialBean>>>

    /**
     * Same path as getTikuExamPointCollection, but this sends the four values as a POST form and
     * reads the list items as EssentialBean instead of ExamPointChapterListData.
     */
    @FormUrlEncoded
    @POST("/index.php/TestCenter/TestCenter/getPointListInfo")
    fun getPointListInfo(@Field("chapter_id")chapter_id:String,@Field("type")type:String,
                         @Field("is_night")is_night:String,@Field("difficulty")difficulty:String
    ):Observable<BaseListObjectDto<EssentialBean>>
    //获取同步状态
    @GET("/index.php/home/SyncData/isSyncData")
    fun getSyncState(@Query("uid")uid: String):Observable<BaseListObjectDto<Any>>
    /**
     * answer is posted as one string, so the caller serializes all answers into it first.
     */
    @FormUrlEncoded
    @POST("/index.php/TestCenter/TestCenter/addAnswer")
    fun addAnswer(@Field("answer")answer:String):Observable<BaseObjectDto<Any>>

    /**
     * A GET by question_id whose reply is read into QuestionImgBean.
     */
    @GET("/index.php/tiku/question/getQuestionImg")
    fun getQuestionImg(@Query("question_id")question_id:String):Observable<BaseObjectDto<QuestionImgBean>>
//********************************专家咨询**************************************************
    //题目反馈
    @FormUrlEncoded
    @POST("/index.php/Tiku/Question/questionFeedback")
    fun addQuestionFeedback(@Field("question_id")question_id:String,
                            @Field("content_title")content_title:String,
                            @Field("content_other")content_other:String,
    @Field("content_explain")content_explain:String,
                            @Field("app_type")app_type:String):
            Observable<BaseObjectDto<Any>>



    //今日一练以及收藏的错题
    @GET("/index.php/Tiku/Exam/getChapterList")
    fun getCollAndWrongDailyPracticeQuestion(@Query("type")type:String):Observable<BaseListObjectDto<DailyParcticeCollAndWrongData>>



    //每日一练
    @GET("/index.php/Tiku/Exam/getDailyPracticeQuestionList")
    fun getDailyPracticeQuestionList(@Query("exam_id")exam_id:String, @Query("type")type:String):Observable<BaseListObjectDto<DailyPracticeQuestionListData>>

    /**
     * Returns a single DailyPracticeQuestionListData, the same type as each item of
     * getDailyPracticeQuestionList, for one question_id.
     */
    @GET("/index.php/Tiku/Exam/getDailyPracticeQuestionInfo")
    fun getDailyDetailInfo(@Query("question_id")question_id:String):Observable<BaseObjectDto<DailyPracticeQuestionListData>>

    /**
     * Fetches media by media_id only. getQuestionMedia reads the same TiKuMediaBean type from a
     * different path with four optional ids.
     */
    @GET("/index.php/Tiku/Exam/getExamMedia")
    fun getMediaDetailInfo(@Query("media_id")media_id:String):Observable<BaseObjectDto<TiKuMediaBean>>

    //收藏每日一练题目
    @FormUrlEncoded
    @POST("/index.php/Tiku/Exam/collection")
    fun collParcticeQuestion(@Field("exam_id")exam_id:String, @Field("question_id")question_id:String):
            Observable<BaseObjectDto<String>>
    //题目评论
    @GET("/index.php/Tiku/CommentList/getCommentListInfo")
    fun getDailyPracticeQuestionComment(@Query("page")page:Int, @Query("pagesize")pagesize:String,
                                     @Query("topic_id")topic_id:String?, @Query("is_type")is_type:String):
            Observable<BaseObjectDto<CommenetData>>
    /**
     * page is an Int but pagesize is a String here. Both look_user_id and user_id are sent.
     */
    @GET("/index.php/Tiku/CommentList/myCommentList")
    fun getMyDailyPracticeComment(@Query("page")page:Int, @Query("pagesize")pagesize:String,
                                  @Query("look_user_id")look_user_id:String, @Query("user_id")user_id:String):
            Observable<BaseObjectDto<CommenetData>>

    /**
     * topic_id is required in this call, unlike the other daily practice comment queries where it
     * is nullable.
     */
    @GET("/index.php/Tiku/CommentList/myCollectionList")
    fun getMyCollDailyPracticeComment(@Query("topic_id")topic_id:String, @Query("page")page:Int,
                                      @Query("pagesize")pagesize:String):
            Observable<BaseObjectDto<CommenetData>>
    /**
     * Same parameters as getDailyPracticeQuestionComment but the getCommentInfo path. A null
     * topic_id is omitted from the query.
     */
    @GET("/index.php/Tiku/CommentList/getCommentInfo")
    fun getMyDailyPracticeQuestionComment(@Query("page")page:Int, @Query("pagesize")pagesize:String,
                                        @Query("topic_id")topic_id:String?, @Query("is_type")is_type:String):
            Observable<BaseObjectDto<CommenetData>>


    /**
     * The Kotlin parameter is question_id but the form key is question_ids. Several ids must be
     * combined into this one string by the caller.
     */
    @FormUrlEncoded
    @POST("/index.php/Tiku/Exam/clearWrongAnswer")
    fun clearDailyWrongAnswerRecorder(@Field("question_ids")question_id:String):
            Observable<BaseListObjectDto<Any>>

    /**
     * Posts the exam id together with a serialized wrong_answer string.
     */
    @FormUrlEncoded
    @POST("/index.php/Tiku/Exam/addWrongAnswer")
    fun addDailyParcticeWrongAnswer(@Field("exam_id")exam_id:String, @Field("wrong_answer")wrong_answer:String):
            Observable<BaseListObjectDto<Any>>



    /**
     * A GET whose Kotlin parameter examId is sent under the key exam_id, next to question_ids.
     */
    @GET("/index.php/Tiku/Exam/clearAnswer")
    fun clearDailyAnswerInfo(@Query("exam_id")examId: String, @Query("question_ids")question_ids: String):
            Observable<BaseListObjectDto<Any>>


    /**
     * Submits one exam's score and answers, both as strings, and reads a list-wrapped reply.
     */
    @FormUrlEncoded
    @POST("/index.php/Tiku/Exam/answer")
    fun dailySubmitAnswer(@Field("exam_id")exam_id: String, @Field("score")score: String,
                          @Field("answer")answer: String):
            Observable<BaseListObjectDto<Any>>



    /**
     * A null point_id is dropped from the form body. Every other field is non-null and is always
     * sent.
     */
    @FormUrlEncoded
    @POST("/index.php/ExaminationPoint/PointComment/addComment")
    fun addExaminationPointComment(@Field("point_id")point_id:String?,@Field("img_url")img_url:String,
                                   @Field("content")content:String, @Field("province")province:String,
                                   @Field("city")city:String, @Field("xian")xian:String):
            Observable<BaseListObjectDto<Any>>

    /**
     * Deletes by comment_id alone. The operation and sheet delete calls also send user_id.
     */
    @FormUrlEncoded
    @POST("/index.php/ExaminationPoint/PointComment/delComment")
    fun deleteExaminationPointComment(@Field("comment_id")comment_id:String):
            Observable<BaseObjectDto<Any>>


    /**
     * Sends comment_id together with the user_id of the acting user.
     */
    @FormUrlEncoded
    @POST("/index.php/ExaminationPoint/PointComment/coll")
    fun collExaminationPointComment(@Field("comment_id")comment_id:String,@Field("user_id")user_id:String):
            Observable<BaseObjectDto<Any>>

    /**
     * Same field pair as the collect call, posted to the oppos action.
     */
    @FormUrlEncoded
    @POST("/index.php/ExaminationPoint/PointComment/oppos")
    fun opposExaminationPointComment(@Field("comment_id")comment_id:String,@Field("user_id")user_id:String):
            Observable<BaseObjectDto<Any>>

    /**
     * Same field pair as the collect call, posted to the digg action.
     */
    @FormUrlEncoded
    @POST("/index.php/ExaminationPoint/PointComment/digg")
    fun diggExaminationPointComment(@Field("comment_id")comment_id:String,@Field("user_id")user_id:String):
            Observable<BaseObjectDto<Any>>

    /**
     * content comes before comment_id here, while most other edit methods put comment_id first.
     * Both are Strings, so swapping them compiles and edits with the wrong values.
     */
    @FormUrlEncoded
    @POST("/index.php/ExaminationPoint/PointComment/edit_comment")
    fun editExaminationPointComment(@Field("content")content:String,@Field("comment_id")comment_id: String,
                                    @Field("img_url")img_url: String):
            Observable<BaseObjectDto<Any>>

    /**
     * Unlike addExaminationPointComment, this also sends comment_id, to_user_id and user_id. A
     * null point_id is dropped from the body.
     */
    @FormUrlEncoded
    @POST("/index.php/ExaminationPoint/PointComment/addReply")
    fun replyExaminationPointComment(@Field("point_id")point_id:String?,@Field("comment_id")comment_id:String,
                                     @Field("to_user_id")to_user_id:String,
                                     @Field("content")content:String,
                                     @Field("province")province:String,
                                     @Field("city")city:String,
                                     @Field("xian")xian:String,
                                     @Field("user_id")user_id:String,
                                     @Field("img_url")img_url:String):
            Observable<BaseListObjectDto<Any>>

    /**
     * Same four fields as submitExamAnswer, but posted to Tiku/Topic instead of Exam/Topic. The
     * method name alone selects the backend module.
     */
    @FormUrlEncoded
    @POST("/index.php/Tiku/Topic/answer")
    fun submitHealthExamAnswer(@Field("exam_id")exam_id: String, @Field("user_id")user_id: String,
                               @Field("score")score: String, @Field("answer")answer: String):
            Observable<BaseObjectDto<Any>>
    //用户参与模拟考试（用户添加状态）
    @FormUrlEncoded
    @POST("/index.php/Tiku/SheetExam/examAddJoin")
    fun submitUserAdd(@Field("exam_id")exam_id: String):
            Observable<BaseObjectDto<Any>>
    /**
     * Exam/Topic counterpart of submitHealthExamAnswer, with the same parameters in the same
     * order.
     */
    @FormUrlEncoded
    @POST("/index.php/Exam/Topic/answer")
    fun submitExamAnswer(@Field("exam_id")exam_id: String, @Field("user_id")user_id: String,
                               @Field("score")score: String, @Field("answer")answer: String):
            Observable<BaseObjectDto<Any>>

    /**
     * Tiku/Topic statistics for an exam, read as StatisticsData. getExamStatistics is the
     * Exam/Topic twin.
     */
    @FormUrlEncoded
    @POST("/index.php/Tiku/Topic/examStatistics")
    fun getHealthExamStatistics(@Field("exam_id")exam_id: String, @Field("type")type: String):
            Observable<BaseObjectDto<StatisticsData>>

    /**
     * Same request shape and reply type as getHealthExamStatistics, on the Exam module path.
     */
    @FormUrlEncoded
    @POST("/index.php/Exam/Topic/examStatistics")
    fun getExamStatistics(@Field("exam_id")exam_id: String, @Field("type")type: String):
            Observable<BaseObjectDto<StatisticsData>>


    /**
     * Sends point_id and reads a list-wrapped, untyped reply.
     */
    @FormUrlEncoded
    @POST("/index.php/testCenter/testCenter/clearTestCenterWrongAnswer")
    fun removeExamPointWrongQuestion(@Field("point_id")point_id:String):
            Observable<BaseListObjectDto<Any>>


    /**
     * Tiku/Topic exam questions, read as ItemSheetQuestionDetailsBean items. getFindExamList sends
     * the same fields to Exam/Topic and reads FindExamDetailData items.
     */
    @FormUrlEncoded
    @POST("/index.php/Tiku/Topic/index")
    fun getHealthFindExamList(@Field("exam_id")exam_id: String,@Field("user_id")user_id: String,
                              @Field("type")type: String):
            Observable<BaseListObjectDto<ItemSheetQuestionDetailsBean>>
    //模拟考试列表
    @FormUrlEncoded
    @POST("/index.php/Exam/Topic/index")
    fun getFindExamList(@Field("exam_id")exam_id: String,@Field("user_id")user_id: String,
                        @Field("type")type: String):
            Observable<BaseListObjectDto<FindExamDetailData>>

    //获取模拟考试信息
    @GET("/index.php/Tiku/SheetExam/getUserExamInfo")
    fun getUserFindExam(@Query("exam_id")exam_id: String):Observable<BaseObjectDto<FindExamUserInfoData>>

//*********************************专家解析***************************************************

    @GET("/index.php/Faq/index/get_question")
    fun get_question(@Query("faq_id")faq_id: String,@Query("is_hot")is_hot: String,
                     @Query("page")page: Int,@Query("count")count: Int,
                     @Query("keyword")keyword: String,@Query("is_me")is_me: String):
            Observable<BaseListObjectDto<AnswerQuestionDetailsBean>>
    /**
     * Looks up one teacher by faq_user_id.
     */
    @GET("/index.php/Faq/index/getTeacherInfo")
    fun getTeacherInfo(@Query("faq_user_id")faq_user_id: String):
            Observable<BaseObjectDto<TeacherInfoBean>>
    /**
     * The page-size query key is pagsize exactly as written in the annotation. The Kotlin
     * parameter name has no effect on the request.
     */
    @GET("/index.php/Faq/index/getFaqList")
    fun getFaqList(@Query("page")page: Int,@Query("pagsize")pagsize: Int):
            Observable<BaseListObjectDto<AnswerQuestionBean>>
    //获取考试时间
    @GET("/index.php/home/index/get_exam_time")
    fun getExamTime():
            Observable<BaseObjectDto<TimeDownData>>
//*********************************Circle***************************************************
    @GET("/index.php/ReCircle/Index/category")
    fun getCircleCategory(@Query("is_cate")is_cate: String,@Query("type")type: String):
    Observable<BaseObjectDto<CircleBeanTab>>
    /**
     * Sends every filter even when it is empty, since none of the parameters are nullable.
     * author_id is the last query key.
     */
    @GET("/index.php/ReCircle/Index/index")
    fun getCircleList(@Query("cate_id")cate_id: String, @Query("keyword")keyword: String,
    @Query("is_collect")is_collect: String,@Query("page")page: Int,@Query("pagesize")pagesize: Int,
        @Query("author_id")author_id: String):
            Observable<BaseObjectDto<CircleBean>>
    /**
     * Returns CircleMessageBean, while getCircleDetail returns the nested CircleBean.ListBean for
     * an id.
     */
    @GET("/index.php/ReCircle/Index/getCircleInfo")
    fun getCircleInfo(@Query("circle_id")circle_id:String):Observable<BaseObjectDto<CircleMessageBean>>

    @FormUrlEncoded
    @POST("/index.php/ReCircle/Index/delCircle")
    fun delCircle(@FieldMap map:HashMap<String,String>):Observable<BaseObjectDto<Any>>

    /**
     * Map-based record call for circle categories. Its experience counterpart is addExperienceTab.
     */
    @FormUrlEncoded
    @POST("/index.php/ReCircle/Index/add_circle_cate_record")
    fun addCircleCateRecord( @FieldMap map:HashMap<String,String>):Observable<BaseObjectDto<Any>>

    /**
     * The reply data is read as CircleBean.ListBean, the same nested type used for entries of the
     * circle list.
     */
    @GET("/index.php/ReCircle/Index/circleDetail")
    fun getCircleDetail(@Query("id")id: String):Observable<BaseObjectDto<CircleBean.ListBean>>

    /**
     * Same path as oppos, but takes a field map and reads a BaseObjectDto instead of a raw Any.
     */
    @FormUrlEncoded
    @POST("/index.php/ReCircle/CircleComment/oppos")
    fun circleCommentOp(@FieldMap map:HashMap<String,String>):Observable<BaseObjectDto<Any>>

    /**
     * Same path as digg, but uses a field map and reads a wrapped reply.
     */
    @FormUrlEncoded
    @POST("/index.php/ReCircle/CircleComment/digg")
    fun circleCommentDig(@FieldMap map:HashMap<String,String>):Observable<BaseObjectDto<Any>>

    /**
     * Collects a circle post. The fields come from the map.
     */
    @FormUrlEncoded
    @POST("/index.php/ReCircle/Index/circle_collection")
    fun circleCollection(@FieldMap map:HashMap<String,String>):Observable<BaseObjectDto<Any>>

    /**
     * Post-level oppos action, which is separate from the CircleComment oppos path used for
     * comments.
     */
    @FormUrlEncoded
    @POST("/index.php/ReCircle/Index/circle_oppos")
    fun circleOpposition(@FieldMap map:HashMap<String,String>):Observable<BaseObjectDto<Any>>

    /**
     * Post-level digg action for a circle, as opposed to a digg on a comment.
     */
    @FormUrlEncoded
    @POST("/index.php/ReCircle/Index/circle_digg")
    fun circle_dig(@FieldMap map:HashMap<String,String>):Observable<BaseObjectDto<Any>>

    /**
     * addCircle posts to addCircleMergeVersion instead, so the two send the same kind of map to
     * different server actions.
     */
    @FormUrlEncoded
    @POST("/index.php/ReCircle/Index/addCircle")
    fun postCircleQuestion(@FieldMap map:HashMap<String,String>):
            Observable<BaseObjectDto<Any>>

    /**
     * The Kotlin name is addCircle, but the path used is addCircleMergeVersion.
     */
    @FormUrlEncoded
    @POST("/index.php/ReCircle/Index/addCircleMergeVersion")
    fun addCircle(@FieldMap map:HashMap<String,String>):
            Observable<BaseObjectDto<Any>>

    /**
     * Map form of circle comment publishing, with a BaseObjectDto reply. The field overload below
     * reads a BaseListObjectDto.
     */
    @FormUrlEncoded
    @POST("/index.php/ReCircle/CircleComment/pub_comment")
    fun circleCommentPush(@FieldMap map:HashMap<String,String>):
            Observable<BaseObjectDto<Any>>
    /**
     * A null circle_id is left out of the body. The other four fields are always sent.
     */
    @FormUrlEncoded
    @POST("/index.php/ReCircle/CircleComment/pub_comment")
    fun circleCommentPush(
            @Field("circle_id") circle_id: String?,
                            @Field("content") content: String,
                            @Field("comment_id") comment_id: String,
                            @Field("to_user_id") to_user_id: String,
                            @Field("img_url") img_url: String
            ):
            Observable<BaseListObjectDto<Any>>
    /**
     * Returns the raw body as Any on the comment digg path. circleCommentDig reads the same path
     * through BaseObjectDto.
     */
    @FormUrlEncoded
    @POST("/index.php/ReCircle/CircleComment/digg")
    fun digg(@Field("comment_id")comment_id: String):Observable<Any>

    /**
     * Raw-body twin of circleCommentOp on the same path.
     */
    @FormUrlEncoded
    @POST("/index.php/ReCircle/CircleComment/oppos")
    fun oppos(@Field("comment_id")comment_id: String):Observable<Any>

    /**
     * Explicit-field overload of editCircleComment, sending comment_id, content and img_url.
     */
    @FormUrlEncoded
    @POST("/index.php/ReCircle/CircleComment/edit_comment")
    fun editCircleComment(@Field("comment_id")comment_id: String, @Field("content")content: String,
                          @Field("img_url")img_url: String):Observable<BaseObjectDto<Any>>
    /**
     * Map overload of editCircleComment on the same path, with the fields supplied by the caller.
     */
    @FormUrlEncoded
    @POST("/index.php/ReCircle/CircleComment/edit_comment")
    fun editCircleComment(@FieldMap map: HashMap<String, String>):Observable<BaseObjectDto<Any>>

    /**
     * Deletes by comment_id alone. The map overload just below lets callers send extra keys.
     */
    @FormUrlEncoded
    @POST("/index.php/ReCircle/CircleComment/del_comment")
    fun delCircleComment(@Field("comment_id")comment_id: String):Observable<BaseObjectDto<Any>>
    /**
     * Map overload of delCircleComment on the del_comment path.
     */
    @FormUrlEncoded
    @POST("/index.php/ReCircle/CircleComment/del_comment")
    fun delCircleComment( @FieldMap map:HashMap<String,String>):Observable<BaseObjectDto<Any>>

    /**
     * The Kotlin parameter time is sent under the key timestamp.
     */
    @GET("/index.php/ReCircle/My/MyCircle")
    fun personCircle(@Query("author_id")author_id:String,
                     @Query("page")page:Int,@Query("pagesize")pagesize:Int,
                     @Query("timestamp")time:String,
                     @Query("is_collect")is_collect:String
                     ):Observable<BaseListObjectDto<PersonalCircleListBean>>

    /**
     * The query keys are comment_id, limit and page, with limit before page in the parameter list.
     */
    @GET("/index.php/ReCircle/Comment/comment_detail")
    fun getCircleCommentReply(@Query("comment_id")comment_id:String,
                              @Query("limit")limit:String,
                              @Query("page")page:String):Observable<BaseObjectDto<QuestionBankCommentData>>
    @GET("/index.php/ReCircle/Comment/getCircleComments")
    fun getCircleDetailCommentList(@Query("circle_id")circle_id:String?,
                              @Query("page")page:Int, @Query("pagesize")pagesize:Int,
                              @Query("is_list")is_list:String,
                              @Query("author_id")author_id:String?):
            Observable<BaseObjectDto<CommenetData>>

    /**
     * page and pagesize are Strings here, while getCircleDetailCommentList takes Ints.
     */
    @GET("/index.php/ReCircle/Comment/MyComment")
    fun getMyCircleDetailCommentList(@Query("user_id")user_id:String,
                                   @Query("is_my")is_my:String,
                                   @Query("page")page:String, @Query("pagesize")pagesize:String
    ):Observable<BaseObjectDto<CommenetData>>
    /**
     * The reply is a list of CommentListItemBean, not the CommenetData wrapper used by
     * getCircleDetailCommentList.
     */
    @GET("/index.php/ReCircle/CircleComment/getComment")
    fun getComment(@Query("circle_id")circle_id:String,@Query("page")page:Int,@Query("pagesize")pagesize:Int,@Query("is_list")is_list:String):Observable<BaseListObjectDto<CommentListItemBean>>
    /**
     * Same path as getMyComment, but with fewer parameters, user_id instead of author_id, and
     * CircleCommentBean items.
     */
    @GET("/index.php/ReCircle/CircleComment/getMyComment")
    fun getMyCircleComment(@Query("is_my")is_my:String,@Query("page")page:Int,@Query("pagesize")pagesize:Int,@Query("user_id")user_id:String):Observable<BaseListObjectDto<CircleCommentBean>>

    /**
     * Adds circle_id, author_id and look_user_id on the getMyComment path and reads
     * CommentListItemBean items.
     */
    @GET("/index.php/ReCircle/CircleComment/getMyComment")
    fun getMyComment(@Query("circle_id")circle_id:String,@Query("page")page:Int,@Query("pagesize")pagesize:Int,@Query("author_id")author_id:String,@Query("is_my")is_my:String,@Query("look_user_id")look_user_id:String):Observable<BaseListObjectDto<CommentListItemBean>>

    /**
     * Circle comment replies, paged by the Int values page and pagesize.
     */
    @GET("/index.php/ReCircle/CircleComment/getCommentIdListInfo")
    fun getReCircleCommentIdListInfo(@Query("comment_id")comment_id:String,
                                     @Query("page")page:Int,@Query("pagesize")pagesize:Int):Observable<BaseObjectDto<QuestionBankCommentData>>

    @GET("/index.php/ReCircle/User/getUserInfo")
    fun getCircleUserInfo(@Query("to_user_id")to_user_id:String):Observable<BaseObjectDto<CircleUserInfoBean>>

//*********************************Experience***************************************************
    @GET("/index.php/Experience/index/experienceInfo")
    fun experienceInfo(@Query("experience_id")experience_id: String):Observable<BaseObjectDto<ExperienceInfoBean>>
    /**
     * Sends the share request with map-supplied fields.
     */
    @FormUrlEncoded
    @POST("/index.php/experience/index/experienceShare")
    fun experienceShare(@FieldMap map:HashMap<String,String>):Observable<BaseObjectDto<Any>>
    /**
     * is_ipad is sent on every call, and none of the filters are nullable.
     */
    @GET("/index.php/experience/index/index")
    fun getExperienceList(@Query("cate_id")cate_id: String, @Query("keyword")keyword: String,
                         @Query("is_collect")is_collect: String,@Query("page")page: Int,@Query("pagesize")pagesize: Int,
                         @Query("is_ipad")is_ipad: String):
            Observable<BaseListObjectDto<ExperienceBean>>

    /**
     * The Kotlin parameter is named circle_id but is sent as experience_id. This digg goes by GET.
     */
    @GET("/index.php/experience/Index/experience_digg")
    fun experienceDigg(@Query("experience_id")circle_id: String):Observable<BaseListObjectDto<Any>>

    /**
     * The path segment exerience_collection is used exactly as written.
     */
    @FormUrlEncoded
    @POST("/index.php/experience/index/exerience_collection")
    fun experienceCollection(@FieldMap map:HashMap<String,String>):
            Observable<BaseObjectDto<Any>>

    /**
     * Takes no parameters and reads the reply into CategoryBean.
     */
    @GET("/index.php/experience/index/category")
    fun getCategory():
            Observable<BaseObjectDto<CategoryBean>>
    /**
     * The experience counterpart of addCircleCateRecord, with the fields from the map.
     */
    @FormUrlEncoded
    @POST("/index.php/experience/index/add_experience_cate_record")
    fun addExperienceTab(@FieldMap map: HashMap<String, String>): Observable<BaseObjectDto<Any>>
    /**
     * Map overload of experience comment posting.
     */
    @FormUrlEncoded
    @POST("/index.php/experience/ExperienceComment/add_comment")
    fun addExperienceComment(@FieldMap map:HashMap<String,String>):Observable<BaseObjectDto<Any>>
    /**
     * Shares the name addComment with the operation comment method, but this HashMap overload
     * posts to the experience add_comment path. Which one runs depends only on whether a map or
     * separate fields are passed.
     */
    @FormUrlEncoded
    @POST("/index.php/experience/ExperienceComment/add_comment")
    fun addComment(@FieldMap map:HashMap<String,String>):Observable<BaseObjectDto<Any>>
    /**
     * Field overload with a nullable experience_id, which is dropped when null. The reply is read
     * as BaseListObjectDto, unlike the map versions.
     */
    @FormUrlEncoded
    @POST("/index.php/experience/ExperienceComment/add_comment")
    fun addExperienceComment(@Field("user_id")user_id:String, @Field("experience_id")experience_id:String?,
                     @Field("content")content:String,@Field("comment_id")comment_id:String,
                     @Field("to_user_id")to_user_id:String, @Field("img_url")img_url:String):
            Observable<BaseListObjectDto<Any>>
    /**
     * Field overload that includes user_id. The map overload follows.
     */
    @FormUrlEncoded
    @POST("/index.php/experience/ExperienceComment/edit_comment")
    fun editExperienceComment(@Field("user_id")user_id:String, @Field("content")content:String,
                         @Field("comment_id")comment_id: String, @Field("img_url")img_url: String):
            Observable<BaseObjectDto<Any>>
    /**
     * Map overload of editExperienceComment on the same edit_comment path.
     */
    @FormUrlEncoded
    @POST("/index.php/experience/ExperienceComment/edit_comment")
    fun editExperienceComment(@FieldMap map:HashMap<String,String>):
            Observable<BaseObjectDto<Any>>
    /**
     * Map-based delete, reading a BaseObjectDto reply.
     */
    @FormUrlEncoded
    @POST("/index.php/experience/ExperienceComment/del_comment")
    fun delExperienceComment(@FieldMap map:HashMap<String,String>):
            Observable<BaseObjectDto<Any>>

    /**
     * Field version of the delete on the same path, sending user_id and comment_id.
     */
    @FormUrlEncoded
    @POST("/index.php/experience/ExperienceComment/del_comment")
    fun deleteExperienceComment(@Field("user_id")user_id:String,
                                @Field("comment_id")comment_id:String):
            Observable<BaseObjectDto<Any>>

    /**
     * Field version of the experience comment collect action.
     */
    @FormUrlEncoded
    @POST("/index.php/experience/ExperienceComment/coll")
    fun collExperienceComment(@Field("comment_id")comment_id: String,@Field("user_id")user_id:String):Observable<BaseObjectDto<Any>>

    /**
     * Field version of the oppos action, sending comment_id and user_id.
     */
    @FormUrlEncoded
    @POST("/index.php/experience/ExperienceComment/oppos")
    fun opposExperienceComment(@Field("comment_id")comment_id: String,@Field("user_id")user_id:String):Observable<BaseObjectDto<Any>>

    /**
     * Field version of the digg action, sending comment_id and user_id.
     */
    @FormUrlEncoded
    @POST("/index.php/experience/ExperienceComment/digg")
    fun diggExperienceComment(@Field("comment_id")comment_id: String,@Field("user_id")user_id:String):Observable<BaseObjectDto<Any>>

    /**
     * Map version of diggExperienceComment on the same path.
     */
    @FormUrlEncoded
    @POST("/index.php/experience/ExperienceComment/digg")
    fun digExperienceComment(@FieldMap map:HashMap<String,String>):Observable<BaseObjectDto<Any>>

    /**
     * Map version of opposExperienceComment on the same path.
     */
    @FormUrlEncoded
    @POST("/index.php/experience/ExperienceComment/oppos")
    fun opExperienceComment(@FieldMap map:HashMap<String,String>):Observable<BaseObjectDto<Any>>

    /**
     * Map version of collExperienceComment on the same path.
     */
    @FormUrlEncoded
    @POST("/index.php/experience/ExperienceComment/coll")
    fun collectExperienceComment(@FieldMap map:HashMap<String,String>):Observable<BaseObjectDto<Any>>

    /**
     * Same path as getMyExpericenceComment, but sends no user_id and reads
     * ExperienceCommentListInfo instead of CommenetData.
     */
    @GET("/index.php/Experience/ExperienceComment/getExperienceCommentMe")
    fun getExperienceCommentInfoMe(@Query("page") page: Int,
                                 @Query("pagesize") pagesize: Int,
                                   @Query("is_list")is_list:String):
            Observable<BaseObjectDto<ExperienceCommentListInfo>>

    /**
     * page and pagesize are Strings here, and user_id is sent as a query parameter.
     */
    @GET("/index.php/Experience/ExperienceComment/getExperienceCommentMe")
    fun getMyExpericenceComment(@Query("user_id")user_id:String,
                                   @Query("page")page:String, @Query("pagesize")pagesize:String,
                                   @Query("is_list")is_list:String):Observable<BaseObjectDto<CommenetData>>

    @GET("/index.php/Experience/ExperienceComment/getExperienceCommentListInfo")
    fun getExperienceCommentListInfo(@Query("author_id")author_id:String?,
                                     @Query("experience_id")experience_id:String?,
                              @Query("page") page: Int,
                              @Query("pagesize") pagesize: Int,
                              @Query("is_type")is_type:String):Observable<BaseObjectDto<CommenetData>>
    @GET("/index.php/Experience/ExperienceComment/getExperienceCommentListInfo")
    fun getExperienceCommentListInfoNew(@Query("author_id")author_id:String,
                                     @Query("experience_id")experience_id:String,
                                     @Query("page") page: Int,
                                     @Query("pagesize") pagesize: Int,
                                     @Query("is_type")is_type:String):Observable<BaseObjectDto<ExperienceCommentInfo>>
    @GET("/index.php/experience/ExperienceComment/getCommentIdListInfo")
    fun getExperienceCommentIdListInfo(@Query("comment_id")comment_id:String,
                                     @Query("page") page: Int,
                                     @Query("pagesize") pagesize: Int):Observable<BaseObjectDto<QuestionBankCommentData>>




    //FAQ
    @FormUrlEncoded
    @POST("/index.php/Faq/index/post_question")
    fun postQuestion(@FieldMap map:HashMap<String,String>):
            Observable<BaseObjectDto<Any>>

    /**
     * FAQ comment digg with explicit user_id and comment_id. digFaqComment sends a map to the same
     * path.
     */
    @FormUrlEncoded
    @POST("/index.php/Faq/index/digg_faq_comment")
    fun diggAnswerQuestionComment(@Field("user_id")user_id:String,@Field("comment_id")comment_id: String):Observable<BaseObjectDto<Any>>

    /**
     * Map version of diggAnswerQuestionComment.
     */
    @FormUrlEncoded
    @POST("/index.php/Faq/index/digg_faq_comment")
    fun digFaqComment(@FieldMap map:HashMap<String,String>):Observable<BaseObjectDto<Any>>

    /**
     * FAQ comment oppos with explicit fields.
     */
    @FormUrlEncoded
    @POST("/index.php/Faq/index/oppos_faq_comment")
    fun opposAnswerQuestionComment(@Field("user_id")user_id:String,@Field("comment_id")comment_id: String):Observable<BaseObjectDto<Any>>

    /**
     * Map version of opposAnswerQuestionComment.
     */
    @FormUrlEncoded
    @POST("/index.php/Faq/index/oppos_faq_comment")
    fun opFaqComment(@FieldMap map:HashMap<String,String>):Observable<BaseObjectDto<Any>>

    /**
     * FAQ comment collect with explicit fields.
     */
    @FormUrlEncoded
    @POST("/index.php/Faq/index/coll_faq_comment")
    fun collAnswerQuestionComment(@Field("user_id")user_id:String,@Field("comment_id")comment_id: String):Observable<BaseObjectDto<Any>>

    /**
     * Map version of collAnswerQuestionComment.
     */
    @FormUrlEncoded
    @POST("/index.php/Faq/index/coll_faq_comment")
    fun collectFaqComment(@FieldMap map:HashMap<String,String>):Observable<BaseObjectDto<Any>>
    /**
     * faq_content_id is nullable and comes last. A null value drops it from the form body while
     * every other field is still sent.
     */
    @FormUrlEncoded
    @POST("/index.php/Faq/index/add_faq_comment")
    fun addAnswerQuestionComment(@Field("user_id")user_id:String, @Field("comment_id")comment_id: String,
                               @Field("to_user_id")to_user_id:String, @Field("content")content:String,
                               @Field("province")province:String,@Field("city")city:String,@Field("xian")xian:String,
                               @Field("img_url")img_url:String,@Field("faq_content_id")faq_content_id:String?):
            Observable<BaseListObjectDto<Any>>
    /**
     * Map overload on the same add path, reading a BaseObjectDto instead of a list wrapper.
     */
    @FormUrlEncoded
    @POST("/index.php/Faq/index/add_faq_comment")
    fun addFaqComment(@FieldMap map:HashMap<String,String>):
            Observable<BaseObjectDto<Any>>
    /**
     * Returns the raw body as Any. editFaqComment reads the same path through BaseObjectDto.
     */
    @FormUrlEncoded
    @POST("/index.php/faq/Index/edit_faq_comment")
    fun editAnswerQuestionComment(@Field("comment_id")comment_id:String, @Field("content")content:String,
                                  @Field("img_url")img_url: String):
            Observable<Any>
    /**
     * Map version of the FAQ comment edit.
     */
    @FormUrlEncoded
    @POST("/index.php/faq/Index/edit_faq_comment")
    fun editFaqComment(@FieldMap map:HashMap<String,String>):
            Observable<BaseObjectDto<Any>>
    /**
     * Map version of the FAQ comment delete.
     */
    @FormUrlEncoded
    @POST("/index.php/faq/Index/del_faq_comment")
    fun delFaqComment(@FieldMap map:HashMap<String,String>):
            Observable<BaseObjectDto<Any>>

    /**
     * Field version of the FAQ comment delete, sending user_id and comment_id.
     */
    @FormUrlEncoded
    @POST("/index.php/faq/Index/del_faq_comment")
    fun deleteAnswerQuestionComment(@Field("user_id")user_id:String,
                                    @Field("comment_id")comment_id:String):
            Observable<BaseObjectDto<Any>>


    /**
     * Same GET as faqContentInfo, but the data is read as AnswerQuestionDetailsBean.
     */
    @GET("/index.php/Faq/index/faq_content_info")
    fun faq_content_info(@Query("faq_content_id")faq_content_id: String):
            Observable<BaseObjectDto<AnswerQuestionDetailsBean>>

    /**
     * Same request as faq_content_info, with the data read as AnswerQuestionBean.
     */
    @GET("/index.php/Faq/index/faq_content_info")
    fun faqContentInfo(@Query("faq_content_id")faq_content_id: String):
            Observable<BaseObjectDto<AnswerQuestionBean>>

    /**
     * A GET that sends only faq_content_id.
     */
    @GET("/index.php/Faq/index/digg_question")
    fun digQuestion(@Query("faq_content_id")faq_content_id:String):Observable<BaseObjectDto<Any>>




    //习题卡评论


    @FormUrlEncoded
    @POST("/index.php/QuestionSheet/SheetComment/oppos")
    fun sheetOpposComment(@Field("comment_id")comment_id: String):
            Observable<BaseObjectDto<Any>>

    /**
     * Sheet comment digg with comment_id only.
     */
    @FormUrlEncoded
    @POST("/index.php/QuestionSheet/SheetComment/digg")
    fun sheetDiggComment(@Field("comment_id")comment_id: String):
            Observable<BaseObjectDto<Any>>

    /**
     * Sends the acting user_id together with comment_id.
     */
    @FormUrlEncoded
    @POST("/index.php/QuestionSheet/SheetComment/delete")
    fun deleteSheetComment(@Field("user_id")user_id:String,
                           @Field("comment_id")comment_id:String):
            Observable<BaseObjectDto<Any>>

    /**
     * Returns the raw body as Any instead of a DTO.
     */
    @FormUrlEncoded
    @POST("/index.php/QuestionSheet/SheetComment/edit")
    fun editSheetComment(@Field("comment_id")comment_id: String,@Field("content")content:String,
                           @Field("img_url")img_url: String):Observable<Any>

    /**
     * A null sheet_id is dropped from the body. The location fields province, city and xian are
     * always sent.
     */
    @FormUrlEncoded
    @POST("/index.php/QuestionSheet/SheetComment/post")
    fun addSheetComment(@Field("sheet_id")sheet_id:String?,@Field("comment_id")comment_id:String,
                        @Field("to_user_id")to_user_id:String,
                        @Field("content")content:String,@Field("img_url")img_url:String,
                        @Field("province")province:String,@Field("city")city:String,
                        @Field("xian")xian:String, @Field("user_id")user_id:String):Observable<BaseListObjectDto<Any>>

    @FormUrlEncoded
    @POST("/index.php/QuestionSheet/note/post_batch")
    fun addSheetCommentNote(@Field("note") note: String): Observable<Any>

    /**
     * Ten form fields. The Int page and pagesize sit between is_night and keywords.
     */
    @FormUrlEncoded
    @POST("/index.php/QuestionSheet/note/get_batch")
    fun getMySheetBatch(@Field("sheet_id")sheet_id:String, @Field("question_id")question_id:String,
                        @Field("is_night")is_night:String,
                        @Field("page")page:Int, @Field("pagesize")pagesize:Int, @Field("keywords")keywords:String,
                        @Field("is_my")is_my:String, @Field("type")type:String,
                        @Field("time")time:String, @Field("app_type")app_type:String):Observable<BaseListObjectDto<TIKuNoteBean>>

    @FormUrlEncoded
    @POST("/index.php/QuestionSheet/note/clear_batch")
    fun clearSheetBatch(@Field("type")type:String, @Field("note_id")note_id:String):
            Observable<BaseObjectDto<Any>>

    /**
     * Despite the name, this posts to addSheetQuestionShare with sheet_id and type.
     */
    @FormUrlEncoded
    @POST("/index.php/QuestionSheet/index/addSheetQuestionShare")
    fun clearLock(@Field("sheet_id")sheet_id:String,@Field("type")type:String):
            Observable<BaseListObjectDto<Any>>

    /**
     * Like addNoteContent but with sheet_id and no app_type. The reply data is untyped.
     */
    @FormUrlEncoded
    @POST("/index.php/QuestionSheet/Note/addNoteContent")
    fun addSheetNoteContent(@Field("type")type:String,
                       @Field("sheet_id")sheet_id:String,
                            @Field("question_id")question_id:String,
                       @Field("comment_id")comment_id:String,
                       @Field("note_id")note_id:String,
                       @Field("content")content:String):Observable<BaseObjectDto<Any>>

    @GET("/index.php/QuestionSheet/Question/getIsQuestionComment")
    fun getIsSheetQuestionComment(@Query("question_id")question_id:String?):Observable<BaseListObjectDto<QuestionCommentNoteBean>>

    /**
     * Edits a question comment on a sheet. The raw body comes back as Any.
     */
    @FormUrlEncoded
    @POST("/index.php/QuestionSheet/QuestionComment/edit")
    fun editSheetQuestionComment(@Field("comment_id")comment_id: String,@Field("content")content:String,
                         @Field("img_url")img_url: String, @Field("app_type")app_type:String):Observable<Any>

    /**
     * question_id and sheet_id are both nullable, and each is omitted from the body when null.
     */
    @FormUrlEncoded
    @POST("/index.php/QuestionSheet/QuestionComment/post")
    fun addSheetQuestionComment(@Field("question_id")question_id:String?,@Field("sheet_id")sheet_id:String?,@Field("comment_id")comment_id:String,
                        @Field("to_user_id")to_user_id:String,
                        @Field("content")content:String,@Field("img_url")img_url:String,
                        @Field("province")province:String,@Field("city")city:String,
                        @Field("xian")xian:String, @Field("user_id")user_id:String,@Field("app_type")app_type:String):
            Observable<BaseListObjectDto<Any>>
    /**
     * Sheet question comment oppos, sending app_type as well as comment_id.
     */
    @FormUrlEncoded
    @POST("/index.php/QuestionSheet/QuestionComment/oppos")
    fun sheetQuestionOpposComment(@Field("comment_id")comment_id: String, @Field("app_type")app_type:String):
            Observable<BaseObjectDto<Any>>

    /**
     * Sheet question comment digg with comment_id and app_type.
     */
    @FormUrlEncoded
    @POST("/index.php/QuestionSheet/QuestionComment/digg")
    fun sheetQuestionDiggComment(@Field("comment_id")comment_id: String,@Field("app_type")app_type:String):
            Observable<BaseObjectDto<Any>>

    /**
     * Sends user_id, comment_id and app_type.
     */
    @FormUrlEncoded
    @POST("/index.php/QuestionSheet/QuestionComment/delete")
    fun deleteSheetQuestionComment(@Field("user_id")user_id:String,
                           @Field("comment_id")comment_id:String, @Field("app_type")app_type:String):
            Observable<BaseObjectDto<Any>>


    /**
     * Overload of addCollection without app_type.
     */
    @FormUrlEncoded
    @POST("/index.php/tiku/collection/post_batch")
    fun addCollection(@Field("collection")collection:String):Observable<BaseObjectDto<Any>>

    /**
     * Same path, but sends user_id explicitly along with the collection string.
     */
    @FormUrlEncoded
    @POST("/index.php/tiku/collection/post_batch")
    fun addCollectionWithUserId(@Field("collection")collection:String,@Field("user_id")user_id:String):
            Observable<BaseObjectDto<Any>>

    //错题接口
    @FormUrlEncoded
    @POST("/index.php/tiku/answer/addWrongAnswer")
    fun addWrongAnswer(@Field("wrong_answer")wrong_answer:String):Observable<BaseObjectDto<Any>>

    //删除习题卡错题
    @FormUrlEncoded
    @POST("/index.php/questionSheet/answer/clearQuestionWrongAnswer")
    fun deleteSheetWrongQuestion(@Field("question_id")question_id:String):Observable<BaseListObjectDto<Any>>

    //添加习题卡错题
    @FormUrlEncoded
    @POST("/index.php/questionSheet/answer/addWrongAnswer")
    fun addSheetWrongAnswer(@Field("wrong_answer")wrong_answer:String, @Field("sheet_id")sheet_id:String):
            Observable<BaseListObjectDto<Any>>

    //添加刷题记录
    @FormUrlEncoded
    @POST("/index.php/Tiku/index/addQuestionRecord")
    fun addQuestionRecord(@Field("type")type:String, @Field("record_str")record_str:String, @Field("year")year:String,
                          @Field("answer_time")answer_time:String,@Field("unit")unit:String?,
                          @Field("app_type")app_type:String):
            Observable<BaseObjectDto<Any>>
    /**
     * Overload without unit and app_type, sending only type, record_str, year and answer_time.
     */
    @FormUrlEncoded
    @POST("/index.php/Tiku/index/addQuestionRecord")
    fun addQuestionRecord(@Field("type")type:String, @Field("record_str")record_str:String, @Field("year")year:String,
                          @Field("answer_time")answer_time:String):
            Observable<BaseObjectDto<Any>>
    //添加每次刷题的记录
    @FormUrlEncoded
    @POST("/index.php/Tiku/index/addQuestionRecordNew")
    fun addQuestionRecordNew(@Field("type")type:String, @Field("record_str")record_str:String, @Field("year")year:String,
                          @Field("answer_time")answer_time:String,@Field("unit")unit:String?,
                          @Field("app_type")app_type:String):Observable<BaseObjectDto<Any>>


    @GET("/index.php/Tiku/Question/getQuestionMedia")
    fun getQuestionMedia(@Query("chapter_p_id")chapter_p_id: String?,@Query("chapter_id")chapter_id: String?,
                         @Query("question_id")question_id: String?,@Query("media_id")media_id: String?):
            Observable<BaseObjectDto<TiKuMediaBean>>


    /**
     * Reads the QR code data for the given show_type.
     */
    @GET("/index.php/home/index/getQrCode")
    fun getQrCode(@Query("show_type")show_type:String):Observable<BaseObjectDto<TeacherQRCodeData>>
//********************************系统消息**************************************************
    @GET("/index.php/message/index/get_system_message_num")
    fun getSystemMessageCount(): Observable<BaseObjectDto<SystemMessageNum>>
    /**
     * Every parameter, including page and pagesize, is passed as a String.
     */
    @GET("/index.php/message/index/get_system_message")
    fun getSystemMessage(@Query("time")time:String,@Query("page") page:String,
                         @Query("pagesize")pagesize:String,@Query("is_pad")is_pad:String):
            Observable<BaseListObjectDto<SystemMessageData>>
//********************************出题报告标签**************************************************
    @FormUrlEncoded
    @POST("/index.php/User/Report/getReportTagsList")
    fun getReportTagList(@Field("time")time:String):
            Observable<BaseObjectDto<ReportData>>
    /**
     * Takes no parameters and reads a list-wrapped, untyped reply.
     */
    @GET("/index.php/message/index/add_system_read_num")
    fun readSystemMessage():Observable<BaseListObjectDto<Any>>
//********************************私信功能**************************************************
    @GET("/index.php/User/follow/getCommentNumber")
    fun getCommentCount(@Query("user_id")user_id:String):Observable<CommentCountBean>
    //获取粉丝的数量
    @GET("/index.php/User/follow/getFollowNumber")
    fun getFollowCount(@Query("user_id")user_id:String,@Query("type")type:String)
            : Observable<FollowCountBean>
    //获取城市数据
    @GET("/index.php/Data/Data/get_citydata")
    fun getCityData(): Observable<BaseListObjectDto<Province>>
    //获取私信列表
    @GET("/index.php/message/index/getPersonalMessage")
    fun getMyMessage(@Query("page")page:String, @Query("pagesize")pagesize:String):Observable<BaseListObjectDto<MyMessageData>>

    //关注user
    @FormUrlEncoded
    @POST("/index.php/User/Follow/addFollow")
    fun addFollow(@Field("to_user_id")to_user_id: String, @Field("user_id")user_id: String): Observable<BaseObjectDto<Any>>
   /**
    * Map overload of addFollow on the same path.
    */
   @FormUrlEncoded
    @POST("/index.php/User/Follow/addFollow")
    fun addFollow(@FieldMap map:HashMap<String,String>):Observable<BaseObjectDto<Any>>

    /**
     * Field version of unfollow, sending to_user_id and user_id.
     */
    @FormUrlEncoded
    @POST("/index.php/User/Follow/delFollow")
    fun delFollow(@Field("to_user_id")to_user_id: String, @Field("user_id")user_id: String): Observable<BaseObjectDto<Any>>
    /**
     * Map version of delFollow.
     */
    @FormUrlEncoded
    @POST("/index.php/User/Follow/delFollow")
    fun delFollow(@FieldMap map:HashMap<String,String>):Observable<BaseObjectDto<Any>>
    //获取我的关注
    @GET("/index.php/User/Follow/getFollowList")
    fun getMyFollow(@Query("page")page:String, @Query("pagesize")pagesize:String):Observable<
          BaseListObjectDto<MyFollowData>>
    /**
     * POSTs a map to getToUserIdFollow. getIsFollow at the end sends a GET to the same path with
     * only to_user_id and reads IsFollowBean without a wrapper.
     */
    @FormUrlEncoded
    @POST("/index.php/User/follow/getToUserIdFollow")
    fun getToUserIdFollow(@FieldMap map:HashMap<String,String>):Observable<BaseObjectDto<ToUserIdFollow>>
//********************************粉丝功能**************************************************
    @FormUrlEncoded
    @POST("/index.php/User/follow/getFollowNumber")
    fun getFollowNumber(@FieldMap map:HashMap<String,String>):Observable<BaseObjectDto<String>>

//********************************习题卡功能**************************************************
    //我的习题卡列表
    @FormUrlEncoded
    @POST("/index.php/QuestionSheet/index/getQuestionSheetMoreList")
    fun getQuestionSheetMoreList(@Field("cate_id")sheet_id:String, @Field("page")page:Int,
                                 @Field("pagesize")pageSize:Int):
            Observable<BaseListObjectDto<TiKuQuestionSheetMoreBean>>
    //获取我的习题列表
    @GET("/index.php/QuestionSheet/index/getQuestionSheetList")
    fun getQuestionSheetList(@Query("is_night")is_night:String): Observable<BaseListObjectDto<TiKuQuestionSheetBean>>
    /**
     * Same path as getQuestionSheetList, but sends no is_night and reads one TiKuQuestionSheetBean
     * instead of a list.
     */
    @GET("/index.php/QuestionSheet/index/getQuestionSheetList")
    fun getHealthQuestionSheetList(): Observable<BaseObjectDto<TiKuQuestionSheetBean>>

    //获取指定习题卡的信息
    @GET("/index.php/QuestionSheet/index/getSheetInfo")
    fun getSheetExamInfo(@Query("sheet_id")sheet_id:String):Observable<BaseObjectDto<SheetExamDetailData>>
    //获取指定习题卡的信息
    @GET("/index.php/QuestionSheet/index/getSheetInfo")
    fun getSheetInfo(@Query("id")sheet_id:String):Observable<BaseObjectDto<SheetInfoBean>>

    //收藏习题卡
    @FormUrlEncoded
    @POST("/index.php/QuestionSheet/Index/collection")
    fun addSheetCollection(@Field("sheet_id")sheet_id:String):Observable<BaseObjectDto<String>>

    //增加习题卡参与人数
    @GET("/index.php/QuestionSheet/index/addSheetUserNum")
    fun addSheetUserNum(@Query("sheet_id")sheet_id:String):Observable<BaseListObjectDto<Any>>
    /**
     * Overload of addSheetUserNum that adds app_type.
     */
    @GET("/index.php/QuestionSheet/index/addSheetUserNum")
    fun addSheetUserNum(@Query("sheet_id")sheet_id:String, @Query("app_type")app_type:String):Observable<BaseListObjectDto<Any>>

    //获取习题卡错题列表
    @FormUrlEncoded
    @POST("/index.php/QuestionSheet/Question/getWrongQuestionList")
    fun getSheetQuestionWrongList(@Field("cate_id")cate_id:String): Observable<String>


    /**
     * Sends cate_id and reads SheetQuestionListBean.
     */
    @FormUrlEncoded
    @POST("/index.php/QuestionSheet/Question/getQuestionList")
    fun getQuestionList(@Field("cate_id")cate_id:String): Observable<BaseObjectDto<SheetQuestionListBean>>

    /**
     * Same path as getIconList, but sends no app_type and reads the items as Data.
     */
    @GET("/index.php/Home/index/getIconList")
    fun getHomeHeaderIcon():Observable<BaseListObjectDto<Data>>

    //习题卡模拟考试的排名
    @GET("/index.php/QuestionSheet/Index/rank")
    fun getRank(@Query("sheet_id")sheet_id: String, @Query("colleges_id")colleges_id: String,
                @Query("postgraduate_id")postgraduate_id: String): Observable<BaseObjectDto<RankData>>

    /**
     * Takes the same query keys as getRank and reads UserRankData.
     */
    @GET("/index.php/QuestionSheet/Index/getUserExamRank")
    fun getUserRank(@Query("sheet_id")sheet_id: String, @Query("colleges_id")colleges_id: String,
                    @Query("postgraduate_id")postgraduate_id: String): Observable<BaseObjectDto<UserRankData>>

    /**
     * Same path as getAdList, without app_type, reading BannerData items.
     */
    @GET("/index.php/Home/Index/getAdList")
    fun getHomeBannerData(@Query("type") type:String): Observable<BaseListObjectDto<BannerData>>

    //**************************答案功能*****************************************************************

    @GET("/index.php/QuestionSheet/Question/getSheetQuestionList")
    fun getSheetQuestionList(@Query("sheet_id")sheet_id:String,@Query("is_coll")is_coll: Int,
                             @Query("is_wrong")is_wrong:Int,
                             @Query("chapter_parent_id")chapter_parent_id:String, @Query("chapter_id")chapter_id:String):
            Observable<BaseObjectDto<SheetQuestionBean>>
    /**
     * Same parameters as getSheetQuestionList, but the getNewQuestionList path and a
     * SheetQuestionData reply.
     */
    @GET("/index.php/QuestionSheet/Question/getNewQuestionList")
    fun getSheetHealthQuestionList(@Query("sheet_id")sheet_id:String, @Query("is_coll")is_coll: Int,
                             @Query("is_wrong")is_wrong:Int,
                             @Query("chapter_parent_id")chapter_parent_id:String, @Query("chapter_id")chapter_id:String):
            Observable<BaseObjectDto<SheetQuestionData>>
    /**
     * Fetches sheet list info by sheet_id and reads SheetInfoNewBean.
     */
    @GET("/index.php/QuestionSheet/Question/getSheetListInfo")
    fun getSheetListInfo(@Query("sheet_id")sheet_id:String):Observable<BaseObjectDto<SheetInfoNewBean>>
    /**
     * is_coll and is_wrong are Ints, sent as their decimal text.
     */
    @GET("/index.php/QuestionSheet/Question/getQuestionChapterList")
    fun getSheetChapter(@Query("sheet_id")sheet_id:String, @Query("is_coll")is_coll: Int,
                        @Query("is_wrong")is_wrong:Int):
            Observable<BaseObjectDto<SheetChapterData>>
    /**
     * Posts the answer string, type, sheet_id and score for a sheet.
     */
    @FormUrlEncoded
    @POST("/index.php/QuestionSheet/answer/post_batch")
    fun addSheetQuestionAnswer(@Field("answer")answer:String, @Field("type")type:String,
                               @Field("sheet_id")sheet_id:String,@Field("score")score:String):
            Observable<BaseListObjectDto<Any>>

    /**
     * Sends cate_id to the sheet collection get_batch and reads SheetQuestionListBean.
     */
    @FormUrlEncoded
    @POST("/index.php/QuestionSheet/collection/get_batch")
    fun getSheetQuestionCollectList(@Field("cate_id")cate_id:String):
            Observable<BaseObjectDto<SheetQuestionListBean>>

    /**
     * cancel is a separate form field, so the same path serves whatever the server reads from it.
     */
    @FormUrlEncoded
    @POST("/index.php/QuestionSheet/collection/post_batch")
    fun addSheetQuestionCollectList(@Field("sheet_id")sheet_id:String,@Field("collection")collection:String,
                               @Field("cancel")cancel:String):
            Observable<BaseObjectDto<Any>>

    /**
     * Sends question_id to the sheet collection clear path.
     */
    @FormUrlEncoded
    @POST("/index.php/QuestionSheet/collection/clear_batch")
    fun clearSheetQuestionCollectList(@Field("question_id")question_id:String):
            Observable<BaseObjectDto<Any>>
    /**
     * A GET carrying chapter_id, chapter_parent_id, sheet_id and question_id.
     */
    @GET("/index.php/QuestionSheet/answer/clear_batch")
    fun clearSheetQuestionAnswer(@Query("chapter_id")chapter_id:String,
                            @Query("chapter_parent_id")chapter_parent_id:String,
                            @Query("sheet_id")sheet_id:String,@Query("question_id")question_id:String):
            Observable<BaseObjectDto<Any>>

    /**
     * Sheet version of getQuestionTag, with no app_type.
     */
    @GET("/index.php/QuestionSheet/Question/getQuestionTag")
    fun getSheetQuestionTag(@Query("question_id")question_id: String):Observable<BaseListObjectDto<TiKuQuestionTagBean>>

    /**
     * Sheet version of addQuestionTag, sending question_id and tags_ids.
     */
    @GET("/index.php/QuestionSheet/Question/addOrDelQuestionTags")
    fun addSheetQuestionTag(@Query("question_id")question_id:String,
                            @Query("tags_ids")tags_ids:String):Observable<BaseObjectDto<Any>>


    @GET("/index.php/QuestionSheet/Question/getQuestionMedia")
    fun getQuestionSheetMedia(@Query("chapter_id")chapter_id: String?,
                              @Query("question_id")question_id: String?,@Query("media_id")media_id: String?):
            Observable<BaseObjectDto<TiKuMediaBean>>

     //问题反馈
     @FormUrlEncoded
     @POST("/index.php/Home/index/feedback")
     fun sendFeedBakc(@Field("content")content: String, @Field("message")message: String):
             Observable<BaseObjectDto<Any>>

    //学校专业院系信息
    @GET("/index.php/User/index/schoolData")
    fun getSchoolData(): Observable<BaseObjectDto<SchoolData>>

    /**
     * Takes no parameters and reads CustomerData.
     */
    @GET("/index.php/home/index/getService")
    fun getCustomer(): Observable<BaseObjectDto<CustomerData>>
    /**
     * Takes no parameters and reads AboutData.
     */
    @GET("/index.php/home/index/about")
    fun getAbout(): Observable<BaseObjectDto<AboutData>>

    //签到
    @GET("/index.php/Home/Activities/add")
    fun commitDaKa(@Query("id")id:String, @Query("uid")uid:String,
                   @Query("time")time:String):Observable<BaseObjectDto<Any>>

    //获取签到信息
    @GET("/index.php/Home/Activities/getList")
    fun getDaKaData(@Query("id")id:String,@Query("uid")uid:String):Observable<BaseObjectDto<DaKaBean>>

    //获取环信的账号
    @GET("/index.php/user/other/huanxinRegistered")
    fun huanxinRegistered(
    ):Observable<BaseObjectDto<ImAccountBean>>

    /**
     * All four fields are nullable. Any that are null are left out of the body, so the server sees
     * only the fields supplied.
     */
    @FormUrlEncoded
    @POST("/index.php/Tiku/index/addChapterOrYearShare")
    fun addPraiseShare(@Field("chapter_id")chapter_id: String?,@Field("type")type: String?,
                        @Field("year")year: String?,@Field("unlock_type")unlock_type: String?):
            Observable<BaseListObjectDto<Any>>

    /**
     * Overload of addUserAnswerRecord without app_type.
     */
    @FormUrlEncoded
    @POST("/index.php/tiku/answer/post_batch")
    fun addUserAnswerRecord(@Field("answer")answer: String):Observable<BaseObjectDto<Any>>

    //解锁分享
    @GET("/index.php/User/Index/new_unlock")
    fun addYearShare(@Query("year")year:String,@Query("type")type:String):Observable<BaseDto>
    /**
     * Same path as addYearShare, but sends chapter_id in place of year.
     */
    @GET("/index.php/User/Index/new_unlock")
    fun addChapterShare(@Query("chapter_id")chapter_id:String,@Query("type")type:String):Observable<BaseDto>

    //资讯列表
    @GET("/index.php/information/index/index")
    fun getInformation(@Query("keyword")keyword: String,@Query("is_top")is_top: String,
                       @Query("page")page: Int,@Query("pagesize")pagesize: Int):
            Observable<BaseListObjectDto<InformationData>>

    /**
     * 私信功能
     */
    //关注的用户信息
    @GET("/index.php/User/follow/getToUserIdFollow")
    fun getIsFollow(@Query("to_user_id")to_user_id:String):Observable<IsFollowBean>

}
