/*
 * Presenter for the random theme screen; its only method, refresh, does nothing.
 */
package com.lorlezo.module_tiku.presenter;

import com.lorlezo.lib_model.base.presenter.BasePresenter;
import com.lorlezo.module_tiku.contract.TiKuRandomThemeContract;

public class TiKuRandomThemePresenter extends BasePresenter<TiKuRandomThemeContract.View> implements TiKuRandomThemeContract.Presenter{
    @Override
    public void refresh() {
    }
}
