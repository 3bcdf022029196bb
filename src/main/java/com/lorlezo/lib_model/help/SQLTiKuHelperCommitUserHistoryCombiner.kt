/*
 * Gathers six local cache query results into shared Ref holders as an RxJava Function6 combiner,
 * so a later step can read them. apply stores each input list in the matching Ref.element and
 * returns true. The Ref objects are supplied from outside, so anything reading them must run after
 * apply has finished.
 */
package com.lorlezo.lib_model.help

import com.blankj.utilcode.util.LogUtils
import com.lorlezo.lib_model.bean.tiku.CollectionQuestionCacheBean
import com.lorlezo.lib_model.bean.tiku.UserAnswerCacheBean
import com.lorlezo.lib_model.bean.tiku.WrongAnswerCacheBean
import io.reactivex.functions.Function6
import kotlin.jvm.internal.Ref

internal class SQLTiKuHelperCommitUserHistoryCombiner<T1, T2, T3, T4, T5, T6, R> constructor(
    private val listAnswerCase: Ref.ObjectRef<MutableList<UserAnswerCacheBean>>,
    private val listWrongCase: Ref.ObjectRef<MutableList<WrongAnswerCacheBean>>,
    private val listCollCase: Ref.ObjectRef<MutableList<CollectionQuestionCacheBean>>,
    private val listCaseAnswerCase: Ref.ObjectRef<MutableList<UserAnswerCacheBean>>,
    private val listCaseWrongCase: Ref.ObjectRef<MutableList<WrongAnswerCacheBean>>,
    private val listCaseCollCase: Ref.ObjectRef<MutableList<CollectionQuestionCacheBean>>
) : Function6<MutableList<UserAnswerCacheBean>, MutableList<WrongAnswerCacheBean>,
        MutableList<CollectionQuestionCacheBean>,
        MutableList<UserAnswerCacheBean>, MutableList<WrongAnswerCacheBean>,
        MutableList<CollectionQuestionCacheBean>, Boolean> {
    @Throws(Exception::class)
    override fun apply(
        t1: MutableList<UserAnswerCacheBean>,
        t2: MutableList<WrongAnswerCacheBean>,
        t3: MutableList<CollectionQuestionCacheBean>,
        t4: MutableList<UserAnswerCacheBean>,
        t5: MutableList<WrongAnswerCacheBean>,
        t6: MutableList<CollectionQuestionCacheBean>
    ): Boolean {
        // Logs the executing thread for diagnosis only; it does not affect the stored lists or the
        // result.
        LogUtils.e(" Thread.currentThread()", Thread.currentThread())
        // t1 to t3 fill the plain answer, wrong and collection holders, and t4 to t6 fill the Case
        // holders. The parameter order must match the order of the combined sources, or lists land
        // in the wrong holder.
        listAnswerCase.element = t1
        listWrongCase.element = t2
        listCollCase.element = t3
        listCaseAnswerCase.element = t4
        listCaseWrongCase.element = t5
        listCaseCollCase.element = t6
        return true
    }
}
