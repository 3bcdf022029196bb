/*
 * Turns a system message into navigation. Depending on its type codes, it opens the in-app web
 * view through ARouter, hands a URL to an external ACTION_VIEW intent, or posts a plain string on
 * the default EventBus for whichever subscriber handles that string. goToJumpActivity reads its
 * target from data.pos, either as a raw URL or as JSON parsed into JpushLinkBean, and can add a
 * night-mode flag to the URL. goToJumpSystemActivity reads the same kinds of target from the
 * already structured data.link. Neither method keeps any state.
 */
package com.lorlezo.lib_model.util

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.Patterns
import android.webkit.URLUtil

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ActivityUtils
import com.google.gson.Gson
import com.lorlezo.lib_model.bean.App.JpushLinkBean
import com.lorlezo.lib_model.bean.personal.SystemMessageData

import org.greenrobot.eventbus.EventBus

object SystemMessageJumpUtils {


    /**
     * Only detail_type "1" is routed by ltype; any other detail_type falls through to the else
     * branch, which opens info_url in the web view.
     */
    fun goToJumpActivity( data: SystemMessageData) {

        when (data.detail_type) {
            "1" -> {
                when (data.ltype) {
                    //H5页面
                    "0" -> {

                        // The URL is accepted if either Android's WEB_URL pattern matches the
                        // whole string or URLUtil considers it valid; otherwise the message does
                        // nothing.
                        if (Patterns.WEB_URL.matcher(data.info_url).matches() || URLUtil.isValidUrl(data.info_url)) {
                            ARouter.getInstance().build("/module_model/WebViewActivity").withString("web_view_title", data.title)
                                    .withString("web_view_url", data.info_url + (if (data.info_url!!.contains("?")) "&is_night=${( if (NightModeUtil.isNightMode()) "1" else "0")}" else "?is_night=${( if (NightModeUtil.isNightMode()) "1" else "0")}")).navigation()

                        }
                    }
                    //外链页面
                    "1" -> {
                        // For ltype "1", pos itself is the URL, and it is opened by whatever
                        // activity handles ACTION_VIEW rather than by the in-app web view.
                        if (Patterns.WEB_URL.matcher(data.pos).matches() || URLUtil.isValidUrl(data.pos)) {
                            val intent = Intent()
                            intent.action = "android.intent.action.VIEW"
                            val contentUrl = Uri.parse(data.pos)
                            intent.data = contentUrl
                            ActivityUtils.startActivity(intent)
                        }
                    }
                    "2" -> {
                        // For ltype "2", pos holds JSON; Gson maps it into JpushLinkBean, and a
                        // parse failure propagates out of this method.
                        val bean = Gson().fromJson(data.pos, JpushLinkBean::class.java)
                        when (bean.pos) {
                            "1" -> {
                                if (bean.isz=="1"){
                                    EventBus.getDefault().post("jump_course_list")
                                }else{
                                    EventBus.getDefault().post("jump_course_list")
                                }
                            }
                            "2" -> {
                                EventBus.getDefault().post("jump_experience_list")
                            }
                            "3" -> {
                                // Level "2" needs a logged-in user: it posts the shop-list event
                                // and then opens the detail page for bean.id with is_shop set to
                                // 1. A logged-out user gets no navigation at all, level "1" only
                                // posts the shop-list event, and any other level does nothing.
                                if (bean.level == "2") {
                                    //仅限是否登入
                                    var isLogin = UserUtils.isLogin()
                                    if (isLogin) {
                                        //todo 如果是商品 怎跳转到商品页并且直接跳到商品详情
                                        EventBus.getDefault().post("jump_shop_list")
                                        ARouter.getInstance().build("/find/ShopDetailActivity").withString("goods_id", bean.id)
                                            .withInt("is_shop", 1)
                                            .navigation()
                                    }else return
                                }else if  (bean.level == "1"){
                                    EventBus.getDefault().post("jump_shop_list")
                                }
                            }
                            "4" -> {
                                EventBus.getDefault().post("jump_tiku_mokao")
                            }
                            "5" -> {
                                EventBus.getDefault().post("jump_find_recommend_list")
                            }
                            "10" -> {

                                // A pos value not listed here matches no branch, so nothing
                                // happens.
                                EventBus.getDefault().post("jump_tiku_home")

                            }
                        }
                    }
                    //内部跳转h5
                    "3" -> {

                        // For ltype "3", pos is opened in the web view without the URL check used
                        // above, and is_night is appended only when night mode is on.
                        var url = if (NightModeUtil.isNightMode()) data.pos + "&is_night=1" else data.pos

                        ARouter.getInstance().build("/module_model/WebViewActivity").withString("web_view_title", data.title).withString("web_view_url", url)
                            .navigation()

                    }
                }
            }
            //H5页面
            else -> {
                if (Patterns.WEB_URL.matcher(data.info_url).matches() || URLUtil.isValidUrl(data.info_url)) {
                    ARouter.getInstance().build("/module_model/WebViewActivity").withString("web_view_title", data.title)
                            .withString("web_view_url", data.info_url + (if (data.info_url!!.contains("?")) "&is_night=${( if (NightModeUtil.isNightMode()) "1" else "0")}" else "?is_night=${( if (NightModeUtil.isNightMode()) "1" else "0")}")).navigation()
                }
            }
        }
    }

