package com.lorlezo.lib_model.service

import com.lorlezo.lib_model.bean.BaseObjectDto
import com.lorlezo.lib_model.bean.Forum.CircleBean
import com.lorlezo.lib_model.bean.personal.ModifyUserIconBean

import io.reactivex.Observable

import okhttp3.MultipartBody

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/**
 * <p>描述：Retrofit上传service</p>
 */
interface UploadService {
    /**
     * 上传图片
     */
    @Multipart
    @POST("/index.php/Home/Index/getImagsurl")
    fun getImagesUrl(@Part multipartBody: List<MultipartBody.Part>): Observable<BaseObjectDto<String>>

    /**
     * 修改用户头像
     */
    @Multipart
    @POST("/index.php/Register/Index/avatar")
    fun modifyUserIcon(@Part multipartBody: List<MultipartBody.Part>): Observable<ModifyUserIconBean>

    /**
     * 话题点赞
     */
    @FormUrlEncoded
    @POST("/index.php/ReCircle/Index/circle_digg")
    fun circle_dig(@FieldMap map: HashMap<String, String>): Observable<BaseObjectDto<Any>>

    /**
     * 话题收藏
     */
    @FormUrlEncoded
    @POST("/index.php/ReCircle/Index/circle_collection")
    fun circleCollection(@FieldMap map: HashMap<String, String>): Observable<BaseObjectDto<Any>>

    /**
     * 话题反对
     */
    @FormUrlEncoded
    @POST("/index.php/ReCircle/Index/circle_oppos")
    fun circleOpposition(@FieldMap map: HashMap<String, String>): Observable<BaseObjectDto<Any>>

    /**
     * 上传图片
     */
    @Multipart
    @POST("/index.php/Home/Index/getImagsurl")
    fun uploadPics(@Part multipartBody: List<MultipartBody.Part>): Observable<BaseObjectDto<String>>

    /**
     * 上传课程讨论图片
     */
    @Multipart
    @POST("/index.php/Course/Media/uploadPics")
    fun uploadIMImg(@Part multipartBody: List<MultipartBody.Part>): Observable<ModifyUserIconBean>

    /**
     * 上传商品评论图片
     */
    @Multipart
    @POST("/index.php/goods/GoodsComment/upload")
    fun uploadGoodsCommentImg(@Part multipartBody: List<MultipartBody.Part>): Observable<ModifyUserIconBean>

    /**
     * 帖子列表
     */
    @GET("/index.php/ReCircle/Index/index")
    fun getCircleList(
        @Query("cate_id") cate_id: String,
        @Query("keyword") keyword: String,
        @Query("is_collect") is_collect: String,
        @Query("page") page: Int,
        @Query("pagesize") pagesize: Int,
        @Query("author_id") author_id: String,
    ): Observable<BaseObjectDto<CircleBean>>

    /**
     * 上传话题图片
     */
    @Multipart
    @POST("/index.php/ReCircle/CircleComment/uploadPics_new")
    fun uploadCirclePics(@Part multipartBody: List<MultipartBody.Part>): Observable<BaseObjectDto<String>>

    /**
     * 上传话题图片
     */
    @Multipart
    @POST("/index.php/ReCircle/CircleComment/uploadPics_new")
    fun uploadImagesUrl(@Part multipartBody: List<MultipartBody.Part>): Observable<BaseObjectDto<String>>

}
