/*
 * Hosts the question-bank home screen: a two-page ViewPager under a segment tab bar, with header
 * controls for switching bank, searching and filtering. Tab taps and page swipes are mirrored into
 * each other. Each change of page also shows or hides the header controls, depending on the page
 * and on whether the app holds a single bank. The filter popup keeps two selections, like and
 * likeType, in both fields and SharedPreferences, and the filter icon shows whether either one is
 * set. String events and TiKuMessage events from EventBus reset the filters, switch pages or open
 * the newbie guide. A tip bubble over the sheet tab is limited by a counter stored per app version
 * and bank type.
 */
package com.lorlezo.module_tiku.fragment

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.launcher.ARouter
import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.listener.OnGuideChangedListener
import com.app.hubert.guide.model.GuidePage
import com.app.hubert.guide.model.HighLight
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.LogUtils
import com.flyco.tablayout.SegmentTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_model.Constants
import com.lorlezo.lib_model.adapter.CommonPagerAdapter
import com.lorlezo.lib_model.base.BaseApplication
import com.lorlezo.lib_model.base.fragment.BaseFragment
import com.lorlezo.lib_model.bean.tiku.TiKuMessage
import com.lorlezo.lib_model.help.CourseHelper
import com.lorlezo.lib_model.help.SqLiteHelper
import com.lorlezo.lib_model.help.TiKuHelper
import com.lorlezo.lib_model.util.CommonUtils
import com.lorlezo.lib_model.util.ExampleUtil
import com.lorlezo.lib_model.util.SharedPreferencesUtil
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_tiku.R
import com.lorlezo.module_tiku.adapter.TiKuPreparationAdapter
import com.lorlezo.module_tiku.widget.TiKuPreparationPopWindow
import com.wind.me.xskinloader.SkinManager

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Views are always looked up again through getMView() rather than cached, so every method assumes
 * the fragment's view already exists.
 */
class QuestionBankHomeFragment : BaseFragment() {
    /**
     * Created in initView; reading it before initView has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mTiKuHomeFragment: TiKuHomeFragment
    lateinit var mTiKuSheetFragment: TiKuSheetFragment
    /**
     * Order matters: index 0 is the bank page and index 1 the sheet page, matching mTitles and the
     * position checks in the listeners, where position 1 means the sheet page.
     */
    private val mFragmentList: ArrayList<Fragment> = ArrayList()
    /**
     * Written only by setUserVisibleHint; it is one of the two conditions showGuide requires.
     */
    var isCurrentVisible: Boolean = false
    var isHomeADDialogClosed: Boolean = false
    /**
     * Set by the "guide_show" event and never cleared here; it is the second condition showGuide
     * requires.
     */
    var isTiKuLoadSuccess: Boolean = false

    /**
     * Gives the tab labels and the page count; its size is also used as the pager's offscreen
     * limit.
     */
    private val mTitles = arrayOf("题库", "题单")

    /**
     * Rebuilt on every initPopWindow call and stays null until the first call; the select button
     * does nothing while it is null.
     */
    private var mPopupWindow: TiKuPreparationPopWindow? = null

    private var mTiKuPreparationAdapter: TiKuPreparationAdapter? = null

    /**
     * Stores one of the seven Constants.SELECT values chosen in the popup grid, or -1 for none;
     * getLikePosition maps it to grid positions 0 to 6, and it is saved under "ti_ku_like".
     */
    private var like = -1//筛选

    /**
     * 0 when the first type button is selected, 1 for the second and -1 for neither; it is saved
     * under "ti_ku_like_type".
     */
    private var likeType = -1//筛选


    override fun initLayoutId(): Int {
        return R.layout.fragment_question_bank_home
    }


