/*
 * Runs a forum search by asking the model for one page of experience entries that match a keyword,
 * and shows the non-null result. Work happens on the io scheduler, and the view is updated on the
 * main thread. Each call is independent: the caller supplies the page and page size, and no state
 * is kept between calls.
 */
package com.lorlezo.module_forum.presenter;

import android.annotation.SuppressLint;

import com.lorlezo.lib_model.base.presenter.BasePresenter;
import com.lorlezo.lib_model.bean.Forum.ExperienceBean;
import com.lorlezo.lib_model.model.AllModelSingleton;
import com.lorlezo.lib_model.model.ForumModel;
import com.lorlezo.module_my.contract.ForumSearchContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class ForumSearchPresenter extends BasePresenter<ForumSearchContract.View> implements ForumSearchContract.Presenter {

    /**
     * Obtained at construction; when it is null, search requests are silently dropped.
     */
    ForumModel mForumHomePageModel = AllModelSingleton.INSTANCE.getExperienceModel();

    @SuppressLint("CheckResult")
    @Override
    public void getExperienceList(@NotNull String experienceType, @NotNull String id, @NotNull String keyword, int page, int page_size, @NotNull String cate_id) {
        if (mForumHomePageModel != null) {
            // The last argument, cate_id, goes into the same slot that ExperienceItemPresenter
            // fills with sort. Errors are dropped.
            addDispose(mForumHomePageModel.getExperienceList(experienceType, id, keyword, page, page_size, cate_id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ArrayList<ExperienceBean>>() {
                @Override
                public void accept(ArrayList<ExperienceBean> experienceBeans) throws Exception {
                    // Only a null list is filtered out. An empty result still goes to showData, so
                    // a search with no matches reaches the view as an empty list.
                    if (experienceBeans != null) {
                        mView.showData(experienceBeans);
                    }
                }
            }, new Consumer<Throwable>() {
                // An empty handler, so a failed search neither crashes nor produces any call to
                // the view.
                @Override
                public void accept(Throwable throwable) throws Exception {

                }
            }));
        }
    }

    /**
     * A contract method with no work behind it here.
     */
    @Override
    public void refresh() {

    }
}
