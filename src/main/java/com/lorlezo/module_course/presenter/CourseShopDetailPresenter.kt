package com.lorlezo.module_course.presenter

import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.module_course.contract.CourseShopDetailContract

/**
 * Presenter of the course detail tab. The tab shows goods data handed over by the purchase screen,
 * so there is nothing to load.
 */
class CourseShopDetailPresenter : BasePresenter<CourseShopDetailContract.View>(), CourseShopDetailContract.Presenter
