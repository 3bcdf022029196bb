/*
 * Hosts the home screen: a pager that cannot be swiped, kept in step with a CommonTabLayout, plus
 * the download services, push alias and chat session that live alongside it. Lifecycle order
 * matters: onCreate sets the push alias and tag and logs into chat, onViewCreated binds the
 * download services, initView links tabs and pager, initData builds the pages and sets isStartYes,
 * and onResume replays a pending push payload or course jump. String events posted on EventBus
 * switch pages, clean up on logout or login, refresh tabs and show the ad dialog, most of them
 * after a 500 ms timer. The presenter answers through the contract's view methods with tab data,
 * the ad image and update details.
 */
package com.lorlezo.lorlezo.fragment

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.res.Configuration
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.text.TextUtils
import android.view.View
import androidx.viewpager.widget.ViewPager
import cn.jpush.android.api.JPushInterface
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LogUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.hyphenate.chat.ChatClient
import com.hyphenate.chat.ChatManager
import com.hyphenate.helpdesk.callback.Callback
import com.jaeger.library.StatusBarUtil
import com.lorlezo.lorlezo.R
import com.lorlezo.lorlezo.contract.HomePageContract
import com.lorlezo.lorlezo.presenter.HomePagePresenter
import com.lorlezo.lib_model.Constants
import com.lorlezo.lib_model.adapter.HomePagerAdapter
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.App.StartImages
import com.lorlezo.lib_model.bean.App.UpdateAppBean
import com.lorlezo.lib_model.bean.tiku.TiKuMessage
import com.lorlezo.lib_model.dialog.HomeADDialog
import com.lorlezo.lib_model.dialog.UpdateAppDialog
import com.lorlezo.lib_model.help.HXHelper
import com.lorlezo.lib_model.help.HxHelper
import com.lorlezo.lib_model.service.FileDownloadService
import com.lorlezo.lib_model.service.TiKuDownloadService
import com.lorlezo.lib_model.util.JPushUtils
import com.lorlezo.lib_model.util.Md5Util
import com.lorlezo.lib_model.util.NightModeUtil
import com.lorlezo.lib_model.util.SharePreferencesUserUtil
import com.lorlezo.lib_model.util.SharedPreferencesUtil
import com.lorlezo.lib_model.util.UUID10Utils
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.lib_model.util.Util
import com.lorlezo.lib_model.widget.AutoViewpager
import com.lorlezo.module_course.fragment.CourseHomeFragment
import com.lorlezo.module_find.fragment.ShopHomeFragment
import com.lorlezo.module_forum.fragment.ForumHomePageFragment
import com.lorlezo.module_my.fragment.HomePageMessageFragment
import com.lorlezo.module_my.fragment.MyHomePageFragment
import com.lorlezo.module_tiku.fragment.QuestionBankHomeFragment
import com.lorlezo.module_tiku_online.fragment.QuestionBankHomeOnlineFragment
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.fragment_home_page.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as HomePageContract.View, so mPresenter calls back into setTabData, showADDialog,
 * showUpdateApp and getIntent on this instance.
 */
class HomePageFragment : BasePresenterFragment<String, HomePageContract.View, HomePageContract.Presenter>(), HomePageContract.View {
    companion object {
        /**
         * The fragment always gets a Bundle, but the "jpush_json_str" key is written only for a
         * non-empty payload; with no key, the first onResume passes null to the presenter.
         */
        fun getInstance(pushStr: String): HomePageFragment {
            val homePageFragment = HomePageFragment()
            val bundle = Bundle()
            if (!TextUtils.isEmpty(pushStr)) {
                bundle.putString("jpush_json_str", pushStr)
            }
            homePageFragment.arguments = bundle
            return homePageFragment
        }
    }


    override fun getPresenter(): IPresenter<HomePageContract.View> {
        return mPresenter
    }

