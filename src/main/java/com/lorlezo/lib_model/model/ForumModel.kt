package com.lorlezo.lib_model.model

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
import com.lorlezo.lib_model.bean.Forum.ExperienceCommentListInfo
import com.lorlezo.lib_model.bean.Forum.ExperienceInfoBean
import com.lorlezo.lib_model.bean.Forum.ReportTagBean
import com.lorlezo.lib_model.bean.Forum.TeacherInfoBean
import com.lorlezo.lib_model.bean.Forum.ToUserIdFollow
import com.lorlezo.lib_model.bean.comment.CommenetData
import com.lorlezo.lib_model.bean.comment.CommentListItemBean
import com.lorlezo.lib_model.bean.comment.QuestionBankCommentData
import com.lorlezo.lib_model.bean.personal.PersonalCircleListBean
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.service.MainService
import com.lorlezo.lib_model.util.UserUtils

import io.reactivex.Observable

import java.util.ArrayList
import java.util.HashMap

/**
 * Thin wrapper over MainService: every method forwards its arguments to the service in the order
 * given. Methods ending in flatMap { WebManager.flatResult(it) } return the unwrapped payload,
 * while the others hand back the raw response wrapper (BaseObjectDto, BaseListObjectDto or Any),
 * so callers of those must inspect the envelope themselves.
 */
