/*
 * Shows the message screen, with system and personal message pages under a tab strip. Opening it
 * clears the stored system message count, cancels notifications and posts a clear event before the
 * pages are built. Certain jump events close the hosting screen.
 */
package com.lorlezo.module_my.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.lorlezo.lib_model.base.fragment.BaseFragment
import com.lorlezo.lib_model.util.NotificationUtils
import com.lorlezo.lib_model.util.SharedPreferencesUtil
import com.lorlezo.module_my.R
import kotlinx.android.synthetic.main.fragment_home_page_message.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 描述：消息界面
 */
class HomePageMessageFragment : BaseFragment() {



    /**
     * Titles are read by position, so their order must match the fragments added in initView: 0 is
     * system, 1 is mine.
     */
    private var titleList = arrayOf("系统消息", "我的消息")

    private var mFragments = ArrayList<Fragment>()

    override fun initLayoutId(): Int {
        return R.layout.fragment_home_page_message
    }

    override fun initView() {
        SharedPreferencesUtil.getInstance().putValue("system_message_count",0)
        NotificationUtils.instance?.cancelAllNotification()
        EventBus.getDefault().post("clear_system_new_message")
        mFragments.add(SystemHomePageMessageFragment())
        mFragments.add(MyHomePageMessageFragment())
        my_message_viewpager.adapter = MyPagerAdapter(childFragmentManager)
        // With only two pages, a limit of 3 keeps both pages alive while switching.
        my_message_viewpager.offscreenPageLimit = 3
        my_message_tab.setViewPager(my_message_viewpager, titleList)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun messageEvent(event: String) {
        // Any listed navigation string finishes the activity. Every other string is ignored,
        // including the clear event posted in initView.
        when (event) {
            "jump_course_list",
            "jump_post_list",
            "jump_experience_list",
            "jump_shop_list",
            "jump_tiku_mokao",
            "jump_find_recommend_list" -> finishActivity()
        }
    }

    /**
     * Backed by the child fragment manager. The page count and the pages come from mFragments, and
     * the titles come from titleList.
     */
    private inner class MyPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        override fun getCount(): Int {
            return mFragments.size
        }


        override fun getPageTitle(position: Int): CharSequence? {
            return titleList[position]
        }

        override fun getItem(position: Int): Fragment {
            return mFragments[position]
        }


    }
}