    /**
     * Both dialogs are kept in fields so onConfigurationChanged can re-lay them out while they are
     * showing.
     */
    var adDialog: HomeADDialog? = null
    var updateDialog: UpdateAppDialog? = null
    override fun initLayoutId(): Int {
        return R.layout.fragment_home_page
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LogUtils.d("题库答题卡 ----onC  --onConfigurationChange homepageHome onViewCreate：density :" + mActivity.resources.displayMetrics.density + " ,densityDpi : " + mActivity.resources.displayMetrics.densityDpi)
        //绑定视频下载Service
        intentService = Intent(mActivity, FileDownloadService::class.java)
        // The connection reports the service asynchronously, so mService stays null until
        // onServiceConnected runs; every later use goes through ?. and does nothing until then.
        // The same Util.getIsMerger() check guards binding here and unbinding in onDestroyView,
        // and the two must agree, because unbindService on a connection that was never bound
        // throws IllegalArgumentException.
        mActivity.bindService(intentService, mConnection, Context.BIND_AUTO_CREATE)
        if (Util.getIsMerger()) {
            //绑定合并题库的下载Service
            intentTiKuService = Intent(mActivity, TiKuDownloadService::class.java)
            mActivity.bindService(intentTiKuService, mTiKuConnection, Context.BIND_AUTO_CREATE)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Resets "is_show_home_ad" to false each time this fragment is created.
        SharedPreferencesUtil.getInstance().putValue("is_show_home_ad", false)
        //已有用户ID时配置极光推送别名和标签
        if (UserUtils.getUserID().isNotEmpty()) {
            // The alias is MD5(APP_NAME_PUSH + userId + MD5(mac address)), computed once each for
            // the log, the alias and the tag. tiKuChange repeats the same derivation, so a change
            // to the formula must be made in both places.
            LogUtils.e("setAlias", Md5Util.MD5Encode(Constants.APP_NAME_PUSH + UserUtils.getUserID() + Md5Util.MD5Encode(UUID10Utils.getMacAddress())))
            JPushUtils.setAlias(mActivity, Md5Util.MD5Encode(Constants.APP_NAME_PUSH + UserUtils.getUserID() + Md5Util.MD5Encode(UUID10Utils.getMacAddress())))
            mPresenter.setJpushTag(Md5Util.MD5Encode(Constants.APP_NAME_PUSH + UserUtils.getUserID() + Md5Util.MD5Encode(UUID10Utils.getMacAddress())), JPushInterface.getRegistrationID(mActivity))
        }
        //登录环信
        HXHelper.loginHX(mActivity, false)
        //添加环信消息监听
        ChatClient.getInstance().chatManager().addMessageListener(chatListener)
    }

    override fun initView() {
        super.initView()
        // Kept in a field so onDestroyView removes exactly the instance added here.
        pageChangeListener = HomePagePageChangeListener(commonTabLayout, mActivity)
        commonTabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Passing false switches pages with no scroll animation; the opposite direction,
                // pager to tab, is handled in onPageSelected.
                viewpager.setCurrentItem(position, false)
            }

            override fun onTabReselect(position: Int) {
            }
        })
        // Returning false consumes no touch events; swiping is turned off separately by
        // setNoScroll in initData.
        viewpager.setOnTouchListener { _, _ -> false }
        viewpager.addOnPageChangeListener(pageChangeListener)
    }

    lateinit var pageChangeListener: HomePagePageChangeListener

    /**
     * A nested, not inner, class: it reaches the tab layout and activity only through the
     * references passed to its constructor.
     */
    class HomePagePageChangeListener(commonTabLayout: CommonTabLayout, activity: Activity) : ViewPager.OnPageChangeListener {
        var mCommonTabLayout = commonTabLayout
        var mActivity = activity
        override fun onPageScrollStateChanged(state: Int) {
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        /**
         * The status bar is changed only while the preference flag equals "0". In night mode it is
         * always dark. Otherwise positions 0 to 3 get light mode and any other position gets dark
         * mode, e.g. position 4, the "my" page in the five-page layout.
         */
        override fun onPageSelected(position: Int) {
            mCommonTabLayout.currentTab = position
            if (SharedPreferencesUtil.getInstance().getValue("is_oppo_verify", "0") == "0") {
                if (NightModeUtil.isNightMode()) {
                    StatusBarUtil.setDarkMode(mActivity)
                } else {
                    if (position == 3 || position == 2 || position == 1 || position == 0) {
                        StatusBarUtil.setLightMode(mActivity)
                    } else {
                        StatusBarUtil.setDarkMode(mActivity)
                    }
                }
            }
        }
    }

    override fun initData() {
        // Pages restored with this fragment are the ones the pager shows, so the fields take them.
        for (page in childFragmentManager.fragments) {
            when (page) {
                is QuestionBankHomeFragment -> mTiKuFragment = page
                is QuestionBankHomeOnlineFragment -> mTiKuFragmentOnline = page
                is CourseHomeFragment -> mCourseFragment = page
                is ForumHomePageFragment -> mForumFragment = page
                is ShopHomeFragment -> mShopHomeFragment = page
                is MyHomePageFragment -> mMyFragment = page
            }
        }
        // The order of addFragment calls fixes the page indices. With the flag at "0" they are 0
        // question bank (online or offline), 1 course, 2 forum, 3 shop, 4 my; otherwise 0 course,
        // 1 message, 2 my. The hard-coded indices in homeEvent and changePage assume the five-page
        // layout.
        val homepagerAdapter = HomePagerAdapter(childFragmentManager)
        if (SharedPreferencesUtil.getInstance().getValue("is_oppo_verify", "0") == "0") {
            if (Util.getIsTikuOnline()) {
                homepagerAdapter.addFragment(mTiKuFragmentOnline)
            } else {
                homepagerAdapter.addFragment(mTiKuFragment)
            }
            homepagerAdapter.addFragment(mCourseFragment)
            homepagerAdapter.addFragment(mForumFragment)
            homepagerAdapter.addFragment(mShopHomeFragment)
            homepagerAdapter.addFragment(mMyFragment)
            LogUtils.aTag("版本状态---->正常版", SharedPreferencesUtil.getInstance().getValue("is_oppo_verify", "0"))
        } else {
            // Held in no field and matched by no case in the restore loop above, so a new instance
            // is built each time initData runs.
            val messageFragment = HomePageMessageFragment()
            homepagerAdapter.addFragment(mCourseFragment)
            homepagerAdapter.addFragment(messageFragment)
            homepagerAdapter.addFragment(mMyFragment)
            LogUtils.aTag("版本状态---->审核版", SharedPreferencesUtil.getInstance().getValue("is_oppo_verify", "0"))
        }
        viewpager.adapter = homepagerAdapter
        //禁止滑动
        viewpager.setNoScroll(true)
        // Making the limit equal to the page count keeps every page alive, so event handlers
        // calling methods on mCourseFragment or mForumFragment reach a fragment that still exists.
        viewpager.offscreenPageLimit = homepagerAdapter.count

        // From here on the pager is ready, so handleOpenJPushMessage forwards payloads at once
        // instead of deferring them.
        isStartYes = true
    }

    private var isStartYes = false

    /**
     * Before initData has run, the payload is stored in arguments, replacing any earlier one, and
     * isLoadPushMessage is cleared so the next onResume hands it to the presenter exactly once.
     */
    fun handleOpenJPushMessage(intent: Intent?) {
        if (isStartYes) {
            mPresenter.handleOpenJPushMessage(intent?.getStringExtra("jpush_json_str"))
        } else {
            isLoadPushMessage = false
            val bundle = Bundle()
            bundle.putString("jpush_json_str", intent?.getStringExtra("jpush_json_str"))
            arguments = bundle
        }
    }

    /**
     * Lets the presenter read the host activity's intent through the view contract.
     */
    override fun getIntent(): Intent {
        return mActivity.intent
    }

    /**
     * Undoes what onCreate, onViewCreated and initView registered, before super tears down the
     * view.
     */
    override fun onDestroyView() {
        viewpager?.removeOnPageChangeListener(pageChangeListener)
        mActivity.unbindService(mConnection)
        if (Util.getIsMerger()) {
            mActivity.unbindService(mTiKuConnection)
        }
        //移除环信消息监听
        ChatClient.getInstance().chatManager().removeMessageListener(chatListener)
        // Pairs with pushActivity in onResume.
        HxHelper.getInstance().popActivity(mActivity)
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        //记录当前Fragment所属的Activity的生命周期
        HxHelper.getInstance().pushActivity(mActivity)
        // Set by "jump_course_list_later", "DETAIL_GO_STUDY" and "jump_course_live"; it is
        // consumed once here, on the next resume, to open the course page on its second tab.
        if (isCourseListJump) {
            isCourseListJump = false
            changePageCourseListMy()
        }
        // The flag starts false, so the first resume delivers the payload from getInstance. It is
        // set before the call, so each pending payload is handled only once.
        if (!isLoadPushMessage) {
            isLoadPushMessage = true
            mPresenter.handleOpenJPushMessage(arguments?.getString("jpush_json_str"))
        }
    }

    /**
     * Tab entries come from the presenter; "night_mode_change" asks it to rebuild them through
     * updateTabData.
     */
    override fun setTabData(tabData: ArrayList<CustomTabEntity>) {
        commonTabLayout.setTabData(tabData)
    }

    /**
     * Created with the fragment; getPresenter returns this same instance.
     */
    var mPresenter: HomePagePresenter = HomePagePresenter()
    private var mService: FileDownloadService? = null
    private var mTiKuService: TiKuDownloadService? = null
    private lateinit var intentService: Intent
    private lateinit var intentTiKuService: Intent
    //题库Fragment
    var mTiKuFragment: QuestionBankHomeFragment = QuestionBankHomeFragment()
    //在线题库Fragment
    var mTiKuFragmentOnline: QuestionBankHomeOnlineFragment = QuestionBankHomeOnlineFragment()

    /**
     * Each page fragment is created with this fragment and may be replaced in initData by a
     * restored instance, so the event handlers act on the pages the pager really shows.
     */
    var mCourseFragment: CourseHomeFragment = CourseHomeFragment()

    var mForumFragment: ForumHomePageFragment = ForumHomePageFragment()

    var mShopHomeFragment: ShopHomeFragment = ShopHomeFragment()

    var mMyFragment: MyHomePageFragment = MyHomePageFragment()

    var mLaterHandler: LaterHandler = LaterHandler(this)

    /**
     * Handler() with no Looper argument binds to the looper of the thread that constructs it. The
     * fragment is passed in and kept in homePageFragment for handleMessage.
     */
    class LaterHandler(fragment: HomePageFragment) : Handler() {

        var homePageFragment: HomePageFragment? = null

        init {
            homePageFragment = fragment
        }

        override fun handleMessage(msg: Message?) {
            // Message.obtain() carries a null obj, and Kotlin's null.toString() yields "null";
            // changePage ignores its argument anyway.
            homePageFragment?.changePage(msg?.obj.toString())
            super.handleMessage(msg)
        }
    }

    /**
     * Kept in a field so the same instance is added in onCreate and removed in onDestroyView;
     * every callback body is empty.
     */
    private var chatListener = object : ChatManager.MessageListener {
        override fun onMessage(msgs: List<com.hyphenate.chat.Message>) {
        }

        override fun onCmdMessage(msgs: List<com.hyphenate.chat.Message>) {
        }

        override fun onMessageStatusUpdate() {
        }

        override fun onMessageSent() {
        }
    }


    /**
     * Delivered on the main thread. Most jumps wait 500 ms through a timer registered with
     * addDispose before changing page; the indices follow the five-page layout built in initData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun homeEvent(event: String) {
        when (event) {
            "jump_question_list" -> {
                addDispose(Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
                    viewpager.currentItem = 0
                })
            }

            "jump_course_shop" -> {
                addDispose(Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
                    viewpager.currentItem = 1
                    // After switching to the course page, asks it to select its second tab.
                    mCourseFragment.selectedTabLater(1)
                })
            }

            "jump_answer_list" -> {
                addDispose(Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
                    viewpager.currentItem = 2
                })
            }

            "jump_course_list" -> {
                // Posts an empty message with a 50 ms delay; LaterHandler then calls changePage,
                // which opens page 1 on tab 0.
                mLaterHandler.sendMessageDelayed(Message.obtain(), 50)
            }

            "jump_course_list_later" -> {
                // Only raises the flag; the jump itself happens in the next onResume.
                isCourseListJump = true
            }

            "jump_person_center" -> {
                addDispose(Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
                    viewpager.currentItem = 4
                })
            }

            "DETAIL_GO_STUDY" -> {
                isCourseListJump = true
            }

            "jump_post_list" -> {
                addDispose(Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
                    viewpager.currentItem = 2
                    mForumFragment.selectTab(0)
                })
            }
            "jump_tiku_home" -> {
                viewpager.currentItem = 0
                // Only the offline question bank has tabs; the online one in its place has none.
                if (mTiKuFragment.isAdded) mTiKuFragment.selectTab(0)
            }
            "jump_tiku_mokao" -> {
                addDispose(Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
                    viewpager.currentItem = 0
                    // Same guard as for "jump_tiku_home": selects the offline bank's second tab
                    // only when that fragment is attached.
                    if (mTiKuFragment.isAdded) mTiKuFragment.selectTab(1)
                })
            }

            "jump_course_live" -> {
                isCourseListJump = true
            }

            "jump_experience_list" -> {
                addDispose(Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
                    viewpager.currentItem = 2
                    mForumFragment.selectTab(1)
                })
            }

            "jump_shop_list" -> {
                // Unlike most cases, this switches to page 3 at once, with no timer.
                viewpager.currentItem = 3
            }

            "jump_find_recommend_list" -> {
                if (event == "jump_find_recommend_list") {
                }
            }

            //退出登录
            "logout_success",
            "be_knocked_down" -> {
                // Local user preferences are reset first. Chat logout runs only if a chat login
                // happened before, the IM account is cleared only in onSuccess, and downloaded
                // videos are cleared only if the video service is bound.
                SharePreferencesUserUtil.getInstance().reset()
                if (ChatClient.getInstance().isLoggedInBefore) {
                    ChatClient.getInstance().logout(true, object : Callback {
                        override fun onSuccess() {
                            UserUtils.clearIMAccount()
                        }

                        override fun onProgress(progress: Int, status: String?) {
                        }

                        override fun onError(code: Int, error: String?) {
                        }
                    })
                }
                mService?.clearAllVideo()
            }

            "login_success",
            "register_success" -> {
                // The download list is refreshed only when a user ID exists, then the chat login
                // is repeated for the new account.
                SharePreferencesUserUtil.getInstance().reset()
                if (UserUtils.getUserID().isNotEmpty()) {
                    mService?.findDownVideoList()
                }

                //登录环信
                HXHelper.loginHX(mActivity, false)

            }


            "night_mode_change" -> {
                mPresenter.updateTabData()
            }
            //显示弹窗
            "show_home_ad" -> {
                // The ad is requested only while the app is in the foreground and
                // "SHOULD_SHOU_GUIDE" reads false. The stored default is true, and showADDialog
                // writes false after an ad is shown. A failed Boolean cast or any other exception
                // is caught and printed.
                if (AppUtils.isAppForeground()) {
                    try {
                        val keyGuide =
                            SharedPreferencesUtil.getInstance().getValue("SHOULD_SHOU_GUIDE", true) as Boolean
                        if (!keyGuide) {
                            mPresenter.getImageDialog()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun tiKuChange(event: TiKuMessage) {
        mService?.changeDownVideo()
        //如果是登录状态，则配置极光推送标签
        if (UserUtils.isOnlyLogin()) {
            LogUtils.e("setAlias", Md5Util.MD5Encode(Constants.APP_NAME_PUSH + UserUtils.getUserID() + Md5Util.MD5Encode(UUID10Utils.getMacAddress())))
            LogUtils.e("setAlias", "userId", UserUtils.getUserID())
            LogUtils.e("setAlias", Constants.APP_NAME_PUSH, UserUtils.getUserID(), Md5Util.MD5Encode(UUID10Utils.getMacAddress()))
            JPushUtils.setAlias(mActivity, Md5Util.MD5Encode(Constants.APP_NAME_PUSH + UserUtils.getUserID() + Md5Util.MD5Encode(UUID10Utils.getMacAddress())))
            mPresenter.setJpushTag(Md5Util.MD5Encode(Constants.APP_NAME_PUSH + UserUtils.getUserID() + Md5Util.MD5Encode(UUID10Utils.getMacAddress())), JPushInterface.getRegistrationID(mActivity))
        }
    }

    //跳转至课程列表
    fun changePage(event: String) {
        // The argument is ignored: this always jumps to page 1 at once, with no animation, and
        // selects its first tab.
        viewpager.setCurrentItem(1, false)
        mCourseFragment.selectedTab(0)
    }

    //跳转至课程页并延迟选中第二个标签
    fun changePageCourseListMy() {
        // Same page as changePage, but the course fragment selects its second tab through
        // selectedTabLater.
        viewpager.setCurrentItem(1, false)
        mCourseFragment.selectedTabLater(1)
    }

    /**
     * The cast to LocalBinder works only when the service runs in this process. The field is
     * cleared on disconnect, so later mService?. calls do nothing.
     */
    inner class VideoServiceConnection : ServiceConnection {
        override fun onServiceDisconnected(name: ComponentName) {
            mService = null
        }

        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            val binder = service as FileDownloadService.LocalBinder
            mService = binder.getService()
        }
    }

    inner class TiKuServiceConnection : ServiceConnection {
        override fun onServiceDisconnected(name: ComponentName) {
            mTiKuService = null
        }

        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            val binder = service as TiKuDownloadService.LocalBinder
            mTiKuService = binder.getService()
        }
    }

    /**
     * Defers a course-page jump to the next onResume; see the handling there.
     */
    private var isCourseListJump = false

    /**
     * These exact instances must be given to both bindService and unbindService for the unbind to
     * match.
     */
    var mConnection: VideoServiceConnection = VideoServiceConnection()
    var mTiKuConnection: TiKuServiceConnection = TiKuServiceConnection()


    /**
     * False means a push payload is still waiting for onResume.
     */
    private var isLoadPushMessage = false

    override fun showADDialog(startImages: StartImages) {
        LogUtils.e("devuser", "加载广告", "showADDialog", startImages)
        // Glide loads web_img as a Bitmap through a target tied to mActivity. When the image is
        // ready and not recycled, the dialog is built with the link fields, shown, re-laid out,
        // and "SHOULD_SHOU_GUIDE" is set to false.
        Glide.with(mActivity).asBitmap().load(startImages.web_img).into(object : SimpleTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                if (!resource.isRecycled) {
                    adDialog = HomeADDialog(mActivity, resource, startImages.web_url, startImages.web_type)
                    adDialog?.show()
                    adDialog?.resetDialog()
                    SharedPreferencesUtil.getInstance().putValue("SHOULD_SHOU_GUIDE", false)
                }
            }
        })
    }

    override fun showUpdateApp(updateBean: UpdateAppBean, canClose: Boolean) {
        // canClose is passed straight to the dialog. resetLayoutParams runs after show(), and
        // onConfigurationChanged calls it again while the dialog is showing.
        updateDialog = UpdateAppDialog(mActivity, updateBean.version_downurl, updateBean.version_content, canClose)
        updateDialog?.show()
        updateDialog?.resetLayoutParams()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        LogUtils.e("devuser", "onConfigurationChanged")
        // Only a dialog that is showing is re-laid out; one never created or already dismissed is
        // skipped.
        if (adDialog != null && adDialog!!.isShowing) {
            adDialog?.resetDialog()
        }
        if (updateDialog != null && updateDialog!!.isShowing) {
            updateDialog?.resetLayoutParams()
        }
    }

    override fun receiveEvent(selectTagEvent: String) {

    }
}
