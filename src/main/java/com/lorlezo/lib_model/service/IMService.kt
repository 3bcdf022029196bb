/*
 * Declares the HTTP endpoints that the app uses to reach its course backend through Retrofit. They
 * cover video and audio details and collections, course and lecture comments, notes, play records
 * and counters, live schedules, lecture chapters and playback credentials. Every call returns an
 * RxJava Observable wrapping one of three response envelopes: BaseDto alone, BaseObjectDto holding
 * one payload, or BaseListObjectDto holding a list. Because of that return type, the Retrofit
 * instance that builds this interface must have an RxJava call adapter registered. Every path
 * starts with a slash, so Retrofit resolves it against the host root of the base URL and drops any
 * path segment on that base URL.
 */
package com.lorlezo.lib_model.service

import com.lorlezo.lib_model.bean.BaseDto
import com.lorlezo.lib_model.bean.BaseListObjectDto
import com.lorlezo.lib_model.bean.BaseObjectDto
import com.lorlezo.lib_model.bean.comment.CommenetData
import com.lorlezo.lib_model.bean.comment.QuestionBankCommentData
import com.lorlezo.lib_model.bean.course.CateIdInfo
import com.lorlezo.lib_model.bean.course.CateMp3ListBean
import com.lorlezo.lib_model.bean.course.CateVodListBean
import com.lorlezo.lib_model.bean.course.CourseHomeTabBean
import com.lorlezo.lib_model.bean.course.IsHaveLiveBean
import com.lorlezo.lib_model.bean.course.ItemAudioDetailsBean
import com.lorlezo.lib_model.bean.course.ItemCollectVideo
import com.lorlezo.lib_model.bean.course.ItemCourseLiveDate
import com.lorlezo.lib_model.bean.course.ItemGratisClassBean
import com.lorlezo.lib_model.bean.course.ItemLiveBean
import com.lorlezo.lib_model.bean.course.ItemMp3ClassBean
import com.lorlezo.lib_model.bean.course.ItemVideoDetailsBean
import com.lorlezo.lib_model.bean.course.LastPlayBean
import com.lorlezo.lib_model.bean.course.NewCateVodListBean
import com.lorlezo.lib_model.bean.course.NextCourseBean
import com.lorlezo.lib_model.bean.course.VidStsBean
import com.lorlezo.lib_model.bean.find.FinderData
import com.lorlezo.lib_model.bean.tiku.ItemTextBooksChildBean
import com.lorlezo.lib_model.bean.tiku.MokaoLiveButtonBean
import com.lorlezo.lib_model.bean.tiku.TIKuNoteBean
import com.lorlezo.lib_model.bean.tiku.TextBooksBean

import io.reactivex.Observable

import okhttp3.MultipartBody

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

interface IMService {

    /**
     * 视频详情页
     */
    @GET("/index.php/NewApi/NewCateVod/getVodInfo")
    fun getgetVodInfoById(@Query("vod_id") vod_id: String): Observable<BaseObjectDto<ItemVideoDetailsBean>>

    /**
     * 获取音频收藏列表
     */
    @GET("/index.php/Course/IMmp3/mp3CollList")
    fun getCollectAudioList(@Query("page") page: Int,
                            @Query("pagesize") pageSize: Int): Observable<BaseListObjectDto<ItemAudioDetailsBean>>

    /**
     * 音频收藏取消
     */
    @FormUrlEncoded
    @POST("/index.php/Course/IMmp3/mp3Coll")
    fun cancelCollectAudio(@Field("mp3_id") mp3_id: String): Observable<BaseDto>

    /**
     * 取消音频收藏
     */
    @FormUrlEncoded
    @POST("/index.php/Course/IMmp3/mp3Cancel")
    fun cancelCollectAudioList(@Field("cancel") cancel: String): Observable<BaseDto>

    /**
     * 获取视频收藏列表
     */
    @GET("/index.php/Course/Chatroomnursing/vodCollList")
    fun getCollectVideoList(@Query("page") page: Int,
                            @Query("pagesize") pageSize: Int): Observable<BaseListObjectDto<ItemCollectVideo>>

