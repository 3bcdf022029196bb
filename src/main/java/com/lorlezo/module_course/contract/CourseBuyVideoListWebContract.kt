/*
 * Empty MVP contract that only ties a web-based course video list screen to the shared base view
 * and presenter types.
 */
package com.lorlezo.module_course.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter

interface CourseBuyVideoListWebContract {
    interface View : IBaseView

    interface Presenter : IPresenter<View>
}
