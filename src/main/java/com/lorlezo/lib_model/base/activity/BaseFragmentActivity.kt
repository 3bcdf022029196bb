/*
 * Builds, in code, an activity layout of a 48dp title bar above a weighted fragment container, and
 * adds the subclass's fragment once. On first creation, the fragment from initFragment receives
 * the intent extras as its arguments if it has none, and is added to the container. After
 * recreation, the fragment manager restores the fragment instead, so the container's generated id
 * is saved and put back. The public setters let the hosted fragments change the title, the line,
 * the back action and a right-hand text or icon. Click streams are throttled to one per 500 ms and
 * disposed in onDestroy; skipToFragment swaps fragments with a back-stack entry.
 */
package com.lorlezo.lib_model.base.activity

import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.blankj.utilcode.util.SizeUtils
import com.jakewharton.rxbinding2.view.RxView

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

/**
 * Bundle key under which the generated container id survives recreation.
 */
private const val KEY_FRAGMENT_CONTAINER_ID = "base_fragment_container_id"

/**
 * Activity that hosts one fragment (initFragment) under a default title bar: a back button, a
 * title, a bottom line and a right text or icon that fragments set up.
 */
abstract class BaseFragmentActivity : BaseActivity() {

    lateinit var defaultLayout: RelativeLayout
    lateinit var defaultBack: ImageView
    lateinit var defaultTitle: TextView
    lateinit var defaultRightText: TextView
    lateinit var defaultRightIcon: ImageView
    lateinit var defaultTitleLine: View
    lateinit var fragmentContainer: FrameLayout

    private val clickDisposables = CompositeDisposable()
    /**
     * A var so setBackClick can swap in a fresh instance, since a disposed CompositeDisposable
     * disposes anything added to it afterwards.
     */
    private var backDisposable = CompositeDisposable()