    /**
     * 视频收藏取消
     */
    @FormUrlEncoded
    @POST("/index.php/Course/Chatroomnursing/vodColl")
    fun cancelCollectVideo(@Field("vod_id") vod_id: String,
                           @Field("cate_id") cate_id: String): Observable<BaseDto>

    /**
     * 取消视频收藏
     */
    @FormUrlEncoded
    @POST("/index.php/Course/Chatroomnursing/vodCancel")
    fun cancelCollectVideoList(@Field("cancel") cancel: String): Observable<BaseDto>


    /**
     * 获取mp3课程分类
     */
    @GET("/index.php/NewApi/NewCateMp3/getMp3Class")
    fun getMp3Class(): Observable<BaseListObjectDto<ItemMp3ClassBean>>

    /**
     * 视频详情页mp3点播详情
     */
    @GET("/index.php/NewApi/NewCateMp3/getCateMp3List")
    fun getCateMp3List(@Query("cate_id") cate_id: Int): Observable<BaseObjectDto<CateMp3ListBean>>

    /**
     * 视频详情页点播详情
     */
    @GET("/index.php/NewApi/CateVod/getCateVodList")
    fun getCateVodList(@Query("cate_id") cate_id: Int,
                       @Query("type") type: Int,
                       @Query("is_night") is_night: Int): Observable<BaseObjectDto<CateVodListBean>>

    /**
     * 点播列表和考前直播详情
     */
    @GET("/index.php/NewApi/GetVod/getCateVodListNew")
    fun getCateVodListNew(@Query("cate_id") cate_id: Int,
                          @Query("type") type: Int,
                          @Query("is_night") is_night: Int): Observable<BaseObjectDto<NewCateVodListBean>>

    /**
     * 获取免费课列表
     */
    @GET("/index.php/NewApi/WesternmdCateVod/getGratisClass")
    fun getGratisClassList(): Observable<BaseListObjectDto<ItemGratisClassBean>>

    /**
     * 免费课和考前直播列表
     */
    @GET("/index.php/NewApi/NewCateVod/getGratisClass")
    fun getGratisClassList(@Query("type") type: Int): Observable<BaseListObjectDto<ItemGratisClassBean>>

    /**
     * 获取免费课程的id获取课程相关信息
     */
    @GET("/index.php/NewApi/NewCateVod/getCateIdInfo")
    fun getCateIdInfo(@Query("cate_id") cate_id: String): Observable<BaseObjectDto<CateIdInfo>>

    /**
     * 获取问答评论
     */
    @GET("/index.php/Course/Media/getMediaCommentListInfo")
    fun getMediaCommentListInfo(@Query("vod_id") vod_id: String?,
                                @Query("is_type") is_type: String,
                                @Query("page") page: Int,
                                @Query("pagesize") pagesize: Int): Observable<BaseObjectDto<CommenetData>>

    /**
     * 获取问答评论
     */
    @GET("/index.php/Course/Media/getCommentIdListInfo")
    fun getCourseCommentIDList(@Query("user_id") user_id: String,
                               @Query("comment_id") comment_id: String,
                               @Query("page") page: String,
                               @Query("pagesize") pagesize: String): Observable<BaseObjectDto<QuestionBankCommentData>>

    /**
     * 添加评论
     */
    @FormUrlEncoded
    @POST("/index.php/Course/Media/addComment")
    fun addComment(@Field("user_id") user_id: String,
                   @Field("media_id") media_id: String?,
                   @Field("comment_type") comment_type: String,
                   @Field("content") content: String,
                   @Field("province") province: String,
                   @Field("city") city: String,
                   @Field("xian") xian: String,
                   @Field("img_url") img_url: String,
                   @Field("media_type") media_type: String): Observable<BaseListObjectDto<Any>>

    /**
     * 回复评论
     */
    @FormUrlEncoded
    @POST("/index.php/Course/Media/addReply")
    fun replyComment(@Field("media_id") media_id: String?,
                     @Field("media_type") media_type: String,
                     @Field("content") content: String,
                     @Field("comment_id") comment_id: String,
                     @Field("img_url") img_url: String,
                     @Field("province") province: String,
                     @Field("city") city: String,
                     @Field("xian") xian: String): Observable<BaseListObjectDto<Any>>

