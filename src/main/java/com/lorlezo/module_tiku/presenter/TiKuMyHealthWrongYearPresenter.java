/*
 * Builds a two-level chapter tree of wrong-answer counts for the current question type, off the
 * main thread. getData starts an AsyncTask. Its background step loads top-level chapters, then
 * each chapter's children, and counts the user's wrong answers per child. Children and parents
 * with no wrong answers are left out. onPostExecute hands the result to the view on the main
 * thread.
 */
package com.lorlezo.module_tiku.presenter;

import android.os.AsyncTask;

import com.blankj.utilcode.util.LogUtils;
import com.lorlezo.lib_model.base.presenter.BasePresenter;
import com.lorlezo.lib_model.bean.tiku.ChapterBean;
import com.lorlezo.lib_model.greendao.gen.ChapterBeanDao;
import com.lorlezo.lib_model.greendao.gen.WrongAnswerBeanDao;
import com.lorlezo.lib_model.help.SqLiteHelper;
import com.lorlezo.lib_model.help.TiKuHelper;
import com.lorlezo.module_tiku.contract.TiKuMyHealthWrongYearContract;

import java.util.ArrayList;
import java.util.List;

public class TiKuMyHealthWrongYearPresenter extends BasePresenter<TiKuMyHealthWrongYearContract.View>
    implements TiKuMyHealthWrongYearContract.Presenter {

  @Override
  public void refresh() {

  }

  @Override public void getData(String id) {
    new GetChapterData(id).execute();
  }

  @Override public String getYearTitle(String year) {
    return "";
  }

  public class GetChapterData extends AsyncTask<Void,Integer,Boolean> {
    /**
     * Filled by doInBackground and read by onPostExecute, which AsyncTask runs only after the
     * background step has finished.
     */
    private List<ChapterBean> mWrongList = new ArrayList<>();
    public GetChapterData(String mBeanId) {
    }

    @Override protected Boolean doInBackground(Void... voids) {
      try {
        // Clears the chapter DAO's cached entities, so the query returns fresh objects rather than
        // ones that earlier runs changed through setQuestion_num and setChapterTwo.
        SqLiteHelper.getInstance().getDaoSession().getChapterBeanDao().detachAll();
        // Top level means parent_id "0" and chapter_type "1"; "sort+0" forces numeric ordering of
        // text columns, so "10" sorts after "2".
        List<ChapterBean> mChapterBeans = SqLiteHelper.getInstance()
            .getDaoSession()
            .getChapterBeanDao()
            .queryBuilder()
            .where(
                ChapterBeanDao.Properties.QuestionType.eq(TiKuHelper.INSTANCE.getTiKuType()),
                ChapterBeanDao.Properties.Parent_id.eq("0"),
                ChapterBeanDao.Properties.Chapter_type.eq("1"))
            .orderRaw("sort+0,chapter_id+0")
            .build()
            .list();
        if (mChapterBeans != null && mChapterBeans.size()>0) {
          for (ChapterBean bean:mChapterBeans) {
            List<ChapterBean> mChapters = new ArrayList<>();
            long childNum = 0;
            List<ChapterBean> temp = SqLiteHelper.getInstance()
                .getDaoSession()
                .getChapterBeanDao()
                .queryBuilder()
                .where(
                    ChapterBeanDao.Properties.QuestionType.eq(TiKuHelper.INSTANCE.getTiKuType()),
                ChapterBeanDao.Properties.Chapter_type.eq("1"),
                    ChapterBeanDao.Properties.Parent_id.eq(bean.getChapter_id()))
                .orderRaw("sort+0,chapter_id+0")
                .build()
                .list();
            if (temp != null && temp.size() > 0) {
              for (ChapterBean mBean : temp) {
                // Counts wrong answers whose number starts with the parent's unit and contains the
                // child's unit anywhere; with parent unit "01" and child unit "05", a number
                // "0105" matches both patterns.
                long questionNum = SqLiteHelper.getInstance().getUserDaoSession().getWrongAnswerBeanDao().queryBuilder().where(WrongAnswerBeanDao.Properties.Question_ti_type.eq(TiKuHelper.INSTANCE.getTiKuType()),WrongAnswerBeanDao.Properties.Number.like(bean.getUnit()+"%"), WrongAnswerBeanDao.Properties.Number.like("%"+mBean.getUnit()+ "%")).count();
                if (questionNum > 0 ) {
                  mBean.setQuestion_num(questionNum);
                  mChapters.add(mBean);
                  // The parent's total is the sum of its kept children, so children with 3 and 2
                  // wrong answers give the parent 5.
                  childNum = childNum + questionNum;
                }
              }
            }
            // Parents whose children have no wrong answers are dropped from the result.
            if (childNum > 0) {
              bean.setQuestion_num(childNum);
              bean.setChapterTwo(mChapters);
              mWrongList.add(bean);
            }
          }
        }
      } catch (Exception e) {
        // On an exception the list keeps whatever was added before it, and the task still returns
        // true, so the view gets partial data.
        LogUtils.d("年份查询出现异常---->");
      }
      return true;
    }

    @Override protected void onPostExecute(Boolean aBoolean) {
      super.onPostExecute(aBoolean);
      LogUtils.d("==>" + mWrongList.size());
      // Always called, possibly with an empty list.
      mView.showData(mWrongList);
    }
  }
}
