/*
 * Shows one user's profile page, built from values in the host activity's intent: avatar,
 * nickname, school lines and a pager of comment lists filtered by that user's id. initView lays
 * out the header and builds the tabs and pages; initData then asks the presenter for follow count,
 * comment count and follow state, which come back through setFollowCount, setCommentCount and
 * setIsFollow. The follow buttons treat their own label text as the current state and adjust a
 * locally cached count. A TakePhoto proxy handles camera or gallery capture with cropping, and it
 * only works if this fragment forwards onCreate, onActivityResult, onSaveInstanceState and
 * permission results to it, as it does below.
 */
package com.lorlezo.lib_comment.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LogUtils
import com.bumptech.glide.Glide
import com.flyco.tablayout.SlidingTabLayout
import com.google.android.material.appbar.AppBarLayout
import com.lorlezo.lib_comment.R
import com.lorlezo.lib_comment.contract.UserHomepageContract
import com.lorlezo.lib_comment.presenter.UserHomePagePresenter
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.personal.IsFollowData
import com.lorlezo.lib_model.bean.tiku.QuestionTab
import com.lorlezo.lib_model.help.GlideHelp
import com.lorlezo.lib_model.help.TiKuHelper
import com.lorlezo.lib_model.widget.CircleImageView
import com.wind.me.xskinloader.SkinManager

import java.io.File

import org.devio.takephoto.app.TakePhoto
import org.devio.takephoto.app.TakePhotoImpl
import org.devio.takephoto.model.CropOptions
import org.devio.takephoto.model.InvokeParam
import org.devio.takephoto.model.TContextWrap
import org.devio.takephoto.model.TResult
import org.devio.takephoto.permission.InvokeListener
import org.devio.takephoto.permission.PermissionManager
import org.devio.takephoto.permission.TakePhotoInvocationHandler

/**
 * Describe : 用户主页
 *
 */
