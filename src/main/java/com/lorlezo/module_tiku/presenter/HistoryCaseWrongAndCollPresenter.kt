/*
 * Builds, on a background thread, a two-level chapter tree for the history-case question bank that
 * keeps only chapters holding wrong answers or collected questions, then hands it to the view.
 * refresh reads the mode from the launching intent and starts the AsyncTask. doInBackground loads
 * top-level chapters, then each one's children, keeps children with a positive count and sums
 * those counts into the parent. onPostExecute delivers the finished list on the main thread.
 */
package com.lorlezo.module_tiku.presenter

import android.os.AsyncTask
import android.util.Log

import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.tiku.ChapterBean
import com.lorlezo.lib_model.greendao.gen.ChapterBeanDao
import com.lorlezo.lib_model.greendao.gen.CollectionQuestionBeanDao
import com.lorlezo.lib_model.greendao.gen.WrongAnswerBeanDao
import com.lorlezo.lib_model.help.SqLiteHelper
import com.lorlezo.lib_model.help.TiKuHelper
import com.lorlezo.module_tiku.contract.HistoryCaseWrongAndCollContract

class HistoryCaseWrongAndCollPresenter : BasePresenter<HistoryCaseWrongAndCollContract.View>(), HistoryCaseWrongAndCollContract.Presenter {

    /**
     * Mode read from the intent. It is 0 when the extra is missing, and then no count is taken, so
     * the view receives an empty list.
     */
    private var type = 0

    override fun refresh() {
        this.type = mView.getIntent().getIntExtra("type", 0)
        HistoryCaseChapterAsyn().execute(type)
    }


    inner class HistoryCaseChapterAsyn : AsyncTask<Int, Void, ArrayList<ChapterBean>>() {

        override fun doInBackground(vararg params: Int?): ArrayList<ChapterBean> {
            val returnData = ArrayList<ChapterBean>()
            // The vararg element is a nullable Int. A null fails both the 1 and 2 checks below, so
            // it behaves like mode 0.
            val type = params[0]
            try {
                SqLiteHelper.getInstance().historyCaseDb.beginTransaction()
                // Parent_id "0" selects top-level chapters. The "+0" in the raw order makes SQLite
                // compare sort and chapter_id as numbers, so "10" sorts after "9" instead of
                // before it.
                val chapterList = SqLiteHelper.getInstance().caseDaoSession.chapterBeanDao.queryBuilder()
                        .where(ChapterBeanDao.Properties.QuestionType.eq(TiKuHelper.getHistoryCaseType()), ChapterBeanDao.Properties.Parent_id.eq("0"))
                        .orderRaw("sort+0,chapter_id+0")
                        .build().list()
                if (null != chapterList && chapterList.size > 0) {
                    for (one in chapterList) {
                        var two = ArrayList<ChapterBean>()
                        val twolist = SqLiteHelper.getInstance().caseDaoSession.chapterBeanDao
                                .queryBuilder()
                                .where(ChapterBeanDao.Properties.QuestionType.eq(TiKuHelper.getHistoryCaseType()), ChapterBeanDao.Properties.Parent_id.eq(one.chapter_id))
                                .orderRaw("sort+0,chapter_id+0")
                                .build().list()
                        // A top-level chapter with no children is dropped here, even if questions
                        // were filed directly under it.
                        if (!twolist.isEmpty()) {
                            var one_count = 0L
                            for (bean in twolist) {
                                // type 1 counts wrong answers, type 2 collected questions
                                var count = 0L
                                if (type == 1) {
                                    count = SqLiteHelper.getInstance().caseUserDaoSession.wrongAnswerBeanDao.queryBuilder()
                                            .where(WrongAnswerBeanDao.Properties.Question_ti_type.eq(TiKuHelper.getHistoryCaseType()), WrongAnswerBeanDao.Properties.Chapter_id.eq(bean.chapter_id)).count()
                                } else if (type == 2) {
                                    count = SqLiteHelper.getInstance().caseUserDaoSession.collectionQuestionBeanDao.queryBuilder()
                                            .where(CollectionQuestionBeanDao.Properties.Question_ti_type.eq(TiKuHelper.getHistoryCaseType()), CollectionQuestionBeanDao.Properties.Chapter_id.eq(bean.chapter_id))
                                            .count()
                                }
                                // Children with a zero count are skipped. For example, children
                                // with counts 3 and 0 keep only the first, which gets question_num
                                // 3 and adds 3 to one_count.
                                if (count > 0) {
                                    bean.question_num = count
                                    one_count += count
                                    two.add(bean)
                                }
                            }
                            // The parent is kept only if at least one child survived, and its
                            // question_num becomes the sum of its kept children. For example,
                            // children with 3 and 2 give the parent 5.
                            if (!two.isEmpty()) {
                                one.chapterTwo = two
                                one.question_num = one_count
                                returnData.add(one)
                            }
                        }
                    }
                }
                SqLiteHelper.getInstance().historyCaseDb.setTransactionSuccessful()
            } catch (e: Exception) {
                Log.e("HistoryCaseWrongAndColl", "Failed to load chapters", e)
                // Any failure makes the view receive an empty list rather than a partly built
                // tree.
                returnData.clear()
            } finally {
                // endTransaction sits in finally so the transaction begun at the start is always
                // closed. After an exception, setTransactionSuccessful was never reached, so the
                // transaction ends unmarked.
                SqLiteHelper.getInstance().historyCaseDb.endTransaction()
            }
            return returnData
        }

        override fun onPostExecute(result: ArrayList<ChapterBean>) {
            super.onPostExecute(result)
            mView.showChapter(result)
        }
    }
}
