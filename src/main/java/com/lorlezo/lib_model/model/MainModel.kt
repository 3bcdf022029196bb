/*
 * Gives the rest of the app one object for reaching the server through a single MainService. It
 * covers start-up data, comments, exams, question banks, notes, login and profile edits. Each
 * method passes its arguments to a service call, mostly of the same name, and sometimes fills in
 * values of its own: the current user id from UserUtils, the active bank type from TiKuHelper, the
 * night-mode flag, or fixed literals. Results come back in one of two forms. Some methods return
 * the service's Observable unchanged, often still wrapped in BaseObjectDto or BaseListObjectDto.
 * Others pass each emission through flatMap into WebManager.flatResult, so subscribers get the
 * payload type. Nothing here subscribes, so callers decide threads and timing.
 */
package com.lorlezo.lib_model.model

import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.ScreenUtils
import com.lorlezo.lib_model.bean.App.AppStartDataBean
import com.lorlezo.lib_model.bean.App.ImAccountBean
import com.lorlezo.lib_model.bean.App.UpdateAppBean
import com.lorlezo.lib_model.bean.BaseDto
import com.lorlezo.lib_model.bean.BaseListObjectDto
import com.lorlezo.lib_model.bean.BaseObjectDto
import com.lorlezo.lib_model.bean.Forum.AnswerQuestionBean
import com.lorlezo.lib_model.bean.Forum.AnswerQuestionDetailsBean
import com.lorlezo.lib_model.bean.Forum.ExperienceBean
import com.lorlezo.lib_model.bean.Forum.ExperienceCommentInfo
import com.lorlezo.lib_model.bean.Forum.TeacherInfoBean
import com.lorlezo.lib_model.bean.comment.CommenetData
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
import com.lorlezo.lib_model.help.TiKuHelper
import com.lorlezo.lib_model.net.WebManager
import com.lorlezo.lib_model.service.MainService
import com.lorlezo.lib_model.util.NightModeUtil
import com.lorlezo.lib_model.util.UserUtils

import io.reactivex.Observable

import java.util.ArrayList

/**
 * mService is the only state and nothing here reassigns it. Overloads follow two patterns. A form
 * without app_type fills in TiKuHelper.getTiKuType() or calls a shorter service method. A name
 * ending in 1 returns the raw envelope from the same endpoint that its flatResult sibling uses.
 */
