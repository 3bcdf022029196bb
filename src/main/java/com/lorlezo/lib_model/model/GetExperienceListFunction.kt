/*
 * Stateless RxJava Function that converts an ExperienceBean list response into an
 * Observable<ArrayList<ExperienceBean>>. It leaves all handling of the wrapper to
 * WebManager.flatResult.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseListObjectDto
import com.lorlezo.lib_model.bean.Forum.ExperienceBean
import com.lorlezo.lib_model.help.WebManager

import io.reactivex.Observable

internal object GetExperienceListFunction : io.reactivex.functions.Function<BaseListObjectDto<ExperienceBean>, Observable<ArrayList<ExperienceBean>>> {

    override fun apply(it: BaseListObjectDto<ExperienceBean>): Observable<ArrayList<ExperienceBean>> = WebManager.flatResult(it)
}