    abstract fun initFragment(): Fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(createContentView())
        // generateViewId may give a different id in the new instance, while the restored fragment
        // is re-attached later by its old container id. Putting the saved id back here lets the
        // fragment manager find its container.
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_FRAGMENT_CONTAINER_ID)) {
            fragmentContainer.id = savedInstanceState.getInt(KEY_FRAGMENT_CONTAINER_ID)
        }
        setStatusBar()
        // This default is replaced when setBackClick is used.
        defaultBack.setOnClickListener { onBackPressed() }
        // Only on first creation; after recreation the restored fragment already exists, and
        // adding another would duplicate it.
        if (savedInstanceState == null) {
            val fragment = initFragment()
            // the fragment reads the route's extras (ARouter inject) from its arguments
            if (fragment.arguments == null) {
                // Arguments the fragment already has are kept; with no extras, an empty Bundle is
                // set, so the arguments are never null.
                fragment.arguments = intent.extras ?: Bundle()
            }
            supportFragmentManager.beginTransaction().add(fragmentContainer.id, fragment).commit()
        }
    }

    private fun createContentView(): View {
        // One 48dp size gives the bar's height and the square size of the back and right icons.
        val barHeight = SizeUtils.dp2px(48f)
        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        root.setBackgroundColor(Color.WHITE)

        defaultLayout = RelativeLayout(this)
        defaultBack = ImageView(this)
        defaultBack.id = View.generateViewId()
        defaultBack.setImageDrawable(ContextCompat.getDrawable(this, androidx.appcompat.R.drawable.abc_ic_ab_back_material))
        defaultBack.setColorFilter(Color.parseColor("#333333"))
        defaultBack.scaleType = ImageView.ScaleType.CENTER
        defaultLayout.addView(defaultBack, RelativeLayout.LayoutParams(barHeight, barHeight))

        defaultTitle = TextView(this)
        defaultTitle.setTextColor(Color.parseColor("#333333"))
        defaultTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
        defaultTitle.gravity = Gravity.CENTER
        defaultTitle.maxLines = 1
        val titleParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, barHeight)
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        defaultLayout.addView(defaultTitle, titleParams)

        defaultRightText = TextView(this)
        defaultRightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        defaultRightText.gravity = Gravity.CENTER
        defaultRightText.setPadding(SizeUtils.dp2px(15f), 0, SizeUtils.dp2px(15f), 0)
        defaultRightText.visibility = View.GONE
        val rightTextParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, barHeight)
        // The right text and the right icon share the end slot; the setters show one and hide the
        // other.
        rightTextParams.addRule(RelativeLayout.ALIGN_PARENT_END)
        defaultLayout.addView(defaultRightText, rightTextParams)

        defaultRightIcon = ImageView(this)
        defaultRightIcon.scaleType = ImageView.ScaleType.CENTER
        defaultRightIcon.visibility = View.GONE
        val rightIconParams = RelativeLayout.LayoutParams(barHeight, barHeight)
        rightIconParams.addRule(RelativeLayout.ALIGN_PARENT_END)
        defaultLayout.addView(defaultRightIcon, rightIconParams)

        defaultTitleLine = View(this)
        defaultTitleLine.setBackgroundColor(Color.parseColor("#EEEEEE"))
        // A 1 px line at the bottom of the bar.
        val lineParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1)
        lineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        defaultLayout.addView(defaultTitleLine, lineParams)

        root.addView(defaultLayout, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight))

        fragmentContainer = FrameLayout(this)
        fragmentContainer.id = View.generateViewId()
        // Height 0 with weight 1 makes the container fill everything below the bar.
        root.addView(fragmentContainer, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        return root
    }

    /** Hides the default title bar (the fragment draws its own). */
    fun setHideDefaultayout() {
        defaultLayout.visibility = View.GONE
    }

    fun hideDefaultBack() {
        defaultBack.visibility = View.GONE
    }

    fun setDefaultTitle(title: String?) {
        defaultTitle.text = title
    }

    /** Sets the visibility of the line under the title bar. */
    fun setDefaultTitleLine(visibility: Int) {
        defaultTitleLine.visibility = visibility
    }

    /** Shows the right text without touching its colour or click action; an empty text hides it. */
    fun setDefaultRightTextOnly(text: String?) {
        defaultRightText.text = text
        // Null or empty text hides the view; any other text shows it.
        defaultRightText.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    fun setDefaultRightText(text: String?) {
        setDefaultRightTextOnly(text)
    }

    /** Shows the right text in the given colour resource; a tap runs the consumer. */
    fun setDefaultRightText(text: String?, colorRes: Int, consumer: Consumer<Any>) {
        setDefaultRightTextOnly(text)
        defaultRightText.setTextColor(ContextCompat.getColor(this, colorRes))
        defaultRightIcon.visibility = View.GONE
        // throttleFirst passes only the first click in each 500 ms window; taps at 0, 200 and 600
        // ms reach the consumer at 0 and 600. Each call adds a subscription that lasts until
        // onDestroy.
        clickDisposables.add(RxView.clicks(defaultRightText)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(consumer))
    }

    /** Shows the right icon; a tap runs the consumer. */
    fun setDefaultRightIcon(drawableRes: Int, consumer: Consumer<Any>) {
        defaultRightIcon.setImageResource(drawableRes)
        defaultRightIcon.visibility = View.VISIBLE
        defaultRightText.visibility = View.GONE
        clickDisposables.add(RxView.clicks(defaultRightIcon)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(consumer))
    }

    fun setShowRightIcon() {
        defaultRightIcon.visibility = View.VISIBLE
    }

    fun setHideRightIcon() {
        defaultRightIcon.visibility = View.GONE
    }

    /** Replaces the back button action with the consumer. */
    fun setBackClick(consumer: Consumer<Any>) {
        // Ends the earlier back subscription, then starts a new composite, because the disposed
        // one would reject the new subscription.
        backDisposable.dispose()
        backDisposable = CompositeDisposable()
        // Removing the default listener from onCreate leaves the back button running only the
        // consumer.
        defaultBack.setOnClickListener(null)
        backDisposable.add(RxView.clicks(defaultBack)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(consumer))
    }

    /** Hides the current fragment and shows the next one; back returns to the former. */
    fun skipToFragment(from: Fragment, to: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.hide(from)
        // A fragment that is already added, such as one returned to, is shown rather than added a
        // second time.
        if (to.isAdded) {
            transaction.show(to)
        } else {
            transaction.add(fragmentContainer.id, to)
        }
        // Popping this entry reverses the transaction: from is shown again, and to is hidden or,
        // if it was added here, removed.
        transaction.addToBackStack(null).commit()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back in onCreate after recreation, before the fragment manager re-attaches its
        // fragments.
        outState.putInt(KEY_FRAGMENT_CONTAINER_ID, fragmentContainer.id)
    }

    override fun onDestroy() {
        // Ends every click subscription before the activity goes, so no consumer outlives it.
        clickDisposables.dispose()
        backDisposable.dispose()
        super.onDestroy()
    }
}
