/*
 * Shared UI helpers that hold no state of their own. They build MMKV bucket names and keys from
 * the current TiKu type, the user id and the sheet or question id. They recolour a
 * SegmentTabLayout for night or day mode, partly by reflection, and map a difficulty to five star
 * ImageViews through SkinManager. They also draw a View into a Bitmap and fill the "%s" blanks of
 * a title with bold answers separated by "||".
 */
package com.lorlezo.lib_model.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.ImageView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.StringUtils
import com.flyco.tablayout.SegmentTabLayout
import com.lorlezo.lib_model.R
import com.lorlezo.lib_model.help.TiKuHelper
import com.wind.me.xskinloader.SkinManager
import java.lang.reflect.Field

/**
 * @Description 一些通用的方法
 */
object CommonUtils {
    /**
     * @Description 获取发现的文件名
     */
    fun getFindMMKVBucketName(sheetId: String): String {
        // The name joins four parts with underscores. For TiKu type T, user U and sheetId 12 it
        // gives "FIND_T_U_12", so the bucket changes whenever the type, the user or the sheet
        // changes.
        return "FIND_" + TiKuHelper.getTiKuType() + "_" + UserUtils.getUserID() + "_" + sheetId
    }

    /**
     * @Description 获取发现答案存储的key
     */
    fun getFindAnswerMMKVKey(questionId: String): String {
        // Unlike the bucket name above, this key carries only the question id, with no type or
        // user in it.
        return "MMKV_FIND_ANSWER_CACHE_$questionId"
    }


