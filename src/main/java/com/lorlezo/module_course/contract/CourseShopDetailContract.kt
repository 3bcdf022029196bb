package com.lorlezo.module_course.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter

/**
 * Contract of a course goods' detail tab; the goods data comes from the hosting purchase screen, so
 * it declares nothing beyond the base view and presenter.
 */
interface CourseShopDetailContract {
    interface View : IBaseView
    interface Presenter : IPresenter<View>
}
