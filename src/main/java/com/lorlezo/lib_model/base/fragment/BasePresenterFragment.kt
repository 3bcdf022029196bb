/*
 * Adds a presenter, pull-to-refresh and empty-state placeholders on top of BaseFragment.
 * onActivityCreated binds the fragment with takeView and resets the CompositeDisposable. It then
 * runs BaseFragment's setup, whose initView here finds the placeholder and refresh layouts and
 * wires the refresh listener. After that it either refreshes at once or, when
 * isUserVisibleHintLoad is set, waits until the page becomes visible. Presenter results come back
 * through the IBaseRefreshView callbacks, which finish the refresh animation and swap placeholder
 * views into mLayoutNull. onDestroy disposes the collected subscriptions and calls dropView.
 */
package com.lorlezo.lib_model.base.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.SizeUtils
import com.flyco.dialog.utils.StatusBarUtils
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_common.R
import com.lorlezo.lib_model.base.interfaces.IBaseRefreshView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.base.interfaces.IView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.wind.me.xskinloader.SkinManager

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

/**
 * M is the type handed to showRefreshSuccess. The cast of this to V in onActivityCreated is
 * unchecked, so nothing verifies there that the subclass implements V.
 */
abstract class BasePresenterFragment<M, V : IView, P : IPresenter<V>> : BaseFragment(), IBaseRefreshView<M> {