    /**
     * 设置按钮样式
     */
    fun setTabStyle(tab: SegmentTabLayout?) {
        // A null tab is ignored without error.
        if (tab != null) {
            // Night mode uses dark text and a black bar. Day mode uses white and grey text on a
            // light grey bar. Both use the same blue indicator.
            if (NightModeUtil.isNightMode()) {
                tab.setTextSelectColor(Color.parseColor("#333333"))
                tab.setTextUnselectColor(Color.parseColor("#666666"))
                tab.setIndicatorColor(Color.parseColor("#3982f7"))
                // The bar stroke and bar fill colours are written straight into the private fields
                // mBarStrokeColor and mBarColor. If either field is missing or cannot be set, the
                // stack trace is printed and the text and indicator colours set above still stay.
                try {
                    var field: Field? =
                        SegmentTabLayout::class.java.getDeclaredField("mBarStrokeColor")
                    field!!.isAccessible = true
                    field.set(tab, Color.parseColor("#000000"))
                    // The same variable is reused for the second field, so a failure on
                    // mBarStrokeColor skips mBarColor as well.
                    field = SegmentTabLayout::class.java.getDeclaredField("mBarColor")
                    field!!.isAccessible = true
                    field.set(tab, Color.parseColor("#000000"))
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // A redraw is requested after the reflective writes so the new bar colours show on
                // screen.
                tab.invalidate()
            } else {
                tab.setTextSelectColor(Color.parseColor("#FFFFFF"))
                tab.setTextUnselectColor(Color.parseColor("#999999"))
                tab.setIndicatorColor(Color.parseColor("#3982f7"))
                try {
                    var field: Field? =
                        SegmentTabLayout::class.java.getDeclaredField("mBarStrokeColor")
                    field!!.isAccessible = true
                    field.set(tab, Color.parseColor("#F0F0F0"))
                    field = SegmentTabLayout::class.java.getDeclaredField("mBarColor")
                    field!!.isAccessible = true
                    field.set(tab, Color.parseColor("#F0F0F0"))
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                tab.invalidate()
            }
        }
    }


    /**
     * 设置试卷星级
     */
    fun setTiKuStar(
        difficulty: String,
        star_1: ImageView,
        star_2: ImageView,
        star_3: ImageView,
        star_4: ImageView,
        star_5: ImageView
    ) {

        // Matching is by exact string. "1" to "4" light that many yellow stars, and a blank value
        // or "0" leaves all five grey. Any other string, such as "5", " 3" or "abc", reaches the
        // last branch and lights all five stars.
        if (StringUtils.isTrimEmpty(difficulty) || difficulty == "0") {//无难度
            SkinManager.get().setViewBackground(star_1, R.drawable.icon_star_gary)//灰色
            SkinManager.get().setViewBackground(star_2, R.drawable.icon_star_gary)//灰色
            SkinManager.get().setViewBackground(star_3, R.drawable.icon_star_gary)//灰色
            SkinManager.get().setViewBackground(star_4, R.drawable.icon_star_gary)//灰色
            SkinManager.get().setViewBackground(star_5, R.drawable.icon_star_gary)//灰色
        } else if (difficulty == "1") {  //一级难度
            SkinManager.get().setViewBackground(star_1, R.drawable.icon_star_yellow)//黄色
            SkinManager.get().setViewBackground(star_2, R.drawable.icon_star_gary)//灰色
            SkinManager.get().setViewBackground(star_3, R.drawable.icon_star_gary)//灰色
            SkinManager.get().setViewBackground(star_4, R.drawable.icon_star_gary)//灰色
            SkinManager.get().setViewBackground(star_5, R.drawable.icon_star_gary)//灰色

        } else if (difficulty == "2") {  //二级难度
            SkinManager.get().setViewBackground(star_1, R.drawable.icon_star_yellow)//黄色
            SkinManager.get().setViewBackground(star_2, R.drawable.icon_star_yellow)//黄色
            SkinManager.get().setViewBackground(star_3, R.drawable.icon_star_gary)//灰色
            SkinManager.get().setViewBackground(star_4, R.drawable.icon_star_gary)//灰色
            SkinManager.get().setViewBackground(star_5, R.drawable.icon_star_gary)//灰色

        } else if (difficulty == "3") {  //三级难度
            SkinManager.get().setViewBackground(star_1, R.drawable.icon_star_yellow)//黄色
            SkinManager.get().setViewBackground(star_2, R.drawable.icon_star_yellow)//黄色
            SkinManager.get().setViewBackground(star_3, R.drawable.icon_star_yellow)//黄色
            SkinManager.get().setViewBackground(star_4, R.drawable.icon_star_gary)//灰色
            SkinManager.get().setViewBackground(star_5, R.drawable.icon_star_gary)//灰色

        } else if (difficulty == "4") {  //四级难度
            SkinManager.get().setViewBackground(star_1, R.drawable.icon_star_yellow)//黄色
            SkinManager.get().setViewBackground(star_2, R.drawable.icon_star_yellow)//黄色
            SkinManager.get().setViewBackground(star_3, R.drawable.icon_star_yellow)//黄色
            SkinManager.get().setViewBackground(star_4, R.drawable.icon_star_yellow)//黄色
            SkinManager.get().setViewBackground(star_5, R.drawable.icon_star_gary)//灰色

        } else {                         //五级难度
            SkinManager.get().setViewBackground(star_1, R.drawable.icon_star_yellow)//黄色
            SkinManager.get().setViewBackground(star_2, R.drawable.icon_star_yellow)//黄色
            SkinManager.get().setViewBackground(star_3, R.drawable.icon_star_yellow)//黄色
            SkinManager.get().setViewBackground(star_4, R.drawable.icon_star_yellow)//黄色
            SkinManager.get().setViewBackground(star_5, R.drawable.icon_star_yellow)//黄色
        }
    }

    /**
     * 设置试卷星级
     */
    fun setTiKuStar(
        difficulty: Float,
        star_1: ImageView,
        star_2: ImageView,
        star_3: ImageView,
        star_4: ImageView,
        star_5: ImageView
    ) {


        // Here the scale runs the other way, so a higher score gives fewer stars. The thresholds
        // are strict: 96 gives 1 star, 95 gives 2, 80 gives 3, 60 gives 4, and 30 or any lower
        // value gives 5. NaN fails every comparison and also gives 5.
        if (difficulty > 95) { //一级难度
            SkinManager.get().setViewBackground(star_1, R.drawable.icon_star_yellow)//黄色
            SkinManager.get().setViewBackground(star_2, R.drawable.icon_star_gary)//灰色
            SkinManager.get().setViewBackground(star_3, R.drawable.icon_star_gary)//灰色
            SkinManager.get().setViewBackground(star_4, R.drawable.icon_star_gary)//灰色
            SkinManager.get().setViewBackground(star_5, R.drawable.icon_star_gary)//灰色

        } else if (difficulty > 80) {  //二级难度
            SkinManager.get().setViewBackground(star_1, R.drawable.icon_star_yellow)//黄色
            SkinManager.get().setViewBackground(star_2, R.drawable.icon_star_yellow)//黄色
            SkinManager.get().setViewBackground(star_3, R.drawable.icon_star_gary)//灰色
            SkinManager.get().setViewBackground(star_4, R.drawable.icon_star_gary)//灰色
            SkinManager.get().setViewBackground(star_5, R.drawable.icon_star_gary)//灰色

        } else if (difficulty > 60) {  //三级难度
            SkinManager.get().setViewBackground(star_1, R.drawable.icon_star_yellow)//黄色
            SkinManager.get().setViewBackground(star_2, R.drawable.icon_star_yellow)//黄色
            SkinManager.get().setViewBackground(star_3, R.drawable.icon_star_yellow)//黄色
            SkinManager.get().setViewBackground(star_4, R.drawable.icon_star_gary)//灰色
            SkinManager.get().setViewBackground(star_5, R.drawable.icon_star_gary)//灰色

        } else if (difficulty > 30) {  //四级难度
            SkinManager.get().setViewBackground(star_1, R.drawable.icon_star_yellow)//黄色
            SkinManager.get().setViewBackground(star_2, R.drawable.icon_star_yellow)//黄色
            SkinManager.get().setViewBackground(star_3, R.drawable.icon_star_yellow)//黄色
            SkinManager.get().setViewBackground(star_4, R.drawable.icon_star_yellow)//黄色
            SkinManager.get().setViewBackground(star_5, R.drawable.icon_star_gary)//灰色

        } else {                         //五级难度
            SkinManager.get().setViewBackground(star_1, R.drawable.icon_star_yellow)//黄色
            SkinManager.get().setViewBackground(star_2, R.drawable.icon_star_yellow)//黄色
            SkinManager.get().setViewBackground(star_3, R.drawable.icon_star_yellow)//黄色
            SkinManager.get().setViewBackground(star_4, R.drawable.icon_star_yellow)//黄色
            SkinManager.get().setViewBackground(star_5, R.drawable.icon_star_yellow)//黄色
        }
    }

    /**
     * The bitmap has the view's current width and height, so the view must already be measured and
     * laid out. A zero width or height makes Bitmap.createBitmap throw.
     */
    fun viewConversionBitmap(v: View): Bitmap {
        val w = v.getWidth()
        val h = v.getHeight()

        val bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val c = Canvas(bmp)
        c.drawColor(Color.TRANSPARENT)
        // The view is laid out again at the origin with its own size before drawing, which resets
        // its left and top positions.
        v.layout(0, 0, w, h)
        v.draw(c)

        return bmp
    }

    /**
     * 把答案填入标题
     * %s是答案的位置,多个答案用||分隔
     */
    fun getTestTitleWithAnswer(title: String, answer: String?): SpannableStringBuilder {
        // An empty title gives an empty spannable.
        if (StringUtils.isEmpty(title)) {
            return SpanUtils()
                .append("")
                .create()
        }

        // A title with no "%s", or a call with an empty or null answer, returns the title
        // unchanged. In the second case any "%s" stays in the text as written.
        if (!title.contains("%s")) {
            return SpanUtils()
                .append(title)
                .create()
        }

        if (StringUtils.isEmpty(answer)) {
            return SpanUtils()
                .append(title)
                .create()
        }
        // Splitting on "%s" gives one more piece than there are blanks. For example, "a%sb%s"
        // gives ["a", "b", ""].
        val titleArr = title.split("%s")

        // Kotlin's String.split with a string delimiter matches "||" literally, not as a regex.
        val answerArr = answer!!.split("||")

        val span = SpanUtils()

        // These logs are written at error level under the tag "devlog" on every call that reaches
        // this point.
        LogUtils.e("devlog", "titleArr", titleArr)
        LogUtils.e("devlog", "answerArr", answerArr)

        // Each title piece is followed by the answer with the same index, except after the last
        // piece. "I %s you %s." with "love||miss" gives "I " + love + " you " + miss + ".". If
        // there are fewer answers than blanks, the extra blanks are dropped and nothing is put in
        // their place. Answers beyond the number of blanks are ignored.
        titleArr.forEachIndexed { index, s ->
            span.append(s)
            if (answerArr.size > index && index < titleArr.size - 1) {
                // setBold applies only to the span just appended, so the answer is bold and the
                // surrounding title text is not.
                span.append(answerArr[index]).setBold()
            }
        }
        LogUtils.e("devlog", "span", span.toString())
        // create() turns the appended pieces into the SpannableStringBuilder that is returned.
        return span
            .create()
    }
}
