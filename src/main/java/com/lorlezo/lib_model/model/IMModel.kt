/*
 * Wraps an IMService so screens can ask for course, live, audio, comment, note and lecture data as
 * RxJava Observables. Most methods pass their arguments unchanged to the matching service method.
 * They then run the response through WebManager.flatResult inside flatMap, so the stream emits the
 * type named in the return signature. The other methods return the service's wrapper types as they
 * are. A few methods prepare their own inputs first: a night-mode flag, the current user id, a
 * fixed reply value, or a JSON array built from id lists.
 */
package com.lorlezo.lib_model.model

import com.google.gson.Gson
import com.lorlezo.lib_model.bean.BaseDto
import com.lorlezo.lib_model.bean.BaseListObjectDto
import com.lorlezo.lib_model.bean.BaseObjectDto
import com.lorlezo.lib_model.bean.comment.CommenetData
import com.lorlezo.lib_model.bean.comment.QuestionBankCommentData
import com.lorlezo.lib_model.bean.course.CancelCollectAudioBean
import com.lorlezo.lib_model.bean.course.CancelCollectVideoBean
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
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.service.IMService
import com.lorlezo.lib_model.util.NightModeUtil
import com.lorlezo.lib_model.util.UserUtils

import io.reactivex.Observable

import okhttp3.MultipartBody

/**
 * Keeps only the injected service and no other state, so calls can be made in any order. Each
 * result depends on its arguments plus the global reads of NightModeUtil and UserUtils noted
 * below.
 */
class IMModel(private val mService: IMService) {

    /**
     * Shared pattern: flatMap swaps each raw service response for the Observable that
     * WebManager.flatResult returns. Whatever that inner stream emits or errors with is what the
     * subscriber sees.
     */
    fun getLiveList(): Observable<ArrayList<ItemLiveBean>> {
        return mService.getLiveList().flatMap { WebManager.flatResult(it) }
    }

    fun getgetVodInfoById(vod_id: String): Observable<ItemVideoDetailsBean> {
        return mService.getgetVodInfoById(vod_id).flatMap { WebManager.flatResult(it) }
    }

    /**
     * Overloaded with the no-argument version below. This one forwards a type filter, the other
     * calls a separate service method with no filter.
     */
    fun getGratisClassList(type: Int): Observable<ArrayList<ItemGratisClassBean>> {
        return mService.getGratisClassList(type).flatMap { WebManager.flatResult(it) }
    }

    fun getGratisClassList(): Observable<ArrayList<ItemGratisClassBean>> {
        return mService.getGratisClassList().flatMap { WebManager.flatResult(it) }
    }

    fun addUserRedDot(cate_id: String): Observable<BaseDto> {
        return mService.addUserRedDot(cate_id).flatMap { WebManager.flatResult(it) }
    }

    fun addDelClassTopOrHide(type: Int, cate_id: String): Observable<BaseDto> {
        return mService.addDelClassTopOrHide(type, cate_id).flatMap { WebManager.flatResult(it) }
    }

    fun getCateIdInfo(cate_id: String): Observable<CateIdInfo> {
        return mService.getCateIdInfo(cate_id).flatMap { WebManager.flatResult(it) }
    }

    fun getMp3Class(): Observable<ArrayList<ItemMp3ClassBean>> {
        return mService.getMp3Class().flatMap { WebManager.flatResult(it) }
    }

    /**
     * The night-mode flag is read here, when the method is called, not when the stream is
     * subscribed. A stream created in day mode and subscribed after switching still sends 0. The
     * Boolean becomes an Int: true gives 1, false gives 0.
     */
    fun getCateVodList(cate_id: Int, type: Int): Observable<CateVodListBean> {
        val isNightMode = NightModeUtil.isNightMode()
        return mService.getCateVodList(cate_id, type, if (isNightMode) 1 else 0)
            .flatMap { WebManager.flatResult(it) }
    }

    fun getCateMp3List(cate_id: Int): Observable<CateMp3ListBean> {
        return mService.getCateMp3List(cate_id).flatMap { WebManager.flatResult(it) }
    }

    fun getCollectVideoList(page: Int, pageSize: Int): Observable<ArrayList<ItemCollectVideo>> {
        return mService.getCollectVideoList(page, pageSize).flatMap { WebManager.flatResult(it) }
    }

    fun getCollectAudioList(page: Int, pageSize: Int): Observable<ArrayList<ItemAudioDetailsBean>> {
        return mService.getCollectAudioList(page, pageSize).flatMap { WebManager.flatResult(it) }
    }

