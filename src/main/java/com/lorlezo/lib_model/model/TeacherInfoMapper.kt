/*
 * Maps a BaseObjectDto of TeacherInfoBean to an Observable of TeacherInfoBean, shaped as an RxJava
 * Function suited to flatMap.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseObjectDto
import com.lorlezo.lib_model.bean.Forum.TeacherInfoBean
import com.lorlezo.lib_model.help.WebManager
import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * 老师信息
 */
internal object TeacherInfoMapper :
  Function<BaseObjectDto<TeacherInfoBean>, Observable<TeacherInfoBean>> {
  override fun apply(t: BaseObjectDto<TeacherInfoBean>): Observable<TeacherInfoBean> {
    // The conversion is left wholly to WebManager.flatResult, and the object holds no state.
    return WebManager.flatResult(t)
  }
}
