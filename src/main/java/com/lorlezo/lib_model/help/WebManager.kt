package com.lorlezo.lib_model.help

import com.google.gson.JsonParseException
import com.lorlezo.lib_model.bean.BaseDto
import com.lorlezo.lib_model.bean.BaseListObjectDto
import com.lorlezo.lib_model.bean.BaseObjectDto

import io.reactivex.Observable

import org.json.JSONException

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.ArrayList

import retrofit2.HttpException

/**
 * Unwraps the server's response envelopes for the models and turns request failures into text
 * for the user.
 */
object WebManager {

    // the code of a successful response
    const val SUCCESS_CODE = "200"

    /**
     * A response whose code is not "200": carries the server's code and message.
     */
    class ApiException(val code: String?, message: String?) : RuntimeException(message)

    /**
     * Emits the data of a successful response, or fails with ApiException. A success without data
     * emits the server message to a caller that takes a text (String or Any) and completes without
     * an item for a caller that expects a bean.
     */
    inline fun <reified T> flatResult(result: BaseObjectDto<T>): Observable<T> {
        if (result.code != SUCCESS_CODE) {
            return Observable.error(ApiException(result.code, result.message))
        }
        val data = result.data ?: return (result.message ?: "").let { if (it is T) Observable.just(it) else Observable.empty() }
        return Observable.just(data)
    }

    /**
     * Emits the list of a successful list response (empty when missing), or fails with ApiException.
     */
    fun <T> flatResult(result: BaseListObjectDto<T>): Observable<ArrayList<T>> {
        if (result.code != SUCCESS_CODE) {
            return Observable.error(ApiException(result.code, result.message))
        }
        @Suppress("SENSELESS_COMPARISON")
        return Observable.just(if (result.data == null) ArrayList() else result.data)
    }

    /**
     * Emits a successful response without data as it is, or fails with ApiException.
     */
    fun flatResult(result: BaseDto): Observable<BaseDto> {
        if (result.code != SUCCESS_CODE) {
            return Observable.error(ApiException(result.code, result.message))
        }
        return Observable.just(result)
    }

    /**
     * The text to show for a failed request.
     */
    fun setThrowable(throwable: Throwable?): String {
        return when (throwable) {
            null -> "请求失败，请稍后重试"
            is ApiException -> throwable.message ?: "请求失败(" + throwable.code + ")"
            is HttpException -> "网络错误(" + throwable.code() + ")"
            is SocketTimeoutException -> "网络连接超时，请稍后重试"
            is ConnectException, is UnknownHostException -> "网络连接失败，请检查网络"
            is JsonParseException, is JSONException -> "数据解析错误"
            else -> throwable.message ?: "请求失败，请稍后重试"
        }
    }
}
