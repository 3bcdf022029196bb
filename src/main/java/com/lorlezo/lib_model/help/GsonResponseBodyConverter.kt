/*
 * Retrofit converter that reads each response body as text. If the target type is String, it
 * returns the raw text unchanged. Otherwise it parses the text as JSON. A "200" code is
 * deserialized in full, and any other code has its "data" field removed first. Code "1001" also
 * opens the logged-out screen and posts an event, and a body that isn't JSON becomes a "208"
 * BaseObjectDto.
 */
package com.lorlezo.lib_model.help

import android.content.Intent
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.lorlezo.lib_model.bean.BaseObjectDto
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Converter
import java.io.IOException
import java.lang.reflect.Type

class GsonResponseBodyConverter<T>
constructor(private val gson: Gson, private val type: Type) : Converter<ResponseBody, T> {
    @Throws(IOException::class)
    override fun convert(value: ResponseBody): T? {
        // The body stream can be read only once, so the text is kept and reused for every branch
        // below.
        val response = value.string()
        if (type == String::class.java) {
            return response as T
        }
        try {  //不对返回数据做处理，只做登陆失效的判断
            val jsonObject = JSONObject(response)
            if (jsonObject.optString("code") == "200") {
                return gson.fromJson(response, type)
            } else {
                // Without "data", an error reply deserializes with only its other fields, whatever
                // shape its data had.
                if (jsonObject.has("data")) {
                    jsonObject.remove("data")
                }
                if (jsonObject.optString("code") == "1001") {
                    ARouter.getInstance().build("/app/BeKnockedDownActivity")
                            .withString("message", "此账号已在其他设备登录")
                            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .navigation()
                    // Posts the plain string "be_knocked_down" so that EventBus subscribers for
                    // String events can react to the forced logout.
                    EventBus.getDefault().post("be_knocked_down")
                }
                val s=jsonObject.toString()
                return gson.fromJson(s, type)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            // Returned when the text fails to parse as a JSON object, e.g. an HTML error page or
            // an empty body.
            return BaseObjectDto<String>("208", null, "连接失败，请稍后重试", "") as T
        }
    }
}
