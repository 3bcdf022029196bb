/*
 * Shows a swipeable welcome guide built from bitmaps bundled in the app's assets, then puts a
 * privacy-protocol dialog in front of the main screen. onCreate decodes every guide image and
 * pairs each with its own ImageView. It gives both lists, indexed by the same position, to an
 * inline PagerAdapter, while initIndicator and resetIndicator keep one dot per page in
 * ll_indicator. The skip text opens the dialog, and the user's answer is saved through Util.
 * Agreeing sets up further SDKs, requests storage and calendar permissions and then asks the
 * presenter to navigate; declining closes every activity.
 */
package com.lorlezo.lorlezo.activity

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SizeUtils
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lorlezo.MyApplication
import com.lorlezo.lorlezo.R
import com.lorlezo.lorlezo.contract.WelcomeContract
import com.lorlezo.lorlezo.presenter.WelcomePresenter
import com.lorlezo.lib_model.base.activity.BasePresenterActivity
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.base.BaseApplication
import com.lorlezo.lib_model.dialog.PrivacyProtocolDialog
import com.lorlezo.lib_model.help.PermissionManager
import com.lorlezo.lib_model.util.Util
import com.wind.me.xskinloader.SkinManager

import io.reactivex.functions.Consumer

import java.util.ArrayList
import java.util.concurrent.TimeUnit

@Route(path = "/app/WelcomeActivity")
class WelcomeActivity : BasePresenterActivity<String?, WelcomeContract.View, WelcomeContract.Presenter?>(), WelcomeContract.View {
    /**
     * ImageViews built in advance, one per decoded bitmap, so pager position i shows imgs[i] in
     * list[i].
     */
    private var list: MutableList<ImageView>? = null
    lateinit var mPrivacyDialog: PrivacyProtocolDialog
    /**
     * Kept as the concrete type so onCreate can call getStartData and goToMain on it; getPresenter
     * hands this same instance to the base class.
     */
    private var mPresenter = WelcomePresenter()
    private var imgs = ArrayList<Bitmap>()

