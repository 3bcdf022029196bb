/*
 * Wraps the UploadService calls for image uploads, the circle list, avatar changes and chat or
 * comment images. The four methods that return Observable<String> pass each raw response through
 * WebManager.flatResult with flatMap, so callers receive the String that emerges from it rather
 * than the service envelope. The other methods hand back the service Observable unchanged.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseObjectDto
import com.lorlezo.lib_model.bean.Forum.CircleBean
import com.lorlezo.lib_model.bean.personal.ModifyUserIconBean
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.service.UploadService
import io.reactivex.Observable
import okhttp3.MultipartBody

/**
 * @Description:     数据请求处理类
 */


class UploadModel(private var mService: UploadService) {

    /**
     * 获取图片地址
     */
    fun getImagesUrl(multipartBody: List<MultipartBody.Part>): Observable<String>{

        // flatMap runs once per emitted response, and whatever Observable flatResult returns, an
        // error included, becomes the output of this call; the three uploads below follow the same
        // pattern.
        return mService.getImagesUrl(multipartBody).flatMap { WebManager.flatResult(it) }
    }
    /**
     * 其他类型上传图片
     */
    fun uploadPics(multipartBody: List<MultipartBody.Part>): Observable<String>{

        return mService.uploadPics(multipartBody).flatMap { WebManager.flatResult(it) }
    }
    /**
     * 圈子上传图片
     */
    fun uploadCirclePics(multipartBody: List<MultipartBody.Part> ): Observable<String>{

        return mService.uploadCirclePics(multipartBody).flatMap { WebManager.flatResult(it) }
    }
    /**
     * app上传图片
     */
    fun uploadImagesUrl(multipartBody: List<MultipartBody.Part>): Observable<String>{

        return mService.uploadImagesUrl(multipartBody).flatMap { WebManager.flatResult(it) }
    }


    /*---------------------------圈子信息-----------Start-----------------------------------*/
    /**
     * 获取所有的圈子信息
     */
    fun getCircleList(page: Int, pageSize: Int): Observable<BaseObjectDto<CircleBean>> {
        // Only page and pageSize come from the caller; every other argument is fixed to empty
        // strings or "1".
        return mService.getCircleList("", "","1",  page, pageSize, "")
    }
    /*---------------------------圈子信息-----------End-----------------------------------*/



    fun modifyUserIcon(multipartBody: List<MultipartBody.Part>): Observable<ModifyUserIconBean>{
        // Returns the service response as is, so any result-code check falls to the subscriber,
        // unlike the String-returning uploads.
        return mService.modifyUserIcon(multipartBody)
    }

    /*---------------------------发送聊天图片-----------Start-----------------------------------*/
    /**
     * 发送聊天图片
     */
    fun uploadIMImg(multipartBody: List<MultipartBody.Part>): Observable<ModifyUserIconBean> {
        return mService.uploadIMImg(multipartBody)
    }
    /*---------------------------发送聊天图片-----------End-----------------------------------*/

    /**
     * 上传商品评论 直播评论图片
     */
    fun uploadGoodsCommentImg(multipartBody: List<MultipartBody.Part>): Observable<ModifyUserIconBean>{
        return mService.uploadGoodsCommentImg(multipartBody)
    }

}
