package com.lorlezo.lib_model.base.activity

import android.os.Bundle

import com.lorlezo.lib_model.dialog.waitdialog.PromptDialog
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

/**
 * Base of every screen: an RxAppCompatActivity (lifecycle-bound streams) with a reusable wait
 * dialog and the status-bar hook.
 */
abstract class BaseActivity : RxAppCompatActivity() {

    lateinit var mActivity: BaseActivity
        protected set

    var dialog: PromptDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivity = this
    }

    /**
     * Shows the wait dialog with the given text; one dialog is reused.
     */
    open fun showWaitDialog(content: String) {
        if (dialog == null) {
            dialog = PromptDialog(this)
        }
        dialog?.showLoading(content, false)
    }

    open fun hideDialog() {
        dialog?.dismissImmediately()
    }

    /**
     * Colours the status bar; subclasses that draw their own bar override it with an empty body.
     */
    open fun setStatusBar() {
    }

    override fun onDestroy() {
        dialog?.dismissImmediately()
        super.onDestroy()
    }
}
