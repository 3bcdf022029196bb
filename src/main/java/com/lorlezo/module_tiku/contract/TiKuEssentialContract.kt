/*
 * Connects a chapter view built from TestCenterBean items with a presenter. The presenter loads
 * chapters, unlocks or records a share for one bean, and fetches ad images.
 */
package com.lorlezo.module_tiku.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.tiku.BannerData
import com.lorlezo.lib_model.bean.tiku.TestCenterBean

interface TiKuEssentialContract {
    interface View : IBaseView {
        /**
         * The chapter list is nullable, so the view has to cope with receiving no data.
         */
        fun showChapter(mTestCenterBeans: List<TestCenterBean>?)
        /**
         * This and the unlocking, share, share-Gzh and WxService prompts each take a single
         * TestCenterBean, so every prompt is tied to one item.
         */
        fun showRegister(item: TestCenterBean)
        /**
         * Ads are split into a visibility flag here and the BannerData list in showAdData.
         */
        fun showAd(isShow: Boolean)
        fun showUnlockingDialog(item: TestCenterBean)
        fun showShareDialog(item: TestCenterBean)
        fun showAdData(mList: List<BannerData>)
        fun showShareGzhDialog(item: TestCenterBean)
        fun showWxService(item: TestCenterBean)
    }

    interface Presenter : IPresenter<View> {
        fun getTestCenterChapter()
        fun toUnlock(bean: TestCenterBean)
        fun addPraiseShare(bean: TestCenterBean)
        fun getAdImg()
    }
}
