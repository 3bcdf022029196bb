/*
 * Fills the shared message page layout with one personal message list, which is added as a child
 * fragment when the view is first set up.
 */
package com.lorlezo.module_my.fragment

import com.lorlezo.lib_model.base.fragment.BaseFragment
import com.lorlezo.lib_model.fragment.MyMessageFragment
import com.lorlezo.module_my.R

/**
 * "我的消息" page of the message screen: shows the personal message list.
 */
class MyHomePageMessageFragment : BaseFragment() {

    override fun initLayoutId(): Int = R.layout.fragment_message_page

    override fun initView() {
        // Skipped when the container already holds a child, such as one restored after recreation,
        // so a second list never stacks on top of the first.
        if (childFragmentManager.findFragmentById(R.id.message_page_container) == null) {
            childFragmentManager.beginTransaction().add(R.id.message_page_container, MyMessageFragment()).commit()
        }
    }
}