    var mRefreshLayout: SmartRefreshLayout? = null
    /**
     * Container for placeholder views. It is looked up only when isRefresh() is true; otherwise it
     * stays null and the null-layout methods do nothing.
     */
    var mLayoutNull: ViewGroup? = null
    /**
     * Set after the first visibility-triggered load, so loadOnFirstVisibility refreshes at most
     * once per fragment instance.
     */
    var isUserLoad = false
    /**
     * Set to true by a subclass to defer the first refresh until the page is visible. It only has
     * effect if set before onActivityCreated runs.
     */
    var isUserVisibleHintLoad = false
    abstract fun getPresenter():IPresenter<V>
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        @Suppress("UNCHECKED_CAST")
        getPresenter().takeView(this as V)
        // The CompositeDisposable is created only here, so addDispose calls made before this point
        // are dropped silently. It is made before super, so what initView adds for a recreated
        // view goes to the new one and the previous view's are disposed.
        compositeDisposable?.dispose()
        compositeDisposable = CompositeDisposable()
        super.onActivityCreated(savedInstanceState)
        // Pages that load on first visibility skip this eager refresh; setUserVisibleHint triggers
        // it instead, or the load below runs when the page is already visible here.
        if (!isUserVisibleHintLoad) {
            getPresenter().refresh()
        } else if (userVisibleHint) {
            loadOnFirstVisibility()
        }
        // initData runs after the first refresh, if any, has been requested.
        initData()
    }

    override fun initView() {
        findViewById()
        setRefreshLayout()
    }

    open fun findViewById() {
        if (isRefresh()) {
            // When isRefresh() is true, mView must contain R.id.layoutNull, since casting a
            // missing (null) view to ViewGroup throws.
            mLayoutNull = mView.findViewById<View>(R.id.layoutNull) as ViewGroup
            // The refresh layout is looked up in this fragment's view first, then in the host
            // activity, so one of them must contain R.id.refreshLayout when isRefresh() is true.
            mRefreshLayout = (mView.findViewById<View>(R.id.refreshLayout)
                    ?: mActivity.findViewById<View>(R.id.refreshLayout)) as SmartRefreshLayout
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (userVisibleHint) {
            // The view != null check skips hints that arrive before onCreateView.
            // onActivityCreated covers that case by checking userVisibleHint itself.
            if (isUserVisibleHintLoad && view != null) {
                loadOnFirstVisibility()
            }
        }
    }

    private fun loadOnFirstVisibility() {
        if (!isUserLoad) {
            getPresenter().refresh()
            // This hook runs after refresh() is requested and before isUserLoad is set.
            userVisibleHintLoad()
            isUserLoad = true
        }
    }

    open fun userVisibleHintLoad(){}

    open fun setRefreshLayout() {
        // Pull-to-refresh follows isRefresh(), load-more is always off, and each pull calls the
        // presenter's refresh. With no refresh layout found, all three calls are skipped.
        mRefreshLayout?.setEnableRefresh(isRefresh())
        mRefreshLayout?.setEnableLoadMore(false)
        mRefreshLayout?.setOnRefreshListener {
            getPresenter().refresh()
        }
    }

    override fun hideRefresh() {
        mRefreshLayout?.finishRefresh()
    }

    override fun showRefreshSuccess(value: M) {
        mRefreshLayout?.finishRefresh(true)
    }

    /**
     * A failed refresh puts the empty-data placeholder, not the network one, into mLayoutNull. It
     * leaves the container's visibility unchanged.
     */
    override fun showRefreshFail() {
        mLayoutNull?.removeAllViews()
        mLayoutNull?.addView(showNullDataView())
        mRefreshLayout?.finishRefresh(false)
    }

    fun showNullNetworkView(): View {
        val view = LayoutInflater.from(mActivity).inflate(R.layout.null_network, null)
        val mBtnRefresh = view.findViewById<View>(R.id.btnRefresh) as Button
        // Clicks within 300 ms of the last accepted one are dropped, so taps at 0, 100 and 350 ms
        // refresh at 0 and 350. The subscription is tracked so onDestroy disposes it.
        val disposable = RxView.clicks(mBtnRefresh)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(object : Consumer<Any> {
                    override fun accept(empty: Any) {
                        getPresenter().refresh()
                    }

                })
        addDispose(disposable)
        return view
    }

    open fun showNullDataView(): View {
        val view = LayoutInflater.from(mActivity).inflate(R.layout.null_data, null)
        return view
    }

    open fun showNullDataViewWhite(): View {
        val view = LayoutInflater.from(mActivity).inflate(R.layout.null_data_white, null)
        return view
    }

    open fun showLogoNullDataView(content: String): View {
        val view = LayoutInflater.from(mActivity).inflate(R.layout.null_data, null)
        view.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        SkinManager.get().setImageDrawable(view.findViewById(R.id.iv_img), R.drawable.search_no_data)
        // Replaces iv_img's XML layout params with a 70 dp square LinearLayout.LayoutParams.
        view.findViewById<ImageView>(R.id.iv_img).layoutParams = LinearLayout.LayoutParams(SizeUtils.dp2px(70f), SizeUtils.dp2px(70f))
        view.findViewById<TextView>(R.id.tv_content).text = content
        return view
    }

    open fun showNullDataView(content: String): View {
        val view = LayoutInflater.from(mActivity).inflate(R.layout.null_data, null)
        view.findViewById<TextView>(R.id.tv_content).text = content
        return view
    }

    /**
     * Inflates any layout resource without a parent for use as a placeholder.
     */
    fun showNullDataViews(resource: Int): View {
        val view = LayoutInflater.from(mActivity).inflate(resource, null)
        return view
    }

    fun showNullDataLayout() {
        mLayoutNull?.removeAllViews()
        mLayoutNull?.addView(LayoutInflater.from(mActivity).inflate(R.layout.null_data, null))
        // The container is made visible here, since hideNullLayout sets it to GONE.
        mLayoutNull?.visibility = View.VISIBLE
    }

    @SuppressLint("CheckResult")
    fun showNullNetworkLayout() {
        mLayoutNull?.removeAllViews()
        val view = LayoutInflater.from(mActivity).inflate(R.layout.null_network, null)
        val mBtnRefresh = view.findViewById<View>(R.id.btnRefresh) as Button
        // Uses the same 300 ms click throttle as showNullNetworkView, calling the presenter's
        // refresh.
        RxView.clicks(mBtnRefresh)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(object : Consumer<Any> {
                    override fun accept(empty: Any?) {
                        getPresenter().refresh()
                    }

                })
        mLayoutNull?.addView(view)
        mLayoutNull?.visibility = View.VISIBLE
    }

    fun hideNullLayout() {
        mLayoutNull?.removeAllViews()
        // GONE collapses the container so it takes no layout space.
        mLayoutNull?.visibility = View.GONE
    }
    /**
     * Replaced in each onActivityCreated and disposed in onDestroy. It is null until the first
     * onActivityCreated.
     */
    var compositeDisposable: CompositeDisposable? = null

    fun addDispose(disposable: Disposable) {
        // Before onActivityCreated nothing is tracked. After onDestroy, CompositeDisposable.add
        // disposes the incoming disposable immediately.
        compositeDisposable?.add(disposable)
    }

    override fun onDestroy() {
        // Subscriptions are disposed before super.onDestroy, and the presenter drops the view
        // afterwards.
        compositeDisposable?.dispose()
        super.onDestroy()
        getPresenter().dropView()
    }

    fun setSmartPadding(view: View?) {
        val activity = mActivity
        // Top padding equals the status bar height for the host activity, and the other three
        // sides are overwritten with zero.
        view?.setPadding(0, StatusBarUtils.getHeight(activity), 0, 0)
    }

    /**
     * The default false skips the view lookups in findViewById and disables pull-to-refresh.
     */
    open fun isRefresh(): Boolean {
        return false
    }
}
