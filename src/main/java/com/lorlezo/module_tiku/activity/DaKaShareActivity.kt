/*
 * Share card for today's check-in. onCreate fills in the user name, today's date, the answer count
 * and the rate, and the last two come from DaKaHelper just as on the calendar screen. Each share
 * button passes a ShareUtils target to the presenter's shareWXAndQQ. shareWX and shareWXCircle
 * share a bitmap of the card as it is drawn at that moment, while shareQQ sends the two figure
 * labels as text.
 */
package com.lorlezo.module_tiku.activity

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.TimeUtils
import com.lorlezo.lib_model.base.activity.BasePresenterActivity
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.help.DaKaHelper
import com.lorlezo.lib_model.util.ShareUtils
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_tiku.R
import com.lorlezo.module_tiku.contract.DaKaShareContract
import com.lorlezo.module_tiku.presenter.DaKaSharePresenter
import java.util.Date

/**
 * Check-in card (user, date, today's answer count and rate) shared as a picture to WeChat or
 * Moments, or as text to QQ.
 */
@Route(path = "/tiku/DaKaShareActivity")
class DaKaShareActivity : BasePresenterActivity<String, DaKaShareContract.View, DaKaShareContract.Presenter>(), DaKaShareContract.View {

    private val mPresenter = DaKaSharePresenter()

    override fun getPresenter(): IPresenter<DaKaShareContract.View> = mPresenter

    override fun initLayout(): Int = R.layout.activity_da_ka_share

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val answerNum = DaKaHelper.getAnswerNumber()
        findViewById<TextView>(R.id.tv_daka_user_name).text = UserUtils.getUserName()
        findViewById<TextView>(R.id.tv_daka_date).text = TimeUtils.date2String(Date(), "yyyy-MM-dd")
        findViewById<TextView>(R.id.tv_daka_answer_num).text = "今日答题 ${answerNum}题"
        findViewById<TextView>(R.id.tv_daka_rate).text = "超过${DaKaHelper.calculateRate(answerNum)}%的考生"
        findViewById<View>(R.id.iv_daka_back).setOnClickListener { finish() }
        findViewById<View>(R.id.tv_share_wx).setOnClickListener { mPresenter.shareWXAndQQ(ShareUtils.SHARE_TYPE.WEIXIN) }
        findViewById<View>(R.id.tv_share_circle).setOnClickListener { mPresenter.shareWXAndQQ(ShareUtils.SHARE_TYPE.WEIXIN_CIRCLE) }
        findViewById<View>(R.id.tv_share_qq).setOnClickListener { mPresenter.shareWXAndQQ(ShareUtils.SHARE_TYPE.QQ) }
    }

    /** The card as drawn on screen. */
    private fun cardBitmap(): Bitmap {
        val card = findViewById<View>(R.id.layout_daka_card)
        // coerceAtLeast(1) keeps createBitmap from throwing when the card has not been laid out
        // yet and has width or height 0; such a card gives a 1-pixel picture.
        val bitmap = Bitmap.createBitmap(card.width.coerceAtLeast(1), card.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        // Draws the view as it is now, so the text set in onCreate appears in the picture.
        card.draw(Canvas(bitmap))
        return bitmap
    }

    override fun shareWX() {
        ShareUtils.sharePicWeiXin(this, cardBitmap(), null)
    }

    override fun shareWXCircle() {
        ShareUtils.sharePicWeiXinCircleBitmap(this, cardBitmap())
    }

    override fun shareQQ() {
        // The text is read back from the two labels and joined with a full-width comma. For
        // example, with 5 answers it starts "今日答题 5题，" and goes on with the rate label.
        val text = "${findViewById<TextView>(R.id.tv_daka_answer_num).text}，${findViewById<TextView>(R.id.tv_daka_rate).text}"
        // Only the title and text are given; the other three arguments are null.
        ShareUtils.shareQQ(this, "今日打卡", text, null, null, null)
    }
}