class UserHomePageFragment : BasePresenterFragment<String, UserHomepageContract.View,
        UserHomepageContract.Presenter>(), UserHomepageContract.View,
        View.OnClickListener, TakePhoto.TakeResultListener, InvokeListener {

    /**
     * getPresenter returns this same instance, so the base class and this fragment share one
     * presenter.
     */
    var mPresenter: UserHomePagePresenter = UserHomePagePresenter()
    private lateinit var yearFragment: CommonCommentFragment
    private lateinit var experienceFragment: CommonCommentFragment
    private lateinit var circleFragment: CommonCommentFragment
    private lateinit var operationFragment: CommonCommentFragment
    private lateinit var examPointFragment: CommonCommentFragment
    private lateinit var dailyPracticeCommentFragment: CommonCommentFragment
    /**
     * Cached follower count: setFollowCount parses it from the presenter's string, and onClick
     * changes it so the shown number updates without a new request.
     */
    private var currentFollowCount: Int = 0
    /**
     * Set from the intent in initView and read by initData and every presenter call, so it stays
     * empty until initView has run.
     */
    private var userId = ""
    /**
     * Pages in the order initView adds them; MyPagerAdapter serves this list by position.
     */
    private var mFragments = ArrayList<Fragment>()
    /**
     * Tab titles; getPageTitle indexes this with the same position as mFragments, so the two lists
     * must line up index by index.
     */
    lateinit var tabList: MutableList<QuestionTab>
    var IMAGE_FILE_NAME_TEMP = "add_coll_comment_img.jpg"
    /**
     * Crop output target in the external storage root; imageCropUri is built from it once, so
     * camera and gallery crops both write to this one file.
     */
    private var cropFile: File = File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME_TEMP)
    private var imageCropUri: Uri = Uri.fromFile(cropFile)

    /**
     * Filled by takeSuccess with the compressed path if there is one, else the original path.
     */
    private var photoPath = ""

    override fun getPresenter(): IPresenter<UserHomepageContract.View> = mPresenter

    override fun initLayoutId(): Int {
        return R.layout.fragment_user_home_page
    }

    override fun initView() {
        // Moves the title row down by the status bar height so it sits below the status bar.
        val lp = mView.findViewById<View>(R.id.user_home_page_title_layout).layoutParams as RelativeLayout.LayoutParams
        lp.topMargin = BarUtils.getStatusBarHeight()

        val statusParams = mView.findViewById<View>(R.id.rl_title_bar).layoutParams as RelativeLayout.LayoutParams
        // The title bar spans the status bar plus the title row, e.g. 24 + 48 = 72 px.
        statusParams.height = BarUtils.getStatusBarHeight() + lp.height
        //顶部的高度
        val layoutParams = mView.findViewById<View>(R.id.ll_top).layoutParams as LinearLayout.LayoutParams
        // Sets ll_top to the same height as the title bar, so the header content starts below it.
        layoutParams.height = BarUtils.getStatusBarHeight() + lp.height

        Glide.with(mActivity!!)
                .load(mActivity!!.intent.getStringExtra("avatar"))
                .apply(GlideHelp.defaultOptions())
                .into(view!!.findViewById<View>(R.id.user_home_page_user_icon) as CircleImageView)
        view!!.findViewById<TextView>(R.id.user_home_page_user_name).text = mActivity!!.intent.getStringExtra("nickname")
        val isOfficial = mActivity!!.intent.getStringExtra("is_official")
        // Only an is_official value of exactly "1" shows the badge with an unprefixed college name
        // and hides the postgraduate line.
        if (!isOfficial.isNullOrEmpty() && isOfficial == "1") {
            view!!.findViewById<ImageView>(R.id.official_icon).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.user_home_page_colleges_name).text = mActivity!!.intent.getStringExtra("colleges_name")
            view!!.findViewById<TextView>(R.id.user_home_page_postgraduate_name).visibility = View.GONE
        } else {
            view!!.findViewById<ImageView>(R.id.official_icon).visibility = View.GONE

            // Both school names must be present to show the two prefixed lines; if either is
            // missing, one fixed placeholder line is shown instead.
            if (!TextUtils.isEmpty(mActivity!!.intent.getStringExtra("colleges_name"))
                    && !TextUtils.isEmpty(mActivity!!.intent.getStringExtra("postgraduate_name"))) {
                view!!.findViewById<TextView>(R.id.user_home_page_colleges_name).text = "本科院校：" + mActivity!!.intent.getStringExtra("colleges_name")
                view!!.findViewById<TextView>(R.id.user_home_page_postgraduate_name).text = "考研院校：" + mActivity!!.intent.getStringExtra("postgraduate_name")
            } else {
                view!!.findViewById<TextView>(R.id.user_home_page_colleges_name).text = "示例考生"
                view!!.findViewById<TextView>(R.id.user_home_page_postgraduate_name).visibility = View.GONE
            }
        }
        // Set through SkinManager so the badge follows the active skin.
        SkinManager.get().setImageDrawable(view!!.findViewById<ImageView>(R.id.official_icon), R.drawable.large_official_icon)


        // If the extra is missing, toString on null gives the text "null", not an empty id.
        userId = mActivity!!.intent.getStringExtra("user_id").toString()
        // A mutable copy, so the circle tabs can be appended without touching TiKuHelper's list.
        tabList = TiKuHelper.questionCollectCommentTab.toMutableList()
        // Each tab key that matches a branch adds one CommonCommentFragment for this user, with
        // its own leading number; a key that matches no branch adds no page. If two keys hit the
        // same branch, the lateinit field keeps only the last instance, but mFragments keeps both.
        for (it in tabList) {
            if (TiKuHelper.isAddSubjectFragment(it.key)) {
                operationFragment = CommonCommentFragment.newInstance(13, "", "", false, userId)
                mFragments.add(operationFragment)
            }
            if (it.key == "year_list") {
                yearFragment = CommonCommentFragment.newInstance(14, "", "", false, userId)
                mFragments.add(yearFragment)
            }
            if (it.key == "test_center") {
                examPointFragment = CommonCommentFragment.newInstance(62, "", "", false, userId)
                mFragments.add(examPointFragment)
            }
            if (it.key == "daily_question") {
                dailyPracticeCommentFragment = CommonCommentFragment.newInstance(22, "", "", false, userId)
                mFragments.add(dailyPracticeCommentFragment)
            }
        }
        // The experience and circle tabs and their pages are appended as pairs, in the same order,
        // so titles and pages stay aligned.
        if (TiKuHelper.haveCircle()) {
            tabList.add(QuestionTab("ex", "经验", "1"))
            experienceFragment = CommonCommentFragment.newInstance(72, "", "", false, userId)
            mFragments.add(experienceFragment)

            tabList.add(QuestionTab("circle", "圈子", "1"))
            circleFragment = CommonCommentFragment.newInstance(82, "", "", false, userId)
            mFragments.add(circleFragment)
        }
        var titles = arrayOfNulls<String>(tabList.size)
        for (i in titles.indices) {
            titles[i] = tabList[i].value
        }

        view!!.findViewById<ViewPager>(R.id.user_home_page_viewpager).adapter = MyPagerAdapter(childFragmentManager)
        // The limit equals the tab count, so once created, every page stays alive instead of being
        // destroyed when the user swipes away, e.g. 6 tabs gives a limit of 6.
        view!!.findViewById<ViewPager>(R.id.user_home_page_viewpager).offscreenPageLimit = titles.size
        // The strip takes its titles from this array, not from the adapter's getPageTitle.
        view!!.findViewById<SlidingTabLayout>(R.id.user_home_page_tab).setViewPager(
                view!!.findViewById(R.id.user_home_page_viewpager),
                titles
        )
        // Both follow buttons and the back icon go through onClick.
        view!!.findViewById<TextView>(R.id.user_home_page_add_follow).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.user_home_page_title_add_follow).setOnClickListener(this)
        view!!.findViewById<ImageView>(R.id.user_home_page_back_icon).setOnClickListener(this)
        //监听页面滑动
        view!!.findViewById<AppBarLayout>(R.id.app_bar_layout).addOnOffsetChangedListener(object : AppBarLayout
        .OnOffsetChangedListener {
            override
            // i is the vertical offset: 0 when fully expanded and growing more negative as the bar
            // collapses. alpha = -i / headerHeight * 2, e.g. a 400 px header at i = -100 gives 0.5
            // and at i = -200 gives 1.0; further collapse gives values above 1.
            fun onOffsetChanged(appBarLayout: AppBarLayout?, i: Int) {
                // Before layout the measured height is 0, and the float division would give
                // infinity or NaN.
                if (view!!.findViewById<RelativeLayout>(R.id.rl_header_layout)
                                .measuredHeight != 0) {//防止AppbarLayout在高度还未测量完时出现bug
                    val alpha = (-i).toFloat() / view!!.findViewById<RelativeLayout>(R.id.rl_header_layout)
                            .measuredHeight * 2//透明度
                    view!!.findViewById<TextView>(R.id.user_home_page_title).alpha = alpha
                    view!!.findViewById<TextView>(R.id.user_home_page_title_add_follow).alpha = alpha
                    // Up to 0.5, i.e. the first quarter of the header scrolled, the title bar
                    // fades in at double rate and the icon_back icon fades out; e.g. alpha 0.25
                    // gives a bar alpha of 0.5 and an icon alpha of 0.75. The title-bar follow
                    // button stays disabled and the title stays blank.
                    if (alpha <= 0.5) {
                        view!!.findViewById<RelativeLayout>(R.id.rl_title_bar).alpha = alpha * 2
                        view!!.findViewById<TextView>(R.id.user_home_page_title_add_follow).isEnabled = false
                        SkinManager.get().setImageDrawable(view!!.findViewById<ImageView>(R.id.user_home_page_back_icon), R.drawable.icon_back)
                        view!!.findViewById<ImageView>(R.id.user_home_page_back_icon).alpha = 1 - alpha
                        view!!.findViewById<TextView>(R.id.user_home_page_title).text = ""
                    } else {
                        view!!.findViewById<RelativeLayout>(R.id.rl_title_bar).alpha = 1f
                        view!!.findViewById<TextView>(R.id.user_home_page_title_add_follow).isEnabled = true
                        SkinManager.get().setImageDrawable(view!!.findViewById<ImageView>(R.id.user_home_page_back_icon), R.drawable.icon_back_black)
                        view!!.findViewById<ImageView>(R.id.user_home_page_back_icon).alpha = alpha
                        view!!.findViewById<TextView>(R.id.user_home_page_title).text = mActivity!!.intent.getStringExtra("nickname")
                    }
                }
            }
        })


    }

    override fun initData() {
        // Three separate requests; each result arrives through its own set* callback, in no fixed
        // order.
        mPresenter.getFollowCount(userId)
        mPresenter.getCommentCount(userId)
        mPresenter.getIsFollow(userId)
    }

    /**
     * 设置关注数量
     */
    override fun setFollowCount(followCount: String?) {
        // A null count leaves the text null and caches 0; any other value must parse as an Int, or
        // parseInt throws.
        view!!.findViewById<TextView>(R.id.user_home_page_follow_count).text = followCount
        currentFollowCount = if (followCount == null) 0 else Integer.parseInt(followCount)
    }

    /**
     * 设置评论数量
     */
    override fun setCommentCount(commentCount: String?) {
        // A null comment count is shown as "0".
        if (commentCount == null) {
            view!!.findViewById<TextView>(R.id.user_home_page_comment_count).text = "0"
        } else {
            view!!.findViewById<TextView>(R.id.user_home_page_comment_count).text = commentCount
        }

    }

    override fun setIsFollow(isFollow: IsFollowData) {
        // Only "1" switches both labels to the followed text; any other value leaves the layout's
        // default labels.
        if (isFollow.is_follow == "1") {
            view!!.findViewById<TextView>(R.id.user_home_page_add_follow).text = "已关注"
            view!!.findViewById<TextView>(R.id.user_home_page_title_add_follow).text = "已关注"
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.user_home_page_add_follow,
            R.id.user_home_page_title_add_follow -> {
                // Follow state is read from the labels: it follows only when neither label shows
                // the followed text, and unfollows otherwise. Labels and count change at once,
                // without waiting for the presenter. For example, a count of 10 becomes 11 after
                // one tap and 10 again after a second.
                if (view!!.findViewById<TextView>(R.id.user_home_page_add_follow).text.trim() != "已关注" &&
                        view!!.findViewById<TextView>(R.id.user_home_page_title_add_follow).text.trim() != "已关注") {
                    mPresenter.addFollow(userId)
                    view!!.findViewById<TextView>(R.id.user_home_page_add_follow).text = "已关注"
                    view!!.findViewById<TextView>(R.id.user_home_page_title_add_follow).text = "已关注"
                    currentFollowCount++
                    view!!.findViewById<TextView>(R.id.user_home_page_follow_count).text = currentFollowCount.toString()
                } else {
                    mPresenter.delFollow(userId)
                    view!!.findViewById<TextView>(R.id.user_home_page_add_follow).text = "十 关注"
                    view!!.findViewById<TextView>(R.id.user_home_page_title_add_follow).text = "十 关注"
                    currentFollowCount--
                    view!!.findViewById<TextView>(R.id.user_home_page_follow_count).text = currentFollowCount.toString()
                }
            }
            R.id.user_home_page_back_icon -> {
                // Back is passed to the host activity.
                mActivity!!.onBackPressed()
            }
        }
    }

    /**
     * Saved when checkPermission returns WAIT, and handed to handlePermissionsResult once the user
     * answers.
     */
    private var invokeParam: InvokeParam? = null

    private var takePhoto: TakePhoto? = null
    /**
     * Set by takePhoto(String) and read by takeSuccess and takeCancel; getImgFromGallery leaves
     * the previous value in place.
     */
    private var fragment_tag = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        // Restores the TakePhoto state before super.onCreate; getTakePhoto creates the instance on
        // first use.
        getTakePhoto().onCreate(savedInstanceState)
        super.onCreate(savedInstanceState)
    }

    fun getTakePhoto(): TakePhoto {
        if (takePhoto == null) {
            // The invocation handler wraps TakePhotoImpl, so calls go through invoke below for a
            // permission check before they run.
            takePhoto = TakePhotoInvocationHandler.of(this).bind(TakePhotoImpl(this, this)) as TakePhoto
        }
        return takePhoto!!
    }

    override fun takeSuccess(result: TResult?) {
        // Nothing is stored unless the original path is non-empty.
        val originalPath = result?.image?.originalPath
        val compressPath = result?.image?.compressPath
        if (!TextUtils.isEmpty(originalPath)) {
            photoPath = if (TextUtils.isEmpty(compressPath)) originalPath!! else compressPath!!
            when (fragment_tag) {
            }
        }
    }

    override fun takeCancel() {
        when (fragment_tag) {
        }
    }

    override fun takeFail(result: TResult?, msg: String?) {

    }

    override fun invoke(invokeParam: InvokeParam?): PermissionManager.TPermissionType {
        // WAIT means a permission request is pending; the call is kept so it can resume in
        // onRequestPermissionsResult.
        val type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam!!.method)
        if (PermissionManager.TPermissionType.WAIT == type) {
            this.invokeParam = invokeParam
        }
        return type
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarded so TakePhoto can finish capture or crop and then call takeSuccess, takeCancel
        // or takeFail.
        getTakePhoto().onActivityResult(requestCode, resultCode, data)
        LogUtils.d("------path-->" + cropFile.absolutePath)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // TakePhoto saves its state into the same bundle before super.
        getTakePhoto().onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    /**
     * Stores the tag first, so takeSuccess sees it when the camera and crop flow returns.
     */
    fun takePhoto(fragment_tag: String) {
        this.fragment_tag = fragment_tag
        getTakePhoto().onPickFromCaptureWithCrop(imageCropUri, getCropOptions())
    }

    fun getImgFromGallery() {
        getTakePhoto().onPickFromGalleryWithCrop(imageCropUri, getCropOptions())
    }

    private fun getCropOptions(): CropOptions {
        val builder = CropOptions.Builder()
        // Square 1:1 crop with a 600 x 600 output; setWithOwnCrop(false) uses an external crop app
        // rather than TakePhoto's own cropper.
        builder.setAspectX(1).setAspectY(1).setOutputX(600).setOutputY(600).setWithOwnCrop(false)
        return builder.create()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Maps the raw grant result to a TakePhoto permission type, then resumes or drops the
        // saved invokeParam.
        val type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionManager.handlePermissionsResult(mActivity!!, type, invokeParam, this)
    }

    /**
     * Uses childFragmentManager, so the pages are children of this fragment. Its count comes from
     * mFragments while its titles come from tabList, so the two must match by index.
     */
    private inner class MyPagerAdapter internal constructor(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        override fun getCount(): Int {
            return mFragments.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return tabList[position].value
        }

        override fun getItem(position: Int): Fragment {
            return mFragments[position]
        }
    }
}
