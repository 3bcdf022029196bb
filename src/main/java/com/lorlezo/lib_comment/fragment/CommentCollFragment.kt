/*
 * Shows a tabbed pager of comment-list child fragments and picks photos on their behalf. initView
 * walks TiKuHelper.questionCollectCommentTab, adding a tab title for each entry and a
 * CommonCommentFragment page for each recognised key, then may append an experience page; the tab
 * strip and ViewPager follow each other through two listeners. A child calls takePhoto or
 * getImgFromGallery with its tag, which is stored in fragment_tag, and the TakePhoto result
 * callbacks later send the chosen path, or "" on cancel, to the child matching that tag.
 * Lifecycle, activity-result and permission callbacks are all forwarded to one lazily created
 * TakePhoto instance.
 */
package com.lorlezo.lib_comment.fragment

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.view.View

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.lorlezo.lib_comment.R
import com.lorlezo.lib_model.adapter.ViewPagerAdapter
import com.lorlezo.lib_model.base.fragment.BaseFragment
import com.lorlezo.lib_model.bean.App.TabEntity
import com.lorlezo.lib_model.help.TiKuHelper

import java.io.File

import kotlinx.android.synthetic.main.fragment_my_comment_coll_child.*

import org.devio.takephoto.app.TakePhoto
import org.devio.takephoto.app.TakePhotoImpl
import org.devio.takephoto.model.CropOptions
import org.devio.takephoto.model.InvokeParam
import org.devio.takephoto.model.TContextWrap
import org.devio.takephoto.model.TResult
import org.devio.takephoto.permission.InvokeListener
import org.devio.takephoto.permission.PermissionManager
import org.devio.takephoto.permission.TakePhotoInvocationHandler

class CommentCollFragment : BaseFragment(), TakePhoto.TakeResultListener, InvokeListener {

    /**
     * Held only while a permission check answers WAIT, so onRequestPermissionsResult can hand it
     * back to PermissionManager and resume the pending pick.
     */
    private var invokeParam: InvokeParam? = null
    /**
     * Read from the arguments in initView; when true the experience page is never added.
     */
    private var isFromTiku = false
    /**
     * These five page fields are assigned only when their tab key or condition occurs in initView,
     * so each exists only for pages actually shown.
     */
    private lateinit var fragmentSub: CommonCommentFragment
    private lateinit var fragmentYear: CommonCommentFragment
    private lateinit var examFragment: CommonCommentFragment
    private lateinit var dailyPracticeCommentFragment: CommonCommentFragment
    private lateinit var experienceFragment: CommonCommentFragment
    private var mViewPagerAdapter: ViewPagerAdapter? = null
    private var mFragments: ArrayList<Fragment> = ArrayList()
    private val mTabEntities = ArrayList<CustomTabEntity>()
    var IMAGE_FILE_NAME_TEMP: String = "add_coll_comment_img.jpg"
    /**
     * 用于保存拍照图片的uri
     */
    private var cropFile: File = File(
        Environment.getExternalStorageDirectory(),
        IMAGE_FILE_NAME_TEMP
    )
    /**
     * Capture and gallery picks both pass this URI as the crop output, so every result is written
     * to the same file under external storage.
     */
    private var imageCropUri: Uri? = Uri.fromFile(cropFile)
    private var takePhoto: TakePhoto? = null

    override fun initLayoutId(): Int {
        return R.layout.fragment_my_comment_coll_child
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // TakePhoto is created and given the saved bundle before super.onCreate, so its pending
        // state is restored before the fragment builds its views.
        getTakePhoto().onCreate(savedInstanceState)
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        arguments?.apply {
            isFromTiku = getBoolean("isFromTiku")
        }
        // Each map entry adds one tab titled by its value, while the key decides which page, if
        // any, is appended; tabs and pages are matched by position, so both lists must grow in the
        // same order.
        TiKuHelper.questionCollectCommentTab.forEach {
            mTabEntities.add(TabEntity(it.value, R.drawable.blue_btn_clickable_radius_6_bg, R.drawable.blue_btn_unclicked_radius_6_bg))
            if (TiKuHelper.isAddSubjectFragment(it.key)) {
                addSubjectMatterFragment()
            }
            if (it.key == "year_list") {
                addYearTrueSubjectFragment()
            }
            if (it.key == "test_center") {
                addEssentialFragment()
            }
            if (it.key == "daily_question") {
                addDailyPracticeFragment()
            }
        }
        // The experience page goes last, and only outside the question-bank entry point and when
        // TiKuHelper reports a circle.
        if (!isFromTiku && TiKuHelper.haveCircle()) {
            experienceFragment = CommonCommentFragment.newInstance(73, "", "", false)
            mFragments.add(experienceFragment)
            mTabEntities.add(TabEntity("经验", R.drawable.blue_btn_clickable_radius_6_bg, R.drawable.blue_btn_unclicked_radius_6_bg))
        }

        // With a single tab the strip is hidden and only the pager shows.
        if (mTabEntities.size == 1) {
            my_comment_coll_child_tab.visibility = View.GONE
        } else {
            my_comment_coll_child_tab.visibility = View.VISIBLE
        }
        my_comment_coll_child_tab.setTabData(mTabEntities)
        my_comment_coll_child_tab.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Tab taps move the pager; onPageSelected below does the reverse, so a swipe or a
                // tap leaves both on the same index.
                my_comment_viewpager.currentItem = position
            }

