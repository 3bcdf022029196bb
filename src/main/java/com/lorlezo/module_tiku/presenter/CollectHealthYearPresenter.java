/*
 * Builds a two-level tree of year chapters (chapter type "1") for the current question bank, with
 * counts of the user's collected questions attached to each parent and child. The work runs in an
 * AsyncTask: doInBackground queries the chapter database and the user database, fills mList, and
 * onPostExecute hands mList to the view on the main thread. Each getData call starts a new task,
 * because an AsyncTask instance can only be executed once.
 */
package com.lorlezo.module_tiku.presenter;

import android.os.AsyncTask;

import com.blankj.utilcode.util.LogUtils;
import com.lorlezo.lib_model.base.presenter.BasePresenter;
import com.lorlezo.lib_model.bean.tiku.ChapterBean;
import com.lorlezo.lib_model.greendao.gen.ChapterBeanDao;
import com.lorlezo.lib_model.greendao.gen.CollectionQuestionBeanDao;
import com.lorlezo.lib_model.help.SqLiteHelper;
import com.lorlezo.lib_model.help.TiKuHelper;
import com.lorlezo.module_my.contract.CollectHealthYearContract;

import java.util.ArrayList;
import java.util.List;

public class CollectHealthYearPresenter extends BasePresenter<CollectHealthYearContract.View> implements CollectHealthYearContract.Presenter {

    @Override
    public void refresh() {

    }

    @Override
    public void getData(String search) {
        new GetChapterData(search).execute();
    }



    /**
     * Holds its own result list, so concurrent or repeated tasks never share partial results.
     */
    public class GetChapterData extends AsyncTask<Void, Integer, Boolean> {
        private List<ChapterBean> mList = new ArrayList<>();
        private String like;

        public GetChapterData(String search) {
            like = search;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                mList.clear();
                // Clears greenDAO's identity scope so that fresh ChapterBean objects are loaded.
                // The loop below writes question_num and chapterTwo onto these entities, and
                // cached instances from an earlier run would otherwise come back still carrying
                // those old values.
                SqLiteHelper.getInstance().getDaoSession().getChapterBeanDao().detachAll();
                // Top-level year chapters have parent_id "0"; "+0" makes SQLite compare sort and
                // chapter_id as numbers, so "10" sorts after "9".
                List<ChapterBean> chapterParentlist = SqLiteHelper.getInstance().getDaoSession().getChapterBeanDao()
                        .queryBuilder().where(ChapterBeanDao.Properties.QuestionType.eq(TiKuHelper.INSTANCE.getTiKuType()),
                                ChapterBeanDao.Properties.Parent_id.eq("0"),
                                ChapterBeanDao.Properties.Chapter_type.eq("1")
                        ).orderRaw("sort+0,chapter_id+0").build().list();
                if (chapterParentlist != null && chapterParentlist.size() > 0) {
                    for (ChapterBean bean : chapterParentlist) {
                        long parentYearCount = 0;
                        List<ChapterBean> chapterBeanList = new ArrayList<>();
                        List<ChapterBean> tempchapterBeanList = SqLiteHelper.getInstance().getDaoSession().getChapterBeanDao()
                                .queryBuilder().where(ChapterBeanDao.Properties.QuestionType.eq(TiKuHelper.INSTANCE.getTiKuType())
                                        , ChapterBeanDao.Properties.Chapter_type.eq("1"),
                                        ChapterBeanDao.Properties.Parent_id.eq(bean.getChapter_id())).orderRaw("sort+0,chapter_id+0").build().list();
                        if (tempchapterBeanList!=null && tempchapterBeanList.size()>0){
                            for (ChapterBean childbean : tempchapterBeanList){
                                // Counts collected questions whose number starts with the parent's
                                // unit and contains the child's unit anywhere. For example, parent
                                // unit "A" and child unit "07" match a number such as "A-07-3".
                                long countTemp = SqLiteHelper.getInstance().getUserDaoSession()
                                        .getCollectionQuestionBeanDao().queryBuilder().where(
                                                CollectionQuestionBeanDao.Properties.Number.like(bean.getUnit() +"%"),
                                                CollectionQuestionBeanDao.Properties.Number.like("%" + childbean.getUnit()+ "%")).count();
                                LogUtils.d("parent unit--->" + bean.getUnit() + "  ,child unit --->" + childbean.getUnit()+ "  ,total  sum --->"+countTemp);
                                // The parent total is the sum of its children's counts, so a
                                // question matched by two children is counted twice.
                                parentYearCount+=countTemp;
                                // Children with no collected questions are left out of the tree.
                                if (countTemp>0){
                                    childbean.setQuestion_num(countTemp);
                                    chapterBeanList.add(childbean);
                                }
                            }
                        }
                        // Parents whose children hold no collected questions are not shown at all.
                        if (parentYearCount > 0) {
                            bean.setQuestion_num(parentYearCount);
                            bean.setChapterTwo(chapterBeanList);
                            mList.add(bean);
                        }

                    }

                }
            } catch (Exception ex) {
                // The exception itself is not logged. mList keeps whatever was added before the
                // failure, and true is still returned, so the view receives a partial or empty
                // list.
                LogUtils.d("年份查询出现异常---->");
            }

            return true;
        }


        @Override
        protected void onPostExecute(Boolean temp) {
            super.onPostExecute(temp);
            LogUtils.d("==>" + mList.size());
            // Runs on the main thread, which is where the view may be touched.
            mView.showData(mList);
        }
    }

}
