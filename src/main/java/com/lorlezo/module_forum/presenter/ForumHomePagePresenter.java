package com.lorlezo.module_forum.presenter;

import com.lorlezo.lib_model.base.presenter.BasePresenter;
import com.lorlezo.module_forum.contract.ForumHomePageContract;

/**
 * Presenter of the forum home; the home itself loads nothing, its pages do.
 */
public class ForumHomePagePresenter extends BasePresenter<ForumHomePageContract.View> implements ForumHomePageContract.Presenter {

    @Override
    public void refresh() {
    }
}
