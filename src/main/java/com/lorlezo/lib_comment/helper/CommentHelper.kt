/*
 * Decides whether to prompt the current user to edit their profile before commenting or posting in
 * a circle, and shows that prompt at most once per 12 hours per user. Each check method first asks
 * whether editing is still needed, then reads a per-user timestamp from SharedPreferences. If
 * editing is not needed or the last prompt was recent, it calls CheckListener.notNeedEdit.
 * Otherwise it saves the current time and opens a two-button dialog through DialogHelper, where
 * confirm routes to an edit screen with ARouter and cancel falls back to notNeedEdit.
 */
package com.lorlezo.lib_comment.helper

import android.content.Context

import com.alibaba.android.arouter.launcher.ARouter
import com.lorlezo.lib_model.dialog.HintDialog
import com.lorlezo.lib_model.help.DialogHelper
import com.lorlezo.lib_model.help.TiKuHelper
import com.lorlezo.lib_model.util.SharedPreferencesUtil
import com.lorlezo.lib_model.util.UserUtils
import kotlin.math.abs

class CommentHelper {

    private var dialog: HintDialog? = null

    /**
     * 显示设置昵称提示对话框
     */
    fun showNickCheckDialog(
        context: Context,
        confirmButtonListener: HintDialog.ConfrimButtonListener,
        cancelButtonListener: HintDialog.CancelButtonListener
    ) {
        // DialogHelper reports the choice as one Boolean; true runs the confirm listener and false
        // runs the cancel listener.
        DialogHelper.showDialog(
            context,
            "\u636e\u8bf4\u597d\u7684\u6635\u79f0\u80fd\u589e\u52a0\u8003\u8bd5\u8fd0\u54e6\n\u5feb\u53bb\u6539\u4e2a\u840c\u840c\u54d2\u7684\u6635\u79f0\u5427~",
            "\u4ee5\u540e", "\u53bb\u6539\u6635\u79f0>>"
        ) { confirmed ->
            if (confirmed) confirmButtonListener.onButtonClick() else cancelButtonListener.onButtonClick()
        }
    }

    /**
     * 显示设置昵称提示对话框（圈子）
     */
    fun showNickCheckDialogCircle(
        context: Context,
        confirmButtonListener: HintDialog.ConfrimButtonListener,
        cancelButtonListener: HintDialog.CancelButtonListener
    ) {
        DialogHelper.showDialog(
            context,
            "\u542c\u8bf4\u5b8c\u5584\u8d44\u6599\u4f1a\u66f4\u5bb9\u6613\u627e\u5230\u81ea\u5df1\u7684\u7ec4\u7ec7~\n\u5feb\u53bb\u5b8c\u5584\u8d44\u6599\u5427~",
            "\u4ee5\u540e", "\u53bb\u5b8c\u5584\u8d44\u6599>>"
        ) { confirmed ->
            if (confirmed) confirmButtonListener.onButtonClick() else cancelButtonListener.onButtonClick()
        }
    }

    /**
     * 检查用户信息更新状态
     */
    fun checkUserInfo(context: Context, checkListener: CheckListener) {
        // A user already marked as edited by UserUtils never sees this prompt.
        if (UserUtils.isEdit()) {//已经修改了昵称
            checkListener.notNeedEdit()
        } else {
            // The key includes the user ID so each account has its own timer; 0 is the default for
            // a key never written, and a stored value must be a Long for the cast to succeed.
            val lastTime = SharedPreferencesUtil.getInstance()
                .getValue("check_usernick_for_comment_" + UserUtils.userID, 0L) as Long
            // The window is 12*60*60*1000 = 43,200,000 ms, and abs makes a saved time up to 12
            // hours in the future count as recent too; for example, saved 3 hours ago skips the
            // prompt, while saved 13 hours ago shows it.
            if (lastTime != 0L && (abs(System.currentTimeMillis() - lastTime) <= 12 * 60 * 60 * 1000)) {//判断这个值是否在12小时内
                //在12小时内
                checkListener.notNeedEdit()
            } else {
                //不在12小时内
                SharedPreferencesUtil.getInstance().putValue(
                    "check_usernick_for_comment_" + UserUtils.userID,
                    System.currentTimeMillis()
                )
                showNickCheckDialog(
                    context,
                    object : HintDialog.ConfrimButtonListener {
                        override fun onButtonClick() {
                            // Confirm never calls notNeedEdit, so the caller's pending action
                            // stops and the user goes to the edit screen instead.
                            ARouter.getInstance().build("/my/EditUserInfoSingleActivity")
                                .navigation()
                            dialog?.hide()
                        }
                    },
                    object : HintDialog.CancelButtonListener {
                        override fun onButtonClick() {
                            checkListener.notNeedEdit()
                        }
                    }
                )
            }
        }
    }

    /**
     * 检查用户信息更新状态（圈子）
     */
    fun checkUserInfoCircle(context: Context, checkListener: CheckListener) {
        // This check depends on TiKuHelper's setting for the current TiKu type and uses its own
        // key, so its timer runs apart from the comment check.
        if (!TiKuHelper.getIsNeedCompleteUserInfo(TiKuHelper.getTiKuType())) {//不需要完善资料
            checkListener.notNeedEdit()
        } else {
            val lastTime = SharedPreferencesUtil.getInstance()
                .getValue("CHECK_USERINFO_FOR_CIRCLE_" + UserUtils.userID, 0L) as Long
            if (lastTime != 0L && (abs(System.currentTimeMillis() - lastTime) <= 12 * 60 * 60 * 1000)) {//判断这个值是否在12小时内
                //在12小时内
                checkListener.notNeedEdit()
            } else {
                //不在12小时内
                SharedPreferencesUtil.getInstance().putValue(
                    "CHECK_USERINFO_FOR_CIRCLE_" + UserUtils.userID,
                    System.currentTimeMillis()
                )
                showNickCheckDialogCircle(
                    context,
                    object : HintDialog.ConfrimButtonListener {
                        override fun onButtonClick() {
                            ARouter.getInstance().build("/my/EditUserInfoActivity")
                                .navigation()
                            dialog?.hide()
                        }
                    },
                    object : HintDialog.CancelButtonListener {
                        override fun onButtonClick() {
                            checkListener.notNeedEdit()
                        }
                    }
                )
            }
        }
    }

    interface CheckListener {
        fun notNeedEdit()
    }

}