class ForumModel constructor(private var mService: MainService){
    /**
     * 问答列表
     * @param page 页
     * @param pageSize 每页条数
     */
    fun getFaqList(page:Int,pageSize:Int):Observable<ArrayList<AnswerQuestionBean>>{
        // flatResult turns the response envelope into the list itself, so subscribers receive the
        // ArrayList directly.
        return mService.getFaqList(page,pageSize).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 问题列表
     * @param page 页
     * @param count 每页条数
     */
    fun get_question(faq_id:String, is_hot:String, page:Int, count:Int, keyword:String, is_me:String):Observable<ArrayList<AnswerQuestionDetailsBean>>{
        return mService.get_question(faq_id,is_hot,page,count,keyword,is_me).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 问题详情
     * @param faq_content_id 问题id
     */
    fun faq_content_info(faq_content_id:String):Observable<AnswerQuestionDetailsBean>{
        return mService.faq_content_info(faq_content_id).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 提交问题
     * @param map 问题参数
     */
    fun postQuestion(map:HashMap<String,String>):Observable<BaseObjectDto<Any>>{
        // The raw envelope is returned without flatResult, so the caller checks the result of the
        // submission.
        return mService.postQuestion(map)
    }

    /**
     * 问题点赞
     * @param faq_content_id 问题id
     */
    fun digQuestion(faq_content_id:String):Observable<BaseObjectDto<Any>>{
        return mService.digQuestion(faq_content_id)
    }
    //获取经验汇分类
    fun getCategory():Observable<BaseObjectDto<CategoryBean>>{
        return mService.getCategory()
    }

    //获取经验汇列表
    fun getExperienceList(cate_id:String, keyword:String, is_collect:String, page:Int, pageSize:Int, is_iPad:String):Observable<ArrayList<ExperienceBean>>{
        return mService.getExperienceList(cate_id,keyword,is_collect,page,pageSize,is_iPad).flatMap { WebManager.flatResult(it) }
    }

    //新增经验
    fun addExperienceTab(map: HashMap<String, String>):Observable<BaseObjectDto<Any>>{
        return mService.addExperienceTab(map)
    }
    /**
     * 获取圈子分类
     * @param is_cate 是否返回分类
     * @param type 类型
     */
    fun getCircleCategory(is_cate: String, type: String):Observable<BaseObjectDto<CircleBeanTab>>{
        return mService.getCircleCategory(is_cate,type)
    }

    /**
     * 获取圈子帖子列表
     * @param cate_id 分类id
     * @param keyword 关键字
     * @param is_collect 是否收藏帖子筛选
     * @param page 页码
     * @param pageSize 条数
     * @param author_id 帖子作者id
     */
    fun getCircleList(cate_id: String, keyword: String, is_collect: String, page: Int, pageSize: Int, author_id: String):Observable<BaseObjectDto<CircleBean>>{
        return mService.getCircleList(cate_id,keyword,is_collect,page,pageSize,author_id)
    }
    /**
     * 日志圈发帖子
     * @param map 帖子参数
     */
    fun postCircleQuestion(map:HashMap<String,String>):Observable<BaseObjectDto<Any>>{
        return mService.addCircle(map)
    }

    /**
     * 评论点赞
     * @param comment_id 评论id
     */
    fun digg(comment_id:String):Observable<Any>{
        // Returns Observable<Any> without unwrapping, so the caller sees the service result
        // exactly as the service returns it.
        return mService.digg(comment_id)
    }
    /**
     * 评论点踩
     * @param comment_id 评论id
     */
    fun oppos(comment_id:String):Observable<Any>{
        return mService.oppos(comment_id)
    }
    /**
     * 个人圈子列表
     * @param author_id 作者id
     * @param page 页码
     * @param pageSize 每页条数
     * @param time 时间
     * @param is_collect 是否收藏帖子筛选
     */
    fun personCircle(author_id:String, page:Int, pageSize:Int, time:String, is_collect:String):Observable<ArrayList<PersonalCircleListBean>>{
        return mService.personCircle(author_id,page,pageSize,time,is_collect).flatMap { WebManager.flatResult(it) }
    }
    /**
     * 顶亮\抬杠
     */
    fun circleOpposition(map:HashMap<String,String>):Observable<BaseObjectDto<Any>>{
        return mService.circleOpposition(map)
    }
    /**
     * 日志圈新增分类点击量
     */
    fun addCircleCateRecord(map:HashMap<String,String>):Observable<BaseObjectDto<Any>>{
        return mService.addCircleCateRecord(map)
    }

    /**
     * 帖子收藏取消收藏
     */
    fun circleCollection(map:HashMap<String,String>):Observable<BaseObjectDto<Any>>{
        return mService.circleCollection(map)
    }
    /**
     * 删除帖子
     */
    fun delCircle(map:HashMap<String,String>):Observable<BaseObjectDto<Any>>{
        return mService.delCircle(map)
    }
    /**
     * 经验汇收藏
     */
    fun experienceCollection(map:HashMap<String,String>):Observable<BaseObjectDto<Any>>{
        return mService.experienceCollection(map)
    }
    /**
     * 经验汇详情
     * @param experience_id  经验id
     */
    fun experienceInfo(experience_id:String):Observable<ExperienceInfoBean>{
        return mService.experienceInfo(experience_id).flatMap { WebManager.flatResult(it) }
    }
   //添加评论
    fun addComment(map:HashMap<String,String>):Observable<BaseObjectDto<Any>>{
        return mService.addComment(map)
    }
    /**
     * 问答精华下的问题列表评论
     * @param faq_content_id 内容id
     * @param page  页
     * @param pageSize  条数
     * @param is_type  排序方式
     */
    fun getFaqCommentListInfo(faq_content_id:String?,page:Int,pageSize:Int,is_type:String): Observable<CommenetData> {
        // faq_content_id may be null and is handed to the service unchanged, with no null check
        // here.
        return mService.getFaqCommentListInfo(faq_content_id,page,pageSize,is_type).flatMap { WebManager.flatResult(it) }
    }
    /**
     * 经验汇下的问题列表评论
     * @param author_id  作者id
     * @param experience_id 内容id
     * @param page  页
     * @param pageSize  条数
     * @param is_type  排序方式
     */
    fun getExperienceCommentListInfo(author_id: String?, experience_id: String?, page: Int, pageSize: Int, is_type: String): Observable<CommenetData> {
        // author_id and experience_id may be null and are forwarded to the service unchanged.
        return mService.getExperienceCommentListInfo(author_id,experience_id,page, pageSize, is_type).flatMap { WebManager.flatResult(it) }
    }
    //问答精华点赞取消
    fun digFaqComment(map: HashMap<String, String>): Observable<BaseObjectDto<Any>> {
        return mService.digFaqComment(map)
    }
    /**
     * 问答点赞
     * @param comment_id  评论id
     */
    fun diggAnswerQuestionComment(comment_id: String): Observable<BaseObjectDto<Any>> {
        // The current user id is read from UserUtils at call time, not passed in, so this request
        // always acts as whoever is logged in when the call is made, even if the user changes
        // before subscription.
        return mService.diggAnswerQuestionComment(UserUtils.getUserID(),comment_id)
    }

    //经验汇点赞或取消点赞
    fun digExperienceComment(map: HashMap<String, String>): Observable<BaseObjectDto<Any>> {
        return mService.digExperienceComment(map)
    }

    //问答精华收藏或取消收藏
    fun collectFaqComment(map: HashMap<String, String>): Observable<BaseObjectDto<Any>> {
        return mService.collectFaqComment(map)
    }
    /**
     * 问答收藏
     * @param comment_id  评论id
     */
    fun collAnswerQuestionComment(comment_id: String): Observable<BaseObjectDto<Any>> {
        // Like the like call above, the user id is taken from UserUtils when the method runs, so
        // the caller supplies only the comment id.
        return mService.collAnswerQuestionComment(UserUtils.getUserID(),comment_id)
    }
    //经验汇收藏或取消收藏
    fun collectExperienceComment(map: HashMap<String, String>): Observable<BaseObjectDto<Any>> {
        return mService.collectExperienceComment(map)
    }


    //问答精华点踩
    fun opFaqComment(map: HashMap<String, String>): Observable<BaseObjectDto<Any>> {
        return mService.opFaqComment(map)
    }
    /**
     * 问答踩
     * @param comment_id  评论id
     */
    fun opposAnswerQuestionComment(comment_id: String): Observable<BaseObjectDto<Any>> {
        // The user id is again read from UserUtils when this method runs, so only comment_id is
        // passed by the caller.
        return mService.opposAnswerQuestionComment(UserUtils.getUserID(),comment_id)
    }
    //经验汇点踩
    fun opExperienceComment(map: HashMap<String, String>): Observable<BaseObjectDto<Any>> {
        return mService.opExperienceComment(map)
    }

    /**
     * 主评论列表
     * @param circle_id  帖子id
     * @param page  页
     * @param pageSize 条数
     * @param is_list  排序方式
     *
     */
    fun getComment(circle_id: String, page: Int, pageSize: Int, is_list: String): Observable<ArrayList<CommentListItemBean>> {
        return mService.getComment(circle_id,page,pageSize,is_list).flatMap { WebManager.flatResult(it) }
    }
    /**
     * 获取用户的动态日志圈评论
     * @param circle_id  帖子id
     * @param page  页
     * @param pageSize 条数
     * @param author_id  作者id
     * @param is_my  评论方向
     * @param look_user_id  查看的用户id
     *
     */
    fun getMyComment(circle_id: String, page: Int, pageSize: Int, author_id: String, is_my: String, look_user_id: String): Observable<ArrayList<CommentListItemBean>> {
        return mService.getMyComment(circle_id,page,pageSize,author_id,is_my,look_user_id).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 日志圈评论点赞
     */
    fun circleCommentDig(map:HashMap<String,String>):Observable<BaseObjectDto<Any>>{
        return mService.circleCommentDig(map)
    }

    /**
     * 日志圈评论点踩
     */
    fun circleCommentOp(map:HashMap<String,String>):Observable<BaseObjectDto<Any>>{
        return mService.circleCommentOp(map)
    }

    /**
     * 日志圈评论|回复
     * 返回值包含data
     * @param circle_id  圈子id
     * @param content 评论内容
     * @param comment_id  被回复的评论id
     * @param to_user_id  被回复的用户id
     * @param img_url  图片
     */
    fun circleCommentPush(circle_id: String?,content: String,comment_id: String,to_user_id:String,img_url:String):Observable<BaseListObjectDto<Any>>{
        // Unlike the map-based overload below, this overload returns BaseListObjectDto, so the
        // caller gets a list-style envelope rather than BaseObjectDto.
        return mService.circleCommentPush(circle_id,content,comment_id,to_user_id,img_url)
    }

    /**
     * 日志圈评论|回复
     */
    fun circleCommentPush(map:HashMap<String,String>):Observable<BaseObjectDto<Any>>{
        // Same name as the five-argument overload above, but this one takes a prebuilt map and
        // returns BaseObjectDto. The argument types decide which overload runs.
        return mService.circleCommentPush(map)
    }




    /**
     * 问答精华评论发表
     */
    fun addFaqComment(map:HashMap<String,String>):Observable<BaseObjectDto<Any>>{
        return mService.addFaqComment(map)
    }
    /**
     * 问答评论|回复
     * @param user_id 发布者id
     * @param comment_id  被回复的评论id
     * @param to_user_id  被回复的用户id
     * @param content 评论内容
     * @param province 省
     * @param city 市
     * @param xian 县
     * @param img_url 图片
     * @param faq_content_id 问题id
     */
    fun addAnswerQuestionComment(user_id: String,
                                 comment_id: String,
                                 to_user_id: String,
                                 content: String,
                                 province: String,
                                 city: String,
                                 xian: String,
                                 img_url: String,
                                 faq_content_id: String?): Observable<BaseListObjectDto<Any>> {
        // faq_content_id may be null and is forwarded unchanged. The result stays wrapped in
        // BaseListObjectDto and is not unwrapped by flatResult.
        return mService.addAnswerQuestionComment(user_id,comment_id,to_user_id,content,province,city,xian,img_url,faq_content_id)
    }

    /**
     * 经验汇评论或回复
     */
    fun addExperienceComment(map:HashMap<String,String>):Observable<BaseObjectDto<Any>>{
        return mService.addExperienceComment(map)
    }
    /**
     * 获取个人中心问答评论
     * @param page  页
     * @param pageSize  条数
     * @param is_list  评论方向
     * @param is_type  类型
     */
    fun getFaqCommentInfoMe(page: Int, pageSize: Int, is_list: String, is_type: String): Observable<CommenetData> {
        return mService.getFaqCommentInfoMe(page,pageSize,is_list,is_type).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取个人中心经验汇评论
     * @param page  页
     * @param pageSize  条数
     * @param is_list  评论方向
     */
    fun getExperienceCommentInfoMe(page: Int, pageSize: Int, is_list: String): Observable<BaseObjectDto<ExperienceCommentListInfo>> {
        return mService.getExperienceCommentInfoMe(page,pageSize,is_list)
    }

    /**
     * 评论细节
     * @param comment_id  评论id
     * @param page  页
     * @param pageSize 条数
     */
    fun getCommentIdListInfo(comment_id: String, page: Int, pageSize: Int): Observable<BaseObjectDto<QuestionBankCommentData>> {
        return mService.getCommentIdListInfo(comment_id,page,pageSize)
    }



    /**
     * 经验汇评论细节
     * @param comment_id 评论id
     * @param page  页
     * @param pageSize 条数
     */
    fun getExperienceCommentIdListInfo(comment_id: String, page: Int, pageSize: Int): Observable<BaseObjectDto<QuestionBankCommentData>> {
        return mService.getExperienceCommentIdListInfo(comment_id,page,pageSize)
    }
    /**
     * 问答精华编辑评论
     */
    fun editFaqComment(map:HashMap<String,String>):Observable<BaseObjectDto<Any>>{
        return mService.editFaqComment(map)
    }

    /**
     * 问答编辑评论
     * @param comment_id 评论id
     * @param content 评论内容
     * @param img_url 图片

     */
    fun editAnswerQuestionComment(comment_id: String,content: String,img_url: String ): Observable<Any> {
        // The result is returned without flatResult, unlike the circle edit overload that takes
        // the same three arguments.
        return mService.editAnswerQuestionComment(comment_id,content,img_url)
    }

    /**
     * 问答精华删除评论
     */
    fun delFaqComment(map:HashMap<String,String>):Observable<BaseObjectDto<Any>>{
        return mService.delFaqComment(map)
    }

    /**
     * 问答删除评论
     * @param comment_id 评论id
     */
    fun deleteAnswerQuestionComment(comment_id: String): Observable<BaseObjectDto<Any>> {
        // Deletion is sent with the id of the user logged in now from UserUtils, so the caller
        // cannot delete on behalf of another user id.
        return mService.deleteAnswerQuestionComment(UserUtils.getUserID(),comment_id)
    }


    /**
     * 获取举报标签
     */
    fun getReportTagsList(map:HashMap<String,String>):Observable<BaseObjectDto<ReportTagBean>>{
        return mService.getReportTagsList(map)
    }

    /**
     * 举报
     */
    fun addReport(map:HashMap<String,String>):Observable<BaseObjectDto<Any>>{
        return mService.addReport(map)
    }

    /**
     * 经验汇编辑评论
     */
    fun editExperienceComment(map:HashMap<String,String>):Observable<BaseObjectDto<Any>>{
        return mService.editExperienceComment(map)
    }

    /**
     * 经验汇用户删除评论
     */
    fun delExperienceComment(map:HashMap<String,String>):Observable<BaseObjectDto<Any>>{
        return mService.delExperienceComment(map)
    }

    /**
     * 编辑日志圈评论或回复
     */
    fun editCircleComment(map:HashMap<String,String>):Observable<BaseObjectDto<Any>>{
        return mService.editCircleComment(map)
    }

    /**
     * 编辑日志圈评论或回复
     * @param comment_id 评论id
     * @param content 评论内容
     * @param img_url 带图

     */
    fun editCircleComment(comment_id: String,content: String,img_url: String ): Observable<Any> {
        // Unlike the map-based overload above, this overload unwraps the response through
        // flatResult, so the caller receives the payload rather than the envelope. Both overloads
        // share a name, so the argument types decide which one runs.
        return mService.editCircleComment(comment_id,content,img_url).flatMap { WebManager.flatResult(it) }
    }


    /**
     * 删除日志圈评论或回复
     */
    fun delCircleComment(map:HashMap<String,String>):Observable<BaseObjectDto<Any>>{
        return mService.delCircleComment(map)
    }

    /**
     * 删除日志圈评论或回复
     * @param comment_id 评论id
     */
    fun delCircleComment(comment_id: String): Observable<BaseObjectDto<Any>> {
        // This overload passes only comment_id, while the map-based overload above sends whatever
        // keys the caller put in the map.
        return mService.delCircleComment(comment_id)
    }

    //老师主页信息
    fun getTeacherInfo(faq_user_id: String): Observable<TeacherInfoBean>? {
        // The return type is nullable although the body always returns a non-null Observable from
        // flatMap, so callers must still handle the null case the signature allows.
        return mService.getTeacherInfo(faq_user_id).flatMap { WebManager.flatResult(it) }
    }
    /**
     * 添加关注
     */
    fun addFollow(map:HashMap<String,String>):Observable<BaseObjectDto<Any>>{
        return mService.addFollow(map)
    }

    /**
     * 删除关注
     */
    fun delFollow(map:HashMap<String,String>):Observable<BaseObjectDto<Any>>{
        return mService.delFollow(map)
    }
    /**
     * 查询是否关注
     */
    fun getToUserIdFollow(map:HashMap<String,String>):Observable<BaseObjectDto<ToUserIdFollow>>{
        return mService.getToUserIdFollow(map)
    }

    /**
     * 关注统计
     */
    fun getFollowNumber(map:HashMap<String,String>):Observable<BaseObjectDto<String>>{
        return mService.getFollowNumber(map)
    }

    /**
     * 分享
     */
    fun experienceShare(map:HashMap<String,String>):Observable<BaseObjectDto<Any>>{
        return mService.experienceShare(map)
    }
    /**
     * 根据circle_id 获取互动信息
     * @param circle_id 帖子id
     */
    fun getCircleInfo(circle_id: String): Observable<CircleMessageBean> {
        return mService.getCircleInfo(circle_id).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取评论的回复列表
     * @param comment_id 主评论id
     * @param page 页
     * @param pageSize  条数

     */
    fun getReCircleCommentIdListInfo(comment_id: String, page: Int, pageSize: Int): Observable<BaseObjectDto<QuestionBankCommentData>> {
        return mService.getReCircleCommentIdListInfo(comment_id,page,pageSize)
    }
    /**
     * 获取我的帖评论列表
     * @param page 页
     * @param pageSize  条数
     * @param user_id  用户id

     */
    fun getMyCircleComment(page: Int, pageSize: Int,user_id: String): Observable<ArrayList<CircleCommentBean>> {
        // The first argument is fixed to "1" here, so callers cannot change it. Only page,
        // pageSize and user_id come from the caller.
        return mService.getMyCircleComment("1",page,pageSize,user_id).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取日志圈评论回复列表
     * @param comment_id  主评论id
     * @param limit  条数
     * @param page  页

     */
    fun getCircleCommentReply(comment_id: String, limit: String, page: String): Observable<BaseObjectDto<QuestionBankCommentData>> {
        // limit and page are Strings here, unlike the Int page sizes used elsewhere, so callers
        // must format the numbers themselves, for example "20" and "1".
        return mService.getCircleCommentReply(comment_id,limit,page)
    }

    /**
     * 帖子点赞
     */
    fun circle_dig(map: HashMap<String, String>): Observable<BaseObjectDto<Any>> {
        return mService.circle_dig(map)
    }
    /**
     * 获取帖子详情
     * @param id  帖子id

     */
    fun getCircleDetail(id: String): Observable<BaseObjectDto<CircleBean.ListBean>> {
        return mService.getCircleDetail(id)
    }

    /**
     * 根据帖子id获取评论列表
     * @param circle_id  帖子id
     * @param page  页
     * @param pageSize  条数
     * @param is_list  排序方式
     * @param author_id  作者id

     */
    fun getCircleDetailCommentList(circle_id: String?, page: Int, pageSize: Int, is_list: String, author_id: String?): Observable<CommenetData> {
        // circle_id and author_id may be null and are passed through without a null check here.
        return mService.getCircleDetailCommentList(circle_id,page,pageSize,is_list,author_id).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取我的评论列表
     * @param user_id 用户id
     * @param is_my   评论方向
     * @param page  页
     * @param pagesize  条数

     */
    fun getMyCircleDetailCommentList(user_id: String, is_my:String, page: String, pagesize:String): Observable<CommenetData> {
        // page and pagesize are Strings here, while most other list calls in this class take Int.
        return mService.getMyCircleDetailCommentList(user_id,is_my,page,pagesize).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 经验汇点赞
     * @param experience_id 经验id

     */
    fun experienceDigg(experience_id: String): Observable<Any> {
        // The service result is unwrapped through flatResult even though the payload type is Any.
        return mService.experienceDigg(experience_id).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取别人的基本信息
     * @param to_user_id 用户id

     */
    fun getCircleUserInfo(to_user_id: String): Observable<CircleUserInfoBean> {
        return mService.getCircleUserInfo(to_user_id).flatMap { WebManager.flatResult(it) }
    }


}
