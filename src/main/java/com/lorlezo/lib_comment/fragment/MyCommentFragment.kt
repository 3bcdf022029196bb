/*
 * Builds a tabbed comment screen and also handles photo picking for its child pages. initView
 * reads intent extras and TiKuHelper to build matching lists of tab titles and
 * CommonCommentFragment pages, then hands them to a ViewPager and SlidingTabLayout through an
 * inner pager adapter. A child page calls takePhoto or getImgFromGallery with a tag; the tag is
 * stored, and when TakePhoto reports success or cancel the path is sent back to that child's
 * selectImgResult. Lifecycle and permission callbacks are passed on to one lazily created
 * TakePhoto proxy.
 */
package com.lorlezo.lib_comment.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.blankj.utilcode.util.LogUtils
import com.flyco.tablayout.SlidingTabLayout
import com.lorlezo.lib_comment.R
import com.lorlezo.lib_model.base.fragment.BaseFragment
import com.lorlezo.lib_model.bean.tiku.QuestionTab
import com.lorlezo.lib_model.help.TiKuHelper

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

class MyCommentFragment : BaseFragment() , TakePhoto.TakeResultListener, InvokeListener {

    override fun initLayoutId(): Int {
        return R.layout.fragment_personal_my_comment
    }

    private var isFromCase = false
    /**
     * Read from the "where_from" extra; only the value 1 changes behaviour, by allowing the
     * experience and circle tabs.
     */
    private var whereFrom = 0
    /**
     * The adapter pairs mFragments[i] with tabList[i], so pages must be appended in the same order
     * as their tabs.
     */
    private var mFragments = arrayListOf<Fragment>()
    /**
     * Assigned in case mode or for each key that TiKuHelper.isAddSubjectFragment accepts. If
     * several keys match, each adds a page but this field keeps only the last one. Reading any of
     * these lateinit fields before it is assigned throws.
     */
    private lateinit var operationFragment: CommonCommentFragment  //操作类Fragment
    private lateinit var dailyPracticeCommentFragment: CommonCommentFragment  //每日一练
    private lateinit var examPointFragment: CommonCommentFragment  //考点类Fragment
    private lateinit var yearFragment: CommonCommentFragment  //年份类Fragment
    private lateinit var experienceFragment: CommonCommentFragment//经验的Fragment
    private lateinit var circleFragment: CommonCommentFragment//圈子的Fragment
    lateinit var tabList: MutableList<QuestionTab>

    override fun initView() {
        whereFrom = mActivity.intent.getIntExtra("where_from", 0)
        isFromCase = mActivity.intent.getBooleanExtra("is_case", false)
        // Case mode always yields exactly one tab, with page type 13 and isFromCase passed
        // through.
        if (isFromCase) {
            tabList = arrayListOf(QuestionTab("case", "病例病史", "1"))
            operationFragment = CommonCommentFragment.newInstance(13, "", "", isFromCase)
            mFragments.add(operationFragment)
        } else {
            // Copied into a new mutable list so the tabs appended below do not touch the helper's
            // list.
            tabList = TiKuHelper.questionCollectCommentTab.toMutableList()
            // Each tab key is expected to add exactly one page here, otherwise titles and pages
            // fall out of step.
            tabList.forEach {
                val key = it.key
                if (TiKuHelper.isAddSubjectFragment(key)) {
                    operationFragment = CommonCommentFragment.newInstance(13, "", "", false)
                    mFragments.add(operationFragment)
                }
                if (it.key == "year_list") {
                    yearFragment = CommonCommentFragment.newInstance(14, "", "", false)
                    mFragments.add(yearFragment)
                }
                if (it.key == "test_center") {
                    examPointFragment = CommonCommentFragment.newInstance(62, "", "", false)
                    mFragments.add(examPointFragment)
                }
                if(it.key == "daily_question"){
                    dailyPracticeCommentFragment = CommonCommentFragment.newInstance(22, "", "", false)
                    mFragments.add(dailyPracticeCommentFragment)
                }
            }
            // Both extra tabs are appended after the helper tabs, using page types 72 and 82, only
            // when whereFrom is 1 and TiKuHelper.haveCircle() is true.
            if (whereFrom == 1 && TiKuHelper.haveCircle()) {
                tabList.add(QuestionTab("ex", "经验", "1"))
                experienceFragment = CommonCommentFragment.newInstance(72, "", "", false)
                mFragments.add(experienceFragment)
                tabList.add(QuestionTab("circle", "圈子", "1"))
                circleFragment = CommonCommentFragment.newInstance(82, "", "", false)
                mFragments.add(circleFragment)
            }
        }
        // Collects the tab titles in order; for example, three helper tabs plus the two extra tabs
        // give five titles.
        val tabs = Array(tabList.size) { "" }
        for (i in tabs.indices) {
            tabs[i] = tabList[i].value
        }
        // A single tab, which case mode always produces, hides the tab strip and leaves just the
        // pager.
        if (tabs.size == 1) {
            view!!.findViewById<SlidingTabLayout>(R.id.personal_my_comment_tab).visibility = View.GONE
        } else {
            view!!.findViewById<SlidingTabLayout>(R.id.personal_my_comment_tab).visibility = View.VISIBLE
        }

        view!!.findViewById<ViewPager>(R.id.personal_my_comment_viewpager).adapter = MyPagerAdapter(childFragmentManager)
        // Setting the limit to the tab count keeps every page loaded instead of recreating it when
        // the user swipes away.
        view!!.findViewById<ViewPager>(R.id.personal_my_comment_viewpager).offscreenPageLimit = tabs.size//设置预加载fragment
        // Titles are passed explicitly, so the strip shows tabList values in the same order as the
        // pages.
        view!!.findViewById<SlidingTabLayout>(R.id.personal_my_comment_tab).setViewPager(view!!.findViewById(R.id.personal_my_comment_viewpager), tabs)

    }