    override fun getPresenter(): IPresenter<WelcomeContract.View> {
        return mPresenter
    }

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter.getStartData()
        // Every file under the assets "guide" folder becomes one page, in the order the asset
        // listing returns them; each stream is closed once it has been decoded.
        assets.list("guide")?.let {
            for (f in it) {
                LogUtils.e("huanghai", f)
                val inputStream = assets.open("guide/$f")
                val bitmap = inputStream.use { stream -> BitmapFactory.decodeStream(stream) }
                imgs.add(bitmap)
            }
        }
        // An empty guide folder stops start-up with an exception instead of showing a pager with
        // no pages.
        if (imgs.size == 0) {
            throw RuntimeException("请检查引导图")
        } else {
            list = ArrayList(imgs.size)
            for (i in 0 until imgs.size) {
                val imageView = ImageView(this)
                imageView.scaleType = ImageView.ScaleType.FIT_XY
                list?.add(imageView)
            }
        }
        initIndicator()
        findViewById<ViewPager>(R.id.viewPager).currentItem = 0
        // With three images the limit is 2, so from any page the other two stay attached while
        // swiping.
        findViewById<ViewPager>(R.id.viewPager).offscreenPageLimit = imgs.size - 1
        findViewById<ViewPager>(R.id.viewPager).adapter = object : PagerAdapter() {
            override fun getCount(): Int {
                return imgs.size
            }

            override fun isViewFromObject(view: View, `object`: Any): Boolean {
                return view === `object`
            }

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                // Reuses the prebuilt view for this position instead of creating a new one, so
                // each page always has the same ImageView.
                val imageView = list!![position]
                imageView.setImageBitmap(imgs[position])
                container.addView(imageView)
                return imageView
            }

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                container.removeView(`object` as View)
            }
        }
        findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) { //滑动到最后一页让进入修改按钮的透明度，其他时候隐藏按钮
                // The button is fully opaque only when the pager has settled on the last page.
                // Elsewhere its alpha follows the drag fraction, so dragging 40% from the
                // second-to-last page gives 0.4, and a settled earlier page gives 0.
                if (position == imgs.size - 1 && positionOffset == 0f && positionOffsetPixels == 0) {
                    findViewById<Button>(R.id.btn_experience).alpha = 1f
                } else {
                    findViewById<Button>(R.id.btn_experience).alpha = positionOffset
                }
            }

            override fun onPageSelected(position: Int) { //重置小圆点
                resetIndicator(position)
                // Hides the dot row on the last page, where the button becomes fully visible.
                findViewById<LinearLayout>(R.id.ll_indicator).visibility = if (position == imgs.size - 1) View.GONE else View.VISIBLE
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        // throttleFirst lets the first tap through and ignores further taps for 300 ms.
        // mPrivacyDialog is assigned a few lines below, which works because clicks can only arrive
        // after onCreate returns.
        RxView.clicks(findViewById<TextView>(R.id.tv_jump)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(object : Consumer<Any?> {
            @Throws(Exception::class)
            override fun accept(o: Any?) {
                mPrivacyDialog.show()
            }
        })
        mPrivacyDialog = PrivacyProtocolDialog(this, object : PrivacyProtocolDialog.OnPrivacyProtocolClickListener {
            override fun agree(agree: Boolean) {
                // Saves the choice before acting on it, whether the user accepted or refused.
                Util.setUserAgreePrivacyPolicy(agree)
                if (agree){
                    MyApplication.getMyApplication().initOtherSDK()
                    // Moves to the main screen only from the permission callback, after
                    // initOtherSDK has run.
                    PermissionManager.storageAndcalendar(this@WelcomeActivity) { mPresenter.goToMain() }
                }else{
                    BaseApplication.instance?.exitAllActivity()
                }
            }
        })
    } //初始化小圆点

    /**
     * 初始化滑动指示器
     */
    private fun initIndicator() {
        for (i in imgs.indices) {
            val imageView = ImageView(this)
            // Each dot is 18 dp square with 5 dp padding on the left and right, converted to
            // pixels for the screen density.
            imageView.layoutParams = LinearLayout.LayoutParams(SizeUtils.dp2px(18f), SizeUtils.dp2px(18f))
            if (i == 0) {
                SkinManager.get().setImageDrawable(imageView, R.drawable.icon_indicator_selected)
            } else {
                SkinManager.get().setImageDrawable(imageView, R.drawable.icon_indicator_nomal)
            }
            imageView.setPadding(SizeUtils.dp2px(5f), 0, SizeUtils.dp2px(5f), 0)
            findViewById<LinearLayout>(R.id.ll_indicator).addView(imageView)
        }
    }

    //重置小圆点的背景颜色
    private fun resetIndicator(postion: Int) {
        // Sets every dot to the normal icon, then sets only the dot at postion to selected, so one
        // dot is highlighted. postion must be below the child count, which initIndicator makes
        // equal to the page count.
        for (i in 0 until findViewById<LinearLayout>(R.id.ll_indicator).childCount) {
            SkinManager.get().setImageDrawable(findViewById<LinearLayout>(R.id.ll_indicator).getChildAt(i) as ImageView, R.drawable.icon_indicator_nomal)
        } //将当前小圆点设置成选中状态
        SkinManager.get().setImageDrawable(findViewById<LinearLayout>(R.id.ll_indicator).getChildAt(postion) as ImageView, R.drawable.icon_indicator_selected)
    }

    override fun onDestroy() {
        super.onDestroy()
        findViewById<LinearLayout>(R.id.ll_indicator).removeAllViews()
        list?.clear()
    }

    override fun initLayout(): Int {
        return R.layout.activity_welcome
    }

    /**
     * Exposes the base class's mActivity as this view's context.
     */
    override val context: Context
        get() = mActivity

    /**
     * 释放指定ImageView的图片资源
     */
    fun releaseImageViewResouce(iv: ImageView?) {
        if (null == iv) {
            return
        }
        val drawable = iv.drawable
        // Recycles only a bitmap behind a BitmapDrawable that has not already been recycled, then
        // requests a garbage collection.
        if (null != drawable && drawable is BitmapDrawable) {
            val bmp = drawable.bitmap
            if (null != bmp && !bmp.isRecycled) {
                bmp.recycle()
            }
        }
        System.gc()
    }
}
