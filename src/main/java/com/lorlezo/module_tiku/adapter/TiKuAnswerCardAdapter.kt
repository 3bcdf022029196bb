/*
 * Binds each question of an answer card grid to a numbered circle that shows how the user did. For
 * every row, convert picks the label from sourceType, looks up the saved answer for that question
 * in the greenDAO store, and colours the circle by comparing it with the correct answer. The
 * setters must run before binding, or be followed by a refresh, because convert reads the fields
 * on every bind and nothing here triggers a redraw.
 */
package com.lorlezo.module_tiku.adapter

import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_model.bean.tiku.QuestionBean
import com.lorlezo.lib_model.bean.tiku.UserAnswerBean
import com.lorlezo.lib_model.greendao.gen.UserAnswerBeanDao
import com.lorlezo.lib_model.help.SqLiteHelper
import com.lorlezo.lib_model.help.TiKuHelper
import com.lorlezo.module_tiku.R
import com.wind.me.xskinloader.SkinManager

class TiKuAnswerCardAdapter : BaseQuickAdapter<QuestionBean, BaseViewHolder>(R.layout.item_tiku_answer_card) {
    /**
     * Chooses which number is shown: 2 or 3 use number_number, 7 uses the row position, and any
     * other value uses s_num.
     */
    private var sourceType = 0
    private var type = 0
    /**
     * The row whose question_id equals this value gets the img_continue marker.
     */
    private var doingQuestionID:String? = null
    private var isFromHistoryCase = false

    override fun convert(helper: BaseViewHolder, item: QuestionBean) {
        try {
            // Logs the row's measured width once the posted runnable runs after layout.
            helper.getView<ConstraintLayout>(R.id.cart_root_layout).post {
                LogUtils.d("card adapter position  :"+helper.adapterPosition + " ,宽度 ："+ helper.getView<ConstraintLayout>(R.id.cart_root_layout).measuredWidth)
            }
            if (sourceType == 2 || sourceType == 3) {
                helper.setText(R.id.tv_num, item.number_number.toString() + "")
            } else if (sourceType == 7) {  // numbered by position in the list
                // For example, the first row (layoutPosition 0) shows "1".
                helper.setText(R.id.tv_num, (helper.layoutPosition + 1).toString())
            } else {
                helper.setText(R.id.tv_num, item.s_num.toString() + "")
            }
            val tvNum = helper.getView<TextView>(R.id.tv_num)
            var userAnswerBean: UserAnswerBean? = null
            // History cases read from the case session and filter by the history-case type derived
            // from the current tiku type; otherwise the user session with the current type is
            // used.
            if (isFromHistoryCase) {
                userAnswerBean = SqLiteHelper.getInstance().caseUserDaoSession.userAnswerBeanDao.queryBuilder().where(
                        UserAnswerBeanDao.Properties.Question_ti_type.eq(TiKuHelper.getHistoryCaseType(TiKuHelper.getTiKuType())),
                        UserAnswerBeanDao.Properties.Question_id.eq(item.question_id)).build().unique()
            } else {
                userAnswerBean = SqLiteHelper.getInstance().userDaoSession.userAnswerBeanDao.queryBuilder().where(
                        UserAnswerBeanDao.Properties.Question_ti_type.eq(TiKuHelper.getTiKuType()),
                        UserAnswerBeanDao.Properties.Question_id.eq(item.question_id)).build().unique()

            }
            if (userAnswerBean != null) {
                // A stored answer equal to item.answer paints green and any other stored answer
                // paints red; with no stored record the circle stays neutral gray.
                if (item.answer == userAnswerBean.user_answer) {
                    SkinManager.get().setViewBackground(tvNum, R.drawable.circle_bg_green)
                    SkinManager.get().setTextViewColor(tvNum, R.color.white)
                } else {
                    SkinManager.get().setViewBackground(tvNum, R.drawable.circle_bg_red)
                    SkinManager.get().setTextViewColor(tvNum, R.color.white)
                }
            } else {
                SkinManager.get().setViewBackground(tvNum, R.drawable.circle_bg)
                SkinManager.get().setTextViewColor(tvNum, R.color.gray_333333)
            }
            if (item.question_id == doingQuestionID) {
                helper.setVisible(R.id.img_continue, true)
            } else {
                helper.setVisible(R.id.img_continue, false)
            }
        } catch (e: Exception) {
            // Any failure, including one from the query, is only printed, and the row keeps
            // whatever styling it had reached.
            e.printStackTrace()
        }

    }

    fun setSourceType(sourceType: Int) {
        this.sourceType = sourceType
    }

    fun setDoingQuestionID(doingQuestionID: String) {
        this.doingQuestionID = doingQuestionID
    }

    fun setType(type: Int) {
        this.type = type
    }

    fun setIsFromHistoryCase(isFromHistoryCase: Boolean) {
        this.isFromHistoryCase = isFromHistoryCase
    }

}
