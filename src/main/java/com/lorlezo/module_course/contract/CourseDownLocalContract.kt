/*
 * Empty MVP contract that only binds a local download screen to the shared base view and presenter
 * types.
 */
package com.lorlezo.module_course.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter

interface CourseDownLocalContract {
    interface View : IBaseView

    interface Presenter : IPresenter<View>
}