    /**
     * Routes on ltype alone, with no detail_type check, and takes every target from data.link;
     * info_url is passed to the web view unchanged, with no night-mode flag.
     */
    fun goToJumpSystemActivity( data: SystemMessageData) {

        when (data.ltype) {
            //H5页面
            "0" -> {

                if (Patterns.WEB_URL.matcher(data.info_url).matches() || URLUtil.isValidUrl(data.info_url)) {
                    ARouter.getInstance().build("/module_model/WebViewActivity").withString("web_view_title", data.title)
                            .withString("web_view_url", data.info_url).navigation()

                }
            }
            //外链页面
            "1" -> {
                // Here link.pos is a URL, while for ltype "2" the same field is a section code.
                if (Patterns.WEB_URL.matcher(data.link.pos).matches() || URLUtil.isValidUrl(data.link.pos)) {
                    val intent = Intent()
                    intent.action = "android.intent.action.VIEW"
                    val contentUrl = Uri.parse(data.link.pos)
                    intent.data = contentUrl
                    ActivityUtils.startActivity(intent)
                }
            }
            "2" -> {
                when(data.link.pos){
                    "1" -> {
                        if (data.link.isz=="1"){
                            EventBus.getDefault().post("jump_course_list")
                        }else{//跳到课程列表
                            EventBus.getDefault().post("jump_course_list")
                        }
                    }
                    "2" -> {
                        EventBus.getDefault().post("jump_experience_list")
                    }
                    "3" -> {
                        // The same login rule applies as in goToJumpActivity: only logged-in users
                        // reach the detail page for link.id.
                        if (data.link.level == "2") {
                            //仅限是否登入
                            var isLogin = UserUtils.isLogin()
                            if (isLogin) {
                                //todo 如果是商品 怎跳转到商品页并且直接跳到商品详情
                                EventBus.getDefault().post("jump_shop_list")
                                ARouter.getInstance().build("/find/ShopDetailActivity").withString("goods_id", data.link.id)
                                        .withInt("is_shop", 1)
                                        .navigation()
                            }else return
                        }else if  (data.link.level == "1"){
                            EventBus.getDefault().post("jump_shop_list")
                        }
                    }
                    "4" -> {
                        EventBus.getDefault().post("jump_tiku_mokao")
                    }
                    "5" -> {
                        EventBus.getDefault().post("jump_find_recommend_list")
                    }
                    "10" -> {
                        EventBus.getDefault().post("jump_tiku_home")
                    }
                }
            }
            //内部跳转h5
            "3" -> {
                // TextUtils.isEmpty is true for both null and "", so the web view always receives
                // a non-null title.
                var title = if(!TextUtils.isEmpty(data.message)){
                    data.message.toString()
                }else{
                    ""
                }
                ARouter.getInstance().build("/module_model/WebViewActivity").withString("web_view_title", title)
                        .withString("web_view_url", data.link.pos)
                        .navigation()
            }
        }
    }

}
