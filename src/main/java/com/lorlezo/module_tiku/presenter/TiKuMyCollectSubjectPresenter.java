/*
 * Builds the tab bar for the bookmarks-by-subject screen from the tab list that TiKuHelper
 * provides. Each entry becomes a tab labelled by its value, and a recognised key also adds the
 * matching fragment. setTabData runs once, after every fragment has been added.
 */
package com.lorlezo.module_tiku.presenter;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.lorlezo.lib_model.base.presenter.BasePresenter;
import com.lorlezo.lib_model.bean.App.TabEntity;
import com.lorlezo.lib_model.bean.tiku.QuestionTab;
import com.lorlezo.lib_model.help.TiKuHelper;
import com.lorlezo.module_tiku.contract.TiKuMyCollectSubjectContract;

import java.util.ArrayList;
import java.util.List;

public class TiKuMyCollectSubjectPresenter extends BasePresenter<TiKuMyCollectSubjectContract.View>
    implements TiKuMyCollectSubjectContract.Presenter {
  public void refresh() {}

  @Override public void getTab() {
    java.util.List<QuestionTab> tabData = TiKuHelper.INSTANCE.getWrongOrCollectOrNoteTab();
    // Tabs and fragments are added in the same loop, so their order matches whenever every key is
    // recognised; an unrecognised key adds a tab with no fragment.
    ArrayList<CustomTabEntity> tabs = new ArrayList<>();
    for (QuestionTab tab : tabData) {
      tabs.add(new TabEntity(tab.getValue(),0,0));
      if (tab.getKey().equals("chapter_list")) {
        mView.addSubjectMatterFragment();
      }
      if (tab.getKey().equals("year_list")) {
        // The year tab picks one of two fragment kinds depending on the health flag.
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
    mView.setTabData(tabs);
  }
}
