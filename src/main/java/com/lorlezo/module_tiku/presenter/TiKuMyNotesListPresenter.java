/*
 * Backs a notes list screen: it loads notes, saves and deletes them, and opens point, video and
 * daily-practice detail screens. For types "0" to "3", notes are read synchronously through
 * NoteHelper, using its health variant when TiKuHelper reports health mode; type "4" pages through
 * the server instead. Saving and deleting go through NoteHelper callbacks whose boolean result is
 * turned into a status string for the view. Deletes use the history-case type only when refresh
 * has read a true is_case intent extra, so refresh has to run before clearBatch for that flag to
 * take effect.
 */
package com.lorlezo.module_tiku.presenter;

import android.annotation.SuppressLint;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.lorlezo.lib_model.QuestionConstants;
import com.lorlezo.lib_model.base.presenter.BasePresenter;
import com.lorlezo.lib_model.bean.course.ItemVideoDetailsBean;
import com.lorlezo.lib_model.bean.tiku.DailyPracticeQuestionListData;
import com.lorlezo.lib_model.bean.tiku.EssentialBean;
import com.lorlezo.lib_model.bean.tiku.TIKuNoteBean;
import com.lorlezo.lib_model.help.NoteHelper;
import com.lorlezo.lib_model.help.TiKuHelper;
import com.lorlezo.lib_model.help.WebManager;
import com.lorlezo.lib_model.model.AllModelSingleton;
import com.lorlezo.lib_model.model.IMModel;
import com.lorlezo.lib_model.model.MainModel;
import com.lorlezo.module_tiku.contract.TiKuMyNotesListContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public class TiKuMyNotesListPresenter extends BasePresenter<TiKuMyNotesListContract.View>
    implements TiKuMyNotesListContract.Presenter {
  MainModel mMainModel = AllModelSingleton.INSTANCE.getMainModel();
  IMModel mImModel = AllModelSingleton.INSTANCE.getIMModel();
  /**
   * Stays false until refresh finds the is_case extra; only clearBatch reads it.
   */
  private boolean isFromHistoryCase = false;
  @Override
  public void refresh() {
    // A null intent leaves the flag at its previous value.
    if (mView.getIntent() != null) {
      isFromHistoryCase = mView.getIntent().getBooleanExtra("is_case", false);
    }
  }

  @SuppressLint("CheckResult")
  @Override
  public void getDataBatch(@NotNull String appType, @NotNull String chapterId, @NotNull String sectionId, @NotNull String yearId, @NotNull String keyWord, int p, int page, @NotNull String key, @NotNull String order) {
    // Any other appType matches no case, so the view receives nothing.
    switch (appType) {
      case "0":
      case "1":
      case "2":
      case "3":
        if (TiKuHelper.INSTANCE.getIsHealth()){
          ArrayList<TIKuNoteBean> notesListByCategory =
                  NoteHelper.INSTANCE.getHealthNotesListByCategory(appType, chapterId, sectionId, yearId, p - 1, page, key);
          mView.showNoteData(notesListByCategory);
        }else {
          ArrayList<TIKuNoteBean> notesListByCategory =
                  NoteHelper.INSTANCE.getNotesListByCategory(appType, chapterId, sectionId, yearId, p - 1, page, key);
          mView.showNoteData(notesListByCategory);
        }
        break;
      case "4":
        // The server call takes the keyword and sort order; chapter, section and year are not used
        // in this branch.
        mMainModel.getMyBatch(keyWord, p, page, key, order)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<TIKuNoteBean>>() {
                  @Override
                  public void accept(List<TIKuNoteBean> list) throws Exception {
                    if (list != null && list.size() > 0)
                      mView.showNoteData(list);
                    else {
                      // An empty or null result clears the shown list and also tells the view
                      // there is nothing more to load.
                      mView.showNoteData(new ArrayList<>());
                      mView.loadMoreNothing();
                    }
                  }
                }, new Consumer<Throwable>() {
                  @Override
                  public void accept(Throwable throwable) throws Exception {
                    // A failed request only stops further loading; the list already shown is not
                    // replaced.
                    mView.loadMoreNothing();
                  }
                });
        break;
    }
  }

  @SuppressLint("CheckResult")
  @Override
  public void addNoteContent(String questionId, String notesId, String notesContent, String source_id, String answerId, boolean is_append) {
    // A null note body is saved as an empty string; the is_append argument, not isFromHistoryCase,
    // picks the history-case type here.
    NoteHelper.INSTANCE.saveNote(questionId, notesId, notesContent == null ? "" : notesContent, source_id, answerId,
            is_append ?
                    TiKuHelper.INSTANCE.getHistoryCaseType() :TiKuHelper.INSTANCE.getTiKuType(), new Function1<Boolean, Unit>() {
              @Override
              public Unit invoke(Boolean aBoolean) {
                if (aBoolean) {
                  mView.addCommentNote("200");
                } else {
                  // A failed save reports "404", while a failed delete in clearBatch reports
                  // "400".
                  mView.addCommentNote("404");
                }
                return null;
              }
            });
  }

  @SuppressLint("CheckResult")
  @Override
  public void getPointInfo(@NotNull String titleName, @NotNull String id) {
    mMainModel.getPointInfo(titleName, id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<ArrayList<EssentialBean>>() {
              @Override
              public void accept(ArrayList<EssentialBean> list) throws Exception {
                // A null list is ignored without telling the user, whereas a request error shows a
                // toast.
                if (list == null)return;
                mView.showPointInfo(list);
              }
            }, new Consumer<Throwable>() {
              @Override
              public void accept(Throwable throwable) throws Exception {
                ToastUtils.showLong("无法查看详情");
              }
            });
  }

  @SuppressLint("CheckResult")
  @Override
  public void clearBatch(@NotNull String ids,@NotNull  String type) {
    // The type passed with the ids depends on the flag set in refresh.
    NoteHelper.INSTANCE.deleteNote(ids, type,
            isFromHistoryCase ? TiKuHelper.INSTANCE.getHistoryCaseType():TiKuHelper.INSTANCE.getTiKuType(), new Function1<Boolean, Unit>() {
              @Override
              public Unit invoke(Boolean aBoolean) {
                if (aBoolean) {
                  mView.clearResult("200");
                }else {
                  mView.clearResult("400");
                }
                return null;
              }
            });
  }

  @SuppressLint("CheckResult")
  @Override public void getVideoDetails(@NotNull String videoId) {
    // The wait dialog is shown before the request and hidden on both the success and the error
    // path.
    mView.showWaitDialog("加载中");
    mImModel.getgetVodInfoById(videoId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ItemVideoDetailsBean>() {
      @Override
      public void accept(ItemVideoDetailsBean videoDetailsBeans) throws Exception {

        // The details travel as a JSON string in the route extras, and the category name is also
        // sent as a separate extra.
        ARouter.getInstance().build("/course/NetVideoPlayActivity")
                .withBoolean("isComment",true)
                .withString("videoDetails", new Gson().toJson(videoDetailsBeans))
                .withString("cate_name",videoDetailsBeans.getCate_name())
                .navigation();

        mView.hideDialog();
      }
    }, new Consumer<Throwable>() {
      @Override
      public void accept(Throwable e) throws Exception {
        mView.hideDialog();
        ToastUtils.showShort(WebManager.INSTANCE.setThrowable(e));
      }
    });
  }

  @SuppressLint("CheckResult") @Override public void getDailyDetailInfo(String practiceId) {
    mMainModel
        .getDailyDetailInfo(practiceId)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<DailyPracticeQuestionListData>() {
          @Override public void accept(DailyPracticeQuestionListData list) throws Exception {
            // The shared list is cleared and then holds exactly this one item, which the position
            // 0 passed below refers to.
            QuestionConstants.mDailyPracticeList.clear();
            QuestionConstants.mDailyPracticeList.add(list);
            ARouter.getInstance()
                .build("/tiku/DailyPracticeDetailActivity")
                .withSerializable("title", list.getCate_name())
                .withInt("position", 0)
                .withBoolean("is_wrong", false)
                .withString("exam_id", list.getCate_id())
                .navigation();
          }
        }, new Consumer<Throwable>() {
          // A failure shows the error as a toast.
          @Override public void accept(Throwable throwable) throws Exception {
            ToastUtils.showShort(WebManager.INSTANCE.setThrowable(throwable));
          }
        });
  }
}
