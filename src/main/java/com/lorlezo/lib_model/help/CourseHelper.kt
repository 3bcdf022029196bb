/*
 * Drives the course page's guide animations and two navigation shortcuts. A tip view waits 10 s
 * after its first layout, then shrinks and slides onto a target view. When it arrives it turns red
 * and hands over to startBreathAnim, which adds a pulsing red dot beside the live icon. The
 * isShowCourseBreath flag is shared by showBreathRedDot and startBreathAnim so that dots are added
 * only once, and hideBreathRedDot clears it and removes the dots before new ones can appear.
 * Because the object is a singleton, that flag is a single value for the whole process, not one
 * per container.
 */
package com.lorlezo.lib_model.help

import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.SizeUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.lorlezo.lib_model.R
import com.lorlezo.lib_model.util.SharedPreferencesUtil
import com.lorlezo.lib_model.util.UserUtils
import com.makeramen.roundedimageview.RoundedImageView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

object CourseHelper {
    /**
     * Set to true after either dot method adds dots, and reset only by hideBreathRedDot. While it
     * is true, both dot methods add nothing.
     */
    var isShowCourseBreath = false

    fun showTanTiaoAnim(context: Context, view: View) {
        // Moves from 10% of the view's own height below its place back up to it. repeatMode 2
        // equals Animation.REVERSE, so with repeatCount 10 the view makes 11 one-second passes,
        // bobbing down and up.
        val mShowAnim = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0.1f,
                Animation.RELATIVE_TO_SELF, 0f)
        mShowAnim.interpolator = DecelerateInterpolator()
        mShowAnim.repeatMode = 2
        mShowAnim.duration = 1000L
        mShowAnim.repeatCount = 10
        view.startAnimation(mShowAnim)
    }

    /**
     * 显示课程讲解提示动画
     */
    fun showCourseTipsAnim(context: Context, ivStart: LinearLayout, container: RelativeLayout,
                            targetView: RelativeLayout, ivLive: ImageView,
                            click: () -> Unit) {
        val textSize = 10f
        val viewTreeObserver = ivStart.viewTreeObserver
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself first, so the setup below runs only on the first
                // layout pass and reads measured sizes.
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                val width = container.measuredWidth
                val height = container.measuredHeight

                val valueAnimator = ValueAnimator.ofInt(0, 100)
                valueAnimator.duration = 1000
                val w: Int = ivStart.getWidth()
                val h: Int = ivStart.getHeight()
                val mTop = ivStart.top
                // mLeft and mHeig are the full horizontal and vertical travel of the tip. Each
                // frame adds the fraction animvalue/100 of them to the starting position.
                val mLeft = (targetView.left + targetView.width
                        - (targetView.measuredWidth - ivLive.measuredWidth) / 2
                        - (width / 2 - ivStart.getWidth() / 2 + ivStart.pivotX))
                val mHeig = targetView.top - ivStart.top
                valueAnimator.addUpdateListener { animation ->
                    val animvalue = animation.animatedValue as Int
                    val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT)
                    // The size shrinks linearly from the measured size down to 2*textSize, which
                    // is 20 px, as animvalue goes from 0 to 100. Example: w = 220 at animvalue 50
                    // gives 20 + 200/100*50 = 120.
                    params.width = (2 * textSize + (w - 2 * textSize) / 100 * (100 - animvalue)).toInt()
                    params.height = (2 * textSize + (h - 2 * textSize) / 100 * (100 - animvalue)).toInt()
                    // Centring the shrinking width inside container keeps the tip centred before
                    // the travel offset is added.
                    val mMarginRLeft = width / 2 - params.width / 2
                    params.leftMargin = mMarginRLeft + (mLeft / 100 * animvalue).toInt()
                    // This uses integer arithmetic. Example: mTop = 100, mHeig = 300 and animvalue
                    // = 50 give a topMargin of 250.
                    params.topMargin = mTop + mHeig * animvalue / 100
                    ivStart.layoutParams = params
                    if (animvalue == 100) {
                        ivStart.setBackgroundResource(R.color.red_ed6b67)
                        // targetView is passed as the container, so the dots are added inside
                        // targetView next to ivLive.
                        startBreathAnim(context, targetView, ivStart, ivLive)
                    }
                }
                var timerDisposable: Disposable? = null
                // A tap cancels a pending or running shrink, which also prevents the final red
                // state and breath dot from appearing.
                ivStart.setOnClickListener {
                    timerDisposable?.dispose()
                    if (valueAnimator != null && valueAnimator.isRunning) {
                        valueAnimator.cancel()
                    }
                    ivStart.visibility = View.GONE
                    click()
                }
                // The shrink waits 10 s; the subscription is kept and disposed when the view
                // leaves the window.
                timerDisposable = Observable.timer(10000, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            valueAnimator.start()
                        }
                ivStart.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(v: View) {}
                    override fun onViewDetachedFromWindow(v: View) {
                        timerDisposable?.dispose()
                        valueAnimator.cancel()
                    }
                })
            }
        })

    }

    /**
     * 展示呼吸动画红点
     * @param context Context
     * @param container RelativeLayout
     * @param ivLive ImageView
     */
    fun showBreathRedDot(context: Context, container: RelativeLayout, ivLive: ImageView) {
        if (!isShowCourseBreath) {
            // Builds a 10 dp translucent oval that pulses and a 5 dp solid oval, both placed right
            // of ivLive. The 2.5 dp margins centre the small oval inside the big one, since (10 −
            // 5) / 2 = 2.5.
            val breathDotBigRedainAnimation = RoundedImageView(context)
            breathDotBigRedainAnimation.isOval = true
            breathDotBigRedainAnimation.setImageResource(R.color.red_ed6b67)
            breathDotBigRedainAnimation.alpha = 0.7f
            val layoutParams = RelativeLayout.LayoutParams(SizeUtils.dp2px(10f), SizeUtils.dp2px(10f))
            layoutParams.addRule(RelativeLayout.RIGHT_OF, ivLive.id)
            breathDotBigRedainAnimation.layoutParams = layoutParams

            val smallRedOvalImageView = RoundedImageView(context)
            smallRedOvalImageView.isOval = true
            smallRedOvalImageView.setImageResource(R.color.red_ed6b67)
            val layoutParams1 = RelativeLayout.LayoutParams(SizeUtils.dp2px(5f), SizeUtils.dp2px(5f))
            layoutParams1.topMargin = SizeUtils.dp2px(2.5f)
            layoutParams1.leftMargin = SizeUtils.dp2px(2.5f)
            layoutParams1.addRule(RelativeLayout.RIGHT_OF, ivLive.id)
            smallRedOvalImageView.layoutParams = layoutParams1
            // The small dot is added first, so the pulsing big dot is drawn over it.
            container.addView(smallRedOvalImageView)
            container.addView(breathDotBigRedainAnimation)

            val animation = AlphaAnimation(0f, 1f)
            animation.duration = 1000
            // With 1 s passes in REVERSE mode, Int.MAX_VALUE / 2 repeats make the big dot fade in
            // and out for as long as it stays on screen.
            animation.repeatCount = Int.MAX_VALUE / 2
            animation.repeatMode = Animation.REVERSE
            breathDotBigRedainAnimation.startAnimation(animation)
            isShowCourseBreath = true
        }
    }

    /***
     * 开始呼吸灯动画
     * @param context Context
     * @param container RelativeLayout
     * @param view View
     * @param ivLive ImageView
     */
    fun startBreathAnim(context: Context, container: RelativeLayout, view: View, ivLive: ImageView){
        // Hides the flying tip view; new dots are added below only when none is shown yet.
        view.visibility = View.GONE
        // The time is stored before the flag check, so it is refreshed even when dots are already
        // showing.
        SharedPreferencesUtil.getInstance().putValue("TIPS_SHOW_COURSE_LIVE_TIME",
                System.currentTimeMillis())
        if (isShowCourseBreath) return
        // This builds the same dots as showBreathRedDot, so any change to their size, colour or
        // position must be made in both.
        val breathDotBigRedainAnimation = RoundedImageView(context)
        breathDotBigRedainAnimation.isOval = true
        breathDotBigRedainAnimation.setImageResource(R.color.red_ed6b67)
        breathDotBigRedainAnimation.alpha = 0.7f
        val layoutParams = RelativeLayout.LayoutParams(SizeUtils.dp2px(10f), SizeUtils.dp2px(10f))
        layoutParams.addRule(RelativeLayout.RIGHT_OF, ivLive.id)
        breathDotBigRedainAnimation.layoutParams = layoutParams

        val smallRedOvalImageView = RoundedImageView(context)
        smallRedOvalImageView.isOval = true
        smallRedOvalImageView.setImageResource(R.color.red_ed6b67)
        val layoutParams1 = RelativeLayout.LayoutParams(SizeUtils.dp2px(5f), SizeUtils.dp2px(5f))
        layoutParams1.topMargin = SizeUtils.dp2px(2.5f)
        layoutParams1.leftMargin = SizeUtils.dp2px(2.5f)
        layoutParams1.addRule(RelativeLayout.RIGHT_OF, ivLive.id)
        smallRedOvalImageView.layoutParams = layoutParams1
        container.addView(smallRedOvalImageView)
        container.addView(breathDotBigRedainAnimation)

        val animation = AlphaAnimation(0f, 1f)
        animation.duration = 1000
        animation.repeatCount = Int.MAX_VALUE / 2
        animation.repeatMode = Animation.REVERSE
        breathDotBigRedainAnimation.startAnimation(animation)
        isShowCourseBreath = true
    }

    /***
     * 隐藏呼吸灯动画
     * @param container RelativeLayout
     */
    fun hideBreathRedDot(container: RelativeLayout){
        // Clearing the flag first lets either dot method add dots again afterwards.
        isShowCourseBreath = false
        // Children are collected before any removal, because removing while iterating by index
        // would shift later children down and skip some. Every RoundedImageView in container is
        // removed, not only the dots added here.
        val list = ArrayList<View>()
        for (j in 0 until container.childCount) {
            val childAt = container.getChildAt(j)
            if (childAt is RoundedImageView) {
                list.add(childAt)
            }
        }
        for (i in list) {
            i.clearAnimation()
            container.removeView(i)
        }
        list.clear()
    }


    /**
     * 等待布局
     */
    private fun ViewTreeObserver.waitForLayout(f: () -> Unit) = addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Removing itself before calling f makes f run once, on the next layout pass
                    // only.
                    removeOnGlobalLayoutListener(this)
                    f()
                }
            })


    // 学习入口飞入目标位置的动画
    fun showStudyDialogAnim(
            startView: RelativeLayout?,
            endView: LinearLayout,
            startStudyView: TextView,
            studyView: RelativeLayout,
            tvAnim: ImageView
    ) {
        // Example: startStudyView at (100, 800) and endView at (40, 120) in window coordinates
        // give a flight of (−60, −680).
        val location = IntArray(2)
        startStudyView.getLocationInWindow(location)
        // studyView is first translated to startStudyView's window position, and the animation
        // then adds the offset to endView's position on top of that.
        studyView.translationX = location[0].toFloat()
        studyView.translationY = location[1].toFloat()
        // startView is optional; when it is null, nothing is hidden here.
        startView?.visibility = View.GONE
        studyView.visibility = View.VISIBLE
        val targetLocation = IntArray(2)
        endView.getLocationInWindow(targetLocation)
        val translateAnimation = TranslateAnimation(
                0f, (targetLocation[0] - location[0]).toFloat(),
                0f, (targetLocation[1] - location[1]).toFloat()
        )
        translateAnimation.duration = 1000
        translateAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {
            }

            // After the flight, studyView is hidden and endView is shown. tvAnim shrinks from 1.3x
            // to normal size around its centre over 500 ms while endView fades in over 200 ms.
            override fun onAnimationEnd(animation: Animation?) {
                studyView.visibility = View.GONE
                endView.visibility = View.VISIBLE
                tvAnim.startAnimation(ScaleAnimation(1.3F, 1F, 1.3F, 1F,
                        Animation.RELATIVE_TO_SELF, 0.5F,
                        Animation.RELATIVE_TO_SELF, 0.5F).apply {
                    duration = 500
                })
                endView.startAnimation(AlphaAnimation(0F, 1F).apply {
                    duration = 200
                })
            }

            override fun onAnimationStart(animation: Animation?) {
            }

        })
        // Starts after 200 ms; the result is observed on the main thread for startAnimation.
        Observable.timer(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    studyView.startAnimation(translateAnimation)
                }
    }


    /** Opens the collected course videos and audios (sign-in first). */
    fun goActivityToCollect(context: Context) {
        // When the user is not signed in, nothing happens and no sign-in screen is opened here.
        if (UserUtils.isLogin()) {
            ARouter.getInstance().build("/course/CourseCollectActivity").navigation(context)
        }
    }

    /** Opens the course downloads: finished and in progress. */
    fun goActivityToDown(context: Context) {
        // Unlike goActivityToCollect, this makes no sign-in check.
        ARouter.getInstance().build("/course/CourseVideoDownActivity").navigation(context)
    }
}