class MainModel(private var mService: MainService) {
    fun getStartData(): Observable<AppStartDataBean> {
        // The screen argument is the app's width and height in pixels, joined by an underscore.
        // For example, a 1080 by 2340 window gives "1080_2340". The stream then goes through
        // flatResult, so subscribers get AppStartDataBean, not the wrapper.
        return mService.getStartData(ScreenUtils.getAppScreenWidth().toString()+"_"+ScreenUtils.getAppScreenHeight()).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取banner
     */
    fun getBannerData(type: String): Observable<ArrayList<BannerData>> {
        // Calls the same service method with the same argument as getHomeBannerData below, so the
        // two methods build identical streams.
        return mService.getHomeBannerData(type).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取考试列表
     */
    fun getExamList(): Observable<BaseListObjectDto<FindExamData>> {
        // The envelope is returned untouched, so the caller reads status and the FindExamData list
        // out of BaseListObjectDto itself.
        return mService.getExamList()
    }

    /**
     * 获取当前学生的排名
     */
    fun getUserRank(exam_id: String, colleges_id: String, postgraduate_id: String): Observable<BaseObjectDto<UserRankData>> {
        // The three ids go to the service in the order received. Nothing is filled in or checked
        // here, so an empty id is passed on as it is.
        return mService.getUserRank(exam_id, colleges_id, postgraduate_id)
    }

    /**
     * 获取排行榜
     */
    fun getRank(exam_id: String, colleges_id: String, postgraduate_id: String): Observable<BaseObjectDto<RankData>> {
        // Takes the same three ids as getUserRank, so a screen that shows a user's rank and the
        // full board can reuse one set of values for both calls.
        return mService.getRank(exam_id, colleges_id, postgraduate_id)
    }

    /**
     * 获取系统消息
     */
    fun getSystemMessage(time: String, page: String, pagesize: String, is_pad: String): Observable<BaseListObjectDto<SystemMessageData>> {
        // All paging values are Strings, so the caller converts page numbers itself. The list
        // envelope is left for the caller to inspect.
        return mService.getSystemMessage(time, page, pagesize, is_pad)
    }

    /**
     * 获取系统消息条数
     */
    fun getSystemMessageCount(): Observable<SystemMessageNum> {
        // flatResult turns the service emission into SystemMessageNum, so subscribers read the
        // count object directly.
        return mService.getSystemMessageCount().flatMap { WebManager.flatResult(it) }
    }

    /**
     * 设置消息已读
     */
    fun readSystemMessage(): Observable<Any> {
        // No message id is sent, so which messages get marked is up to the service. The Any
        // payload gives subscribers nothing typed to read.
        return mService.readSystemMessage().flatMap { WebManager.flatResult(it) }
    }

    /**
     * 我的消息数据
     */
    fun getMyMessage(page: String, pagesize: String): Observable<ArrayList<MyMessageData>> {
        // Unlike getSystemMessage, this returns the unwrapped list and takes no time or is_pad
        // values.
        return mService.getMyMessage(page, pagesize).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取答疑解析评论列表
     */
    fun getCommentList(question_id: String?, page: String, pagesize: String, is_type: String, app_type: String): Observable<CommenetData> {
        // Forwards to the service method spelled getQuesstionCommentList. A null question_id is
        // passed on without a check.
        return mService.getQuesstionCommentList(question_id, page, pagesize, is_type, app_type).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取答疑解析详情
     */
    fun getQuestionCommentInfo(question_id: String?, page: String, pagesize: String, user_id: String, is_type: String): Observable<CommenetData> {
        // This five-argument form sends user_id between pagesize and is_type. The four-argument
        // overload further down calls a same-named service method without it.
        return mService.getQuestionCommentInfo(question_id, page, pagesize, user_id, is_type).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 评论点赞
     */
    fun diggComment(comment_id: String, app_type: String): Observable<BaseObjectDto<Any>> {
        // Returns the envelope as it is. The caller reads it to decide whether to update the like
        // count shown.
        return mService.diggComment(comment_id, app_type)
    }

    /**
     * 评论点踩
     */
    fun opposComment(comment_id: String, app_type: String): Observable<BaseObjectDto<Any>> {
        // Mirrors diggComment with the same two arguments, differing only in the service endpoint.
        return mService.opposComment(comment_id, app_type)
    }

    /**
     * 评论收藏
     */
    fun collComment(comment_id: String, user_id: String, app_type: String): Observable<BaseObjectDto<Any>> {
        // Unlike the like and dislike calls, the caller must pass the user id here; it is not read
        // from UserUtils.
        return mService.collComment(comment_id, user_id, app_type)
    }

    /**
     * 获取评论举报理由列表
     */
    fun getReportTagList(): Observable<BaseObjectDto<ReportData>> {
        // Sends a fixed "0" as the service's first argument, which callers cannot change through
        // this form.
        return mService.getReportTagList("0")
    }

    /**
     * The same fixed "0" comes first, with the caller's app_type after it. Overload resolution
     * picks this form whenever one String is passed.
     */
    fun getReportTagList(app_type: String): Observable<BaseObjectDto<ReportData>> {
        return mService.getReportTagList("0",app_type)
    }

    /**
     * 添加评论举报理由
     */
    fun addCommentReport(comment_id: String, content: String, type: String, tags_id: String, app_type: String): Observable<BaseListObjectDto<Any>> {
        // The service method is named addReport. All five Strings keep their order, so swapping
        // two at the call site would still compile.
        return mService.addReport(comment_id, content, type, tags_id, app_type)
    }

    /**
     * 添加评论
     */
    fun addComment(question_id: String?, comment_id: String, to_user_id: String, content: String, img_url: String, province: String, city: String, xian: String, user_id: String, app_type: String): Observable<BaseListObjectDto<Any>> {
        // question_id may be null. The other nine values are all Strings, so their order must
        // match the service signature exactly, because a swap compiles silently.
        return mService.addComment(question_id, comment_id, to_user_id, content, img_url, province, city, xian, user_id, app_type)
    }

    /**
     * 获取我的讨论详情列表
     */
    fun getMyOperationComment(page: String, pagesize: String, user_id: String, app_type: String, is_year: String): Observable<CommenetData> {
        // is_year is forwarded as a String. flatResult yields CommenetData, the same payload type
        // as the other comment-list methods.
        return mService.getMyOperationComment(page, pagesize, user_id, app_type, is_year).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 删除操作答疑讨论
     */
    fun deleteOperationComment(comment_id: String, app_type: String): Observable<BaseObjectDto<Any>> {
        // The first argument is UserUtils.getUserID(), read when this method runs. The delete is
        // therefore sent under whichever id is stored at that moment.
        return mService.deleteOperationComment(UserUtils.getUserID(), comment_id, app_type)
    }

    /**
     * 获取我的考点评论
     */
    fun getMyExaminationPointComment(page: String, pagesize: String, user_id: String): Observable<CommenetData> {
        // The caller supplies user_id here. Related delete and like calls for exam-point comments
        // read it from UserUtils instead.
        return mService.getMyExaminationPointComment(page, pagesize, user_id).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取考点评论原始数据
     */
    fun getExaminationPointCommentList(point_id: String?, page: String, pagesize: String, is_type: String): Observable<CommenetData> {
        // Returns CommenetData after flatResult. A null point_id is passed on unchanged.
        return mService.getExaminationPointCommentList(point_id, page, pagesize, is_type).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 添加考点评论
     */
    fun addExaminationPointComment(point_id: String?, img_url: String, content: String, province: String, city: String, xian: String): Observable<BaseListObjectDto<Any>> {
        // No user id is sent in this call, unlike the reply form below, which adds one from
        // UserUtils.
        return mService.addExaminationPointComment(point_id, img_url, content, province, city, xian)
    }

    /**
     * 回复考点评论
     */
    fun replyExaminationPointComment(point_id: String?, comment_id: String, to_user_id: String, content: String, province: String, city: String, xian: String, img_url: String): Observable<BaseListObjectDto<Any>> {
        // Inserts UserUtils.getUserID() as the eighth service argument, between xian and img_url.
        // img_url therefore moves from the caller's last position to the service's last position,
        // one slot further along.
        return mService.replyExaminationPointComment(point_id, comment_id, to_user_id, content, province, city, xian, UserUtils.getUserID(), img_url)
    }

    /**
     * 编辑考点评论
     */
    fun editExaminationPointComment(content: String, comment_id: String, img_url: String): Observable<Any> {
        // The payload comes back as Any after flatResult, so subscribers get no typed result for
        // the edit.
        return mService.editExaminationPointComment(content, comment_id, img_url).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 删除考点评论
     */
    fun deleteExaminationPointComment(comment_id: String): Observable<BaseObjectDto<Any>> {
        // Not passed through flatResult, unlike the edit above, so subscribers must check the
        // BaseObjectDto themselves.
        return mService.deleteExaminationPointComment(comment_id)
    }

    /**
     * 我的考点评论点赞
     */
    fun diggExaminationPointComment(comment_id: String): Observable<BaseObjectDto<Any>> {
        // Adds the stored user id after comment_id. The question-and-answer comment versions
        // further down put the id first instead.
        return mService.diggExaminationPointComment(comment_id, UserUtils.getUserID())
    }

    /**
     * 我的考点评论收藏
     */
    fun collExaminationPointComment(comment_id: String): Observable<BaseObjectDto<Any>> {
        // Same argument order as the like call: comment_id first, then the stored user id.
        return mService.collExaminationPointComment(comment_id, UserUtils.getUserID())
    }

    /**
     * 我的考点评论点踩
     */
    fun opposExaminationPointComment(comment_id: String): Observable<BaseObjectDto<Any>> {
        // Completes the like, favourite and dislike trio for exam-point comments, each of which
        // reads the user id at call time.
        return mService.opposExaminationPointComment(comment_id, UserUtils.getUserID())
    }

    /**
     * 获取知识点
     */
    fun getPointInfo(is_night: String, point_id: String): Observable<ArrayList<EssentialBean>> {
        // is_night is a String flag chosen by the caller. getQuestionSheetList instead works it
        // out from NightModeUtil.
        return mService.getPointInfo(is_night, point_id).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取学校和专业数据
     */
    fun getSchoolData(): Observable<BaseObjectDto<SchoolData>> {
        // The envelope is left in place, so the caller reads SchoolData out of BaseObjectDto.
        return mService.getSchoolData()
    }
    
    /**
     * 切换题库
     */
    fun switchTiKu(app_type: String): Observable<EditUserData> {
        // Switching banks returns EditUserData, so the caller can refresh stored profile fields
        // from the reply.
        return mService.switchTiKu(app_type).flatMap { WebManager.flatResult(it) }
    }

    /**
     * Sends no separate phone value and yields a nullable String payload. The Merger form below
     * adds an encrypted phone and a non-null String.
     */
    fun modifyUserPsd(mobile_desc: String, psd: String, code: String): Observable<String?> {
        return mService.modifyUserPsd(mobile_desc, psd, code).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 修改密码，手机号AES加密后提交
     */
    fun modifyUserPsdMergerNew(mobile_desc: String, psd: String, code: String,phone:String): Observable<String> {
        // Encrypts the phone's UTF-8 bytes with EncryptUtils, using the "AES/CBC/PKCS5Padding"
        // transformation. The same literal bytes are passed as both key and initialization vector,
        // and the result is Base64-encoded bytes.
        val encryptPhone = EncryptUtils.encryptAES2Base64(phone.toByteArray(),
            "YOUR_AES_KEY_16B".toByteArray(),
            "AES/CBC/PKCS5Padding",
            "YOUR_AES_KEY_16B".toByteArray())
        // Base64 output is plain ASCII, so decoding it with Kotlin's default UTF-8 gives a String
        // with one character per byte.
        val encryptedPhone = String(encryptPhone)
        // The encrypted phone goes last, after mobile_desc, psd and code, which are sent as
        // received.
        return mService.modifyUserPsdMergerNew(mobile_desc, psd, code,encryptedPhone).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取验证码
     */
    fun getMsgVerifyCode(type: String, mobile: String, mobile_desc: String, verify: String, uuid: String): Observable<MsgVerifyData> {
        // The uuid parameter also appears in getVerifyCode, loginByMsgCode, loginByPsd and
        // register, so the caller has to carry the same value across those steps.
        return mService.getMsgVerifyCode(type, mobile, mobile_desc, verify, uuid).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取验证码
     */
    fun getVerifyCode(uuid: String): Observable<BaseObjectDto<VerifyCodeData>> {
        // Returns the raw envelope. The caller pulls VerifyCodeData out of BaseObjectDto.
        return mService.getVerifyCode(uuid)
    }

    /**
     * 获取我的关注列表
     */
    fun getMyFollow(page: String, pagesize: String): Observable<BaseListObjectDto<MyFollowData>> {
        // Paging arrives as Strings. The list envelope is passed back without unwrapping.
        return mService.getMyFollow(page, pagesize)
    }

    /**
     * 获取我的问答评论
     */
    fun getMyAnswerQuestionComment(page: String, pagesize: String, is_list: String, user_id: String): Observable<BaseObjectDto<MyAnswerQuestionCommentData>> {
        // is_list and user_id go straight through. The result stays wrapped in BaseObjectDto.
        return mService.getMyAnswerQuestionComment(page, pagesize, is_list, user_id)
    }

    /**
     * 问答评论点赞
     */
    fun diggAnswerQuestionComment(comment_id: String): Observable<BaseObjectDto<Any>> {
        // The stored user id comes before comment_id. The exam-point like method above uses the
        // reverse order.
        return mService.diggAnswerQuestionComment(UserUtils.getUserID(), comment_id)
    }

    /**
     * 问答评论点踩
     */
    fun opposAnswerQuestionComment(comment_id: String): Observable<BaseObjectDto<Any>> {
        // Same argument order as the like call: stored user id, then comment_id.
        return mService.opposAnswerQuestionComment(UserUtils.getUserID(), comment_id)
    }

    /**
     * 问答评论收藏
     */
    fun collAnswerQuestionComment(comment_id: String): Observable<BaseObjectDto<Any>> {
        // Same argument order again; the favourite state is reported only through the envelope.
        return mService.collAnswerQuestionComment(UserUtils.getUserID(), comment_id)
    }

    /**
     * 添加问答评论
     */
    fun addAnswerQuestionComment(user_id: String, comment_id: String, to_user_id: String, content: String, province: String, city: String, xian: String, img_url: String, faq_content_id: String?): Observable<BaseListObjectDto<Any>> {
        // The caller passes user_id first and a nullable faq_content_id last. Nothing is filled in
        // from UserUtils.
        return mService.addAnswerQuestionComment(user_id, comment_id, to_user_id, content, province, city, xian, img_url, faq_content_id)
    }

    /**
     * 删除问答评论
     */
    fun deleteAnswerQuestionComment(comment_id: String): Observable<BaseObjectDto<Any>> {
        // The stored user id is read at call time and sent ahead of comment_id.
        return mService.deleteAnswerQuestionComment(UserUtils.getUserID(), comment_id)
    }

    /**
     * 问题的详细数据
     */
    fun faqContentInfo(faq_content_id: String): Observable<AnswerQuestionBean> {
        // flatResult turns the reply into AnswerQuestionBean for the given faq_content_id.
        return mService.faqContentInfo(faq_content_id).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 错题列表集合
     */
    fun getTikuSubjectCollection(): Observable<BaseObjectDto<Any>> {
        // Takes no arguments and returns an untyped envelope, so the caller casts the data itself.
        return mService.getTikuSubjectCollection()
    }

    /**
     * 获取考点数据
     */
    fun getTikuExamPointList(type: String): Observable<BaseListObjectDto<ExamPointChapterListData>> {
        // The type String is forwarded alone. The chapter list stays inside BaseListObjectDto.
        return mService.getTikuExamPointList(type)
    }

    /**
     * 获取考点详细数据
     */
    fun getTikuExamPointCollection(chapter_id: String, is_night: String, diffculty: String): Observable<BaseListObjectDto<ExamPointChapterListData>> {
        // A fixed "2" goes between chapter_id and is_night, and the caller cannot override it
        // here. The difficulty parameter goes last.
        return mService.getTikuExamPointCollection(chapter_id, "2", is_night, diffculty)
    }

    /**
     * 获取考点评论
     */
    fun getExamPointCommentCollection(page: String, page_size: String): Observable<CommenetData> {
        // page and page_size are Strings. The unwrapped payload is CommenetData.
        return mService.getExamPointCommentCollection(page, page_size).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 我的收藏列表
     */
    fun myCollectionList(page: Int, pagesize: Int, user_id: String, app_type: String, is_year: String): Observable<CommenetData> {
        // page and pagesize are Ints here, unlike most comment-list methods. They are passed
        // without conversion.
        return mService.myCollectionList(page, pagesize, user_id, app_type, is_year).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 关注/粉丝数
     */
    fun getFollowCount(user_id: String, type: String): Observable<FollowCountBean> {
        // The service already returns FollowCountBean, so there is no envelope or flatResult step.
        return mService.getFollowCount(user_id, type)
    }

    /**
     * 评论数量
     */
    fun getCommentCount(user_id: String): Observable<CommentCountBean> {
        // Same shape as getFollowCount: the service's own Observable of CommentCountBean is
        // returned directly.
        return mService.getCommentCount(user_id)
    }

    /**
     * 是否关注
     */
    fun getIsFollow(to_user_id: String): Observable<IsFollowBean> {
        // Only the target user is sent. The current user is not added here.
        return mService.getIsFollow(to_user_id)
    }

    /**
     * 添加关注
     */
    fun addFollow(to_user_id: String): Observable<BaseObjectDto<Any>> {
        // Adds the stored user id after to_user_id, so a follow is recorded for whoever is stored
        // when this runs.
        return mService.addFollow(to_user_id, UserUtils.getUserID())
    }

    /**
     * 删除关注
     */
    fun delFollow(to_user_id: String): Observable<BaseObjectDto<Any>> {
        // Mirrors addFollow with the same argument order.
        return mService.delFollow(to_user_id, UserUtils.getUserID())
    }

    /**
     * 用户自己的经验贴评论
     */
    fun getMyExpericenceComment(user_id: String, page: String, pagesize: String, is_list: String): Observable<CommenetData> {
        // The caller supplies user_id, and is_list is forwarded as a String flag.
        return mService.getMyExpericenceComment(user_id, page, pagesize, is_list).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 经验贴评论点踩
     */
    fun opposExperienceComment(comment_id: String, user_id: String): Observable<BaseObjectDto<Any>> {
        // For experience-post comments the caller must pass user_id. It is not read from
        // UserUtils.
        return mService.opposExperienceComment(comment_id, user_id)
    }

    /**
     * 经验贴评论点赞
     */
    fun diggExperienceComment(comment_id: String, user_id: String): Observable<BaseObjectDto<Any>> {
        // Same two arguments as the dislike call, in the same order.
        return mService.diggExperienceComment(comment_id, user_id)
    }

    /**
     * 经验贴评论收藏
     */
    fun collExperienceComment(comment_id: String, user_id: String): Observable<BaseObjectDto<Any>> {
        // Same argument order as the like and dislike calls for these comments.
        return mService.collExperienceComment(comment_id, user_id)
    }

    /**
     * 添加经验贴评论
     */
    fun addExperienceComment(user_id: String, experience_id: String?, content: String, comment_id: String, to_user_id: String, img_url: String): Observable<BaseListObjectDto<Any>> {
        // experience_id may be null and is forwarded as it is. The caller supplies user_id.
        return mService.addExperienceComment(user_id, experience_id, content, comment_id, to_user_id, img_url)
    }

    /**
     * 编辑经验贴评论
     */
    fun editExperienceComment(user_id: String, content: String, comment_id: String, img_url: String): Observable<Any> {
        // The caller supplies user_id. The payload comes back as Any after flatResult.
        return mService.editExperienceComment(user_id, content, comment_id, img_url).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 删除经验贴评论
     */
    fun deleteExperienceComment(comment_id: String): Observable<BaseObjectDto<Any>> {
        // Unlike the other experience-comment actions, this reads the user id from UserUtils and
        // puts it first.
        return mService.deleteExperienceComment(UserUtils.getUserID(), comment_id)
    }

    /**
     * 获取模拟题
     */
    fun getFindExamList(exam_id: String, type: String): Observable<BaseListObjectDto<FindExamDetailData>> {
        // Inserts the stored user id between exam_id and type.
        return mService.getFindExamList(exam_id, UserUtils.getUserID(), type)
    }

    /**
     * 提交模拟题答案
     */
    fun submitExamAnswer(exam_id: String, score: String, answer: String): Observable<BaseObjectDto<Any>> {
        // The stored user id goes second, after exam_id and before score and answer.
        return mService.submitExamAnswer(exam_id, UserUtils.getUserID(), score, answer)
    }

    /**
     * 获取统计数据
     */
    fun getExamStatistics(exam_id: String, type: String): Observable<BaseObjectDto<StatisticsData>> {
        // Returns StatisticsData still wrapped. getHealthExamStatistics below returns it
        // unwrapped.
        return mService.getExamStatistics(exam_id, type)
    }

    /**
     * 解锁模拟考
     */
    fun examUnLock(info_id: String, share_tpye: String, type: String): Observable<BaseObjectDto<Any>> {
        // All three Strings are forwarded as they are. Only the envelope reports the result.
        return mService.examUnLock(info_id, share_tpye, type)
    }

    /**
     * 发送反馈
     */
    fun sendFeedBakc(content: String, phone_type: String): Observable<BaseObjectDto<Any>> {
        // phone_type is whatever String the caller builds. Nothing about the device is added here.
        return mService.sendFeedBakc(content, phone_type)
    }

    /**
     * 获取客服
     */
    fun getCustomer(): Observable<BaseObjectDto<CustomerData>> {
        // Returns the wrapped CustomerData for the caller to unpack.
        return mService.getCustomer()
    }

    /**
     * 获取关于
     */
    fun getAbout(): Observable<BaseObjectDto<AboutData>> {
        // Returns the wrapped AboutData for the caller to unpack.
        return mService.getAbout()
    }

    /**
     * 获取题库评论详情
     */
    fun getCommentIDListInfo(user_id: String, comment_id: String, page: String, limit: String, app_type: String): Observable<BaseObjectDto<QuestionBankCommentData>> {
        // The caller supplies user_id and app_type, and limit is the page size. The reply stays
        // wrapped.
        return mService.getCommentIDListInfo(user_id, comment_id, page, limit, app_type)
    }

    /**
     * 获取考点评论详情
     */
    fun getExamPointIDListInfo(comment_id: String, page: String, limit: String): Observable<BaseObjectDto<QuestionBankCommentData>> {
        // Same shape as the question-bank version without user_id and app_type.
        return mService.getExamPointIDListInfo(comment_id, page, limit)
    }

    /**
     * 获取经典例题评论详情
     */
    fun getDayCommentIdListInfo(comment_id: String, page: String, limit: String): Observable<BaseObjectDto<QuestionBankCommentData>> {
        // Same three arguments as getExamPointIDListInfo, aimed at a different service endpoint.
        return mService.getDayCommentIdListInfo(comment_id, page, limit)
    }

    /**
     * 获取经验贴回复列表
     */
    fun getExperienceCommentIdListInfo(comment_id: String, page: Int, pageSize: Int): Observable<BaseObjectDto<QuestionBankCommentData>> {
        // page and pageSize are Ints here, unlike the String-paged detail methods beside it.
        return mService.getExperienceCommentIdListInfo(comment_id, page, pageSize)
    }

    /**
     * 获取考试时间
     */
    fun getExamTime(): Observable<BaseObjectDto<TimeDownData>> {
        // Returns the wrapped TimeDownData.
        return mService.getExamTime()
    }

    /**
     * 获取经验贴列表
     */
    fun getExperienceList(cate_id: String, keyword: String, is_collect: String, page: Int, pageSize: Int, is_iPad: String): Observable<ArrayList<ExperienceBean>> {
        // The page values are Ints. is_collect and is_iPad are String flags, and the unwrapped
        // result is an ArrayList of ExperienceBean.
        return mService.getExperienceList(cate_id, keyword, is_collect, page, pageSize, is_iPad).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 编辑答疑讨论
     */
    fun edieOperationCommen(comment_id: String, content: String, img_url: String, app_type: String): Observable<Any> {
        // Forwards to the service's editOperationCommen. The result is not passed through
        // flatResult, so subscribers get whatever the service emits, typed as Any.
        return mService.editOperationCommen(comment_id, content, img_url, app_type)
    }

    fun addCommentNote(note: String): Observable<Any> {
        // The note String is sent whole. Any encoding of several notes into one String is left to
        // the caller.
        return mService.addCommentNote(note)
    }

    /**
     * 编辑问答评论
     */
    fun editAnswerQuestionComment(comment_id: String, content: String, img_url: String): Observable<Any> {
        // Not passed through flatResult, so the raw service emission reaches subscribers as Any.
        return mService.editAnswerQuestionComment(comment_id, content, img_url)
    }

    /**
     * 获取我的经典例题评论详情列表
     */
    fun getMyQuestionCommenet(question_id: String?, page: String, pagesize: String, is_type: String, app_type: String): Observable<CommenetData> {
        // Forwards to getMyQuestionComment. A null question_id is passed on unchanged.
        return mService.getMyQuestionComment(question_id, page, pagesize, is_type, app_type).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取我的考点详情
     */
    fun getMyExamPointComment(point_id: String?, page: String, pagesize: String, is_type: String): Observable<CommenetData> {
        // Same paging shape as getExaminationPointCommentList, aimed at the user's own comments.
        return mService.getMyExamPointComment(point_id, page, pagesize, is_type).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 模拟考考试记录
     */
    fun getUserFindExam(exam_id: String): Observable<FindExamUserInfoData> {
        // The unwrapped FindExamUserInfoData is the user's record for that exam_id.
        return mService.getUserFindExam(exam_id).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取二维码
     */
    fun getQrCode(show_type: String): Observable<TeacherQRCodeData> {
        // show_type is forwarded as it is, and flatResult yields TeacherQRCodeData.
        return mService.getQrCode(show_type).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 经典例题评论
     */
    fun getQuestionCommentListInfo(question_id: String?, sheet_id: String, page: String, pagesize: String, is_type: String): Observable<CommenetData> {
        // Takes both question_id, which may be null, and sheet_id, with paging as Strings.
        return mService.getQuestionCommentListInfo(question_id, sheet_id, page, pagesize, is_type).flatMap { WebManager.flatResult(it) }
    }

    fun getSheetMyQuestionCommentListInfo(sheet_id: String?, page: String, pagesize: String, look_user_id: String, app_type: String): Observable<CommenetData> {
        // sheet_id may be null. look_user_id and app_type are forwarded as they are.
        return mService.getSheetMyQuestionCommentListInfo(sheet_id, page, pagesize, look_user_id, app_type).flatMap { WebManager.flatResult(it) }
    }

    fun getCommentIdListInfo(comment_id: String, page: String, pagesize: String): Observable<BaseObjectDto<QuestionBankCommentData>> {
        // Returns the wrapped detail list. It takes no user or app type.
        return mService.getCommentIdListInfo(comment_id, page, pagesize)
    }

    fun getSheetCommentList(sheet_id: String?, page: String, pagesize: String, is_type: String): Observable<CommenetData> {
        // A nullable sheet_id is passed on. The unwrapped result is CommenetData.
        return mService.getSheetCommentList(sheet_id, page, pagesize, is_type).flatMap { WebManager.flatResult(it) }
    }

    fun addSheetComment(sheet_id: String?, comment_id: String, to_user_id: String, content: String, img_url: String, province: String, city: String, xian: String, user_id: String): Observable<BaseListObjectDto<Any>> {
        // Nine arguments, eight of them Strings, so their order has to match the service signature
        // exactly.
        return mService.addSheetComment(sheet_id, comment_id, to_user_id, content, img_url, province, city, xian, user_id)
    }

    fun editSheetComment(comment_id: String, content: String, img_url: String): Observable<Any> {
        // Not passed through flatResult, so the service's emission reaches subscribers as Any.
        return mService.editSheetComment(comment_id, content, img_url)
    }

    fun sheetDiggComment(comment_id: String): Observable<BaseObjectDto<Any>> {
        // Only comment_id is sent; no user id or bank type is added.
        return mService.sheetDiggComment(comment_id)
    }

    fun sheetOpposComment(comment_id: String): Observable<BaseObjectDto<Any>> {
        // Same shape as sheetDiggComment.
        return mService.sheetOpposComment(comment_id)
    }

    fun getSheetCommentListInfo(user_id: String, comment_id: String, page: String, limit: String): Observable<BaseObjectDto<QuestionBankCommentData>> {
        return mService.getSheetCommentListInfo(comment_id, page, limit)
    }

    fun getSheetCommentIDListInfo(user_id: String, comment_id: String, page: String, limit: String): Observable<BaseObjectDto<QuestionBankCommentData>> {
        // The caller's user_id goes first, followed by comment_id, page and limit.
        return mService.getSheetCommentIDListInfo(user_id, comment_id, page, limit)
    }

    fun editSheetQuestionComment(comment_id: String, content: String, img_url: String): Observable<Any> {
        // Fills app_type from TiKuHelper.getTiKuType() at call time, so the edit goes to whichever
        // bank is active.
        return mService.editSheetQuestionComment(comment_id, content, img_url,TiKuHelper.getTiKuType())
    }
    fun editSheetQuestionComment(comment_id: String, content: String, img_url: String, app_type: String): Observable<Any> {
        // The explicit app_type form, for callers working on a bank other than the active one.
        return mService.editSheetQuestionComment(comment_id, content, img_url,app_type)
    }

    fun sheetQuestionDiggComment(comment_id: String): Observable<BaseObjectDto<Any>> {
        // Uses the active bank type from TiKuHelper as the second argument.
        return mService.sheetQuestionDiggComment(comment_id,TiKuHelper.getTiKuType())
    }
    fun sheetQuestionDiggComment(comment_id: String, app_type: String): Observable<BaseObjectDto<Any>> {
        // Explicit app_type form of the like call above.
        return mService.sheetQuestionDiggComment(comment_id,app_type)
    }

    fun sheetQuestionOpposComment(comment_id: String): Observable<BaseObjectDto<Any>> {
        // Uses the active bank type from TiKuHelper, like the like call.
        return mService.sheetQuestionOpposComment(comment_id,TiKuHelper.getTiKuType())
    }
    fun sheetQuestionOpposComment(comment_id: String, app_type: String): Observable<BaseObjectDto<Any>> {
        // Explicit app_type form of the dislike call above.
        return mService.sheetQuestionOpposComment(comment_id,app_type)
    }

    fun addSheetQuestionComment(question_id: String?, sheet_id: String, comment_id: String, to_user_id: String, content: String, img_url: String, province: String, city: String, xian: String, user_id: String,app_type: String): Observable<BaseListObjectDto<Any>> {
        // An eleven-argument call resolves here, and sheet_id is non-null in this form.
        return mService.addSheetQuestionComment(question_id, sheet_id, comment_id, to_user_id, content, img_url, province, city, xian, user_id,app_type)
    }


    fun addSheetQuestionComment(question_id: String?, sheet_id: String?, comment_id: String, to_user_id: String, content: String, img_url: String, province: String, city: String, xian: String, user_id: String): Observable<BaseListObjectDto<Any>> {
        // A ten-argument call resolves here. sheet_id may be null, and app_type is filled from
        // TiKuHelper.getTiKuType().
        return mService.addSheetQuestionComment(question_id, sheet_id, comment_id, to_user_id, content, img_url, province, city, xian, user_id,TiKuHelper.getTiKuType())
    }

    fun getQuestionCommentInfo(question_id: String?, page: String, pagesize: String, is_type: String): Observable<CommenetData> {
        // This four-argument form sends no user_id. It resolves against the five-argument
        // getQuestionCommentInfo by argument count.
        return mService.getQuestionCommentInfo(question_id, page, pagesize, is_type).flatMap { WebManager.flatResult(it) }
    }

    fun deleteSheetComment(comment_id: String): Observable<BaseObjectDto<Any>> {
        // The stored user id goes first, ahead of comment_id.
        return mService.deleteSheetComment(UserUtils.getUserID(), comment_id)
    }

    fun deleteSheetQuestionComment(comment_id: String, app_type: String): Observable<BaseObjectDto<Any>> {
        // The stored user id goes first, with the caller's app_type last.
        return mService.deleteSheetQuestionComment(UserUtils.getUserID(), comment_id, app_type)
    }

    /**
     * 获取试卷下面的章节数据
     */
    fun getSheetChapter(sheet_id: String, is_coll: Int, is_wrong: Int): Observable<SheetChapterData> {
        // is_coll and is_wrong are Ints forwarded as they are.
        return mService.getSheetChapter(sheet_id, is_coll, is_wrong).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取试卷题目详情
     */
    fun getSheetQuestionList(sheet_id: String, is_coll: Int, is_wrong: Int, chapter_parent_id: String, chapter_id: String): Observable<SheetQuestionBean> {
        // Same inputs as getSheetChapter plus the two chapter ids. flatResult yields
        // SheetQuestionBean.
        return mService.getSheetQuestionList(sheet_id, is_coll, is_wrong, chapter_parent_id, chapter_id).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取试卷题目详情
     */
    fun getSheetHealthQuestionList(sheet_id: String, is_coll: Int, is_wrong: Int, chapter_parent_id: String, chapter_id: String): Observable<SheetQuestionData> {
        // Same arguments as getSheetQuestionList but a different endpoint, and it yields
        // SheetQuestionData.
        return mService.getSheetHealthQuestionList(sheet_id, is_coll, is_wrong, chapter_parent_id, chapter_id).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 模拟考数据
     */
    fun getSheetExamInfo(sheet_id: String): Observable<SheetExamDetailData> {
        // The unwrapped SheetExamDetailData belongs to the given sheet_id.
        return mService.getSheetExamInfo(sheet_id).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 添加收藏
     */
    fun addSheetCollection(sheet_id: String): Observable<String?> {
        // The payload is a nullable String, so subscribers must handle null.
        return mService.addSheetCollection(sheet_id).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 添加做题答案
     */
    fun addSheetQuestionAnswer(answer: String, type: String, sheet_id: String, score: String): Observable<Any> {
        // answer and score are passed as Strings built by the caller.
        return mService.addSheetQuestionAnswer(answer, type, sheet_id, score).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取打卡数据
     */
    fun getDaKaData(id: String, uid: String): Observable<DaKaBean> {
        // Both id and uid come from the caller. Nothing is read from UserUtils here.
        return mService.getDaKaData(id, uid).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 提交打卡
     */
    fun commitDaKa(id: String, userID: String, time: String): Observable<Any> {
        // time is a caller-formatted String, passed together with the caller's userID.
        return mService.commitDaKa(id, userID, time).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 清空防沉迷群
     */
    fun clearLock(sheet_id: String, type: String): Observable<ArrayList<Any>> {
        // The payload is an untyped list after flatResult.
        return mService.clearLock(sheet_id, type).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 试卷收藏接口
     */
    fun addSheetQuestionCollectList(sheet_id: String, collection: String, cancel: String): Observable<Any> {
        // collection and cancel are both sent in one call, so the caller can add and remove items
        // for a sheet together.
        return mService.addSheetQuestionCollectList(sheet_id, collection, cancel).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 添加错题
     */
    fun addSheetWrongAnswer(wrong_answer: String, sheet_id: String): Observable<BaseListObjectDto<Any>> {
        // Returns the list envelope as it is, unlike the other sheet calls around it.
        return mService.addSheetWrongAnswer(wrong_answer, sheet_id)
    }

    /**
     * 移除考点错题
     */
    fun removeExamPointWrongQuestion(question_id: String): Observable<ArrayList<Any>> {
        // Only question_id is sent. The payload is an untyped list.
        return mService.removeExamPointWrongQuestion(question_id).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 增加试卷用户数
     */
    fun addSheetUserNum(sheet_id: String): Observable<ArrayList<Any>> {
        // The single-argument form sends no bank type.
        return mService.addSheetUserNum(sheet_id).flatMap { WebManager.flatResult(it) }
    }
    fun addSheetUserNum(sheet_id: String,app_type: String): Observable<ArrayList<Any>> {
        // The same call with an app_type added.
        return mService.addSheetUserNum(sheet_id,app_type).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 移除错题接口
     */
    fun deleteSheetWrongQuestion(question_id: String): Observable<ArrayList<Any>> {
        // Only question_id is sent, and flatResult yields an untyped list.
        return mService.deleteSheetWrongQuestion(question_id).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取题库首页Icon
     */
    fun getHomeHeaderIcon(): Observable<ArrayList<Data>> {
        // Takes no arguments. The unwrapped result is a list of Data.
        return mService.getHomeHeaderIcon().flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取题库首页banner
     */
    fun getHomeBannerData(type: String): Observable<ArrayList<BannerData>> {
        // Same service call as getBannerData at the top of the class.
        return mService.getHomeBannerData(type).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取icon分类数据
     */
    fun getIconList(app_type: String): Observable<ArrayList<TiKuIconBean>> {
        // flatResult yields TiKuIconBean items for the given app_type.
        return mService.getIconList(app_type).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取广告数据
     */
    fun getAdList(type: String, app_type: String): Observable<List<TiKuBannerBean>> {
        // Declared as a List, not an ArrayList like most list results here.
        return mService.getAdList(type, app_type).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 正式-获取笔记
     */
    fun getBatch(type: String, is_night: String, question_id: String, page: Int, pageSize: Int, keywords: String, app_type: String): Observable<List<TIKuNoteBean>> {
        // A fixed "0" is inserted just before app_type. The other six caller values keep their
        // order.
        return mService.getBatch(type, is_night, question_id, page, pageSize, keywords, "0", app_type).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取笔记列表
     */
    fun getMyBatch(is_night: String, page: Int, pageSize: Int, keywords: String, is_my: String): Observable<List<TIKuNoteBean>> {
        // The five-argument form sends no app type or year.
        return mService.getMyBatch(is_night, page, pageSize, keywords, is_my).flatMap { WebManager.flatResult(it) }
    }
    fun getMyBatch(app_type: String,is_night: String, page: Int, pageSize: Int, keywords: String, is_my: String,is_year: String,type:String): Observable<List<TIKuNoteBean>> {
        // Adds app_type in front and is_year and type at the end, in the order the service
        // expects.
        return mService.getMyBatch(app_type,is_night, page, pageSize, keywords, is_my,is_year,type).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 考点数据接口(L1)
     */
    fun getPointListInfo(chapter_id: String, type: String, is_night: String, difficulty: String): Observable<List<EssentialBean>> {
        // difficulty is forwarded as a String. The result is a List of EssentialBean.
        return mService.getPointListInfo(chapter_id, type, is_night, difficulty).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 添加笔记内容
     */
    fun addNoteContent(type: String, question_id: String, comment_id: String, note_id: String, content: String, app_type: String): Observable<BaseObjectDto<AddNoteResult>> {
        // Returns the wrapped AddNoteResult, so the caller reads the new note's data from
        // BaseObjectDto.
        return mService.addNoteContent(type, question_id, comment_id, note_id, content, app_type)
    }

    /**
     * 删除批注接口
     */
    fun clearBatch(type: String, note_id: String, app_type: String): Observable<BaseObjectDto<Any>> {
        // type, note_id and app_type are forwarded without change.
        return mService.clearBatch(type, note_id, app_type)
    }

    /**
     * 添加随机组卷收藏数据
     */
    fun addRandTestCollection(type: String, question_json: String): Observable<BaseObjectDto<Any>> {
        // question_json is a JSON String the caller has already built.
        return mService.addRandTestCollection(type, question_json)
    }

    /**
     * 移除题目收藏
     */
    fun clearRandTestCollection(type: String, question_id: String): Observable<BaseObjectDto<Any>> {
        // Only type and question_id are sent, with no bank type.
        return mService.clearRandTestCollection(type, question_id)
    }

    /**
     * 提交模拟题答案
     */
    fun addAnswer(answer: String): Observable<BaseObjectDto<Any>> {
        // answer is a caller-built String, sent alone.
        return mService.addAnswer(answer)
    }

    /**
     * 获取章节数据
     */
    fun getTestCenterCateChapterList(type: String): Observable<List<TestCenterCateChapterBean>> {
        // flatResult yields a List of TestCenterCateChapterBean.
        return mService.getTestCenterCateChapterList(type).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取章节列表接口
     */
    fun getChapterListNew(time: String, app_type: String): Observable<BaseObjectDto<ChapterListBean>> {
        // time and app_type are forwarded, and the chapter data stays wrapped.
        return mService.getChapterListNew(time, app_type)
    }

    /**
     * 获取题目数据
     */
    fun getQuestionListNew(time: String, app_type: String): Observable<BaseObjectDto<QuestionListBean>> {
        // The line at 960 passes the page size ahead of the page, so 1000000 is the page size and
        // 1 is the page. This asks for the first page of up to 1000000 questions.
        return mService.getQuestionListNew(time, app_type,1000000,1)
    }

    /**
     * 获取题目数据
     */
    fun getQuestionListNew(time: String, app_id: String, app_type: String, sign: String): Observable<QuestionListBean> {
        // time moves from the caller's first position to fourth in the service call, after app_id,
        // app_type and sign. The same 1000000-per-page, page-1 values follow.
        return mService.getQuestionListNew(app_id, app_type, sign, time,1000000,1).flatMap { WebManager.flatResult(it) }
    }

    fun getQuestionListNew(time: String, app_id: String, app_type: String, sign: String, page: Int, pagesize: Int): Observable<QuestionListBean> {
        // The page size is sent ahead of the page. For example, page 2 with pagesize 50 goes out
        // as ..., 50, 2.
        return mService.getQuestionListNew(app_id, app_type, sign, time,pagesize, page).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 章节选项对应年份列表
     */
    fun getChapterList(year_type: Int): Observable<BaseObjectDto<YearListBean>> {
        // The Int is turned into a String. An Int argument selects this overload, and a String
        // argument selects the app_type one below.
        return mService.getChapterList(year_type.toString())
    }
    fun getChapterList(app_type: String): Observable<BaseObjectDto<YearListBean>> {
        // A fixed "0" follows app_type in the service call.
        return mService.getChapterList(app_type,"0")
    }

    /**
     * 短信验证码登录
     */
    fun loginByMsgCode(mobile_desc: String, code: String, uuid: String): Observable<LoginSuccessData> {
        // A fixed "2" goes third, between code and uuid.
        return mService.loginByMsgCode(mobile_desc, code, "2", uuid).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 密码登录
     */
    fun loginByPsd(mobile_desc: String, psd: String, uuid: String): Observable<LoginSuccessData> {
        // A fixed "1" goes last, after uuid, which is a different slot from loginByMsgCode's
        // literal.
        return mService.loginByPsd(mobile_desc, psd, uuid, "1").flatMap { WebManager.flatResult(it) }
    }

    /**
     * 注册
     */
    fun register(avatar: String, psd: String, mobile_desc: String, nickName: String, mobileInfo: String, sex: String, channel: String, code: String, uuid: String): Observable<RegisterResponseData> {
        // Nine Strings whose order must match the service signature. flatResult yields
        // RegisterResponseData.
        return mService.register(avatar, psd, mobile_desc, nickName, mobileInfo, sex, channel, code, uuid).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 添加题目反馈
     */
    fun addQuestionFeedback(question_id: String, content_title: String, content_other: String, content_explain: String, app_type: String): Observable<Any> {
        // All five Strings are forwarded in order. The payload is Any.
        return mService.addQuestionFeedback(question_id, content_title, content_other, content_explain, app_type).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 清空当前年份做题记录
     */
    fun clearAnswerByYear(year: String): Observable<Any> {
        // Only year is sent, so the service decides which user's records are cleared.
        return mService.clearAnswerByYear(year).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取模拟卷id
     */
    fun getRandQuestionRecord(type: String): Observable<String> {
        // The payload is a String.
        return mService.getRandQuestionRecord(type).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 【普通组卷】添加随机组卷题目id
     */
    fun addRandQuestionRecord(record_str: String): Observable<Any> {
        // record_str is a caller-built String, passed on as it is.
        return mService.addRandQuestionRecord(record_str).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 【普通组卷】产生新的模拟卷
     */
    fun getRandQuestionNum(): Observable<String> {
        // Takes no arguments, and the payload is a String.
        return mService.getRandQuestionNum().flatMap { WebManager.flatResult(it) }
    }

    /**
     * 添加做题答案
     */
    fun addUserAnswerRecord(answer: String): Observable<Any> {
        // The single-argument form sends no bank type.
        return mService.addUserAnswerRecord(answer).flatMap { WebManager.flatResult(it) }
    }
    fun addUserAnswerRecord(answer: String,app_type: String): Observable<Any> {
        // Adds app_type, and flatResult unwraps the reply.
        return mService.addUserAnswerRecord(answer,app_type).flatMap { WebManager.flatResult(it) }
    }
    fun addUserAnswerRecord1(answer: String,app_type: String): Observable<BaseObjectDto<Any>> {
        // Same endpoint as the form above, but returns the raw envelope so the caller can inspect
        // status itself.
        return mService.addUserAnswerRecord(answer,app_type)
    }

    /**
     * 获取做题答案
     */
    fun getUserAnswerRecord(app_type: String): Observable<List<UserAnswerCacheBean>> {
        // Unwraps to a List of UserAnswerCacheBean.
        return mService.getUserAnswerRecord(app_type).flatMap { WebManager.flatResult(it) }
    }
    fun getUserAnswerRecord1(app_type: String): Observable<BaseListObjectDto<UserAnswerCacheBean>> {
        // Same endpoint as getUserAnswerRecord, left in its list envelope.
        return mService.getUserAnswerRecord(app_type)
    }

    /**
     * 清空做题记录
     */
    fun clearUserAnswerRecord(chapter_id: String, year: String, question_id: String): Observable<Any> {
        // The three-argument form sends no bank type.
        return mService.clearUserAnswerRecord(chapter_id, year, question_id).flatMap { WebManager.flatResult(it) }
    }
    fun clearUserAnswerRecord(chapter_id: String, year: String, question_id: String,app_type: String): Observable<Any> {
        // Adds app_type after question_id.
        return mService.clearUserAnswerRecord(chapter_id, year, question_id,app_type).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 清空知识点对应的做题记录
     */
    fun cleanAnswerData(point_id: String): Observable<Any> {
        // Only point_id is sent. The payload is Any.
        return mService.cleanAnswerData(point_id).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 添加错题到错题集
     */
    fun addWrongAnswerRecord(wrong_answer: String): Observable<Any> {
        // Forwards to the service's addWrongAnswer.
        return mService.addWrongAnswer(wrong_answer).flatMap { WebManager.flatResult(it) }
    }
    fun addWrongAnswerRecord(wrong_answer: String,app_type: String): Observable<Any> {
        // Adds app_type, and flatResult unwraps the reply.
        return mService.addWrongAnswer(wrong_answer,app_type).flatMap { WebManager.flatResult(it) }
    }
    fun addWrongAnswerRecord1(wrong_answer: String,app_type: String): Observable<BaseObjectDto<Any>> {
        // Same endpoint as the form above, left in its envelope.
        return mService.addWrongAnswer(wrong_answer,app_type)
    }

    /**
     *获取错题集答案
     */
    fun getWrongAnswerRecord1(app_type: String): Observable<BaseListObjectDto<WrongAnswerCacheBean>> {
        // Forwards to getQuestionWrongAnswer and keeps the list envelope.
        return mService.getQuestionWrongAnswer(app_type)
    }

    /**
     * 移除错题
     */
    fun clearWrongAnswerRecord(question_id: String, app_type: String): Observable<Any> {
        // Forwards to clearQuestionWrongAnswer with the question and bank type.
        return mService.clearQuestionWrongAnswer(question_id, app_type).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 移除收藏
     */
    fun clearCollection(question_id: String, app_type: String): Observable<Any> {
        // The question_id and app_type are forwarded, and the payload is Any.
        return mService.clearCollection(question_id, app_type).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取收藏答案
     */
    fun getCollection(): Observable<List<CollectionQuestionCacheBean>> {
        // The no-argument form sends no bank type.
        return mService.getCollection().flatMap { WebManager.flatResult(it) }
    }
    fun getCollection(app_type: String): Observable<List<CollectionQuestionCacheBean>> {
        // Same call with an app_type, unwrapped to a List.
        return mService.getCollection(app_type).flatMap { WebManager.flatResult(it) }
    }
    fun getCollection1(app_type: String):  Observable<BaseListObjectDto<CollectionQuestionCacheBean>> {
        // Same endpoint, left in its list envelope.
        return mService.getCollection(app_type)
    }

    /**
     * 添加收藏
     */
    fun addCollection(question_id: String): Observable<Any> {
        // The single-argument form sends no bank type.
        return mService.addCollection(question_id).flatMap { WebManager.flatResult(it) }
    }
    fun addCollection(question_id: String,app_type: String): Observable<Any> {
        // Adds app_type, and flatResult unwraps the reply.
        return mService.addCollection(question_id,app_type).flatMap { WebManager.flatResult(it) }
    }
    fun addCollection1(question_id: String,app_type: String): Observable<BaseObjectDto<Any>> {
        // Same endpoint as the form above, left in its envelope.
        return mService.addCollection(question_id,app_type)
    }

    /**
     *  成功合并收藏信息
     */
    fun addCollectionWithUserId(question_id: String, user_id: String): Observable<Any> {
        // Sends an explicit user_id in place of relying on the stored one.
        return mService.addCollectionWithUserId(question_id, user_id).flatMap { WebManager.flatResult(it) }
    }

    /**
     *  获取题目标签数据
     */
    fun getQuestionTag(question_id: String): Observable<List<TiKuQuestionTagBean>> {
        // The single-argument form sends no bank type.
        return mService.getQuestionTag(question_id).flatMap { WebManager.flatResult(it) }
    }
    fun getQuestionTag(question_id: String,app_type: String): Observable<List<TiKuQuestionTagBean>> {
        // Adds app_type after question_id.
        return mService.getQuestionTag(question_id,app_type).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 添加题目tag
     */
    fun addQuestionTag(question_id: String, tags_ids: String): Observable<Any> {
        // tags_ids is one caller-built String.
        return mService.addQuestionTag(question_id, tags_ids).flatMap { WebManager.flatResult(it) }
    }
    fun addQuestionTag(question_id: String, tags_ids: String,app_type: String): Observable<Any> {
        // Adds app_type after tags_ids.
        return mService.addQuestionTag(question_id, tags_ids,app_type).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取题目统计列表
     */
    fun getCountList(question_id: String?, year: String?, app_type: String): Observable<ArrayList<CountBean>> {
        // question_id and year may be null and are forwarded without checks.
        return mService.getCountList(question_id, year,app_type).flatMap { WebManager.flatResult(it) }
    }

    fun getQuestionImg(question_id: String): Observable<QuestionImgBean> {
        // Only question_id is sent. flatResult yields QuestionImgBean.
        return mService.getQuestionImg(question_id).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取媒体文件
     */
    fun getQuestionMedia(chapter_p_id: String?, chapter_id: String?, question_id: String?, media_id: String?): Observable<TiKuMediaBean> {
        // All four ids may be null and are forwarded as they are.
        return mService.getQuestionMedia(chapter_p_id, chapter_id, question_id, media_id).flatMap { WebManager.flatResult(it) }
    }

    fun getQuestionSheetMedia(chapter_id: String?, question_id: String?, media_id: String?): Observable<TiKuMediaBean> {
        // Same as getQuestionMedia but without the parent chapter id, aimed at the sheet endpoint.
        return mService.getQuestionSheetMedia(chapter_id, question_id, media_id).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取资讯
     */
    fun getInformation(keyword: String, is_top: String, page: Int, pagesize: Int): Observable<ArrayList<InformationData>> {
        // is_top is a String flag, and the page values are Ints.
        return mService.getInformation(keyword, is_top, page, pagesize).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 题目解析评论
     */
    fun getIsQuestionComment(question_id: String, app_type: String): Observable<List<QuestionCommentNoteBean>> {
        // Unwraps to a List of QuestionCommentNoteBean.
        return mService.getIsQuestionComment(question_id, app_type).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取仿真试卷
     */
    fun getQuestionSheetList(): Observable<ArrayList<TiKuQuestionSheetBean>> {
        // Reads NightModeUtil on each call, so the flag is "1" in night mode and "0" otherwise.
        val night_mode = if(NightModeUtil.isNightMode()) "1" else "0"
        // The computed flag is the only argument, and the unwrapped result is a list of sheets.
        return mService.getQuestionSheetList(night_mode).flatMap { WebManager.flatResult(it) }
    }
    fun getHealthQuestionSheetList(): Observable<TiKuQuestionSheetBean> {
        // Takes no arguments and yields a single TiKuQuestionSheetBean, not a list.
        return mService.getHealthQuestionSheetList().flatMap { WebManager.flatResult(it) }
    }

    /**
     * 分类下面的具体仿真试卷列表
     */
    fun getExamListSheet(sheet_id: String, page: Int, pagesize: Int): Observable<ArrayList<SheetExamData>> {
        // page and pagesize are Ints, passed in the caller's order.
        return mService.getExamListSheet(sheet_id, page, pagesize).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取试卷详细信息
     */
    fun getSheetInfo(sheet_id: String): Observable<SheetInfoBean> {
        // Unwraps to SheetInfoBean.
        return mService.getSheetInfo(sheet_id).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取仿真试卷更多模拟题分类列表
     */
    fun getQuestionSheetMoreList(cate_id: String, page: Int, pageSize: Int): Observable<ArrayList<TiKuQuestionSheetMoreBean>> {
        // cate_id and Int paging are forwarded as they are.
        return mService.getQuestionSheetMoreList(cate_id, page, pageSize).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取题目tag数据
     */
    fun getSheetQuestionTag(question_id: String): Observable<List<TiKuQuestionTagBean>> {
        // Only question_id is sent, with no bank type.
        return mService.getSheetQuestionTag(question_id).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 添加题目标签数据
     */
    fun addSheetQuestionTag(question_id: String, tags_ids: String): Observable<Any> {
        // tags_ids is one caller-built String.
        return mService.addSheetQuestionTag(question_id, tags_ids).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 清空试卷做题记录
     */
    fun clearSheetQuestionAnswer(chapter_id: String, chapter_parent_id: String, sheet_id: String, question_id: String): Observable<Any> {
        // The service order is chapter_id, chapter_parent_id, sheet_id, question_id, the same as
        // the caller's.
        return mService.clearSheetQuestionAnswer(chapter_id, chapter_parent_id, sheet_id, question_id).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取题目的具体数据
     */
    fun getQuestionList(cate_id: String): Observable<SheetQuestionListBean?> {
        // The payload is nullable, so subscribers must handle a null SheetQuestionListBean.
        return mService.getQuestionList(cate_id).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 移除试卷收藏
     */
    fun clearSheetQuestionCollectList(question_id: String): Observable<Any> {
        // Only question_id is sent. The payload is Any.
        return mService.clearSheetQuestionCollectList(question_id).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 正式-获取笔记
     */
    fun getMySheetBatch(sheet_id: String, question_id: String, is_night: String, page: Int, pageSize: Int, keywords: String, is_my: String, app_type: String): Observable<List<TIKuNoteBean>> {
        // Fixed "1" and "0" go between is_my and app_type, and the caller cannot change them here.
        return mService.getMySheetBatch(sheet_id, question_id, is_night, page, pageSize, keywords, is_my, "1", "0", app_type).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 删除批注接口
     */
    fun clearSheetBatch(type: String, note_id: String): Observable<BaseObjectDto<Any>> {
        // type and note_id are forwarded, and the reply stays wrapped.
        return mService.clearSheetBatch(type, note_id)
    }

    /**
     * 经典例题评论获取
     */
    fun getIsSheetQuestionComment(question_id: String?): Observable<List<QuestionCommentNoteBean>> {
        // A null question_id is passed on without a check.
        return mService.getIsSheetQuestionComment(question_id).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 分享打乱顺序接口
     */
    fun addDisorderChapterShare(chapter_parent_id: String, type: String): Observable<BaseDto?> {
        // The payload is a nullable BaseDto.
        return mService.addDisorderChapterShare(chapter_parent_id, type).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 分类题目分享打乱顺序
     */
    fun addTestCateQuestionShare(cate_id: String, type: String): Observable<BaseDto?> {
        // Same shape as addDisorderChapterShare, keyed by cate_id.
        return mService.addTestCateQuestionShare(cate_id, type).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 仿真试卷添加评论笔记
     */
    fun addSheetCommentNote(note: String): Observable<Any> {
        // Not passed through flatResult, so the service emission is returned as Any.
        return mService.addSheetCommentNote(note)
    }

    /**
     * 获取做题记录
     */
    fun getTestMap(time: String): Observable<BaseListObjectDto<TestMapBean>> {
        // Returns the wrapped list of TestMapBean for the given time.
        return mService.getTestMap(time)
    }

    /**
     * 获取全部笔记
     */
    fun getAllNotes(): Observable<List<TiKuNoteBean>> {
        // Unwraps to a List of TiKuNoteBean.
        return mService.getAllNotes().flatMap { WebManager.flatResult(it) }
    }

    fun getAllNoteList(): Observable<BaseListObjectDto<TiKuNoteBean>> {
        // Same service call as getAllNotes, left in its list envelope.
        return mService.getAllNotes()
    }

    /**
     * 环信注册
     */
    fun huanxinRegistered(): Observable<BaseObjectDto<ImAccountBean>> {
        // Returns the wrapped ImAccountBean.
        return mService.huanxinRegistered()
    }

    /**
     * 获取全部城市
     */
    fun getCityData(): Observable<BaseListObjectDto<Province>> {
        // Returns the wrapped list of Province.
        return mService.getCityData()
    }

    /**
     * 编辑用户信息
     */
    fun editUserInfo(avatar: String, nickName: String, sex: String, colleges_id: String, colleges_name: String, major_id: String, major_name: String, postgraduate_id: String, postgraduate_name: String, postgraduate_date: String, app_type: String, postgraduate_major_id: String, postgraduate_major_name: String, education: String, work_time: String): Observable<EditUserData> {
        // After the fifteen caller values, appends UserUtils.getUserHospital() and
        // UserUtils.getUserXueLiName(). Those two fields come from stored user state, not from
        // parameters.
        return mService.editUserInfo(avatar, nickName, sex, colleges_id, colleges_name, major_id, major_name, postgraduate_id, postgraduate_name, postgraduate_date, app_type, postgraduate_major_id, postgraduate_major_name, education, work_time, UserUtils.getUserHospital(), UserUtils.getUserXueLiName()).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取笔记同步状态
     */
    fun getSyncState(uid: String): Observable<BaseListObjectDto<Any>> {
        // uid comes from the caller, and the reply stays wrapped.
        return mService.getSyncState(uid)
    }

    /**
     * 获取每日一练
     */
    fun getDailyPractice(page: Int, pagesize: Int): Observable<ArrayList<TikuHomeDailyParcticeData>> {
        // Int paging. Unwraps to an ArrayList of TikuHomeDailyParcticeData.
        return mService.getDailyPractice(page, pagesize).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 每日一练的答疑解析
     */
    fun getDailyPracticeQuestionList(exam_id: String, type: String): Observable<ArrayList<DailyPracticeQuestionListData>> {
        // exam_id and type are forwarded as they are.
        return mService.getDailyPracticeQuestionList(exam_id, type).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 清空对应数据
     */
    fun clearDailyAnswerInfo(exam_id: String, question_ids: String): Observable<ArrayList<Any>> {
        // question_ids is one caller-built String.
        return mService.clearDailyAnswerInfo(exam_id, question_ids).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 提交每日一练答案
     */
    fun dailySubmitAnswer(exam_id: String, score: String, answer: String): Observable<ArrayList<Any>> {
        // score and answer are caller-built Strings.
        return mService.dailySubmitAnswer(exam_id, score, answer).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 收藏每日一练试题
     */
    fun collParcticeQuestion(exam_id: String, question_id: String): Observable<String> {
        // The payload is a String.
        return mService.collParcticeQuestion(exam_id, question_id).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 添加每日一练错题
     */
    fun addDailyParcticeWrongAnswer(exam_id: String, wrong_answer: String): Observable<Any> {
        // wrong_answer is a caller-built String.
        return mService.addDailyParcticeWrongAnswer(exam_id, wrong_answer).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 添加每日一练评论
     */
    fun addDailyPracticeComment(topic_id: String?, comment_id: String, to_user_id: String, content: String, img_url: String, province: String, city: String, xian: String, user_id: String): Observable<BaseListObjectDto<Any>> {
        // topic_id may be null. The other eight Strings must keep the service's order.
        return mService.addDailyPracticeComment(topic_id, comment_id, to_user_id, content, img_url, province, city, xian, user_id)
    }

    /**
     * 获取媒体文件
     */
    fun getMediaDetailInfo(media_id: String): Observable<TiKuMediaBean> {
        // Only media_id is sent. flatResult yields TiKuMediaBean.
        return mService.getMediaDetailInfo(media_id).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 清空每日一练错题
     */
    fun clearDailyWrongAnswerRecorder(question_id: String): Observable<ArrayList<Any>> {
        // Only question_id is sent.
        return mService.clearDailyWrongAnswerRecorder(question_id).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 编辑每日一练评论
     */
    fun editDailyPracticeComment(comment_id: String, content: String, img_url: String): Observable<Any> {
        // Passed through flatResult, unlike the edit methods for sheet comments above.
        return mService.editDailyPracticeComment(comment_id, content, img_url).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 删除每日一练评论
     */
    fun deleteDailyPracticeComment(comment_id: String): Observable<BaseObjectDto<Any>> {
        // Returns the raw envelope, while the edit above unwraps its reply.
        return mService.deleteDailyPracticeComment(comment_id)
    }

    /**
     * 每日一练评论点赞
     */
    fun diggDailyPracticeComment(comment_id: String): Observable<ArrayList<Any>> {
        // Unwraps to an untyped list.
        return mService.diggDailyPracticeComment(comment_id).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 每日一练评论收藏
     */
    fun collDailyPracticeComment(comment_id: String): Observable<ArrayList<Any>> {
        // Same shape as the like call.
        return mService.collDailyPracticeComment(comment_id).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 每日一练评论点踩
     */
    fun opposDailyPracticeComment(comment_id: String): Observable<ArrayList<Any>> {
        // Same shape as the like and favourite calls.
        return mService.opposDailyPracticeComment(comment_id).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取每日一练评论列表
     */
    fun getDailyPracticeQuestionComment(page: Int, pagesize: String, topic_id: String?, is_type: String): Observable<CommenetData> {
        // page is an Int but pagesize is a String. topic_id may be null.
        return mService.getDailyPracticeQuestionComment(page, pagesize, topic_id, is_type).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取我提交过的评论列表
     */
    fun getMyDailyPracticeQuestionComment(page: Int, pagesize: String, topic_id: String?, is_type: String): Observable<CommenetData> {
        // Same argument shapes as getDailyPracticeQuestionComment, aimed at the user's own
        // comments.
        return mService.getMyDailyPracticeQuestionComment(page, pagesize, topic_id, is_type).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取收藏和错题的每日一练ID
     */
    fun getCollAndWrongDailyPracticeQuestion(type: String): Observable<ArrayList<DailyParcticeCollAndWrongData>> {
        // type selects the set, and the result is the unwrapped list.
        return mService.getCollAndWrongDailyPracticeQuestion(type).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取我的评论数据
     */
    fun getMyDailyPracticeComment(page: Int, pagesize: String, look_user_id: String, user_id: String): Observable<CommenetData> {
        // Takes both look_user_id and user_id from the caller.
        return mService.getMyDailyPracticeComment(page, pagesize, look_user_id, user_id).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取我的收藏评论
     */
    fun getMyCollDailyPracticeComment(topic_id: String, page: Int, pageSize: String): Observable<CommenetData> {
        // page is an Int and pageSize a String.
        return mService.getMyCollDailyPracticeComment(topic_id, page, pageSize).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取每日一练的数据
     */
    fun getDailyDetailInfo(question_id: String): Observable<DailyPracticeQuestionListData> {
        // Unwraps to a single DailyPracticeQuestionListData.
        return mService.getDailyDetailInfo(question_id).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 添加做题标记
     */
    fun addQuestionRecord(type: String, record_str: String, year: String, answer_time: String, unit:String?, app_type: String): Observable<BaseObjectDto<Any>> {
        // TiKuHelper.yearInChapterListNew() is checked on each call, so the endpoint follows the
        // current setting.
        return if (TiKuHelper.yearInChapterListNew()) {
            // Same six arguments, sent to addQuestionRecordNew. unit may be null.
            mService.addQuestionRecordNew(type, record_str, year, answer_time,unit, app_type)
        }else{
            // Same arguments, sent to addQuestionRecord.
            mService.addQuestionRecord(type, record_str, year, answer_time,unit, app_type)
        }
    }
    fun addQuestionRecord(type: String, record_str: String, year: String, answer_time: String): Observable<BaseObjectDto<Any>> {
        // The four-argument form calls addQuestionRecord without checking yearInChapterListNew.
        return mService.addQuestionRecord(type, record_str, year, answer_time)
    }

    /**
     * 添加试卷得分信息，得分排名信息
     */
    fun addYearAnswerInfo(year: String?, score: String, answer: String, unit:String?): Observable<Any> {
        // year and unit may be null and are forwarded as they are.
        return mService.addYearAnswerInfo(year, score, answer,unit).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取题目列表
     */
    fun getQuestionListNew(time: String): Observable<BaseObjectDto<QuestionListBean>> {
        // Same 1000000 page size and page 1 as the other getQuestionListNew forms.
        return mService.getQuestionListNew(time,1000000,1)
    }

    /**
     * 获取做题标记
     */
    fun getQuestionRecord(type: String, year: String, unit: String): Observable<BaseObjectDto<Any>> {
        // Returns an untyped envelope. getQuestionRecordNew below returns the typed one.
        return mService.getQuestionRecord(type, year,unit)
    }
    fun getQuestionRecordNew(type: String, year: String, unit: String): Observable<BaseObjectDto<QuestionRecordBean>> {
        // Same arguments as getQuestionRecord, typed to QuestionRecordBean.
        return mService.getQuestionRecordNew(type, year,unit)
    }
    fun getQuestionRecord(type: String, year: String): Observable<BaseObjectDto<QuestionRecordBean>> {
        // The two-argument form sends no unit.
        return mService.getQuestionRecord(type, year)
    }

    /**
     * 仿真试卷添加笔记
     */
    fun addSheetNoteContent(type: String, sheet_id: String, question_id: String, comment_id: String, note_id: String, content: String): Observable<BaseObjectDto<Any>> {
        // Six Strings are forwarded in order, and the reply stays wrapped.
        return mService.addSheetNoteContent(type, sheet_id, question_id, comment_id, note_id, content)
    }

    /**
     * 随机组卷添加完成状态
     */
    fun addRandQuestionNum(pattern: String): Observable<Any> {
        // pattern is sent alone.
        return mService.addRandQuestionNum(pattern).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 分享添加打乱顺序
     */
    fun addChapterShare(chapter_parent_id: String, type: String): Observable<BaseDto?> {
        // The payload is a nullable BaseDto.
        return mService.addChapterShare(chapter_parent_id, type).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取试卷得分信息，得分排名信息
     */
    fun getYearAnswerInfo(year: String, unit: String): Observable<YearAnswerInfoBean> {
        // Sends unit as well as year.
        return mService.getYearAnswerInfo(year,unit).flatMap { WebManager.flatResult(it) }
    }
    /**
     * 获取试卷得分排名
     */
    fun getYearAnswerInfo(year: String): Observable<YearAnswerInfoBean> {
        // The single-argument form sends no unit.
        return mService.getYearAnswerInfo(year).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 提交年份
     */
    fun addYearShare(year: String, type: String): Observable<BaseDto?> {
        // The payload is a nullable BaseDto.
        return mService.addYearShare(year, type).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 分享点赞
     */
    fun addPraiseShare(chapter_id: String?, type: String?, year: String?, unlock_type: String?): Observable<Any> {
        // All four values may be null and are forwarded without checks.
        return mService.addPraiseShare(chapter_id, type, year, unlock_type).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取历年真题详细介绍，分享数据
     */
    fun getYearIntroduceInfo(chapter_id: String, unit: String): Observable<YearIntroduceData> {
        // unit is sent after chapter_id.
        return mService.getYearIntroduceInfo(chapter_id,unit).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取经验贴回复列表
     */
    fun getExperienceCommentListInfoNew(author_id: String, experience_id:  String, page: Int, pageSize: Int, is_type: String): Observable<BaseObjectDto<ExperienceCommentInfo>> {
        // Int paging, and the reply stays wrapped.
        return mService.getExperienceCommentListInfoNew(author_id, experience_id, page, pageSize, is_type)
    }

    /**
     * 获取答案解析评论的老师
     */
    fun getTeacherInfo(faq_user_id: String): Observable<TeacherInfoBean>? {
        // Declared nullable, so callers need safe calls even though this body returns a stream.
        return mService.getTeacherInfo(faq_user_id).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 问答点赞
     */
    fun digQuestion(faq_content_id: String): Observable<BaseObjectDto<Any>> {
        // Only faq_content_id is sent.
        return mService.digQuestion(faq_content_id)
    }

    /**
     * 获取问答内容
     */
    fun get_question(faq_id: String, is_hot: String, page: Int, count: Int, keyword: String, is_me: String): Observable<ArrayList<AnswerQuestionDetailsBean>> {
        // page and count are Ints. keyword and is_me are forwarded as they are.
        return mService.get_question(faq_id, is_hot, page, count, keyword, is_me).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取模拟题
     */
    fun getHealthFindExamList(exam_id: String, type: String): Observable<ArrayList<ItemSheetQuestionDetailsBean>> {
        // The stored user id goes between exam_id and type.
        return mService.getHealthFindExamList(exam_id, UserUtils.getUserID(), type).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 提交模拟题答案
     */
    fun submitHealthExamAnswer(exam_id: String, score: String, answer: String): Observable<BaseObjectDto<Any>> {
        // The stored user id goes second.
        return mService.submitHealthExamAnswer(exam_id, UserUtils.getUserID(), score, answer)
    }

    /**
     * 获取统计数据
     */
    fun getHealthExamStatistics(exam_id: String, type: String): Observable<StatisticsData> {
        // Unwrapped, unlike getExamStatistics, which keeps the envelope.
        return mService.getHealthExamStatistics(exam_id, type).flatMap { WebManager.flatResult(it) }
    }

    /***
     * 用户接口数据增加计数
     */
    fun submitUserAdd(exam_id: String): Observable<BaseObjectDto<Any>> {
        // Only exam_id is sent.
        return mService.submitUserAdd(exam_id)
    }

    /**
     * 获取更新APP信息
     */
    fun getUpdateVersion(): Observable<UpdateAppBean> {
        // Unwraps to UpdateAppBean.
        return mService.getUpdateVersion().flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取材料数据
     */
    fun getQuestionListMaterialsNew(time: String, app_type: String): Observable<BaseObjectDto<MaterialsDataBean>> {
        // Returns the wrapped MaterialsDataBean.
        return mService.getQuestionListMaterialsNew(time, app_type)
    }

    /**
     * 获取试卷信息
     */
    fun getSheetListInfo(sheet_id: String): Observable<SheetInfoNewBean> {
       // Unwraps to SheetInfoNewBean.
       return mService.getSheetListInfo(sheet_id).flatMap { WebManager.flatResult(it) }
    }
}
