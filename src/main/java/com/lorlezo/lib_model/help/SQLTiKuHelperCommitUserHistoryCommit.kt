/*
 * Consumer that reads the six lists left in the shared Ref holders and passes them, with the
 * callback, to SQLTiKuHelper.commitHistory. The Boolean it receives is ignored. It only sees real
 * data when the same Ref objects were given to SQLTiKuHelperCommitUserHistoryCombiner and that
 * combiner's apply ran first.
 */
package com.lorlezo.lib_model.help

import com.lorlezo.lib_model.bean.tiku.CollectionQuestionCacheBean
import com.lorlezo.lib_model.bean.tiku.UserAnswerCacheBean
import com.lorlezo.lib_model.bean.tiku.WrongAnswerCacheBean
import io.reactivex.functions.Consumer
import kotlin.jvm.internal.Ref

internal class SQLTiKuHelperCommitUserHistoryCommit<T> constructor(
    private val listAnswerCase: Ref.ObjectRef<MutableList<UserAnswerCacheBean>>,
    private val listWrongCase: Ref.ObjectRef<MutableList<WrongAnswerCacheBean>>,
    private val listCollCase: Ref.ObjectRef<MutableList<CollectionQuestionCacheBean>>,
    private val listCaseAnswerCase: Ref.ObjectRef<MutableList<UserAnswerCacheBean>>,
    private val listCaseWrongCase: Ref.ObjectRef<MutableList<WrongAnswerCacheBean>>,
    private val listCaseCollCase: Ref.ObjectRef<MutableList<CollectionQuestionCacheBean>>,
    private val lis: () -> Unit
) : Consumer<Boolean> {
    @Throws(Exception::class)
    override fun accept(t: Boolean?) {
        // Each element is read at call time, not at construction, so it returns the values the
        // combiner stored.
        SQLTiKuHelper.commitHistory(
            listAnswerCase.element,
            listWrongCase.element,
            listCollCase.element,
            listCaseAnswerCase.element,
            listCaseWrongCase.element,
            listCaseCollCase.element,
            lis
        )
    }
}