    /**
     * Turns the plain id list into one CancelCollectVideoBean per id and sends them as a single
     * JSON string. Order and duplicates are kept as given. An empty list still makes a request,
     * with the JSON text of an empty array.
     */
    fun cancelCollectVideoList(videoList: ArrayList<String>): Observable<BaseDto> {
        val temp = ArrayList<CancelCollectVideoBean>()
        videoList.forEach {
            temp.add(CancelCollectVideoBean(it))
        }
        // A new Gson is built per call. The service receives a String parameter, not a list.
        return mService.cancelCollectVideoList(Gson().toJson(temp)).flatMap { WebManager.flatResult(it) }
    }

    fun cancelCollectVideo(vod_id: String, cate_id: String): Observable<BaseDto> {
        return mService.cancelCollectVideo(vod_id, cate_id).flatMap { WebManager.flatResult(it) }
    }

    /**
     * Same conversion as cancelCollectVideoList, using CancelCollectAudioBean for each audio id.
     */
    fun cancelCollectAudioList(audioList: ArrayList<String>): Observable<BaseDto> {
        val temp = ArrayList<CancelCollectAudioBean>()
        audioList.forEach {
            temp.add(CancelCollectAudioBean(it))
        }
        return mService.cancelCollectAudioList(Gson().toJson(temp)).flatMap { WebManager.flatResult(it) }
    }

    fun cancelCollectAudio(mp3_id: String): Observable<BaseDto> {
        return mService.cancelCollectAudio(mp3_id).flatMap { WebManager.flatResult(it) }
    }

    fun addPlayVideoNum(vod_id: String): Observable<BaseDto> {
        return mService.addPlayVideoNum(vod_id).flatMap { WebManager.flatResult(it) }
    }

    fun addPlayAudioNum(mp3_id: String): Observable<BaseDto> {
        return mService.addPlayAudioNum(mp3_id).flatMap { WebManager.flatResult(it) }
    }

    fun getLastPlay(): Observable<LastPlayBean> {
        return mService.getLastPlay().flatMap { WebManager.flatResult(it) }
    }

    /**
     * large_cate_id is nullable and is passed through as is. The other four ids must be non-null.
     */
    fun sendRecord(user_id: String, media_id: String, broad_id: String, media_type: String, large_cate_id: String?): Observable<BaseDto> {
        return mService.sendRecord(user_id, media_id, broad_id, media_type, large_cate_id).flatMap { WebManager.flatResult(it) }
    }

    fun getVidSts(): Observable<VidStsBean> {
        return mService.getVidSts().flatMap { WebManager.flatResult(it) }
    }

    /**
     * No flatResult step. The caller gets the BaseObjectDto wrapper and must read its contents
     * itself.
     */
    fun getFinder(): Observable<BaseObjectDto<FinderData>> {
        return mService.getFinder()
    }

    fun getMediaCommentListInfo(vod_id: String?, type: String, page: Int, pageSize: Int): Observable<CommenetData> {
        return mService.getMediaCommentListInfo(vod_id, type, page, pageSize).flatMap { WebManager.flatResult(it) }
    }

    /**
     * The user id is not a parameter. UserUtils.getUserID() is read at call time and sent first,
     * ahead of the caller's eight arguments. The service's BaseListObjectDto is returned without
     * flatResult.
     */
    fun addComment(media_id: String?, comment_type: String, content: String, province: String, city: String, xian: String, img_url: String, media_type: String): Observable<BaseListObjectDto<Any>> {
        return mService.addComment(UserUtils.getUserID(), media_id, comment_type, content, province, city, xian, img_url, media_type)
    }

    fun shareVideoAndLiveResult(type: String, info_id: String): Observable<BaseDto> {
        return mService.shareVideoAndLiveResult(type, info_id).flatMap { WebManager.flatResult(it) }
    }

    /**
     * Unlike addComment, this method takes user_id from the caller. The page and size arguments
     * are Strings here, not Ints.
     */
    fun getCourseCommentIDList(user_id: String, comment_id: String, page: String, pageSize: String): Observable<BaseObjectDto<QuestionBankCommentData>> {
        return mService.getCourseCommentIDList(user_id, comment_id, page, pageSize)
    }

    fun diggCourseComment(comment_id: String): Observable<BaseObjectDto<Any>> {
        return mService.diggCourseComment(comment_id)
    }

    fun opposCourseComment(comment_id: String): Observable<BaseObjectDto<Any>> {
        return mService.opposCourseComment(comment_id)
    }

