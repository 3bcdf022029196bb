/*
 * Turns ad click targets into navigation, with a type code choosing between in-app routing, an
 * in-app web page, or the system browser and WeChat. jumpActivity handles the older form, where
 * type 1 carries a JSON object. jumpActivityNew sends any url beginning with "{" to jumpActivity;
 * otherwise it reads type 1 as a URI whose scheme and host pick the action. Query parameters are
 * parsed into an ordered map and typed by value prefixes, then passed to handleEvent,
 * getCompileRouter, the live-room login or handleWxEvent. Both entry points return at once on an
 * empty url, and the object keeps no state between calls.
 */
package com.lorlezo.lib_model.util

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Patterns
import android.webkit.URLUtil
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.bokecc.sdk.mobile.live.DWLive
import com.bokecc.sdk.mobile.live.DWLiveLoginListener
import com.bokecc.sdk.mobile.live.Exception.DWLiveException
import com.bokecc.sdk.mobile.live.pojo.LoginInfo
import com.bokecc.sdk.mobile.live.pojo.PublishInfo
import com.bokecc.sdk.mobile.live.pojo.RoomInfo
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo
import com.bokecc.sdk.mobile.live.pojo.Viewer
import com.google.gson.Gson
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.lib_model.bean.App.ADJumpBean
import com.lorlezo.lib_model.extensions.checkEmpty
import com.lorlezo.lib_model.extensions.checkNotEmpty
import com.lorlezo.lib_model.help.TiKuHelper
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.greenrobot.eventbus.EventBus
import java.net.URI
import java.net.URISyntaxException

/**
 * 广告跳转工具类
 */
object ADJumpUtils {

    /**
     * 广告跳转
     * type
     * 1 --- url 为 JSON：class_name（路由路径）、extras（参数，每项之间用“?&”分隔，格式为 key=value=type，type 为 string/int）、
     *       is_login（为 1 时未登录不跳转）、event（需要发送的通知）
     * 2 --- 在内置网页中打开 url
     * 3 --- 用系统浏览器打开 url；url 为 weixin://?微信号 时复制微信号到剪切板并打开微信
     */
    @SuppressLint("CheckResult")
    fun jumpActivity(
        url: String,
        type: String,
        context: Context
    ) {
        // An empty url ends the call before type is looked at, so no branch ever sees it.
        if (url.isEmpty()) {
            return
        }
        // Types other than "1", "2" and "3" match no branch and do nothing.
        when (type) {
            "1" -> {
                // Only a trimmed value wrapped in braces is treated as JSON; anything else under
                // type 1 is ignored. Gson throws on malformed JSON, and nothing here catches it.
                if (url.trim().startsWith("{") && url.trim().endsWith("}")) {
                    val adJumpBean =
                        Gson().fromJson(url.trim(), ADJumpBean::class.java)
                    LogUtils.i("devlog",  "$adJumpBean")
                    // is_login must be exactly the string "1" to require a logged-in user; any
                    // other value lets guests through.
                    if (adJumpBean.is_login == "1") {
                        //判断是否登录了
                        if (!UserUtils.isLogin()) {
                            return
                        }
                    }
                    // With neither an event nor a class_name there is nothing to do, so the call
                    // ends.
                    if (adJumpBean.event.isEmpty() && adJumpBean.class_name.isEmpty()) {
                        return
                    }
                    // The event is posted before any navigation, so subscribers receive it even
                    // when a route is also opened.
                    if(adJumpBean.event.isNotEmpty()) {
                        EventBus.getDefault().post(adJumpBean.event)
                    }
                    if(adJumpBean.class_name.isNotEmpty()) {
                        val router =ARouter.getInstance().build(adJumpBean.class_name)
                        if(adJumpBean.extras.isNotEmpty()){
                            // Entries in extras are separated by the two-character sequence "?&",
                            // and each must be key=value=type. Example:
                            // "id=5=int?&name=abc=string" adds withInt("id", 5) and
                            // withString("name", "abc"). An entry with another type word, or
                            // without exactly three parts, is dropped.
                            val extras = adJumpBean.extras.split("?&")
                            for (item in extras){
                                val itemdata = item.split("=")
                                if(itemdata.size == 3&&itemdata[2].trim()=="string"){
                                    router.withString(itemdata[0].trim(),itemdata[1].trim())
                                }
                                if(itemdata.size == 3&&itemdata[2].trim()=="int"){
                                    // A non-numeric value marked int makes toInt throw, and
                                    // nothing in this method catches it.
                                    router.withInt(itemdata[0].trim(),itemdata[1].trim().toInt())
                                }
                            }
                        }
                        // Navigation starts only after every accepted extra has been attached to
                        // the Postcard.
                        router.navigation()
                    }
                }
            }
            "2" -> if (Patterns.WEB_URL.matcher(url)
                    .matches() || URLUtil.isValidUrl(url)
            ) {
                // Either URL check accepting the string is enough. The page opens through the
                // in-app WebView route with a fixed title and the url unchanged.
                ARouter.getInstance()
                    .build("/module_model/WebViewActivity")
                    .withString("web_view_title", "示例题库")
                    .withString("web_view_url", url)
                    .navigation()
            }
            "3" -> {
                // A valid web URL goes to whichever app handles ACTION_VIEW for it.
                if (Patterns.WEB_URL.matcher(url).matches() || URLUtil.isValidUrl(url)) {
                    val intent = Intent()
                    intent.action = "android.intent.action.VIEW"
                    val contentUrl =
                        Uri.parse(url)
                    intent.data = contentUrl
                    context.startActivity(intent)
                } else if (url.startsWith("weixin://?")) {
                    val ind = url.split("?")
                    if (ind.size > 1) {
                        val lastData = ind[1]
                        val cmb =
                            context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        val clip = ClipData.newPlainText("Label", lastData)
                        // The id is copied and the toast shown before WeChat is launched, so the
                        // copy stays even when WeChat is missing.
                        cmb.setPrimaryClip(clip)
                        ToastUtils.showShort("已复制微信号到剪切板")
                        try {
                            val intent =
                                Intent(Intent.ACTION_MAIN)
                            // This explicitly targets WeChat's launcher activity.
                            // FLAG_ACTIVITY_NEW_TASK lets it start from a Context that is not an
                            // Activity.
                            val cmp =
                                ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
                            intent.addCategory(Intent.CATEGORY_LAUNCHER)
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            intent.component = cmp
                            context.startActivity(intent)
                        } catch (e: ActivityNotFoundException) {
                            // A missing WeChat app surfaces as ActivityNotFoundException and is
                            // turned into a toast.
                            ToastUtils.showShort("未安装微信")
                        }
                    }
                }
            }
        }
    }

