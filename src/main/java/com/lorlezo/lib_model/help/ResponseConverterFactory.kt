/*
 * Gives Retrofit the same kind of converter for every response type: a GsonResponseBodyConverter
 * built with this factory's Gson and the requested type. Because the constructor is private,
 * create is the only way to build the factory, with a default Gson when none is passed.
 */
package com.lorlezo.lib_model.help

import com.google.gson.Gson

import okhttp3.ResponseBody

import retrofit2.Converter
import retrofit2.Retrofit

import java.lang.reflect.Type

/**
 * Retrofit converter factory that reads every response body with GsonResponseBodyConverter.
 */
class ResponseConverterFactory private constructor(private val gson: Gson) : Converter.Factory() {

    override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<ResponseBody, *> {
        return GsonResponseBodyConverter<Any>(gson, type)
    }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun create(gson: Gson = Gson()): ResponseConverterFactory = ResponseConverterFactory(gson)
    }
}
