/*
 * The Presenter fetches question lists, start data, tabs, ads, icons, random essential chapters
 * and system messages. Most of these take an app_type String. The View gets tab titles, icons,
 * banner content and messages, plus one add…Fragment call per section. A no-argument subDataReade
 * call and showRightImg complete the View.
 */
package com.lorlezo.module_tiku.contract

import android.content.Intent
import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.tiku.BannerAdBean
import com.lorlezo.lib_model.bean.tiku.TiKuBannerBean
import com.lorlezo.lib_model.bean.tiku.TiKuIconBean

interface TiKuHomeContract {
    interface View : IBaseView {
        /**
         * The deprecated pair works with a list of TiKuBannerBean. Their replacements,
         * showBannerLayout and hideBannerLayout, work with a single BannerAdBean.
         */
        @Deprecated("使用hideBannerLayout")
        fun hideBanner()
        @Deprecated("使用showBannerLayout")
        fun showBanner(tiKuBannerListBeans: List<TiKuBannerBean>)
        fun getIntent(): Intent
        /**
         * Tab titles arrive as an Array<String>, whereas TiKuHomePageContract passes tabs as an
         * ArrayList of CustomTabEntity.
         */
        fun setTabData(list: Array<String>)
        fun setTiKuIcon(tiKuIconListBeans: List<TiKuIconBean>)
        fun addYearTrueSubjectFragment()
        fun addHealthYearFragment()
        fun addEssentialFragment()
        fun addRandomSubjectFragment()
        fun addRandomThemeFragment()
        fun addDailyPracticeFragment()
        fun addSubjectMatterFragment()
        fun subDataReade()
        fun showMessage(message: String)
        fun showBannerLayout(bannerBean: BannerAdBean)
        fun hideBannerLayout()
        fun showRightImg()
    }

    interface Presenter : IPresenter<View> {
        fun getQuestionListNew(app_type: String)
        fun getStartNewData(app_type: String)
        /**
         * Takes a plain type String rather than app_type.
         */
        fun getTab(type: String)
        fun getAdList(app_type:String)
        fun getListIcon(app_type:String)
        /**
         * year_type is an Int, while app_type stays a String.
         */
        fun getRandomEssentialChapterList(year_type: Int, app_type: String)
        /**
         * Neither message call takes app_type, and showMessage on the View receives a message
         * String.
         */
        fun getSystemMessage()
        fun addReadSystemMessage()
    }
}