    /**
     * Newer entry point: input that looks like JSON is handed to jumpActivity, and type 1 is read
     * as a weixin or lorlezo URI. Types 2 and 3 behave as in jumpActivity.
     */
    @SuppressLint("CheckResult")
    fun jumpActivityNew(
        url: String,
        type: String,
        context: Context
    ) {
        if (url.isEmpty()) {
            return
        }
        // The check is made on the untrimmed url, so leading whitespace before "{" skips the
        // handoff to jumpActivity.
        if(url.startsWith("{")){
            jumpActivity(url,type,context)
            return
        }
        // All whitespace is removed, including whitespace inside the string, but only for URI
        // parsing. Types 2 and 3 below still use the original url.
        val realUrl = url.replace(Regex("\\s"), "")
        when (type) {
            "1" -> {
                /**
                weixin://?app_id=xxx&path=xxx 打开微信小程序
                lorlezo://host?key=value&key=value
                host:
                Event：发送 event_code 通知
                Router：以路由方式跳转到 class_name
                CourseLive：以 rooms_id 登录直播间
                is_login 为 1 时未登录不执行
                参数值以 _int_、_boolean_、_long_、_float_ 开头时转为对应类型，否则按字符串传递
                 */
                val uri = try { URI(realUrl) } catch (e: URISyntaxException) { return }
                LogUtils.d("devlog",this,"ADJumpUtils.jumpActivityNew","schema",uri.scheme)
                LogUtils.d("devlog",this,"ADJumpUtils.jumpActivityNew","host",uri.host)
                LogUtils.d("devlog",this,"ADJumpUtils.jumpActivityNew","query",uri.query)
                // weixin URIs go straight to the mini-program launcher and never reach the login
                // check or the host handling.
                if ("weixin" == uri.scheme) {
                    handleWxEvent(context,realUrl)
                    return
                }
                // Any scheme other than weixin or lorlezo is ignored.
                if ("lorlezo" != uri.scheme) {
                    return
                }
                // A lorlezo URI with no query, or with a query that has no "=", does nothing, even
                // for hosts that need no parameters. java.net.URI returns the decoded query, so
                // percent-encoded "&" or "=" are split like literal ones.
                if(uri.query!=null) {
                    if(!uri.query.contains("=")){
                        return
                    }
                    // Each "&" piece is split on "=". Pieces without "=" are dropped, and only the
                    // first two parts are kept, so "a=b=c" stores a → b. A repeated key keeps its
                    // first position but takes the last value.
                    val queryMap : LinkedHashMap<String,String> = LinkedHashMap()
                    uri.query.split("&").forEach{item ->
                        val itemArray = item.split("=")
                        if(itemArray.size>1){
                            queryMap[itemArray[0]] = itemArray[1]
                        }
                    }
                    val paramsMap = LinkedHashMap<String,Any>()
                    // Value prefixes set the stored type: "_int_12" becomes Int 12 and
                    // "_float_1.5" becomes 1.5f. "_long_" gives a Long, "_boolean_1" gives true,
                    // and any other boolean text gives false. Numbers that fail to parse fall back
                    // to 0 after the stack trace is printed. Values without a prefix stay strings.
                    for ((key,value)in queryMap){
                        if(value.startsWith("_int_")){
                            var v = 0
                            try {
                                // replace removes every occurrence of the marker, not only the
                                // leading one.
                                v = value.replace("_int_", "").toInt()
                            }catch (e:Exception){
                                e.printStackTrace()
                            }
                            paramsMap[key] = v
                            continue
                        }
                        if(value.startsWith("_boolean_")){
                            var v = false
                            try {
                                v = value.replace("_boolean_", "") == "1"
                            }catch (e:Exception){
                                e.printStackTrace()
                            }
                            paramsMap[key] = v
                            continue
                        }
                        if(value.startsWith("_long_")){
                            var v : Long = 0
                            try {
                                v = value.replace("_long_", "").toLong()
                            }catch (e:Exception){
                                e.printStackTrace()
                            }
                            paramsMap[key] = v
                            continue
                        }
                        if(value.startsWith("_float_")){
                            var v = 0f
                            try {
                                v = value.replace("_float_", "").toFloat()
                            }catch (e:Exception){
                                e.printStackTrace()
                            }
                            paramsMap[key] = v
                            continue
                        }
                        paramsMap[key] = value
                    }
                    // Only the plain string "1" matches here. A typed value such as "_int_1" is
                    // stored as Int 1 and does not trigger the login check.
                    if("1" == paramsMap["is_login"]){
                        //判断是否登录了
                        if(!UserUtils.isLogin()){
                            return
                        }
                    }
                    // Hosts other than the three handled here fall into the empty else and do
                    // nothing.
                    when(uri.host){
                        "Event"->{
                            // When handleEvent returns true, it has already posted a replacement
                            // event. Otherwise the raw event_code is posted, which also happens
                            // when app_type does not match.
                            if (!handleEvent(paramsMap)) {
                                val code = paramsMap["event_code"] as? String
                                if (code.checkNotEmpty()) {
                                    EventBus.getDefault().post(code)
                                }
                            }
                        }
                        "Router"->{
                            val className = paramsMap["class_name"] as? String
                            if (className.checkNotEmpty()) {
                                // className was just checked to be non-empty, so the !! cannot
                                // fail. A null Postcard means app_type did not match, and no
                                // navigation happens.
                                val router = getCompileRouter(className!!, paramsMap)
                                router?.navigation()
                            }
                        }
                        "CourseLive"->{
                            val roomsId = paramsMap["rooms_id"] as? String
                            if (roomsId.checkNotEmpty()) {
                                // The room comes from rooms_id, and the viewer name comes from the
                                // current user.
                                val liveLoginInfo = LoginInfo()
                                liveLoginInfo.roomId = roomsId
                                liveLoginInfo.userId = "YOUR_CC_LIVE_USER_ID"
                                liveLoginInfo.viewerName = UserUtils.getUserName()
                                // The wait dialog is shown only when the context is a
                                // BaseFragmentActivity; other contexts get no progress indicator.
                                if(context is BaseFragmentActivity) {
                                    context.showWaitDialog("加载中")
                                }
                                // The listener and LoginInfo are registered before startLogin is
                                // called below, so this listener receives the result of that
                                // login.
                                DWLive.getInstance().setDWLiveLoginParams(
                                    object : DWLiveLoginListener {
                                        override fun onLogin(
                                            templateInfo: TemplateInfo?,
                                            viewer: Viewer?,
                                            roomInfo: RoomInfo?,
                                            publishInfo: PublishInfo?
                                        ) {
                                            if(context is BaseFragmentActivity) {
                                                // Hiding the dialog goes through runOnUiThread, so
                                                // it runs on the UI thread whichever thread delivers
                                                // the callback.
                                                context.runOnUiThread { context.hideDialog() }
                                            }
                                            // The live player route is opened with no extras
                                            // attached.
                                            ARouter.getInstance().build("/course/LivePlayActivity").navigation()
                                        }

                                        override fun onException(e: DWLiveException?) {
                                            if(context is BaseFragmentActivity) {
                                                context.runOnUiThread { context.hideDialog() }
                                            }
                                            // The toast text is the SDK exception's message, which
                                            // may be null.
                                            ToastUtils.showShort(e?.message)
                                        }
                                    },
                                    liveLoginInfo
                                )
                                DWLive.getInstance().startLogin()
                            }
                        }
                        else->{

                        }
                    }
                }
            }
            "2" -> if (Patterns.WEB_URL.matcher(url)
                    .matches() || URLUtil.isValidUrl(url)
            ) {
                // This is the same as in jumpActivity. The validation and the WebView route use
                // the original url, not the whitespace-stripped one.
                ARouter.getInstance()
                    .build("/module_model/WebViewActivity")
                    .withString("web_view_title", "示例题库")
                    .withString("web_view_url", url)
                    .navigation()
            }
            "3" -> {
                // Browser and WeChat handling repeat jumpActivity, again using the original url.
                if (Patterns.WEB_URL.matcher(url).matches() || URLUtil.isValidUrl(url)) {
                    val intent = Intent()
                    intent.action = "android.intent.action.VIEW"
                    val contentUrl =
                        Uri.parse(url)
                    intent.data = contentUrl
                    context.startActivity(intent)
                } else if (url.startsWith("weixin://?")) {
                    val ind = url.split("?")
                    if (ind.size > 1) {
                        val lastData = ind[1]
                        val cmb =
                            context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        val clip = ClipData.newPlainText("Label", lastData)
                        cmb.setPrimaryClip(clip)
                        ToastUtils.showShort("已复制微信号到剪切板")
                        try {
                            val intent =
                                Intent(Intent.ACTION_MAIN)
                            val cmp =
                                ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
                            intent.addCategory(Intent.CATEGORY_LAUNCHER)
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            intent.component = cmp
                            context.startActivity(intent)
                        } catch (e: ActivityNotFoundException) {
                            ToastUtils.showShort("未安装微信")
                        }
                    }
                }
            }
        }
    }