    /**
     * Seven caller values, with a fixed value inserted in second place, go to the service's
     * replyComment.
     */
    fun replyComment(
        media_id: String?,
        content: String,
        comment_id: String,
        img_url: String,
        province: String,
        city: String,
        xian: String
    ): Observable<BaseListObjectDto<Any>> {
        // The literal "2" always fills the slot after media_id, so callers cannot choose that
        // value.
        return mService.replyComment(media_id, "2", content, comment_id, img_url, province, city, xian)
    }

    /**
     * Forwards to the service method spelled editCommen. The result is typed Any and gets no
     * flatResult step.
     */
    fun editComment(content: String, comment_id: String, img_url: String): Observable<Any> {
        return mService.editCommen(content, comment_id, img_url)
    }

    fun deleteComment(comment_id: String): Observable<BaseObjectDto<Any>> {
        return mService.deleteComment(comment_id)
    }

    /**
     * Emits a List rather than an ArrayList like the earlier list methods. Callers that need to
     * mutate it must copy it.
     */
    fun getLiveDateList(): Observable<List<ItemCourseLiveDate>> {
        return mService.getLiveDateList().flatMap { WebManager.flatResult(it) }
    }

    fun addLiveMake(cate_id: String, category_id: String, lesson_id: String, info_id: String): Observable<Any> {
        return mService.addLiveMake(cate_id, category_id, lesson_id, info_id).flatMap { WebManager.flatResult(it) }
    }

    fun addPraiseShare(cate_id: String): Observable<Any> {
        return mService.addPraiseShare(cate_id).flatMap { WebManager.flatResult(it) }
    }

    /**
     * Unlike getCateVodList, the night flag here is a String supplied by the caller, and
     * NightModeUtil is not read.
     */
    fun getCourseHomeBatch(is_night: String, page: Int, pagesize: Int, keywords: String, is_my: String, type: String): Observable<List<TIKuNoteBean>> {
        return mService.getCourseHomeBatch(is_night, page, pagesize, keywords, is_my, type).flatMap { WebManager.flatResult(it) }
    }

    fun getCourseDetailBatch(vod_id: String, is_night: String, page: Int, pagesize: Int, is_my: String, type: String): Observable<List<TIKuNoteBean>> {
        return mService.getCourseDetailBatch(vod_id, is_night, page, pagesize, is_my, type).flatMap { WebManager.flatResult(it) }
    }

    /**
     * note is sent as one String and returned unwrapped. Any encoding of the note's fields is up
     * to the caller.
     */
    fun addCourseNoteContent(note: String): Observable<BaseObjectDto<Any>> {
        return mService.addCourseNoteContent(note)
    }

    /**
     * type decides, on the service side, whether note_id is used. This method forwards all four
     * values regardless.
     */
    fun addOrEditCourseNoteContent(type: String, vod_id: String, note_id: String, content: String): Observable<BaseObjectDto<Any>> {
        return mService.addOrEditCourseNoteContent(type, vod_id, note_id, content)
    }

    fun clearCourseNote(note_id: String, type: String): Observable<BaseObjectDto<Any>> {
        return mService.clearCourseNote(note_id, type)
    }

    fun getCourseHomeTabList(): Observable<BaseObjectDto<List<CourseHomeTabBean>>> {
        return mService.getCourseHomeTabList()
    }

    fun getNextCourse(): Observable<BaseObjectDto<NextCourseBean>> {
        return mService.getNextCourse()
    }

    /**
     * Every id is nullable and forwarded as is. The flatMap result is typed Any, so subscribers
     * get no field access without casting.
     */
    fun addUserWatchVod(cate_id: String?, category_id: String?, lesson_id: String?, vod_id: String?): Observable<Any> {
        return mService.addUserWatchVod(cate_id, category_id, lesson_id, vod_id).flatMap { WebManager.flatResult(it) }
    }

    fun getHaveLive(type: String): Observable<IsHaveLiveBean> {
        return mService.getHaveLive(type).flatMap { WebManager.flatResult(it) }
    }

    /**
     * Same night-mode handling as getCateVodList: read at call time, sent as 1 or 0. Only the
     * service method and the emitted type NewCateVodListBean differ.
     */
    fun getCateVodListNew(cate_id: Int, type: Int): Observable<NewCateVodListBean> {
        val isNightMode = NightModeUtil.isNightMode()
        return mService.getCateVodListNew(cate_id, type, if (isNightMode) 1 else 0)
            .flatMap { WebManager.flatResult(it) }
    }
    fun getLectureChapter(): Observable<TextBooksBean> {
        return mService.getLectureChapter().flatMap { WebManager.flatResult(it) }
    }