            override fun onTabReselect(position: Int) {

            }
        })
        my_comment_viewpager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                my_comment_coll_child_tab.currentTab = position
            }
        })
        // The adapter is built on the child fragment manager, not the activity's manager, so the
        // pages are owned by this fragment.
        mViewPagerAdapter = ViewPagerAdapter(childFragmentManager)
        mViewPagerAdapter?.setContentData(mFragments)
        my_comment_viewpager.adapter = mViewPagerAdapter
    }

    private fun addSubjectMatterFragment() {
        // Each add helper creates one page and appends it to mFragments, so page order follows the
        // map's iteration order.
        fragmentSub = CommonCommentFragment.newInstance(15, "", "", false)
        mFragments.add(fragmentSub)
    }

    private fun addYearTrueSubjectFragment() {
        fragmentYear = CommonCommentFragment.newInstance(16, "", "", false)
        mFragments.add(fragmentYear)
    }

    private fun addEssentialFragment() {
        examFragment = CommonCommentFragment.newInstance(63, "", "", false)
        mFragments.add(examFragment)
    }

    private fun addDailyPracticeFragment() {
        dailyPracticeCommentFragment = CommonCommentFragment.newInstance(23, "", "", false)
        mFragments.add(dailyPracticeCommentFragment)
    }

    /**
     * 获取TakePhoto实例
     */
    fun getTakePhoto(): TakePhoto {
        // The instance is wrapped by TakePhotoInvocationHandler, so calls on it check permissions
        // through invoke() before running.
        if (takePhoto == null) {
            takePhoto =
                TakePhotoInvocationHandler.of(this).bind(TakePhotoImpl(this, this)) as TakePhoto
        }
        return takePhoto!!
    }

    override fun takeSuccess(result: TResult?) {
        // The original path is required; the compressed path wins when present. For example,
        // compressPath null and originalPath "/a.jpg" gives photoPath "/a.jpg".
        val filePath = result?.image?.originalPath
        val compressedPath: String? = result?.image?.compressPath
        if (!TextUtils.isEmpty(filePath)) {
            photoPath = if (!TextUtils.isEmpty(compressedPath)) {
                compressedPath!!
            } else {
                filePath!!
            }
            // Routes the result to the child fragment whose tag was stored by takePhoto or
            // getImgFromGallery; any other tag gets nothing.
            when (fragment_tag) {
                "MyExaminationPointCommentFragment" -> examFragment.selectImgResult(
                    photoPath
                )
                "MyOperationCommentFragment" -> fragmentSub.selectImgResult(photoPath)
                "MyDailyPracticeCommentFragment" -> dailyPracticeCommentFragment.selectImgResult(
                    photoPath
                )
            }
        }
    }

    /**
     * An empty string tells the child that the pick ended without an image.
     */
    override fun takeCancel() {
        when (fragment_tag) {
            "MyExaminationPointCommentFragment" -> examFragment.selectImgResult("")
            "MyOperationCommentFragment" -> fragmentSub.selectImgResult("")
            "MyDailyPracticeCommentFragment" -> dailyPracticeCommentFragment.selectImgResult(
                ""
            )
        }
    }

    private var photoPath = ""
    /**
     * Failures send nothing, so the requesting child gets no result.
     */
    override fun takeFail(result: TResult?, msg: String?) {
    }

    /**
     * Asked by the invocation handler before each TakePhoto call; the returned type tells the
     * library whether to proceed, wait or stop.
     */
    override fun invoke(invokeParam: InvokeParam?): PermissionManager.TPermissionType {
        val type: PermissionManager.TPermissionType =
            PermissionManager.checkPermission(TContextWrap.of(this), invokeParam!!.method)
        if (PermissionManager.TPermissionType.WAIT == type) {
            this.invokeParam = invokeParam
        }
        return type
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Camera, gallery and crop results come back to this fragment and must reach TakePhoto to
        // trigger takeSuccess or takeCancel.
        getTakePhoto().onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Set by takePhoto and getImgFromGallery and read by the result callbacks, so only the last
     * requester receives the image.
     */
    private var fragment_tag = ""

    override fun onSaveInstanceState(outState: Bundle) {
        // Saving TakePhoto's state lets a capture survive the activity being recreated while the
        // camera is open.
        getTakePhoto().onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    /**
     * 开始拍照
     */
    fun takePhoto(fragment_tag: String) { //照相获取图片
        // The tag is stored before the pick starts, because the result callbacks route by it.
        this.fragment_tag = fragment_tag
        getTakePhoto().onPickFromCaptureWithCrop(imageCropUri, getCropOptions())
    }

    /**
     * 从相册选择
     */
    fun getImgFromGallery(fragment_tag: String) { // 从相册中去获取
        this.fragment_tag = fragment_tag
        // Same flow as takePhoto, but the image comes from the gallery and is cropped into
        // imageCropUri.
        getTakePhoto().onPickFromGalleryWithCrop(imageCropUri, getCropOptions())
    }

    private fun getCropOptions(): CropOptions {
        // Crops to a 1:1 square scaled to 600 by 600 pixels, using the library's crop rather than
        // its own.
        return CropOptions.Builder().setAspectX(1).setAspectY(1).setOutputX(600).setOutputY(600)
            .setWithOwnCrop(false).create()
    }

    /**
     * 通过此方法转发,Fragment/或者Activity的回调
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val type =
            PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The stored invokeParam lets PermissionManager rerun the waiting TakePhoto call once the
        // permission is granted.
        PermissionManager.handlePermissionsResult(mActivity as Activity, type, invokeParam, this)
    }

}
