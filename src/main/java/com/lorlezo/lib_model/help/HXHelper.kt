/*
 * Logs the user into Hyphenate customer-service chat and opens the chat screen. When the chat
 * client has no earlier login and UserUtils.isOnlyLogin() is true, it asks the user model to
 * register a chat account. It saves the returned password and user name to SharedPreferences, then
 * logs in. Only after login succeeds does it fetch the service id and start ServiceChatActivity.
 * Without goods data this is a plain chat, and with goods data the product details go in as intent
 * extras. Both network calls run on the io scheduler, and their results are handled on the main
 * thread.
 */
package com.lorlezo.lib_model.help

import android.content.Context
import com.hyphenate.chat.ChatClient
import com.hyphenate.helpdesk.callback.Callback
import com.hyphenate.helpdesk.easeui.util.IntentBuilder
import com.hyphenate.helpdesk.model.ContentFactory
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.JsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.lorlezo.lib_model.activity.ServiceChatActivity
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.util.SharedPreferencesUtil
import com.lorlezo.lib_model.util.UserUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import android.os.Bundle

object HXHelper {

    /**
     * Passes null for all goods fields, so goToIM opens a chat without product details.
     */
    fun loginHX(context: Context, gotoIM: Boolean) {
        loginHX(context, gotoIM, null, null, null)
    }

    fun loginHX(context: Context, gotoIM: Boolean,
                goods_name: String?,
                price_discount_range: String?,
                thumb_url: String?) {
        // With an earlier login, or when isOnlyLogin() is false, registration and login are
        // skipped and goToIM runs directly if gotoIM is set.
        if (!ChatClient.getInstance().isLoggedInBefore && UserUtils.isOnlyLogin()) {
            AllModelSingleton
                    .getUserModel()
                    .huanxinRegistered()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // The response needs code "200", non-null data, a password and a user
                        // name. Otherwise it only logs a failure, and no login or chat takes
                        // place.
                        if (it != null && it.code == "200" && it.data != null && it.data.password != null && it.data.huanxin_user_name != null) {
                            SharedPreferencesUtil.getInstance().putValue("password", it.data.password)
                            SharedPreferencesUtil.getInstance().putValue("huanxin_account", it.data.huanxin_user_name)
                            // Takes its credentials from UserUtils.getIMAccount() and
                            // getIMPassword(), not directly from the response fields stored just
                            // above.
                            ChatClient.getInstance().login(UserUtils.getIMAccount(), UserUtils.getIMPassword(), object : Callback {
                                override fun onSuccess() {
                                    if (gotoIM) {
                                        goToIM(context, goods_name, price_discount_range, thumb_url)
                                    }
                                }

                                // A failed login does nothing here, so the chat screen is not
                                // opened.
                                override fun onError(code: Int, error: String?) {
                                }

                                override fun onProgress(progress: Int, status: String?) {
                                }

                            })
                        } else {
                            LogUtils.i("hx_debug", "环信注册失败")
                        }
                    }, {
                        // Errors from the registration request go to RxUtils.loadingData, and no
                        // chat is opened.
                        RxUtils.loadingData(it)
                    })
        } else {
            if (gotoIM) {
                goToIM(context, goods_name, price_discount_range, thumb_url)
            }
        }
    }

    /**
     * Looks up the service id by appId, stores it in TiKuHelper and starts the chat only when the
     * id is not empty.
     */
    private fun goToIM(context: Context, goods_name: String?, price_discount_range: String?, thumb_url: String?) {
        AllModelSingleton.getUserModel()
                .getHXServiceId()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    try {
                        LogUtils.json("hx_debug", it)
                        // Converts data back to JSON and reads the string under the key
                        // TiKuHelper.appId. For example, data {"a1":"s9"} with appId "a1" gives
                        // "s9".
                        val serviceId = JsonUtils.getString(GsonUtils.toJson(it.data), TiKuHelper.appId)
                        // Stored before the emptiness check, so an empty id is saved too.
                        TiKuHelper.setHxServiceId(serviceId)
                        LogUtils.e("hx_debug", "serviceId", serviceId)
                        if (!StringUtils.isEmpty(serviceId)) {
                            // Opens a plain chat when goods_name is null or empty. Otherwise the
                            // goods fields are passed along in the intent.
                            if (StringUtils.isEmpty(goods_name)) {
                                val visitorInfo = ContentFactory.createVisitorInfo(null)
                                // Nickname and name join the question bank name and user name with
                                // a dash. For example, "Bank" and "user1" give "Bank-user1".
                                visitorInfo
                                        .nickName(TiKuHelper.currentTiKu.tiKuName + "-" + UserUtils.getUserName())
                                        .name(TiKuHelper.currentTiKu.tiKuName + "-" + UserUtils.getUserName())
                                        .phone(UserUtils.getUserPhone())
                                val intent = IntentBuilder(context)
                                        .setTargetClass(ServiceChatActivity::class.java)
                                        .setVisitorInfo(visitorInfo)
                                        .setServiceIMNumber(serviceId)
                                        .build()
                                context.startActivity(intent)
                            }else{
                                // ServiceChatActivity gets "have_goods" set to true plus the name,
                                // price range and image URL. Price and image may be null.
                                val extras= Bundle()
                                extras.putBoolean("have_goods", true)
                                extras.putString("goods_name", goods_name)
                                extras.putString("goods_price", price_discount_range)
                                extras.putString("goods_img", thumb_url)
                                val visitorInfo = ContentFactory.createVisitorInfo(null)
                                visitorInfo
                                        .nickName(TiKuHelper.currentTiKu.tiKuName + "-" + UserUtils.getUserName())
                                        .name(TiKuHelper.currentTiKu.tiKuName + "-" + UserUtils.getUserName())
                                        .phone(UserUtils.getUserPhone())
                                val intent = IntentBuilder(context)
                                        .setTargetClass(ServiceChatActivity::class.java)
                                        .setVisitorInfo(visitorInfo)
                                        .setServiceIMNumber(serviceId)
                                        .setBundle(extras)
                                        .build()
                                context.startActivity(intent)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }, {
                    // Errors from the service-id request go to RxUtils.loadingData.
                    RxUtils.loadingData(it)
                })
    }
}
