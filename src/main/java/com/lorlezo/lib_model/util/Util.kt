/*
 * Collects app-wide helpers behind one singleton: a click throttle, typed reads of the
 * application's manifest meta-data, a stored privacy-consent flag and height animations for views.
 * Feature checks such as getIsTikuOnline, getIsMerger and isPNurse all go through getAppKey, which
 * maps an APPKEYTYPE to a meta-data key and picks a string or boolean reader. getAppKey never
 * returns null: a missing or unreadable entry gives "" from the string reader and "false" from the
 * boolean reader. The only mutable state is lastClickTime, which isFastClick reads and overwrites.
 */
package com.lorlezo.lib_model.util

import android.animation.ValueAnimator
import android.content.Context
import android.content.pm.PackageManager
import android.view.View
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.lorlezo.lib_model.base.BaseApplication
import com.lorlezo.lib_model.help.TiKuHelper
import java.util.Arrays

object Util {

    /**
     * Holds the time of the previous isFastClick call, not of the previous accepted click.
     */
    private var lastClickTime: Long = 0
    private var MIN_CLICK_DELAY_TIME = 1000

    /**
     * 距上次调用已超过间隔时返回true
     */
    fun isFastClick(): Boolean {
        var flag = false
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            flag = true
        }
        // The timestamp is updated even when the call is rejected, so steady taps keep the window
        // closed: calls at 0, 500 and 1200 ms return true, false, false, because 1200 - 500 = 700
        // is under 1000.
        lastClickTime = currentTime
        return flag
    }


    /**
     * 题库是否在线
     */
    fun getIsTikuOnline(): Boolean {
        // The value comes from the boolean reader, so it is only ever "true" or "false".
        val values = getAppKey(BaseApplication.instance!!.application, APPKEYTYPE.ISTiKUONLINE)
        return "true" == values
    }

    /**
     * 获取包含的题库
     */
    fun getDetailsTiKuList(): List<String> {
        val values = getAppKey(BaseApplication.instance!!.application, APPKEYTYPE.DEFAULT_TIKU)
        // Trailing empty pieces are dropped: "a,b," gives [a, b], and a missing key ("") gives an
        // empty list.
        val tikuArr = values.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        LogUtils.d("-------tikuArr-------->$tikuArr")
        // The result is a fixed-size list backed by the array, so callers cannot add to or remove
        // from it.
        val tikuList = Arrays.asList(*tikuArr)
        // As a side effect, every entry returned by TiKuHelper.getTiKuArray() is enabled only if
        // its appType is in the list. An empty list disables them all.
        for (tiku in TiKuHelper.getTiKuArray()) {
            tiku.enable = false
            if (tikuList.contains(tiku.appType)) {
                tiku.enable = true
            }
        }
        return tikuList
    }

    /**
     * 是否合并
     */
    fun getIsMerger(): Boolean {
        val merger = getAppKey(BaseApplication.instance!!.application, APPKEYTYPE.IS_MERGER)
        // Only the text "1" counts. An integer meta-data value 1 becomes "1", but a boolean true
        // becomes "true" and yields false.
        return merger == "1"
    }

    /**
     * 是否西综职业模式
     */
    @get:JvmName("isXiZongValue")
    val isXiZong get() = getIsXiZong()
    fun getIsXiZong(): Boolean {
        return !getIsMerger()
    }

    /**
     * Each constant maps to the meta-data key with the same name. getAppKey reads TINKER_DEBUG and
     * ISTiKUONLINE as booleans and all other constants as strings.
     */
    enum class APPKEYTYPE {
        TINKER_DEBUG, BUGLY, UM_KEY, WX_KEY, WX_SECRET, QQ_KEY, QQ_SECRET, QQ_KEY_STR, IS_MERGER, APP_LOGO,
        APP, APP_NAME, APP_ID, JPUSH_PREFIX, MEDIA_DIR, IDN_NAME, DEFAULT_SHARE_LOGO, DEFAULT_SHARE_URL,
        DEFAULT_SHARE_TITLE, DEFAULT_SHARE_CONTENT, DEFAULT_APP_TYPE,DEFAULT_TIKU,ISTiKUONLINE
    }

    /**
     * 是否初级护士应用
     */
    fun isPNurse(): Boolean {
        // Reads the APP key twice, once for the log and once for the result.
        LogUtils.d(
            "util_log", Util, "Util.isPNurse",
            getAppKey(BaseApplication.instance!!.application, APPKEYTYPE.APP) == "chujihushi")
        return getAppKey(BaseApplication.instance!!.application, APPKEYTYPE.APP) == "chujihushi"
    }

    fun getAppKey(context: Context, type: APPKEYTYPE): String {
        var result = ""
        // The when covers every constant of the enum, so adding a constant without a branch is a
        // compile error.
        when (type) {
            APPKEYTYPE.TINKER_DEBUG -> {
                result = getManifestMetaDataBoolean(context, "TINKER_DEBUG")
            }
            APPKEYTYPE.BUGLY -> result = getManifestMetaData(context, "BUGLY")
            APPKEYTYPE.UM_KEY -> result = getManifestMetaData(context, "UM_KEY")
            APPKEYTYPE.WX_KEY -> result = getManifestMetaData(context, "WX_KEY")
            APPKEYTYPE.WX_SECRET -> result = getManifestMetaData(context, "WX_SECRET")
            APPKEYTYPE.QQ_KEY -> result = getManifestMetaData(context, "QQ_KEY")
            APPKEYTYPE.QQ_SECRET -> result = getManifestMetaData(context, "QQ_SECRET")
            APPKEYTYPE.QQ_KEY_STR -> result = getManifestMetaData(context, "QQ_KEY_STR")
            APPKEYTYPE.IS_MERGER -> result = getManifestMetaData(context, "IS_MERGER")
            APPKEYTYPE.APP_LOGO -> result = getManifestMetaData(context, "APP_LOGO")
            APPKEYTYPE.APP -> result = getManifestMetaData(context, "APP")
            APPKEYTYPE.APP_NAME -> result = getManifestMetaData(context, "APP_NAME")
            APPKEYTYPE.APP_ID -> result = getManifestMetaData(context, "APP_ID")
            APPKEYTYPE.JPUSH_PREFIX -> result = getManifestMetaData(context, "JPUSH_PREFIX")
            APPKEYTYPE.MEDIA_DIR -> result = getManifestMetaData(context, "MEDIA_DIR")
            APPKEYTYPE.IDN_NAME -> result = getManifestMetaData(context, "IDN_NAME")
            APPKEYTYPE.DEFAULT_SHARE_LOGO -> result = getManifestMetaData(context, "DEFAULT_SHARE_LOGO")
            APPKEYTYPE.DEFAULT_SHARE_URL -> result = getManifestMetaData(context, "DEFAULT_SHARE_URL")
            APPKEYTYPE.DEFAULT_SHARE_TITLE -> result = getManifestMetaData(context, "DEFAULT_SHARE_TITLE")
            APPKEYTYPE.DEFAULT_SHARE_CONTENT -> result = getManifestMetaData(context, "DEFAULT_SHARE_CONTENT")
            APPKEYTYPE.DEFAULT_APP_TYPE -> result = getManifestMetaData(context, "DEFAULT_APP_TYPE")
            APPKEYTYPE.DEFAULT_TIKU -> result = getManifestMetaData(context, "DEFAULT_TIKU")
            APPKEYTYPE.ISTiKUONLINE -> result = getManifestMetaDataBoolean(context, "ISTiKUONLINE")
        }
        // 密钥类的值不写入日志
        val logValue = if (type == APPKEYTYPE.WX_SECRET || type == APPKEYTYPE.QQ_SECRET) "***" else result
        LogUtils.i("util_log", "获取key", type, logValue)
        return result
    }


    /**
     * 获取Application中指定的meta-data
     *
     * @return 如果没有获取成功(没有对应值 ， 或者异常)，则返回值为空
     */
    private fun getManifestMetaData(context: Context, key: String): String {
        try {
            val ai = context.packageManager
                    .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            // A missing key gives "". A missing meta-data bundle throws here and is turned into ""
            // by the catch.
            val resultData = ai.metaData.get(key) ?: return ""

            // Only String, Int, Long and Boolean values are turned into text. Other types, such as
            // a Float, give "".
            return when (resultData) {
                is String -> resultData.toString()
                is Int, is Long, is Boolean -> resultData.toString()
                else -> ""
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }

    }

    /**
     * 获取Application中指定的meta-data
     *
     * @return 如果没有获取成功(没有对应值 ， 或者异常)，则返回值为空
     */
    fun getManifestMetaDataInt(context: Context, key: String): String {
        try {
            val ai = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)

            // getInt returns 0 for a missing key or a non-int value, so 0 and negative values
            // cannot be told apart from absence and all give "". For example, -3 gives "".
            val integer = ai.metaData.getInt(key)
            return if (integer > 0) {
                integer.toString()
            } else {
                ""
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }

    }


    /**
     * 获取Application中指定的meta-data
     *
     * @return 如果没有获取成功(没有对应值 ， 或者异常)，则返回值为"false"
     */
    fun getManifestMetaDataBoolean(context: Context, key: String): String {
        try {
            val ai = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            // getBoolean defaults to false, so a missing key or a non-boolean value reads as
            // "false".
            return if (ai.metaData.getBoolean(key)) {
                "true"
            } else {
                "false"
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return "false"
        }

    }


    // 获取Debug与Release信息
    fun isDebug(context: Context): Boolean {
        if (context.packageName == null || context.packageName.length == 0) return false
        var debug = false

        // Only NameNotFoundException is caught; any other exception from the package manager
        // reaches the caller.
        try {

            val info = context.packageManager.getApplicationInfo(context.packageName, 0)
            // 获取的是ApplicationInfo.FLAG_DEBUGGABLE，这里就不引用ApplicationInfo了
            if (info != null && info.flags and 2 != 0) {
                debug = true
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return debug
    }

    /**
     * 是否同意隐私政策
     */
    @get:JvmName("userAgreePrivacyPolicyValue")
    val userAgreePrivacyPolicy get() = getUserAgreePrivacyPolicy()
    fun getUserAgreePrivacyPolicy(): Boolean {
        // Defaults to false until setUserAgreePrivacyPolicy has stored a value under the same key.
        return SPUtils.getInstance().getBoolean("AGREE_PRIVACY_POLICY", false)
    }

    /**
     * 设置是否同意隐私政策
     */
    fun setUserAgreePrivacyPolicy(isAgree: Boolean) {
        SPUtils.getInstance().put("AGREE_PRIVACY_POLICY", isAgree)
    }


    /**
     * 显示一个有动画View
     */
    fun showView(view: View) {
        view.visibility = View.VISIBLE
        // Measuring with UNSPECIFIED specs gives the content's natural height without any parent
        // limit. That height is the end value of the expansion.
        val widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        view.measure(widthSpec, heightSpec)
        val alphaAnimatior = ValueAnimator.ofInt(0, view.measuredHeight)
        alphaAnimatior.duration = 200
        alphaAnimatior.addUpdateListener {
            val animatedValue = alphaAnimatior.animatedValue as Int
            view.visibility = View.VISIBLE
            // The height in the layout params is rewritten on every frame and stays at the
            // measured height when the animation ends.
            view.layoutParams.height = animatedValue
            view.requestLayout()
        }
        alphaAnimatior.start()
    }

    /**
     * 隐藏一个有动画View
     */
    fun hideView(view: View) {
        val widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        // Uses the height from the view's last measure pass. A view that was never measured starts
        // from 0, so nothing visible happens.
        val height = view.measuredHeight
        val animator = ValueAnimator.ofInt(height, 0)
        animator.duration = 200
        animator.addUpdateListener {
            val animatedValue = animator.animatedValue as Int
            // The animation ends with a height of 0 and leaves visibility unchanged, so showView
            // can expand the view again.
            view.layoutParams.height = animatedValue
            view.requestLayout()
        }
        animator.start()
    }

}
