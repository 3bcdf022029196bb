package com.lorlezo.module_my.fragment

import com.lorlezo.lib_model.base.fragment.BaseFragment
import com.lorlezo.module_my.R

/**
 * "系统消息" page of the message screen: shows the system notice list.
 */
class SystemHomePageMessageFragment : BaseFragment() {

    override fun initLayoutId(): Int = R.layout.fragment_message_page

    override fun initView() {
        if (childFragmentManager.findFragmentById(R.id.message_page_container) == null) {
            childFragmentManager.beginTransaction().add(R.id.message_page_container, SystemMessageFragment()).commit()
        }
    }
}