    /**
     * 删除评论
     */
    @FormUrlEncoded
    @POST("/index.php/Course/Media/delComment")
    fun deleteComment(@Field("comment_id") comment_id: String): Observable<BaseObjectDto<Any>>

    /**
     * 编辑评论
     */
    @FormUrlEncoded
    @POST("/index.php/Course/Media/edit_comment")
    fun editCommen(@Field("content") content: String,
                   @Field("comment_id") comment_id: String,
                   @Field("img_url") img_url: String): Observable<Any>

    /**
     * 评论点赞
     */
    @FormUrlEncoded
    @POST("/index.php/Course/Media/digg")
    fun diggCourseComment(@Field("comment_id") comment_id: String): Observable<BaseObjectDto<Any>>

    /**
     * 评论点踩
     */
    @FormUrlEncoded
    @POST("/index.php/Course/Media/oppos")
    fun opposCourseComment(@Field("comment_id") comment_id: String): Observable<BaseObjectDto<Any>>

    /**
     * 上传图片
     */
    @Multipart
    @POST("/index.php/Course/Media/uploadPics")
    fun uploadPics(@Part multipartBody: List<MultipartBody.Part>): Observable<BaseObjectDto<String>>

    /**
     * 上传图片 问题老师
     */
    @Multipart
    @POST("/index.php/Course/Media/uploadPics")
    fun uploadLecturePic(@Part multipartBody: List<MultipartBody.Part>): Observable<BaseObjectDto<String>>

    /**
     * 发现
     */
    @GET("/index.php/Course/Common/getFiner")
    fun getFinder(): Observable<BaseObjectDto<FinderData>>

    /**
     * 添加笔记 /index.php/NewApi/note/post_batch
     */
    @FormUrlEncoded
    @POST("/index.php/NewApi/note/post_batch")
    fun addCourseNoteContent(@Field("note") note: String): Observable<BaseObjectDto<Any>>

    /**
     * 获取笔记 /index.php/NewApi/note/get_batch
     */
    @GET("/index.php/NewApi/note/get_batch")
    fun getCourseDetailBatch(@Query("vod_id") vod_id: String,
                             @Query("is_night") is_night: String,
                             @Query("page") page: Int,
                             @Query("pagesize") pagesize: Int,
                             @Query("is_my") is_my: String,
                             @Query("type") type: String): Observable<BaseListObjectDto<TIKuNoteBean>>

    /**
     * 获取笔记 /index.php/NewApi/note/get_batch
     */
    @GET("/index.php/NewApi/note/get_batch")
    fun getCourseHomeBatch(@Query("is_night") is_night: String,
                           @Query("page") page: Int,
                           @Query("pagesize") pagesize: Int,
                           @Query("keywords") keywords: String,
                           @Query("is_my") is_my: String,
                           @Query("type") type: String): Observable<BaseListObjectDto<TIKuNoteBean>>

    /**
     * 修改笔记 /index.php/NewApi/note/addNoteContent
     */
    @FormUrlEncoded
    @POST("/index.php/NewApi/note/addNoteContent")
    fun addOrEditCourseNoteContent(@Field("type") type: String,
                                   @Field("vod_id") vod_id: String,
                                   @Field("note_id") note_id: String,
                                   @Field("content") content: String): Observable<BaseObjectDto<Any>>

    /**
     * 删除笔记
     */
    @GET("/index.php/NewApi/note/clear_batch")
    fun clearCourseNote(@Query("note_id") note_id: String,
                        @Query("type") type: String): Observable<BaseObjectDto<Any>>

    /**
     * 获取课程以及下面各种分类的产品
     */
    @GET("/index.php/NewApi/WesternmdCateVod/getCateList")
    fun getCourseHomeTabList(): Observable<BaseObjectDto<List<CourseHomeTabBean>>>

    /**
     * 记录视频播放位置
     */
    @FormUrlEncoded
    @POST("/index.php/Course/Common/setRecord")
    fun sendRecord(@Field("user_id") user_id: String,
                   @Field("media_id") media_id: String,
                   @Field("broad_id") broad_id: String,
                   @Field("media_type") media_type: String,
                   @Field("large_cate_id") large_cate_id: String?): Observable<BaseDto>

