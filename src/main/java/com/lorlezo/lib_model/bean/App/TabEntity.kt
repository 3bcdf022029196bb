package com.lorlezo.lib_model.bean.App

import com.flyco.tablayout.listener.CustomTabEntity

/**
 *@param title 标题
 *@param selectedIcon 选中的图像
 *@param unSelectedIcon 未选中的图像
 */
class TabEntity(
                var title: String,
                var selectedIcon: Int,
                var unSelectedIcon: Int
) : CustomTabEntity {

    /**
     * These getters return the constructor values unchanged, giving CustomTabEntity the tab's
     * icons and title.
     */
    override fun getTabUnselectedIcon() = unSelectedIcon
    override fun getTabSelectedIcon() = selectedIcon
    override fun getTabTitle() = title

}
