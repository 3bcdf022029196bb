/*
 * Provides shared lifecycle handling for fragments hosted by a BaseActivity. onAttach stores the
 * host, onCreateView inflates the layout from initLayoutId, and onActivityCreated registers with
 * the default EventBus before calling initView. One PromptDialog is created lazily and reused for
 * loading and message prompts, and message prompts are hidden by a 1500 ms timer. The EventBus
 * registration is undone in onDetach, so subscriber methods only receive posts while the fragment
 * is attached.
 */
package com.lorlezo.lib_model.base.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.lorlezo.lib_model.Event.EmptyEvent
import com.lorlezo.lib_model.base.activity.BaseActivity
import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.dialog.waitdialog.PromptDialog
import com.trello.rxlifecycle2.components.support.RxFragment

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

import me.jessyan.autosize.internal.CancelAdapt

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseFragment :RxFragment(), IBaseView, CancelAdapt {
    /**
     * Assigned in onCreateView, and reading it earlier throws because it is lateinit. The JvmName
     * renames the accessors to viewRef so they don't clash with the explicit getMView below.
     */
    @get:JvmName("viewRef")
    @set:JvmName("viewRef")
    protected lateinit var mView: View
    protected lateinit var mInflater: LayoutInflater
    @get:JvmName("activityRef")
    lateinit var mActivity: BaseActivity
        @JvmName("activityRef") protected set

    // accessors in the form the callers use
    fun getMView(): View = mView
    fun getMActivity(): BaseActivity = mActivity
    var dialog: PromptDialog? = null

    /**
     * True once onCreateView has assigned mView.
     */
    protected var isViewInitialized: Boolean = false

    override fun showLoadingLayout() {

    }
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast means attaching to a host that is not a BaseActivity throws ClassCastException.
        mActivity = WeakReference(activity as BaseActivity).get() ?: (activity as BaseActivity)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mInflater = inflater
        // Inflated without a parent, so the root's layout_ attributes are not resolved against
        // container.
        mView = mInflater.inflate(initLayoutId(), null)
        isViewInitialized = ::mView.isInitialized
        return mView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The isRegistered check keeps a repeated onActivityCreated from registering twice, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        initView()
    }

    override fun showWaitDialog(content: String) {
        // The dialog is built on mActivity once and then reused, so later calls change the text of
        // the same dialog.
        if (dialog == null) {
            dialog = PromptDialog(mActivity)
            dialog?.showLoading(content, false)
        } else {
            dialog?.showLoading(content, false)
        }
    }

    override fun hideDialog() {
        dialog?.run { dismissImmediately() }
    }

    override fun showError(value: String?) {
        showDialog(value.orEmpty(), 1)
    }

    override fun showSuccess(value: String) {
        showDialog(value, 0)
    }

    override fun showInfo(value: String) {
        showDialog(value, 2)
    }

    override fun getRxFragment(): RxFragment {
        return this
    }

    override fun finishActivity() {
        mActivity.finish()
    }

    @SuppressLint("CheckResult")
    override fun finishActivityLater() {
        // Fires once after 1000 ms on the main thread, then finishes the host stored in mActivity.
        Observable.timer(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<Long> {
                    override fun accept(time: Long?) {
                        mActivity.finish()
                    }

                })

    }

    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this)
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // A dialog that is not showing is replaced with a new one built on the current mActivity,
        // and a visible one is kept.
        if (dialog != null && !dialog!!.isShowing) {
            dialog = PromptDialog(mActivity)
        }
    }

    @SuppressLint("CheckResult")
    private fun showDialog(value: String, type: Int) {
        // the message in the fragment's prompt box, which closes by itself after a moment
        if (dialog == null) {
            dialog = PromptDialog(mActivity)
        }
        dialog?.showMessage(value)
        // Each call starts its own 1500 ms timer. For messages at 0 ms and 1000 ms, the first
        // timer fires at 1500 ms and hides the second message after only 500 ms.
        Observable.timer(1500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { hideDialog() }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun receiveEvent(selectTagEvent: String) {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveEvent(selectTagEvent: EmptyEvent) {
    }

    /**
     * Layout resource inflated in onCreateView.
     */
    abstract fun initLayoutId(): Int
    protected abstract fun initView()
    protected open fun initData() {}
    open fun lazyLoad() {

    }
}
