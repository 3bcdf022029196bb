/*
 * Builds one cached answer for every question of the current question-bank type and gives each a
 * random right or wrong outcome. It stores them in one transaction, reads back all cached rows of
 * that type and passes them to DeveloperModePresenter.commitRecord in batches. The Int input is
 * ignored, and the database work runs on whichever thread calls apply.
 */
package com.lorlezo.module_my.presenter

import com.blankj.utilcode.util.LogUtils
import com.lorlezo.lib_model.bean.tiku.UserAnswerCacheBean
import com.lorlezo.lib_model.greendao.gen.QuestionBeanDao
import com.lorlezo.lib_model.greendao.gen.UserAnswerCacheBeanDao
import com.lorlezo.lib_model.help.SqLiteHelper
import com.lorlezo.lib_model.help.TiKuHelper
import io.reactivex.functions.Function

internal class RecordGenerator(private val presenter: DeveloperModePresenter) : Function<Int, Unit> {

    override fun apply(t: Int) {
        val questionList = SqLiteHelper.getInstance().daoSession.questionBeanDao.queryBuilder().where(QuestionBeanDao.Properties.QuestionTiType.eq(TiKuHelper.getTiKuType())).list()
        val list = ArrayList<UserAnswerCacheBean>()
        questionList.forEach {
            val answerBean = UserAnswerCacheBean()
            var answerTemp = it.answer
            // The labelled run lets return@loop leave forEach at the first option whose key
            // differs from the correct answer. With options A, B, C and answer B, the result is A.
            run loop@{
                it.option.forEach { option ->
                    if(option.key != it.answer){
                        answerTemp = option.key
                        return@loop
                    }
                }
            }
            // A draw of 1 restores the correct answer and a draw of 0 keeps the wrong pick;
            // is_right below follows the same draw.
            val randomResult = (0..1).random()
            if (randomResult != 0) {
                answerTemp = it.answer
            }

            answerBean.answer = answerTemp
            answerBean.question_id = it.question_id
            answerBean.is_right = if (randomResult == 0) "0" else "1"
            answerBean.question_ti_type = TiKuHelper.getTiKuType()
            list.add(answerBean)
        }
        SqLiteHelper.getInstance().userDaoSession.userAnswerCacheBeanDao.insertOrReplaceInTx(list)
        LogUtils.e("tester","答题表插入完毕")
        // The read-back also returns cached rows of this type that were left from earlier runs.
        val query = SqLiteHelper.getInstance().userDaoSession.userAnswerCacheBeanDao.queryBuilder().where(UserAnswerCacheBeanDao.Properties.Question_ti_type.eq(TiKuHelper.getTiKuType())).build()
        val cacheList = query.list()
        LogUtils.e("tester","答题表数量-->"+cacheList.size)
        // 每批 200 条分批提交
        var index =0
        // With 450 cached rows, batches cover indices 0–199, 200–399 and 400–449, and the loop
        // stops because 450 is not greater than 600.
        while (cacheList.size>index*200){
            val tempList = java.util.ArrayList<UserAnswerCacheBean>()
            cacheList.forEachIndexed { no, item ->
                if (no >= index * 200 && no < (index + 1) * 200)
                    tempList.add(item)
            }
            presenter.commitRecord(tempList)
            index++
        }
    }


}
