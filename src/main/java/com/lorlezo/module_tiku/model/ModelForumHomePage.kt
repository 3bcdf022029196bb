/*
 * Holds one shared ForumModel for the forum home page, built in the object's init from an OkHttp
 * client, a Retrofit instance and the MainService interface it creates.
 */
package com.lorlezo.module_tiku.model

import com.lorlezo.lib_model.model.ForumModel
import com.lorlezo.lib_model.net.OkhttpEncrypt
import com.lorlezo.lib_model.net.RetrofitDefault
import com.lorlezo.lib_model.service.MainService

object ModelForumHomePage {
    val forumHomePageModel: ForumModel

    init {
        val builder = OkhttpEncrypt().getOkhttpDefault()
        val service = RetrofitDefault(builder).retrofit.create(MainService::class.java)
        forumHomePageModel = ForumModel(service)
    }
}
