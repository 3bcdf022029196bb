/*
 * Binds one answer option row of a daily practice question, showing its number and text and
 * colouring its text and marker icon by comparing the option number with the right-answer string
 * and the user's answer string. Both strings are matched with String.contains, so a multi-letter
 * answer such as "AC" marks every option whose number appears in it. In find mode the correct
 * options are highlighted even before any answer exists. In the other mode rows stay neutral until
 * setUserAnswer supplies an answer, and a selected item then gets its own icon.
 */
package com.lorlezo.module_tiku.adapter

import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_model.bean.tiku.DailyPracticeQuestionOptionItem
import com.lorlezo.module_tiku.R
import com.wind.me.xskinloader.SkinManager

/**
 * rightAnswer longer than one character is treated as a multiple answer when deciding how to show
 * a correct option the user missed.
 */
class DailyPracticeDetailOptionAdapter(private var rightAnswer: String, private var fontChange: Float, private var isFindMode: Boolean) : BaseQuickAdapter<DailyPracticeQuestionOptionItem, BaseViewHolder>(R.layout.item_questionoptions_listview) {

    /**
     * Empty until setUserAnswer is called; an empty value makes convert take the not-yet-answered
     * branches.
     */
    private var userAnswer: String = ""

    override fun convert(helper: BaseViewHolder, item: DailyPracticeQuestionOptionItem) {
        // Text size is scaled only for factors of 1 or more, so 1.2 gives 15 * 1.2 = 18 and 0.8
        // leaves the layout's size.
        if (fontChange >= 1) {
            val textSize = 15 * fontChange
            helper.getView<TextView>(R.id.item_tv_content).textSize = textSize
        }

        val tvContent :TextView= helper.getView<TextView>(R.id.item_tv_content)
        tvContent.text = "${item.item_no}.${item.content}"
        // Find mode shows the key before an answer is given; the other mode reveals results only
        // once userAnswer is non-empty.
        if (isFindMode) {
            // No answer yet: the options contained in rightAnswer get the green text and ok icon,
            // and all others stay neutral.
            if (userAnswer.isEmpty()) {
                if (rightAnswer.contains(item.item_no)) {
                    SkinManager.get().setTextViewColor(helper.getView<TextView>(R.id.item_tv_content), R.color.green_night)
                    SkinManager.get().setViewBackground(helper.getView<ImageView>(R.id.item_img_select), R.drawable.icon_options_select_ok)
                } else {
                    SkinManager.get().setTextViewColor(helper.getView<TextView>(R.id.item_tv_content), R.color.color_333333)
                    SkinManager.get().setViewBackground(helper.getView<ImageView>(R.id.item_img_select), R.drawable.icon_options_select_no)
                }
            } else {
                // With an answer, the four cases are: right and chosen gives green ok, right but
                // missed gives the lack icon, wrong and chosen gives the red error icon, and
                // neither stays neutral.
                if (rightAnswer.contains(item.item_no)) {
                    if (userAnswer.contains(item.item_no)) {
                        SkinManager.get().setTextViewColor(helper.getView<TextView>(R.id.item_tv_content), R.color.green_night)
                        SkinManager.get().setViewBackground(helper.getView<ImageView>(R.id.item_img_select), R.drawable.icon_options_select_ok)
                    } else {
                        // A missed option of a multi-answer key such as "ABD" is shown red with
                        // the lack icon; with a one-letter key it is shown as plain green ok.
                        if (rightAnswer.length > 1) {
                            SkinManager.get().setTextViewColor(helper.getView<TextView>(R.id.item_tv_content), R.color.red_night)
                            SkinManager.get().setViewBackground(helper.getView<ImageView>(R.id.item_img_select), R.drawable.icon_options_select_ok_lack)
                        } else {
                            SkinManager.get().setTextViewColor(helper.getView<TextView>(R.id.item_tv_content), R.color.green_night)
                            SkinManager.get().setViewBackground(helper.getView<ImageView>(R.id.item_img_select), R.drawable.icon_options_select_ok)
                        }
                    }
                } else {
                    if (userAnswer.contains(item.item_no)) {
                        SkinManager.get().setTextViewColor(helper.getView<TextView>(R.id.item_tv_content), R.color.red_night)
                        SkinManager.get().setViewBackground(helper.getView<ImageView>(R.id.item_img_select), R.drawable.icon_options_select_error)
                    } else {
                        SkinManager.get().setTextViewColor(helper.getView<TextView>(R.id.item_tv_content), R.color.color_333333)
                        SkinManager.get().setViewBackground(helper.getView<ImageView>(R.id.item_img_select), R.drawable.icon_options_select_no)
                    }
                }
            }
        } else {
            // Every branch sets both colour and background so a recycled row never keeps the
            // previous option's state.
            if (userAnswer.isEmpty()) {
                SkinManager.get().setTextViewColor(helper.getView<TextView>(R.id.item_tv_content), R.color.color_333333)
                SkinManager.get().setViewBackground(helper.getView<ImageView>(R.id.item_img_select), R.drawable.icon_options_select_no)
            } else {
                if (rightAnswer.contains(item.item_no)) {
                    if (userAnswer.contains(item.item_no)) {
                        SkinManager.get().setTextViewColor(helper.getView<TextView>(R.id.item_tv_content), R.color.green_night)
                        SkinManager.get().setViewBackground(helper.getView<ImageView>(R.id.item_img_select), R.drawable.icon_options_select_ok)
                    } else {
                        if (rightAnswer.length > 1) {
                            SkinManager.get().setTextViewColor(helper.getView<TextView>(R.id.item_tv_content), R.color.red_night)
                            SkinManager.get().setViewBackground(helper.getView<ImageView>(R.id.item_img_select), R.drawable.icon_options_select_ok_lack)
                        } else {
                            SkinManager.get().setTextViewColor(helper.getView<TextView>(R.id.item_tv_content), R.color.green_night)
                            SkinManager.get().setViewBackground(helper.getView<ImageView>(R.id.item_img_select), R.drawable.icon_options_select_ok)
                        }
                    }
                } else {
                    if (userAnswer.contains(item.item_no)) {
                        SkinManager.get().setTextViewColor(helper.getView<TextView>(R.id.item_tv_content), R.color.red_night)
                        SkinManager.get().setViewBackground(helper.getView<ImageView>(R.id.item_img_select), R.drawable.icon_options_select_error)
                    } else {
                        SkinManager.get().setTextViewColor(helper.getView<TextView>(R.id.item_tv_content), R.color.color_333333)
                        SkinManager.get().setViewBackground(helper.getView<ImageView>(R.id.item_img_select), R.drawable.icon_options_select_no)
                    }
                }
            }
            // Runs after the colouring, so a selected item's icon replaces the one chosen above
            // while its text colour is kept.
            if (item.itemSelect) {
                SkinManager.get().setViewBackground(helper.getView<ImageView>(R.id.item_img_select), R.drawable.icon_options_select_yes_1)
            }
        }
    }

    /**
     * Only stores the value; rows already bound keep their look until the list rebinds them and
     * convert runs again.
     */
    fun setUserAnswer(userAnswer: String) {
        LogUtils.d("daily option adapter user answer --->$userAnswer")
        this.userAnswer = userAnswer

    }

}