    private fun handleWxEvent(context:Context,realUrl:String){
        val api: IWXAPI = WXAPIFactory.createWXAPI(context, Util.getAppKey(context,Util.APPKEYTYPE.WX_KEY))
        val req = WXLaunchMiniProgram.Req()
        // jumpActivityNew already parsed this same string successfully, so this constructor does
        // not throw here.
        val uri =  URI(realUrl)
        if(uri.query.checkEmpty()){
            return
        }
        val queryMap : LinkedHashMap<String,String> = LinkedHashMap()
        LogUtils.d("devlog",this,"ADJumpUtils.jumpActivityNew","queryMap",queryMap.toString())
        // Splitting works as in jumpActivityNew: pieces without "=" are dropped, and a value stops
        // at its second "=".
        uri.query.split("&").forEach{item ->
            val itemArray = item.split("=")
            if(itemArray.size>1){
                queryMap[itemArray[0]] = itemArray[1]
            }
        }
        // app_id becomes the mini program's userName. path is optional and is set only when it is
        // non-empty.
        if(queryMap["app_id"].checkNotEmpty()){
            req.userName = queryMap["app_id"]
            if(queryMap["path"].checkNotEmpty()) {
                req.path = queryMap["path"]
            }
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE// 可选打开 开发版，体验版和正式版
            api.sendReq(req)
        }
    }

