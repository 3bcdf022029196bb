/*
 * Builds the tab bar for the wrong-answer screen from TiKuHelper's tab list, as the
 * bookmarks-by-subject presenter does. Each entry becomes a tab, and a recognised key also adds
 * its fragment. setTabData runs after the loop.
 */
package com.lorlezo.module_tiku.presenter;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.lorlezo.lib_model.base.presenter.BasePresenter;
import com.lorlezo.lib_model.bean.App.TabEntity;
import com.lorlezo.lib_model.bean.tiku.QuestionTab;
import com.lorlezo.lib_model.help.TiKuHelper;
import com.lorlezo.lib_model.model.AllModelSingleton;
import com.lorlezo.lib_model.model.MainModel;
import com.lorlezo.module_tiku.contract.TiKuMyWrongContract;

import java.util.ArrayList;
import java.util.List;

public class TiKuMyWrongPresenter extends BasePresenter<TiKuMyWrongContract.View>
    implements TiKuMyWrongContract.Presenter {

  MainModel mMainModel = AllModelSingleton.INSTANCE.getMainModel();
  @Override
  public void refresh() {

  }

  @Override public void getTab() {
    java.util.List<QuestionTab> tabData = TiKuHelper.INSTANCE.getWrongOrCollectOrNoteTab();
    ArrayList<CustomTabEntity> tabs = new ArrayList<>();
    // Tabs and fragments are added in one loop, so fragment order follows tab order as long as
    // each key is one of the five recognised values.
    for (QuestionTab tab : tabData) {
      tabs.add(new TabEntity(tab.getValue(),0,0));
      if (tab.getKey().equals("chapter_list")) {
        mView.addSubjectMatterFragment();
      }
      if (tab.getKey().equals("year_list")) {
        // The health flag decides which year fragment the year tab gets.
        if (TiKuHelper.INSTANCE.getIsHealth()){
          mView.addHealthYearFragment();
        }else {
          mView.addYearTrueSubjectFragment();
        }
      }
      if (tab.getKey().equals("disorde_list")) {
        mView.addRandomSubjectFragment();
      }
      if (tab.getKey().equals("test_center")) {
        mView.addEssentialFragment();
      }
      if (tab.getKey().equals("daily_question")) {
        mView.addDailyPracticeFragment();
      }
    }
    // The tabs are handed over only after all fragments have been added.
    mView.setTabData(tabs);
  }
}
