/*
 * Posts message notifications whose tap opens the home-page route with a JSON payload, and cancels
 * notifications. showMsgNotification first registers the channel on API 26 and above and fills in
 * a default title and text. It then builds a PendingIntent keyed by the notification id, and
 * builds and posts the notification on the shared CHANNEL_ID. One shared instance is created
 * lazily through instance, and the notification manager is fetched anew from the application on
 * each cancel.
 */
package com.lorlezo.lib_model.util

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.Utils
import com.lorlezo.lib_model.Constants
import com.lorlezo.lib_model.R
import com.lorlezo.lib_model.base.BaseApplication

class NotificationUtils {
    /**
     * Must be the same id in createNotificationChannel and createNotificationBuilder so that
     * notifications land on the registered channel.
     */
    internal val CHANNEL_ID = "LJY_HB_MESSAGES_CHANNEL"
    /**
     * A shared group key, so these notifications are bundled together.
     */
    internal val GROUP_KEY_MESSAGES = "ljy_hb_messages"

    companion object {
        private var notificationUtils: NotificationUtils? = null
        val instance: NotificationUtils?
            get() {
                // Creation is double-checked under the class lock; after the first call the same
                // object is returned, even though the type is nullable.
                if (notificationUtils == null) {
                    synchronized(NotificationUtils::class.java) {
                        if (notificationUtils == null) {
                            notificationUtils = NotificationUtils()
                        }
                    }
                }
                return notificationUtils
            }
    }

    /**
     * 功能描述：显示通知栏
     *
     * @param name
     * @param content
     */
    fun showMsgNotification(name: String?, content: String?, jsonStr: String, notifyId: Int) {
        // Runs on every call. Creating a channel that already exists does not reset importance the
        // user has changed.
        createNotificationChannel(BaseApplication.context())
        var title = name
        var message = content
        // A null or empty name falls back to the app name, and null or empty content falls back to
        // a fixed message text.
        if (title == null || title.isEmpty()) {
            title = AppUtils.getAppName()
        }
        if (message == null || message.isEmpty()) {
            message = "你收到一条新消息"
        }
        // The notification id doubles as the PendingIntent request code, so each id keeps its own
        // intent extras.
        val intent = toHomeActivity(16, notifyId, jsonStr)
        createNotificationManagerCompat(
            BaseApplication.context(),
            intent,
            title,
            message,
            notifyId
        )
    }

    /**
     * 功能描述：创建通知栏
     *
     * @param context
     * @param resultPendingIntent
     * @param title
     * @param body
     */
    private fun createNotificationManagerCompat(
        context: Context, resultPendingIntent: PendingIntent,
        title: String, body: String, notificationId: Int
    ) {
        val mBuilder = createNotificationBuilder(context, null, null, resultPendingIntent)
        mBuilder.setContentTitle(title)
        mBuilder.setContentText(body)
        val notificationManager = NotificationManagerCompat.from(context)
        // Posting again with the same id replaces the earlier notification.
        notificationManager.notify(notificationId, mBuilder.build())
    }

    /**
     * 功能描述：打开Activity
     *
     * @return
     */
    private fun toHomeActivity(
        flags: Int,
        notifyId: Int,
        jsonStr: String
    ): PendingIntent {
        val postcard = ARouter.getInstance().build("/app/HomePageActivity")
        // Resolves the route to its destination Activity class, so a plain explicit Intent can be
        // wrapped in a PendingIntent instead of navigating now.
        LogisticsCenter.completion(postcard)
        val destination = postcard.destination
        val intent = Intent(
            BaseApplication.context(), destination
        )
        intent.putExtra("jpush_json_str", jsonStr)
        // NEW_TASK is needed to start from outside an Activity. CLEAR_TOP brings an existing home
        // instance forward and clears the activities above it.
        intent.flags =
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        // With FLAG_UPDATE_CURRENT, an existing PendingIntent with the same request code takes the
        // new JSON extra.
        return PendingIntent.getActivity(
            BaseApplication.context(),
            notifyId,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    /**
     * 功能描述：创建通知
     *
     * @param context
     * @return
     */
    private fun createNotificationBuilder(
        context: Context,
        soundUri: Uri?, vibrationPattern: LongArray?,
        resultPendingIntent: PendingIntent?
    ): NotificationCompat.Builder {
        val largeIcon = BitmapFactory.decodeResource(
            context.resources,
            R.mipmap.icon_launcher
        )
        // Auto-cancel removes the notification on tap. DEFAULT_ALL and the priority govern sound,
        // vibration and lights below API 26, where channel importance takes over from API 26.
        // Private visibility hides the content on a secure lock screen.
        val builder =
            NotificationCompat.Builder(context, CHANNEL_ID).setSmallIcon(R.mipmap.icon_launcher)
                .setLargeIcon(largeIcon)
                .setAutoCancel(true)
                .setGroup(GROUP_KEY_MESSAGES)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setDefaults(Notification.DEFAULT_ALL)
                .setCategory(Notification.CATEGORY_MESSAGE) //分类 来电或闹钟 这些系统才能识别的特定分类
                .setOngoing(false)
                .setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
        if (resultPendingIntent != null) {
            builder.setContentIntent(resultPendingIntent)
        }
        return builder
    }

    private fun createNotificationChannel(context: Context) {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel name shown in system settings is built from Constants.MEDIA_DIR_NAME.
            val name: CharSequence = Constants.MEDIA_DIR_NAME + " Channel"
            val description = "ljy_message"
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val channel =
                NotificationChannel(CHANNEL_ID, name, importance)
            channel.description = description
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            val notificationManager =
                context.getSystemService(NotificationManager::class.java)
            notificationManager!!.createNotificationChannel(channel)
        }
    }

    /**
     * 功能描述：取消打倒
     */
    fun cancelBeKnockedDownNotification() {
        // Cancels only the notification posted with the hash code of this fixed string as its id.
        notificationManager.cancel(
            "1yijiaoyuano0o0o0".hashCode()
        )
    }

    /**
     * 功能描述：取消所有通知栏
     */
    fun cancelAllNotification() {
        notificationManager.cancelAll()
    }

    private val notificationManager: NotificationManagerCompat
        /**
         * Fetched from the application context on each access, so callers need not pass a Context.
         */
        private get() =
            NotificationManagerCompat.from(Utils.getApp())
}