    /**
     * Steps run in a fixed order: the filter values are read from preferences before initPopWindow
     * and setRightSelectIcon, because both use like and likeType, and the pager adapter is
     * attached before initListener registers the page listener.
     */
    override fun initView() {
        //状态栏占位高度
        val layoutParams = getMView().findViewById<TextView>(R.id.tv_stub_title_bar).layoutParams
        // The placeholder view is sized to the system status bar height, so the header below it
        // starts under the status bar.
        layoutParams.height = BarUtils.getStatusBarHeight()
        getMView().findViewById<TextView>(R.id.tv_stub_title_bar).layoutParams = layoutParams
        mTiKuHomeFragment = TiKuHomeFragment()
        mTiKuSheetFragment = TiKuSheetFragment()
        mFragmentList.add(mTiKuHomeFragment)
        mFragmentList.add(mTiKuSheetFragment)
        getMView().findViewById<SegmentTabLayout>(R.id.question_home_tab).setTabData(mTitles)
        getMView().findViewById<ViewPager>(R.id.question_home_viewpager).adapter = CommonPagerAdapter(childFragmentManager, mTitles, mFragmentList)
        // With a limit of 2, both child fragments stay alive and switching tabs does not recreate
        // either page.
        getMView().findViewById<ViewPager>(R.id.question_home_viewpager).offscreenPageLimit = mTitles.size
        SkinManager.get().setImageDrawable(getMView().findViewById(R.id.tv_search), R.drawable.icon_home_searce_black)
        // Missing keys fall back to -1, which means no filter; the cast assumes the stored value
        // is an Int.
        like = SharedPreferencesUtil.getInstance().getValue("ti_ku_like", -1) as Int
        likeType = SharedPreferencesUtil.getInstance().getValue("ti_ku_like_type", -1) as Int
        initPopWindow()
        initTabStyle()
        initListener()
        setRedPoint()
        setQuestionName()
        setRightSelectIcon()

        // At startup the select and search icons are made visible no matter which page is shown.
        showRightIcon()

        initRedPointAnd()
    }


    private fun initTabStyle() {
        CommonUtils.setTabStyle(getMView().findViewById(R.id.question_home_tab) as SegmentTabLayout)
    }

    @SuppressLint("CheckResult")
    private fun initListener() {
        // A tab tap moves the pager. The sheet page hides the switch, the bank name and search,
        // and calls hideTips, which also counts the tip as seen. The bank page always shows
        // search, but shows the switch and name only when the app holds more than one bank.
        getMView().findViewById<SegmentTabLayout>(R.id.question_home_tab).setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                getMView().findViewById<ViewPager>(R.id.question_home_viewpager).currentItem = position
                if (position == 1) {
                    getMView().findViewById<RelativeLayout>(R.id.switch_layout).visibility = View.GONE
                    getMView().findViewById<TextView>(R.id.current_question_type).visibility = View.GONE
                    getMView().findViewById<LinearLayout>(R.id.search_layout).visibility = View.GONE
                    hideTips()
                } else if (position == 0) {
                    LogUtils.d("question bank fragment  onTabSelect " + TiKuHelper.isSingleTikuApp() + " , appName : " + TiKuHelper.getTikuShortName())
                    if (TiKuHelper.isSingleTikuApp()) {
                        getMView().findViewById<RelativeLayout>(R.id.switch_layout).visibility = View.GONE
                        getMView().findViewById<TextView>(R.id.current_question_type).visibility = View.GONE
                    } else {
                        getMView().findViewById<RelativeLayout>(R.id.switch_layout).visibility = View.VISIBLE
                        getMView().findViewById<TextView>(R.id.current_question_type).visibility = View.VISIBLE
                    }
                    getMView().findViewById<LinearLayout>(R.id.search_layout).visibility = View.VISIBLE

                }
            }

