/*
 * Builds one model per backend area when the object first initializes, each wrapping a Retrofit
 * service proxy made from an OkhttpDefault, OkhttpEncrypt or OkhttpUpload client. Models are
 * exposed both as properties with JVM getter names and through explicit getter functions. Only
 * mainModel, experienceModel and uploadModel are replaceable. setMainModelUrl rebuilds those three
 * against WebConstants.baseUrl, while getMainModel(url) builds a throwaway instance. Callers that
 * kept a reference from before setMainModelUrl still hold the old instance.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.WebConstants
import com.lorlezo.lib_model.net.OkhttpDefault
import com.lorlezo.lib_model.net.OkhttpEncrypt
import com.lorlezo.lib_model.net.OkhttpUpload
import com.lorlezo.lib_model.net.RetrofitDefault
import com.lorlezo.lib_model.net.RetrofitUpload
import com.lorlezo.lib_model.net.RetrofitUrlDefault
import com.lorlezo.lib_model.service.FindService
import com.lorlezo.lib_model.service.IMService
import com.lorlezo.lib_model.service.MainService
import com.lorlezo.lib_model.service.TiKuLineService
import com.lorlezo.lib_model.service.UploadService
import com.lorlezo.lib_model.service.UserService

/**
 * 所有的单例
 */
object AllModelSingleton {

    // 题库模块
    @get:JvmName("tiKuLineModel")
    val tiKuLineModel = TiKuLineModel(RetrofitDefault(OkhttpDefault().getOkhttpDefault()).retrofitTK.create(TiKuLineService::class.java))


    //基础服务接口
    @get:JvmName("mainModel")
    var mainModel = MainModel(RetrofitDefault(OkhttpEncrypt().getOkhttpDefault()).retrofit.create(
            MainService::class.java))
            /**
             * The private setter means only setMainModelUrl inside this object can swap this
             * instance.
             */
            private set

    //社群功能服务接口
    @get:JvmName("imModel")
    val imModel = IMModel(RetrofitDefault(OkhttpEncrypt().getOkhttpDefault()).retrofitIM.create(
            IMService::class.java))
    //社群功能服务接口
    @get:JvmName("imModelUpload")
    val imModelUpload =
        IMModel(RetrofitDefault(OkhttpUpload().getOkhttpUpload()).retrofitIM.create(
                IMService::class.java))

    //播放服务接口
    @get:JvmName("findModel")
    val findModel =
        FindModel(RetrofitDefault(OkhttpDefault().getOkhttpDefault()).retrofitPay.create(
                FindService::class.java))
    //播放字符串服务接口
    val findModelString =
        FindModel(RetrofitDefault(OkhttpDefault().getOkhttpDefault()).retrofitPayString.create(
                FindService::class.java))

    //用户服务接口
    @get:JvmName("userModel")
    var userModel = UserModel(RetrofitDefault(OkhttpEncrypt().getOkhttpDefault()).retrofitUser.create(
            UserService::class.java))
            /**
             * userModel is declared var but setMainModelUrl never reassigns it, so it keeps its
             * startup instance.
             */
            private set

    //基础接口文件上传
    @get:JvmName("uploadModel")
    var uploadModel = UploadModel(RetrofitUrlDefault(OkhttpUpload().getOkhttpUpload(),
            WebConstants.baseUrl).retrofit.create(UploadService::class.java))
            /**
             * This already reads WebConstants.baseUrl once at initialization, and setMainModelUrl
             * reads it again on each call.
             */
            private set

    //社群接口文件上传
    @get:JvmName("circleUploadModel")
    val circleUploadModel =
        UploadModel(RetrofitUpload(OkhttpUpload().getOkhttpUpload()).retrofit_circle.create(
                UploadService::class.java))
    //用户接口文件上传
    @get:JvmName("userUpload")
    val userUpload =
        UploadModel(RetrofitUpload(OkhttpUpload().getOkhttpUpload()).retrofit_user.create(
                UploadService::class.java))
    //社群功能文件上传
    @get:JvmName("getIMUploadModel")
    val imUploadModel =
        UploadModel(RetrofitUpload(OkhttpUpload().getOkhttpUpload()).retrofit_im.create(
                UploadService::class.java))
    //文件上传
    val payUploadModel =
        UploadModel(RetrofitUpload(OkhttpUpload().getOkhttpUpload()).retrofit_pay.create(
                UploadService::class.java))

    //社群模块服务接口
    @get:JvmName("circleModel")
    val circleModel =
        ForumModel(RetrofitDefault(OkhttpDefault().getOkhttpDefault()).retrofitCircle.create(
                MainService::class.java))

    //学习体验服务接口
    @get:JvmName("experienceModel")
    var experienceModel = ForumModel(RetrofitDefault(OkhttpEncrypt().getOkhttpDefault()).retrofit.create(
            MainService::class.java))
        /**
         * experienceModel shares MainService with mainModel but is wrapped in ForumModel, and it
         * is rebuilt together with mainModel.
         */
        private set

    /**
     * Each call creates fresh OkHttp clients and Retrofit instances for all three models rather
     * than reusing the existing ones.
     */
    fun setMainModelUrl() {
        // This replaces the default retrofit base with one built from WebConstants.baseUrl.
        mainModel = MainModel(RetrofitUrlDefault(OkhttpEncrypt().getOkhttpDefault(),
                WebConstants.baseUrl).retrofit.create(MainService::class.java))
        experienceModel = ForumModel(RetrofitUrlDefault(OkhttpEncrypt().getOkhttpDefault(),
                WebConstants.baseUrl).retrofit.create(MainService::class.java))
        uploadModel = UploadModel(RetrofitUrlDefault(OkhttpUpload().getOkhttpUpload(),
                WebConstants.baseUrl).retrofit.create(UploadService::class.java))
    }

    /**
     * The result is not stored, so a later getMainModel() call still returns the cached mainModel,
     * not this one.
     */
    fun getMainModel(url: String): MainModel {
//        实时更新域名
       return MainModel(RetrofitUrlDefault(OkhttpEncrypt().getOkhttpDefault(), url).retrofit.create(
                MainService::class.java))
    }

    // getters in the form the callers use
    fun getTiKuLineModel() = tiKuLineModel
    /**
     * This reads the current value, so after setMainModelUrl it returns the rebuilt instance. The
     * JvmName annotations above rename the property getters so these functions do not clash with
     * them on the JVM.
     */
    fun getMainModel() = mainModel
    fun getIMModel() = imModel
    fun getImModelUpload() = imModelUpload
    fun getFindModel() = findModel
    fun getUserModel() = userModel
    /**
     * This returns the instance from the most recent setMainModelUrl call, or the startup one if
     * that was never called.
     */
    fun getUploadModel() = uploadModel
    fun getCircleUploadModel() = circleUploadModel
    fun getUserUpload() = userUpload
    fun getCircleModel() = circleModel
    /**
     * Like getMainModel, the result changes after setMainModelUrl, so callers should fetch it
     * again rather than cache it.
     */
    fun getExperienceModel() = experienceModel

}
