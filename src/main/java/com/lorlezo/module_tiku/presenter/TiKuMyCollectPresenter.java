/*
 * Builds the screen's tab entries and syncs the user's collected questions with the server.
 * updateData first uploads the locally cached collection rows for the current question-bank type
 * as JSON. It then fetches the server's collection list whether the upload succeeds, fails or is
 * skipped, and rebuilds the local collected-question table from matching local questions. Cached
 * and collected rows live in the user DAO session, while question details come from the main DAO
 * session, and the view is asked to refresh once the fetch ends.
 */
package com.lorlezo.module_tiku.presenter;

import android.annotation.SuppressLint;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.lorlezo.lib_model.base.presenter.BasePresenter;
import com.lorlezo.lib_model.bean.App.TabEntity;
import com.lorlezo.lib_model.bean.tiku.CollectionQuestionBean;
import com.lorlezo.lib_model.bean.tiku.CollectionQuestionCacheBean;
import com.lorlezo.lib_model.bean.tiku.QuestionBean;
import com.lorlezo.lib_model.greendao.gen.CollectionQuestionCacheBeanDao;
import com.lorlezo.lib_model.greendao.gen.QuestionBeanDao;
import com.lorlezo.lib_model.help.SqLiteHelper;
import com.lorlezo.lib_model.help.TiKuHelper;
import com.lorlezo.lib_model.model.AllModelSingleton;
import com.lorlezo.lib_model.model.MainModel;
import com.lorlezo.module_tiku.contract.TiKuMyCollectContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class TiKuMyCollectPresenter extends BasePresenter<TiKuMyCollectContract.View>
    implements TiKuMyCollectContract.Presenter {
  /**
   * Each title becomes one tab, in array order.
   */
  private String[] mTitles = {"题库","评论"};
  private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
  MainModel mMainModel = AllModelSingleton.INSTANCE.getMainModel();

  public void refresh() {}

  @Override public void getTab() {
    // Clearing first keeps repeated getTab calls from adding the same tabs twice.
    mTabEntities.clear();
    for (int i = 0; i < mTitles.length; i++) {
      mTabEntities.add(new TabEntity(mTitles[i],0,0));
    }
    mView.setTabData(mTabEntities);
  }

  @Override public void updateData() {
    // The type read here scopes both the upload query and the later lookup of local questions.
    addCollectionRecord(TiKuHelper.INSTANCE.getTiKuType());
  }

  /**
   * 提交收藏列表
   */
  @SuppressLint("CheckResult")
  private void addCollectionRecord(String appType) {
    // Only cache rows whose type equals appType are read, so pending rows of other types stay
    // untouched until their own type is synced.
    List<CollectionQuestionCacheBean> addData =
        SqLiteHelper.getInstance()
            .getUserDaoSession()
            .getCollectionQuestionCacheBeanDao()
            .queryBuilder()
            .where(CollectionQuestionCacheBeanDao.Properties.Question_ti_type.eq(appType))
            .build()
            .list();
    // With nothing cached, the network upload is skipped and the flow goes straight to the fetch.
    if (addData != null && addData.size() > 0) {
      // The whole list of cache beans is serialised, not only their ids.
      String ids = GsonUtils.toJson(addData);
      mMainModel
          .addCollection(ids)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Consumer<Object>() {
            // Only the uploaded rows of this type are cleared from the cache, because their upload
            // has succeeded.
            @Override public void accept(Object error) throws Exception {
              // addData is the list queried before the upload, so rows cached while the request
              // was running are not deleted here.
              SqLiteHelper.getInstance()
                  .getUserDaoSession()
                  .getCollectionQuestionCacheBeanDao()
                  .deleteInTx(addData);
              getCollectionRecord(appType);
            }
          }, new Consumer<Throwable>() {
            @Override public void accept(Throwable error) throws Exception {
              // On failure the cache rows are kept, so the next updateData call sends them again;
              // the fetch still runs so the view is refreshed.
              getCollectionRecord(appType);
              LogUtils.eTag("addCollectionRecord fail " + ids,error);
            }
          });
    }else {
      getCollectionRecord(appType);
    }
  }

  /**
   * 获取用户收藏记录列表
   */
  @SuppressLint("CheckResult")
  private void getCollectionRecord(String appType) {
    // The catch only covers exceptions thrown while the request is built and subscribed;
    // asynchronous failures reach the error consumer instead.
    try {
      mMainModel
          .getCollection()
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Consumer<List<CollectionQuestionCacheBean>>() {
            @Override public void accept(List<CollectionQuestionCacheBean> listBean)
                throws Exception {
              // A null or empty server list leaves the local collected-question table as it was
              // rather than emptying it.
              if (listBean != null && listBean.size() > 0) {
                // The whole table is cleared, not only rows of appType, so afterwards it holds
                // only questions matching appType.
                SqLiteHelper.getInstance()
                    .getUserDaoSession()
                    .getCollectionQuestionBeanDao()
                    .deleteAll();
                for (CollectionQuestionCacheBean cacheBean : listBean) {
                  // The question is looked up in the main session by both type and question id;
                  // unique() returns null when nothing matches.
                  QuestionBean questionBean = SqLiteHelper.getInstance()
                      .getDaoSession()
                      .getQuestionBeanDao()
                      .queryBuilder()
                      .where(
                          QuestionBeanDao.Properties.QuestionTiType.eq(appType),
                          QuestionBeanDao.Properties.Question_id.eq(cacheBean.getQuestion_id()))
                      .build()
                      .unique();
                  // Collected ids with no matching local question are skipped and never inserted.
                  if (questionBean != null) {
                    SqLiteHelper.getInstance()
                        .getUserDaoSession()
                        .getCollectionQuestionBeanDao()
                        .insertOrReplace(new CollectionQuestionBean(questionBean));
                  }
                }
              }
              // The view is refreshed on both the success and the error path, so a failed fetch
              // still ends the loading state.
              mView.updateDataView();
            }
          }, new Consumer<Throwable>() {
            @Override public void accept(Throwable throwable) throws Exception {
              mView.updateDataView();
              LogUtils.eTag("getCollectionRecord fail",throwable);
            }
          });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Joins the question ids with commas and no trailing separator; for example, ids 5, 9 and 12
   * give "5,9,12", and an empty list gives "".
   */
  private String getQuestionIds(List<CollectionQuestionCacheBean> list) {
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < list.size(); i++) {
      sb.append(list.get(i).getQuestion_id());
      if (i < list.size() - 1) {
        sb.append(",");
      }
    }
    return sb.toString();
  }
}