            override fun onTabReselect(position: Int) {

            }
        })

        // Repeats the tab logic for swipes, so a tap and a swipe end in the same header state,
        // then moves the tab indicator to match the page.
        getMView().findViewById<ViewPager>(R.id.question_home_viewpager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {

                if (position == 1) {
                    getMView().findViewById<RelativeLayout>(R.id.switch_layout).visibility = View.GONE
                    getMView().findViewById<TextView>(R.id.current_question_type).visibility = View.GONE
                    getMView().findViewById<LinearLayout>(R.id.search_layout).visibility = View.GONE
                    hideTips()
                } else {
                    LogUtils.d("question bank fragment  onPageSelected " + TiKuHelper.isSingleTikuApp() + "   , appName : " + TiKuHelper.getTikuShortName())
                    if (TiKuHelper.isSingleTikuApp()) {
                        getMView().findViewById<RelativeLayout>(R.id.switch_layout).visibility = View.GONE
                        getMView().findViewById<TextView>(R.id.current_question_type).visibility = View.GONE
                        getMView().findViewById<LinearLayout>(R.id.search_layout).visibility = View.VISIBLE
                    } else {
                        getMView().findViewById<RelativeLayout>(R.id.switch_layout).visibility = View.VISIBLE
                        getMView().findViewById<TextView>(R.id.current_question_type).visibility = View.VISIBLE
                        getMView().findViewById<LinearLayout>(R.id.search_layout).visibility = View.VISIBLE
                    }
                }

                // Keeps the tab indicator in step when the page changes by a swipe or by
                // selectTab.
                getMView().findViewById<SegmentTabLayout>(R.id.question_home_tab).currentTab = position
            }


            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        // throttleFirst ignores further taps for 300 ms after one is accepted. The red point is
        // cleared and its flag saved before the login check, so a logged-out tap still hides it
        // for good.
        RxView.clicks(getMView().findViewById(R.id.switch_layout))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe {
                    SharedPreferencesUtil.getInstance().putValue("question_home_red_point", false)
                    getMView().findViewById<TextView>(R.id.red_point).visibility = View.GONE
                    if (UserUtils.isLogin()) {
                        ARouter.getInstance().build("/module_tiku/ElectiveExamActivity").navigation()
                    }
                }

        // Opens search only for a logged-in user; otherwise the tap does nothing.
        RxView.clicks(getMView().findViewById(R.id.tv_search))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe {
                    if (UserUtils.isLogin()) {
                        ARouter.getInstance().build("/module_tiku/TiKuSearchActivity").navigation()
                    }
                }
        // Before the popup opens, the grid highlight is reset from the current like value, so it
        // matches the saved filter. The popup then drops down under title_layout with no offset.
        RxView.clicks(getMView().findViewById(R.id.select))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe {
                    if (UserUtils.isLogin()) {
                        if (mPopupWindow != null) {
                            mTiKuPreparationAdapter?.apply {
                                notifyChanged(getLikePosition())
                            }
                            mPopupWindow?.apply {
                                showAsDropDown(getMView().findViewById(R.id.title_layout), 0, 0)
                            }
                        }
                    }
                }

        // Gives the three header buttons a shrink-on-press effect, separate from the click
        // handling above.
        ClickUtils.applyPressedViewScale(getMView().findViewById<RelativeLayout>(R.id.switch_layout))
        ClickUtils.applyPressedViewScale(getMView().findViewById<ImageView>(R.id.tv_search))
        ClickUtils.applyPressedViewScale(getMView().findViewById<ImageView>(R.id.select))

    }

    /**
     * Changes only the pager; onPageSelected then moves the tab indicator and updates the header
     * controls.
     */
    fun selectTab(position:Int){
        getMView().findViewById<ViewPager>(R.id.question_home_viewpager).currentItem = position
    }

    /**
     * Handles string events sent to the fragment; strings that match none of these cases are
     * ignored.
     */
    override fun receiveEvent(selectTagEvent: String) {
        when (selectTagEvent) {
            "night_mode_change" -> {
                // After a night mode change, drawables set through SkinManager are set again and
                // the popup is rebuilt so its views take the new skin.
                setRightSelectIcon()
                initTabStyle()
                SkinManager.get().setImageDrawable(getMView().findViewById(R.id.tv_search), R.drawable.icon_home_searce_black)
                initPopWindow()
            }
            "login_success" -> {
                // Logging in clears both filters in memory and in preferences, then refreshes the
                // icon and rebuilds the popup so the type buttons appear unselected.
                like = -1
                likeType = -1
                SharedPreferencesUtil.getInstance().putValue("ti_ku_like", like)
                SharedPreferencesUtil.getInstance().putValue("ti_ku_like_type", likeType)
                setRightSelectIcon()
                initPopWindow()
            }
            "guide_show" -> {
                // Marks the bank as loaded and tries the guide; it only shows if the fragment is
                // already visible.
                isTiKuLoadSuccess = true
                showGuide()
            }
            "HOME_GUIDE_SHOW" -> {
                // Sets isHomeADDialogClosed and tries the guide again; showGuide itself checks
                // only isCurrentVisible and isTiKuLoadSuccess.
                isHomeADDialogClosed = true
                showGuide()
            }
            "jump_sheet_home" -> {
                // Moves both the tab and the pager to the sheet page. Any exception is printed and
                // ignored, leaving the page as it was.
                try {
                    getMView().findViewById<SegmentTabLayout>(R.id.question_home_tab).currentTab = 1
                    getMView().findViewById<ViewPager>(R.id.question_home_viewpager).currentItem = 1
                }catch (e:Exception){
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Called from setUserVisibleHint and from two events, so the guide appears on whichever call
     * finds both conditions true. A page is added for the bank name or the select icon only while
     * that view is not GONE, and the last page is always added. With alwaysShow(false), the
     * "HomePager" label limits the guide to one showing until the label is reset.
     */
    private fun showGuide() {
        if (isCurrentVisible && isTiKuLoadSuccess) {
            val builder = NewbieGuide.with(this)
                    .setLabel("HomePager")
                    .alwaysShow(false)
            if (getMView().findViewById<TextView>(R.id.current_question_type) != null && getMView().findViewById<TextView>(R.id.current_question_type).visibility != View.GONE) {
                builder.addGuidePage(GuidePage.newInstance()
                        .addHighLight(getMView().findViewById(R.id.current_question_type), HighLight.Shape.ROUND_RECTANGLE, 10, 5, null)
                        .setLayoutRes(R.layout.fragment_home_pager_guide_5_4_2)
                        .setEverywhereCancelable(true)
                )
            }
            if (getMView().findViewById<ImageView>(R.id.select) != null && getMView().findViewById<ImageView>(R.id.select).visibility != View.GONE) {
                builder.addGuidePage(GuidePage.newInstance()
                        .addHighLight(getMView().findViewById(R.id.select), HighLight.Shape.ROUND_RECTANGLE, 10, 5, null)
                        .setLayoutRes(R.layout.fragment_home_pager_guide_5_4_3)
                        .setEverywhereCancelable(true)
                )
            }
            // This last page has no highlight, so the guide always has at least one page even when
            // both header views are hidden.
            builder.addGuidePage(GuidePage.newInstance()
                    .setLayoutRes(R.layout.fragment_home_pager_guide_5_4_4)
                    .setEverywhereCancelable(true)
            )
            val controller = builder.setOnGuideChangedListener(object : OnGuideChangedListener {
                // When the guide closes, the tip bubble is positioned and maybe shown, a flag is
                // saved, and "show_home_ad" is posted to EventBus.
                override fun onRemoved(controller: Controller?) {
                    showTips()
                    SharedPreferencesUtil.getInstance().putValue("SHOULD_SHOU_GUIDE", false)
                    EventBus.getDefault().post("show_home_ad")
                }

                // While the guide is showing, the tip bubble and the sheet red point are hidden so
                // they do not appear under the overlay.
                override fun onShowed(controller: Controller?) {
                    getMView().findViewById<ImageView>(R.id.iv_tips).clearAnimation()
                    getMView().findViewById<ImageView>(R.id.iv_tips).visibility = View.GONE
                    getMView().findViewById<TextView>(R.id.tv_sheet_red_point).visibility = View.GONE

                }
            }).build()
            // Compares the running version name with the one saved when the guide last ran. The
            // first time, the saved value is the empty default, so they differ: the version is
            // saved and the label is reset. As a result, the guide can appear once again after
            // each version change.
            val appVersionName = AppUtils.getAppVersionName()
            val versionName = SharedPreferencesUtil.getInstance().getValue("CURRENT_APP_VERSION_FOR_GUIDE", "")
            if (appVersionName != versionName) {
                SharedPreferencesUtil.getInstance().putValue("CURRENT_APP_VERSION_FOR_GUIDE", appVersionName)
                controller.resetLabel()
            }
            controller.show()
        }
    }

    /**
     * Runs on the main thread because it changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetMessage(message: TiKuMessage) {
        // Only this message text triggers a reset. It resets the user database, updates the bank
        // name and clears both filters. The right icons are shown again only if the bank tab is
        // current. Finally the popup is rebuilt and the tip bubble is checked again.
        if (message.message == "EventBus_ti_ku") {
            SqLiteHelper.getInstance().resetUser()
            setQuestionName()

            like = -1
            likeType = -1
            SharedPreferencesUtil.getInstance().putValue("ti_ku_like", like)
            SharedPreferencesUtil.getInstance().putValue("ti_ku_like_type", likeType)

            setRightSelectIcon()
            if (getMView().findViewById<SegmentTabLayout>(R.id.question_home_tab).getCurrentTab() == 0) {
                showRightIcon()
            } else {
                hideRightIcon()
            }
            initPopWindow()
            showTips()
        }
    }

    /**
     * Uses the same single-bank rule as the page listeners for the switch and name views, and
     * always updates the name text, even when it is hidden.
     */
    private fun setQuestionName() {
        LogUtils.d("question bank fragment  setQuestionName  " + TiKuHelper.isSingleTikuApp() + "   , appName : " + TiKuHelper.getTikuShortName())
        if ((TiKuHelper.isSingleTikuApp())) {
            getMView().findViewById<RelativeLayout>(R.id.switch_layout).visibility = View.GONE
            getMView().findViewById<TextView>(R.id.current_question_type).visibility = View.GONE
        } else {
            getMView().findViewById<RelativeLayout>(R.id.switch_layout).visibility = View.VISIBLE
            getMView().findViewById<TextView>(R.id.current_question_type).visibility = View.VISIBLE
        }
        getMView().findViewById<TextView>(R.id.current_question_type).text = TiKuHelper.getTikuShortName()
    }

    /**
     * The default is true, so the red point shows until the switch layout is first tapped and the
     * flag is saved as false.
     */
    private fun setRedPoint() {
        if (SharedPreferencesUtil.getInstance().getValue("question_home_red_point", true) as Boolean) {
            getMView().findViewById<TextView>(R.id.red_point).visibility = View.VISIBLE
        } else {
            getMView().findViewById<TextView>(R.id.red_point).visibility = View.GONE
        }
    }


    /**
     * Each call inflates a new popup content view, adapter and listeners, and assigns a new popup
     * to mPopupWindow. The adapter starts with the grid position of the current like value in a
     * three-column grid. Any earlier popup is replaced without being dismissed here.
     */
    @SuppressLint("CheckResult")
    private fun initPopWindow() {
        val inflate = View.inflate(activity, R.layout.activity_sai_xuan_question, null)
        val recyclerView = inflate.findViewById<RecyclerView>(R.id.recycler_view)
        val viewBg = inflate.findViewById<View>(R.id.view_bg)

        val typeSelect1 = inflate.findViewById<TextView>(R.id.type_select_1)
        val typeSelect2 = inflate.findViewById<TextView>(R.id.type_select_2)

        val typeSelect1Icon = inflate.findViewById<TextView>(R.id.selected1_icon)
        val typeSelect2Icon = inflate.findViewById<TextView>(R.id.selected2_icon)


        mTiKuPreparationAdapter = TiKuPreparationAdapter(mActivity, getLikePosition())
        var layoutManager = GridLayoutManager(mActivity, 3)
        recyclerView.layoutManager = layoutManager

        // likeType is read again from preferences, so the buttons show the saved value. A value
        // other than 0, 1 or -1 leaves both buttons in their layout defaults.
        likeType = SharedPreferencesUtil.getInstance().getValue("ti_ku_like_type", -1) as Int
        when (likeType) {
            0 -> {
                SkinManager.get().setViewBackground(typeSelect1, R.drawable.lable_selected_bg)
                SkinManager.get().setTextViewColor(typeSelect1, R.color.white_ffffff)
                typeSelect1Icon.visibility = View.VISIBLE

                SkinManager.get().setViewBackground(typeSelect2, R.drawable.item_experience_tab_bg)
                SkinManager.get().setTextViewColor(typeSelect2, R.color.color_999999)
                typeSelect2Icon.visibility = View.GONE
            }
            1 -> {
                SkinManager.get().setViewBackground(typeSelect2, R.drawable.lable_selected_bg)
                SkinManager.get().setTextViewColor(typeSelect2, R.color.white_ffffff)
                typeSelect2Icon.visibility = View.VISIBLE

                SkinManager.get().setViewBackground(typeSelect1, R.drawable.item_experience_tab_bg)
                SkinManager.get().setTextViewColor(typeSelect1, R.color.color_999999)
                typeSelect1Icon.visibility = View.GONE
            }
            -1 -> {
                SkinManager.get().setViewBackground(typeSelect1, R.drawable.item_experience_tab_bg)
                SkinManager.get().setTextViewColor(typeSelect1, R.color.color_999999)
                typeSelect1Icon.visibility = View.GONE

                SkinManager.get().setViewBackground(typeSelect2, R.drawable.item_experience_tab_bg)
                SkinManager.get().setTextViewColor(typeSelect2, R.color.color_999999)
                typeSelect2Icon.visibility = View.GONE

            }
        }
        recyclerView.adapter = mTiKuPreparationAdapter
        // Grid items are loaded only when ExampleUtil provides a non-null list; otherwise the grid
        // stays empty.
        if (ExampleUtil.getTiKuPreparation() != null)
            mTiKuPreparationAdapter?.setNewData(ExampleUtil.getTiKuPreparation())
        mPopupWindow = TiKuPreparationPopWindow(inflate, -1, -2)
        mPopupWindow?.isFocusable = true
        mPopupWindow?.isOutsideTouchable = true

        // Tapping the background view around the content closes the popup.
        viewBg.setOnClickListener {
            if (mPopupWindow != null) {
                mPopupWindow?.dismiss()
            }
        }
        // Works as a toggle. Tapping the selected first button clears likeType to -1; otherwise it
        // selects the first button and clears the second. For example, with likeType 1, a tap
        // gives 0 and the second button turns grey. The result is saved and the filter icon is
        // updated.
        RxView.clicks(typeSelect1)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe {
                    if (likeType == 0) {
                        SkinManager.get().setViewBackground(typeSelect1, R.drawable.item_experience_tab_bg)
                        SkinManager.get().setTextViewColor(typeSelect1, R.color.color_999999)
                        typeSelect1Icon.visibility = View.GONE

                        likeType = -1
                    } else {
                        SkinManager.get().setViewBackground(typeSelect1, R.drawable.lable_selected_bg)
                        SkinManager.get().setTextViewColor(typeSelect1, R.color.white_ffffff)
                        typeSelect1Icon.visibility = View.VISIBLE

                        SkinManager.get().setViewBackground(typeSelect2, R.drawable.item_experience_tab_bg)
                        SkinManager.get().setTextViewColor(typeSelect2, R.color.color_999999)
                        typeSelect2Icon.visibility = View.GONE

                        likeType = 0
                    }
                    SharedPreferencesUtil.getInstance().putValue("ti_ku_like_type", likeType)
                    setRightSelectIcon()

                }

        // Mirror of the first button's handler: a tap toggles likeType between 1 and -1 and clears
        // the first button whenever it selects.
        RxView.clicks(typeSelect2!!)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe {
                    if (likeType == 1) {
                        SkinManager.get().setViewBackground(typeSelect2, R.drawable.item_experience_tab_bg)
                        SkinManager.get().setTextViewColor(typeSelect2, R.color.color_999999)
                        typeSelect2Icon.visibility = View.GONE

                        likeType = -1
                    } else {
                        SkinManager.get().setViewBackground(typeSelect2, R.drawable.lable_selected_bg)
                        SkinManager.get().setTextViewColor(typeSelect2, R.color.white_ffffff)
                        typeSelect2Icon.visibility = View.VISIBLE

                        SkinManager.get().setViewBackground(typeSelect1, R.drawable.item_experience_tab_bg)
                        SkinManager.get().setTextViewColor(typeSelect1, R.color.color_999999)
                        typeSelect1Icon.visibility = View.GONE

                        likeType = 1
                    }
                    SharedPreferencesUtil.getInstance().putValue("ti_ku_like_type", likeType)
                    setRightSelectIcon()
                }

        // Tapping the grid item that is already selected clears like to -1 and the highlight. Any
        // other item is highlighted and mapped to its constant. For example, with like =
        // SELECT_10, tapping position 1 gives -1, and tapping position 3 gives SELECT_15.
        // Positions above 6 are highlighted but leave like unchanged.
        mTiKuPreparationAdapter?.setOnItemClickListener { _, _, position ->
            if ((position == 0 && like == Constants.SELECT_5) || (position == 1 && like == Constants.SELECT_10)
                    || (position == 2 && like == Constants.SELECT_12) || (position == 3 && like == Constants.SELECT_15)
                    || (position == 4 && like == Constants.SELECT_25) || (position == 5 && like == Constants.SELECT__3)
                    || (position == 6 && like == Constants.SELECT__5)) {
                like = -1
                mTiKuPreparationAdapter?.notifyChanged(like)
            } else {
                mTiKuPreparationAdapter?.notifyChanged(position)
                when (position) {
                    0 -> {
                        like = Constants.SELECT_5
                    }
                    1 -> {
                        like = Constants.SELECT_10
                    }
                    2 -> {
                        like = Constants.SELECT_12
                    }
                    3 -> {
                        like = Constants.SELECT_15
                    }
                    4 -> {
                        like = Constants.SELECT_25
                    }
                    5 -> {
                        like = Constants.SELECT__3
                    }
                    6 -> {
                        like = Constants.SELECT__5
                    }
                    else -> {
                    }
                }
            }
            // Every tap saves like and refreshes the filter icon, whichever branch ran.
            SharedPreferencesUtil.getInstance().putValue("ti_ku_like", like)
            setRightSelectIcon()
        }

    }


    /**
     * Reverses the item-click mapping. Any value outside the seven constants, including -1, gives
     * -1, which the adapter receives as "no highlighted item".
     */
    private fun getLikePosition(): Int {
        when (like) {
            Constants.SELECT_5 -> {
                return 0
            }
            Constants.SELECT_10 -> {
                return 1
            }
            Constants.SELECT_12 -> {
                return 2
            }
            Constants.SELECT_15 -> {
                return 3
            }
            Constants.SELECT_25 -> {
                return 4
            }
            Constants.SELECT__3 -> {
                return 5
            }
            Constants.SELECT__5 -> {
                return 6
            }
            else -> {
                return -1
            }
        }

    }

    /**
     * The pager or parent calls this; the guide is tried only when the fragment becomes visible,
     * and hiding it just clears the flag.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        isCurrentVisible = isVisibleToUser
        if (isVisibleToUser) {
            showGuide()
        }
    }

    /**
     * The active icon shows when either filter is set; only both at -1 gives the normal icon.
     */
    private fun setRightSelectIcon() {
        if (like == -1 && likeType == -1) {
            SkinManager.get().setImageDrawable(getMView().findViewById(R.id.select), R.drawable.icon_home_choose_black_normal)
        } else {
            SkinManager.get().setImageDrawable(getMView().findViewById(R.id.select), R.drawable.icon_home_choose_black_active)
        }

    }

    /**
     * Hides both the filter and search icons together; showRightIcon reverses this.
     */
    fun hideRightIcon() {
        getMView().findViewById<ImageView>(R.id.select).visibility = View.GONE
        getMView().findViewById<ImageView>(R.id.tv_search).visibility = View.GONE
    }

    fun showRightIcon() {
        getMView().findViewById<ImageView>(R.id.select).visibility = View.VISIBLE
        getMView().findViewById<ImageView>(R.id.tv_search).visibility = View.VISIBLE
    }

    /**
     * A bottom of 0 means the tab bar has not been laid out yet. The method then waits for one
     * global layout pass, removes its listener so it runs only once, and measures again. The same
     * Rect object is reused for the second measurement.
     */
    fun showTips() {
        var globalRect: Rect = Rect()
        getMView().findViewById<SegmentTabLayout>(R.id.question_home_tab).getGlobalVisibleRect(globalRect)
        if(globalRect.bottom == 0){
            //等待布局完成后重新获取位置
            getMView().findViewById<SegmentTabLayout>(R.id.question_home_tab).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    getMView().findViewById<SegmentTabLayout>(R.id.question_home_tab).viewTreeObserver.removeOnGlobalLayoutListener(this)
                    getMView().findViewById<SegmentTabLayout>(R.id.question_home_tab).getGlobalVisibleRect(globalRect)
                    showTipsInner(globalRect.bottom)
                }
            })
        }else{
            showTipsInner(globalRect.bottom)
        }


    }

    /**
     * The bubble's top margin is set to the tab bar's bottom in screen coordinates. It shows only
     * when its counter is below 3 and BaseApplication.tipsShowMap is true. That flag is then set
     * to false, so later calls skip the bubble until something sets the flag true again. For
     * example, with a count of 2 the bubble shows, and the next hideTips raises the count to 3,
     * which stops it for this version code and bank type.
     */
    fun showTipsInner(top: Int) {
        (getMView().findViewById<View>(R.id.iv_tips).getLayoutParams() as RelativeLayout.LayoutParams).topMargin = top
        val target: Int = SharedPreferencesUtil.getInstance().getValue("TIPS_SHOW_TIKU_HOME_SHEET_" + AppUtils.getAppVersionCode() + "_" +TiKuHelper.getTiKuType(), 0) as Int
        val map = BaseApplication.tipsShowMap
        if (target < 3 && map) {
            BaseApplication.tipsShowMap = false
            getMView().findViewById<ImageView>(R.id.iv_tips).visibility = View.VISIBLE
            CourseHelper.showTanTiaoAnim(mActivity, getMView().findViewById<ImageView>(R.id.iv_tips))
            SkinManager.get().setImageDrawable(getMView().findViewById<ImageView>(R.id.iv_tips), R.drawable.test_course_anim_2)
            getMView().findViewById<TextView>(R.id.tv_sheet_red_point).visibility = View.VISIBLE
        } else {
            hideTips()
        }
    }

    /**
     * Every call adds one to the counter under a key built from the app version code and bank
     * type, whether or not the bubble was showing. It also stops the animation and hides the
     * bubble and the sheet red point.
     */
    fun hideTips(){
        val target: Int = SharedPreferencesUtil.getInstance().getValue("TIPS_SHOW_TIKU_HOME_SHEET_" + AppUtils.getAppVersionCode() + "_" +TiKuHelper.getTiKuType(), 0) as Int
        SharedPreferencesUtil.getInstance().putValue("TIPS_SHOW_TIKU_HOME_SHEET_" + AppUtils.getAppVersionCode() + "_" +TiKuHelper.getTiKuType(), target + 1)
        getMView().findViewById<ImageView>(R.id.iv_tips).clearAnimation()
        getMView().findViewById<ImageView>(R.id.iv_tips).visibility = View.GONE
        getMView().findViewById<TextView>(R.id.tv_sheet_red_point).visibility = View.GONE
    }
    /**
     * Only positions and maybe shows the tip bubble at the end of initView.
     */
    private fun initRedPointAnd() {

        showTips()
    }

    /**
     * A filter popup that is showing is dismissed on any configuration change; the select button
     * builds the dropdown again on the next tap.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (mPopupWindow != null&& mPopupWindow!!.isShowing) {
            mPopupWindow!!.dismiss()
        }
    }

}