    private inner class MyPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        override fun getCount(): Int {
            return mFragments.size
        }

        /**
         * Reads the title by position from tabList, while getItem reads from mFragments.
         */
        override fun getPageTitle(position: Int): CharSequence? {
            return tabList[position].value
        }

        override fun getItem(position: Int): Fragment {
            return mFragments[position]
        }

    }

    //=================================拍照相关===========================================//
    private var invokeParam: InvokeParam? = null
    private var takePhotoInstance: TakePhoto? = null
    /**
     * Remembers which child page started the current pick, so the result can be sent back to it.
     */
    private var fragment_tag = ""
    var IMAGE_FILE_NAME_TEMP: String = "add_comment_img.jpg"
    /**
     * Every capture or gallery pick is cropped into this same file in the external storage root.
     */
    private var cropFile = File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME_TEMP)
    private var imageCropUri = Uri.fromFile(cropFile)
    private var photoPath = ""

    /**
     * TakePhoto gets onCreate before super so it can restore its own state from the bundle.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        getTakePhoto().onCreate(savedInstanceState)
        super.onCreate(savedInstanceState)
    }


    /**
     * Creates the proxy on first use. TakePhotoInvocationHandler wraps TakePhotoImpl so that calls
     * pass through invoke() for permission checks before they run.
     */
    fun getTakePhoto(): TakePhoto {
        if (takePhotoInstance == null) {
            val instance: Any? =
                    TakePhotoInvocationHandler.of(this)
                            .bind(TakePhotoImpl(this, this))
            takePhotoInstance = instance as TakePhoto
        }
        return takePhotoInstance!!
    }

    /**
     * A result with no original path is ignored. Otherwise the compressed path wins when present:
     * original "/a.jpg" with compressed "/b.jpg" gives "/b.jpg".
     */
    override fun takeSuccess(result: TResult?) {
        val path = result?.image?.originalPath
        val compress = result?.image?.compressPath
        if (TextUtils.isEmpty(path)) {
            return
        }
        photoPath = if (!TextUtils.isEmpty(compress)) {
            compress!!
        } else {
            path!!
        }
        // Only these three tags are routed; any other tag, such as one from the year, experience
        // or circle pages, gets no result.
        when (fragment_tag) {
            "MyOperationCommentFragment" -> {
                operationFragment.selectImgResult(photoPath)
            }
            "MyDailyPracticeCommentFragment" -> {
                dailyPracticeCommentFragment.selectImgResult(photoPath)
            }
            "MyExaminationPointCommentFragment" -> {
                examPointFragment.selectImgResult(photoPath)
            }
        }
    }

    /**
     * A failure sends nothing back, so the requesting child keeps its previous image state.
     */
    override fun takeFail(result: TResult?, msg: String?) {
    }

    /**
     * An empty path is sent on cancel so the requesting child can clear its pending image.
     */
    override fun takeCancel() {
        photoPath = ""
        when (fragment_tag) {
            "MyOperationCommentFragment" -> {
                operationFragment.selectImgResult(photoPath)
            }
            "MyDailyPracticeCommentFragment" -> {
                dailyPracticeCommentFragment.selectImgResult(photoPath)
            }
            "MyExaminationPointCommentFragment" -> {
                examPointFragment.selectImgResult(photoPath)
            }
        }
    }

    /**
     * When the check returns WAIT, invokeParam is kept so onRequestPermissionsResult can resume
     * the blocked call after the user answers.
     */
    override fun invoke(invokeParam: InvokeParam?): PermissionManager.TPermissionType {
        val type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam?.method!!)
        if (PermissionManager.TPermissionType.WAIT == type) {
            this.invokeParam = invokeParam
        }
        return type!!
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // TakePhoto handles the capture, gallery and crop results from here.
        getTakePhoto().onActivityResult(requestCode, resultCode, data)
        LogUtils.d("------path-->" + cropFile.absolutePath)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Lets TakePhoto save its pending state before the fragment's own state is saved.
        getTakePhoto().onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Uses the invokeParam saved in invoke() to retry or drop the pending TakePhoto action.
        PermissionManager.handlePermissionsResult(mActivity, type, invokeParam, this)
    }

    /**
     * 拍照上传图片
     */
    fun takePhoto(fragment_tag: String) {
        // The tag must be set before starting, because takeSuccess and takeCancel read it when the
        // result arrives.
        this.fragment_tag = fragment_tag
        getTakePhoto().onPickFromCaptureWithCrop(imageCropUri, getCropOptions())
    }

    /**
     * 从相册中选取图片
     */
    fun getImgFromGallery(fragment_tag: String) {
        this.fragment_tag = fragment_tag
        getTakePhoto().onPickFromGalleryWithCrop(imageCropUri, getCropOptions())
    }

    /**
     * Square crop at 600 by 600 pixels. Passing false to setWithOwnCrop means TakePhoto's own crop
     * screen is not used.
     */
    private fun getCropOptions(): CropOptions {
        val builder = CropOptions.Builder()
        builder.setAspectX(1).setAspectY(1)
        builder.setOutputX(600).setOutputY(600)
        builder.setWithOwnCrop(false)
        return builder.create()
    }
}