    /**
     * 获取最近学习
     */
    @GET("/index.php/Course/Common/getRecord")
    fun getLastPlay(): Observable<BaseObjectDto<LastPlayBean>>

    /**
     * 添加用户观看回放视频等 尖子生
     */
    @GET("/index.php/NewApi/WesternmdCateVod/addUserWatchVod")
    fun addUserWatchVod(@Query("cate_id") cate_id: String?,
                        @Query("category_id") category_id: String?,
                        @Query("lesson_id") lesson_id: String?,
                        @Query("vod_id") vod_id: String?): Observable<BaseObjectDto<Any>>

    /**
     * 获取分类视频的直播列表 尖子生
     */
    @GET("/index.php/NewApi/WesternmdCateVod/getLiveCalendarListInfo")
    fun getLiveDateList(): Observable<BaseListObjectDto<ItemCourseLiveDate>>

    /**
     * 提交 尖子生 会员专享直播预约 cate_id 大分类ID category_id moudle_id 直播-套餐-lesson_id info_id
     */
    @FormUrlEncoded
    @POST("/index.php/NewApi/WesternmdCateVod/addLiveMake")
    fun addLiveMake(@Field("cate_id") cate_id: String,
                    @Field("category_id") category_id: String,
                    @Field("lesson_id") lesson_id: String,
                    @Field("info_id") info_id: String): Observable<BaseObjectDto<Any>>

    /**
     * 获取课表下一节课
     */
    @GET("/index.php/NewApi/WesternmdCateVod/getLiveChatInfo")
    fun getNextCourse(): Observable<BaseObjectDto<NextCourseBean>>

    /**
     * 点赞
     */
    @FormUrlEncoded
    @POST("/index.php/NewApi/WesternmdCateVod/addPraiseShare")
    fun addPraiseShare(@Field("cate_id") cate_id: String): Observable<BaseObjectDto<Any>>

    /**
     * 播放音频加1
     */
    @FormUrlEncoded
    @POST("/index.php/Course/IMmp3/setIncPlay")
    fun addPlayAudioNum(@Field("mp3_id") info_id: String): Observable<BaseDto>

    /**
     * 播放视频加1
     */
    @FormUrlEncoded
    @POST("/index.php/Course/Chatroomnursing/setIncPlay")
    fun addPlayVideoNum(@Field("vod_id") vod_id: String): Observable<BaseDto>

    /**
     * 根据产品分类ID获取当前分类报名状态按钮
     */
    @GET("/index.php/NewApi/SheetCateVod/getCateIdInfo")
    fun getMokaoLiveState(@Query("cate_id") cate_id: String): Observable<BaseObjectDto<MokaoLiveButtonBean>>

    /**
     * 直播统计
     */
    @FormUrlEncoded
    @POST("/index.php/NewApi/CateVod/addUserRedDot")
    fun addUserRedDot(@Field("cate_id") cate_id: String): Observable<BaseDto>

    /**
     * 取消课程
     */
    @GET("/index.php/NewApi/NewCateVod/addDelClassTopOrHide")
    fun addDelClassTopOrHide(@Query("type") type: Int,
                             @Query("cate_id") cate_id: String): Observable<BaseDto>

    /**
     * 获取章节列表
     */
    @GET("/index.php/Lecture/NewLecture/getLectureChapter")
    fun getLectureChapter(): Observable<BaseObjectDto<TextBooksBean>>

    /**
     * 获取最近距离的直播日历
     */
    @GET("/index.php/NewApi/NewLive/getLiveListInfo")
    fun getLiveList(): Observable<BaseListObjectDto<ItemLiveBean>>

    /**
     * 判断用户是否有试听直播
     */
    @GET("/index.php/NewApi/GetVod/getLive")
    fun getHaveLive(@Query("type") type: String): Observable<BaseObjectDto<IsHaveLiveBean>>

    /**
     * 获取问题列表
     */
    @FormUrlEncoded
    @POST("/index.php/Lecture/LectureComment/getQuestionCommentListInfo")
    fun getQuestionCommentListInfo(@Field("lecture_id") lecture_id: String?,
                                   @Field("is_type") is_type: String?,
                                   @Field("page") page: String,
                                   @Field("pagesize") pagesize: String): Observable<BaseObjectDto<CommenetData>>

