/*
 * Turns a list-wrapped response of AnswerQuestionDetailsBean into an Observable of its ArrayList
 * by handing it to WebManager.flatResult, shaped as an RxJava Function for flatMap.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseListObjectDto
import com.lorlezo.lib_model.bean.Forum.AnswerQuestionDetailsBean
import com.lorlezo.lib_model.help.WebManager

import io.reactivex.Observable
import io.reactivex.functions.Function

import java.util.ArrayList

object GetQuestionMapper : Function<BaseListObjectDto<AnswerQuestionDetailsBean>, Observable<ArrayList<AnswerQuestionDetailsBean>>> {
    override fun apply(it: BaseListObjectDto<AnswerQuestionDetailsBean>): Observable<ArrayList<AnswerQuestionDetailsBean>> {
        return WebManager.flatResult(it)
    }
}