    fun setLectureCollection(lecture_id: String?): Observable<BaseDto> {
        return mService.setLectureCollection(lecture_id).flatMap { WebManager.flatResult(it) }
    }

    fun getQuestionCommentListInfo(lecture_id: String?, is_type: String?, page: String, pagesize: String): Observable<CommenetData> {
        return mService.getQuestionCommentListInfo(lecture_id, is_type, page, pagesize).flatMap { WebManager.flatResult(it) }
    }

    /**
     * The caller supplies user_id here, unlike addComment and deleteLectureComment, which read
     * UserUtils themselves. This method returns BaseListObjectDto without flatResult.
     */
    fun addLectureComment(lecture_id: String?, comment_id: String, to_user_id: String, content: String, img_url: String, province: String, city: String, xian: String, user_id: String): Observable<BaseListObjectDto<Any>> {
        return mService.addLectureComment(lecture_id, comment_id, to_user_id, content, img_url, province, city, xian, user_id)
    }

    fun diggLectureComment(comment_id: String): Observable<BaseObjectDto<Any>> {
        return mService.diggLectureComment(comment_id)
    }

    fun opposLectureComment(comment_id: String): Observable<BaseObjectDto<Any>> {
        return mService.opposLectureComment(comment_id)
    }

    /**
     * Also takes user_id from the caller and returns the raw BaseObjectDto.
     */
    fun collLectureComment(comment_id: String, user_id: String): Observable<BaseObjectDto<Any>> {
        return mService.collLectureComment(comment_id, user_id)
    }

    /**
     * Prepends UserUtils.getUserID() to the comment id. The id is read when this method runs, so a
     * user change before subscription is not reflected.
     */
    fun deleteLectureComment(comment_id: String): Observable<BaseObjectDto<Any>> {
        return mService.deleteLectureComment(UserUtils.getUserID(), comment_id)
    }

    /**
     * The argument order is comment_id, content, img_url. The editComment method above takes
     * content first, so the two are not interchangeable.
     */
    fun editLectureComment(comment_id: String, content: String, img_url: String): Observable<Any> {
        return mService.editLectureComment(comment_id, content, img_url)
    }

    fun getLectureCommentList(question_id: String?, page: String, pagesize: String, is_type: String): Observable<CommenetData> {
        return mService.getLectureCommentList(question_id, page, pagesize, is_type).flatMap { WebManager.flatResult(it) }
    }

    fun getMyLectureComment(lecture_id: String?, look_user_id: String?, is_type: String, page: String, pagesize: String): Observable<CommenetData> {
        return mService.getMyLectureComment(lecture_id, look_user_id, is_type, page, pagesize).flatMap { WebManager.flatResult(it) }
    }

    fun getLectureInfo(lecture_id: String?): Observable<ItemTextBooksChildBean> {
        return mService.getLectureInfo(lecture_id).flatMap { WebManager.flatResult(it) }
    }


    /**
     * Sends the caller's multipart parts as they are. The flatResult step yields a single String,
     * so any number of parts produces one emitted value.
     */
    fun uploadLecturePic(multipartBody: List<MultipartBody.Part>): Observable<String> {
        return mService.uploadLecturePic(multipartBody).flatMap { WebManager.flatResult(it) }
    }

    /**
     * Returns the wrapped QuestionBankCommentData without flatResult, like getCourseCommentIDList,
     * but has no user id parameter.
     */
    fun getCommentIdListInfo(comment_id: String, page: String, pagesize: String): Observable<BaseObjectDto<QuestionBankCommentData>> {
        return mService.getCommentIdListInfo(comment_id, page, pagesize)
    }

    /**
     * Same shape as uploadLecturePic but calls the service's uploadPics. Choosing between the two
     * is the caller's job.
     */
    fun uploadPics(multipartBody: List<MultipartBody.Part>): Observable<String> {
        return mService.uploadPics(multipartBody).flatMap { WebManager.flatResult(it) }
    }


    /**
     * cate_id is forwarded as a String, and flatResult yields a MokaoLiveButtonBean for the
     * caller.
     */
    fun getMokaoLiveState(cate_id: String): Observable<MokaoLiveButtonBean> {
        return mService.getMokaoLiveState(cate_id).flatMap { WebManager.flatResult(it) }
    }
}