    /**
     * 获取章节下快问快答问题
     */
    @GET("/index.php/Lecture/LectureComment/myCollectionList")
    fun getLectureCommentList(@Query("lecture_id") question_id: String?,
                              @Query("page") page: String,
                              @Query("pagesize") pagesize: String,
                              @Query("is_type") is_type: String): Observable<BaseObjectDto<CommenetData>>

    /**
     * 收藏小节
     */
    @GET("/index.php/Lecture/lecture/lectureCollection")
    fun setLectureCollection(@Query("lecture_id") lecture_id: String?): Observable<BaseDto>

    /**
     * 获取课程下面的考试列表
     */
    @GET("/index.php/Lecture/NewLecture/getLectureInfo")
    fun getLectureInfo(@Query("lecture_id") lecture_id: String?): Observable<BaseObjectDto<ItemTextBooksChildBean>>

    /**
     * 问答-获取我的老师评论列表
     */
    @GET("/index.php/Lecture/LectureComment/myCommentList")
    fun getMyLectureComment(@Query("lecture_id") lecture_id: String?,
                            @Query("look_user_id") look_user_id: String?,
                            @Query("is_type") is_type: String,
                            @Query("page") page: String,
                            @Query("pagesize") pagesize: String): Observable<BaseObjectDto<CommenetData>>

    /**
     * 问题老师 获取评论详情列表
     */
    @GET("/index.php/Lecture/LectureComment/getCommentIdListInfo")
    fun getCommentIdListInfo(@Query("comment_id") comment_id: String,
                             @Query("page") page: String,
                             @Query("limit") limit: String): Observable<BaseObjectDto<QuestionBankCommentData>>

    /**
     * 问题老师 添加评论
     */
    @FormUrlEncoded
    @POST("/index.php/Lecture/LectureComment/post")
    fun addLectureComment(@Field("lecture_id") lecture_id: String?,
                          @Field("comment_id") comment_id: String?,
                          @Field("to_user_id") to_user_id: String,
                          @Field("content") content: String,
                          @Field("img_url") img_url: String,
                          @Field("province") province: String,
                          @Field("city") city: String,
                          @Field("xian") xian: String,
                          @Field("user_id") user_id: String): Observable<BaseListObjectDto<Any>>

    /**
     * 问题老师编辑
     */
    @FormUrlEncoded
    @POST("/index.php/Lecture/LectureComment/edit")
    fun editLectureComment(@Field("comment_id") comment_id: String,
                           @Field("content") content: String,
                           @Field("img_url") img_url: String): Observable<Any>

    /**
     * 删除题目评论 题库
     */
    @FormUrlEncoded
    @POST("/index.php/Lecture/LectureComment/delete")
    fun deleteLectureComment(@Field("user_id") user_id: String,
                             @Field("comment_id") comment_id: String): Observable<BaseObjectDto<Any>>

    /**
     * 评论点赞
     */
    @FormUrlEncoded
    @POST("/index.php/Lecture/LectureComment/digg")
    fun diggLectureComment(@Field("comment_id") comment_id: String): Observable<BaseObjectDto<Any>>

    /**
     * 评论点踩
     */
    @FormUrlEncoded
    @POST("/index.php/Lecture/LectureComment/oppos")
    fun opposLectureComment(@Field("comment_id") comment_id: String): Observable<BaseObjectDto<Any>>

    /**
     * 评论收藏
     */
    @FormUrlEncoded
    @POST("/index.php/Lecture/LectureComment/coll")
    fun collLectureComment(@Field("comment_id") comment_id: String,
                           @Field("user_id") user_id: String): Observable<BaseObjectDto<Any>>

    /**
     * 获取 Vid sts
     */
    @GET("/index.php/IM/Chatroomnursing/aliyun_sts")
    fun getVidSts(): Observable<BaseObjectDto<VidStsBean>>

    /**
     * 刷新课程首页 分享视频或者直播有赠送
     */
    @FormUrlEncoded
    @POST("/index.php/NewApi/NewCateVod/shareVideo")
    fun shareVideoAndLiveResult(@Field("type") type: String,
                                @Field("info_id") info_id: String): Observable<BaseDto>
}