    /**
     * Maps a few event codes to other EventBus events and returns true once it has posted one. It
     * returns false without posting when event_code is missing, when app_type is set but differs
     * from TiKuHelper.getTiKuType(), or when the code is unlisted or listed with false. Example:
     * "jump_my_course" posts "jump_course_shop" and returns true.
     */
    private fun handleEvent(paramsMap: LinkedHashMap<String,Any>):Boolean{
        val regCode = paramsMap["event_code"] as? String
        if(regCode.checkNotEmpty()){
            val appType = paramsMap["app_type"] as? String
            // An empty app_type means the event applies to every app type.
            if((appType.checkEmpty() || TiKuHelper.getTiKuType() == appType)&&regCode!=null) {
                when (regCode) {
                    "jump_forum_circle" -> {
                        EventBus.getDefault().post("jump_post_list")
                        return true
                    }
                    "jump_person_center" -> {
                        // Codes answered with false are left to the caller, which then posts the
                        // original code.
                        return false
                    }
                    "jump_tiku_home" -> {
                        return false
                    }
                    "jump_my_course" -> {
                        EventBus.getDefault().post("jump_course_shop")
                        return true
                    }
                    "jump_experience_list" -> {
                        return false
                    }
                    "jump_tiku_sheet" -> {
                        EventBus.getDefault().post("jump_sheet_home")
                        return true
                    }
                    "jump_course_list" -> {
                        return false
                    }
                    "jump_shop_list" -> {
                        return false
                    }
                }
            }
        }
        return false
    }


