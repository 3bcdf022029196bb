/*
 * Loads one page of experience entries for a given type, category, keyword and sort order, and
 * hands the list to the view. The model call runs on the io scheduler and results arrive on the
 * main thread, where a non-null list goes to showData. The caller passes page and pageSize on each
 * call, and nothing here tracks the current page.
 */
package com.lorlezo.module_forum.presenter;

import android.annotation.SuppressLint;

import com.lorlezo.lib_model.base.presenter.BasePresenter;
import com.lorlezo.lib_model.bean.Forum.ExperienceBean;
import com.lorlezo.lib_model.model.AllModelSingleton;
import com.lorlezo.lib_model.model.ForumModel;
import com.lorlezo.module_my.contract.ExperienceItemContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class ExperienceItemPresenter extends BasePresenter<ExperienceItemContract.View> implements ExperienceItemContract.Presenter {

    /**
     * The same singleton-supplied model as the other forum presenters use. A null value makes
     * getExperienceList a no-op.
     */
    ForumModel mForumHomePageModel = AllModelSingleton.INSTANCE.getExperienceModel();


    @SuppressLint("CheckResult")
    @Override
    public void getExperienceList(@NotNull String type, @NotNull String cateId, @NotNull String keyword, int page, int pageSize, @NotNull String sort) {
        if (mForumHomePageModel != null) {
            // Added to addDispose, so it is released together with the view. Errors
            // are ignored, so the view gets no call for a failed page.
            addDispose(mForumHomePageModel.getExperienceList(type, cateId, keyword, page, pageSize, sort).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ArrayList<ExperienceBean>>() {
                @Override
                public void accept(ArrayList<ExperienceBean> experienceBeans) throws Exception {
                    // Only a null list is skipped. An empty list still reaches showData, so the
                    // view must handle zero entries.
                    if (experienceBeans != null) {
                        mView.showData(experienceBeans);
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {

                }
            }));
        }
    }

    /**
     * A no-op; reloading has to be done by calling getExperienceList again.
     */
    @Override
    public void refresh() {

    }
}
