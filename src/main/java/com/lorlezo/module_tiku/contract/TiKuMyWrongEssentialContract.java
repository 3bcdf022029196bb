/*
 * Pairs a list of WrongEssentialItemBean entries with its presenter. getData takes two int
 * selectors and returns nothing, so results reach the screen only through View.showData.
 */
package com.lorlezo.module_tiku.contract;

import com.lorlezo.lib_model.base.interfaces.IBaseView;
import com.lorlezo.lib_model.base.interfaces.IPresenter;
import com.lorlezo.lib_model.bean.tiku.WrongEssentialItemBean;

import java.util.List;

public interface TiKuMyWrongEssentialContract {
    interface  View extends IBaseView{
        void showData(List<WrongEssentialItemBean> list);
    }
    interface  Presenter extends IPresenter<View>{
        void getData(int type, int searchType);
    }
}