    /**
     * Builds a Postcard for className and attaches each String, Int, Long or Float entry of
     * paramsMap as an extra. Values of any other type are not attached.
     */
    @SuppressLint("CheckResult")
    private fun getRouter(className:String,paramsMap: LinkedHashMap<String,Any>):Postcard{
        val router = ARouter.getInstance().build(className)
        for ((key,value) in paramsMap){
            if(key == "class_name" && key == "is_login"){
                continue
            }
            when(value){
                is String->{
                    router.withString(key,value)
                }
                is Int->{
                    router.withInt(key,value)
                }
                is Long->{
                    router.withLong(key,value)
                }
                is Float->{
                    router.withFloat(key,value)
                }
            }
        }
        return router
    }

    /**
     * Builds the Postcard used by the Router host, or returns null when app_type is set and
     * differs from TiKuHelper.getTiKuType(). It may rewrite the route path and changes is_shop in
     * the caller's map before copying entries as extras.
     */
    @SuppressLint("CheckResult")
    private fun getCompileRouter(className:String,paramsMap: LinkedHashMap<String,Any>):Postcard?{
        val appType = paramsMap["app_type"] as? String
        if(appType.checkEmpty() || TiKuHelper.getTiKuType() == appType) {
            LogUtils.d("devlog",this,"ADJumpUtils.getCompileRouter","is_shop",paramsMap["is_shop"])
            // Only "/online/MockaoGroupActivity" is rewritten, to "/tiku/MockaoGroupActivity".
            // Every other case, including else, keeps className as given.
            val routerPath = when (className) {
                "/online/MockaoGroupActivity" -> {
                    "/tiku/MockaoGroupActivity"
                }
                "/tiku/FindExamIntroduceActivity" -> {
                    className
                }
                "/course/CourseBuyActivity" -> {
                    try {
                        // is_shop is made an Int. "_int_1" was stored as Int 1 and the string "1"
                        // also gives 1. A missing key becomes the text "null", fails to parse, and
                        // is set to 0.
                        paramsMap["is_shop"] = paramsMap["is_shop"].toString().toInt()
                    }catch (e: Exception){
                        paramsMap["is_shop"] = 0
                    }
                    className
                }
                "/module_forum/ExperienceItemDetailsActivity" -> {
                    className
                }
                "/module_forum/CircleItemDetailsActivity" -> {
                    className
                }
                "/find/ShopDetailActivity" -> {
                    try {
                        // is_shop is made an Int here by the same rule as for the course purchase
                        // route.
                        paramsMap["is_shop"] =paramsMap["is_shop"].toString().toInt()
                    }catch (e: Exception){
                        paramsMap["is_shop"] =0
                    }
                    className
                }
                "/module_tiku/TiKuSheetDetailsActivity"->{
                    className
                }
                else -> {
                    className
                }
            }
            val router = ARouter.getInstance().build(routerPath)
            for ((key, value) in paramsMap) {
                // class_name and is_login control routing and are not passed on. Every other key,
                // including app_type and is_shop, becomes an extra.
                if (key == "class_name" || key == "is_login") {
                    continue
                }
                // Each stored type maps to its matching with-call, so a "_boolean_" value arrives
                // as a boolean extra and a "_long_" value as a long. Values of other types are
                // skipped.
                when (value) {
                    is String -> {
                        router.withString(key, value)
                    }
                    is Int -> {
                        router.withInt(key, value)
                    }
                    is Long -> {
                        router.withLong(key, value)
                    }
                    is Float -> {
                        router.withFloat(key, value)
                    }
                    is Boolean -> {
                        router.withBoolean(key, value)
                    }
                }
            }
            return router
        }
        return null
    }
}
