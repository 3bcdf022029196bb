/*
 * An abstract fragment whose InitViewConsumer, used as an RxJava Consumer, saves the R.id.et_text
 * contents as the work hospital through UserUtils.modifyUserInfo. It shows a wait dialog and
 * closes the activity in the save callback.
 */
package com.lorlezo.module_my.fragment

import android.widget.EditText

import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.fragment.BaseFragment
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_my.R

import io.reactivex.functions.Consumer

/**
 *
 * @ Description 修改工作单位或医院名称
 *
 */
abstract class EditWorkUnitHospitalFragment : BaseFragment() {

    inner class InitViewConsumer : Consumer<Any>{
        override fun accept(t: Any?) {
            // Empty text, or text equal to the stored hospital, skips the save and shows the same
            // toast. The emitted value t is never read.
            if (view!!.findViewById<EditText>(R.id.et_text).text.toString() != "" && view!!.findViewById<EditText>(R.id.et_text).text.toString() != UserUtils.getWorkHospital()){
                showWaitDialog("加载中")
                UserUtils.modifyUserInfo(work_hospital = view!!.findViewById<EditText>(R.id.et_text).text.toString()) {
                    hideDialog()
                    finishActivity()
                }
            }else{
                ToastUtils.showShort("您还没有填写哦")
            }
        }
    }
}
