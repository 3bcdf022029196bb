/*
 * Shows one question from a question bank as a page inside a parent details fragment: the title,
 * options, material text, video, tags and answer analysis. The fragment only displays things and
 * reports taps. initData hands the arguments bundle to TiKuItemQuestionPresenter, and notifyChange
 * asks it to setData. The presenter then calls the show/hide methods here to pick which layout
 * blocks are visible. User input such as option taps, submit, the tag dialog, image taps and error
 * correction goes back to the presenter. The material panel's height is kept as a fraction of the
 * parent's pager height and stored in TiKuHelper, so every question page opens it at the same
 * share.
 */
package com.lorlezo.module_tiku.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.aliyun.utils.NetWatchdog
import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.model.GuidePage
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.aliyunplayer.controller.VideoPlayerController
import com.lorlezo.aliyunplayer.util.AliyunScreenMode
import com.lorlezo.aliyunplayer.util.OrientationWatchDog
import com.lorlezo.aliyunplayer.view.function.CoverPictureView
import com.lorlezo.aliyunplayer.widget.VideoPlayer
import com.lorlezo.lib_model.Event.EventEnum
import com.lorlezo.lib_model.Event.QuestionSeeAnswerEvent
import com.lorlezo.lib_model.base.BaseApplication
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.tiku.ImgViewBean
import com.lorlezo.lib_model.bean.tiku.OptionBean
import com.lorlezo.lib_model.bean.tiku.TiKuMediaBean
import com.lorlezo.lib_model.bean.tiku.TiKuQuestionTagBean
import com.lorlezo.lib_model.bean.tiku.UserAnswerBean
import com.lorlezo.lib_model.help.ConvertImgUtils
import com.lorlezo.lib_model.help.GlideHelp
import com.lorlezo.lib_model.help.TiKuHelper
import com.lorlezo.lib_model.util.CommonUtils
import com.lorlezo.lib_model.util.GPreviewBuilderUtils
import com.lorlezo.lib_model.util.MyScreenUtils
import com.lorlezo.lib_model.util.SharedPreferencesUtil
import com.lorlezo.lib_model.widget.highlight_text.HighLightTextView
import com.lorlezo.lib_model.widget.highlight_text.OnMenuClickListener
import com.lorlezo.lib_model.widget.highlight_text.SelectData
import com.lorlezo.module_tiku.R
import com.lorlezo.module_tiku.adapter.RightWrongOptionsAdapter
import com.lorlezo.module_tiku.adapter.TiKuOptionsAdapter
import com.lorlezo.module_tiku.adapter.TiKuQuestionTagAdapter
import com.lorlezo.module_tiku.contract.TiKuItemQuestionContract
import com.lorlezo.module_tiku.helper.RTEditorMovementMethod
import com.lorlezo.module_tiku.presenter.TiKuItemQuestionPresenter
import com.wind.me.xskinloader.SkinManager
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.item_new_ti_ku_questions_details.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 题库详情单题页面碎片
 */
class TiKuItemQuestionFragment : BasePresenterFragment<String, TiKuItemQuestionContract.View, TiKuItemQuestionContract.Presenter>(), TiKuItemQuestionContract.View {
    companion object {
        /**
         * Builds the page with its arguments. position, isSee and the history flag (under the key
         * "is_case") are always written. source_type and change are only written when non-null, so
         * code that reads the bundle must allow for those keys being absent.
         */
        fun getInstance(source_type: Int?, change: Float?, position: Int, isSee: Boolean, isFromHistoryCase: Boolean): TiKuItemQuestionFragment {
            return TiKuItemQuestionFragment().apply {
                val bundle = Bundle()
                bundle.putInt("position", position)
                bundle.putBoolean("isSee", isSee)
                bundle.putBoolean("is_case", isFromHistoryCase)
                source_type?.apply {
                    bundle.putInt("source_type", source_type)
                }
                change?.apply {
                    bundle.putFloat("change", change)
                }
                arguments = bundle
            }
        }
    }

    /**
     * These views are found by findViewById in initView instead of through synthetic accessors, so
     * reading them before initView throws UninitializedPropertyAccessException.
     */
    lateinit var iv_star_1: ImageView
    lateinit var iv_star_2: ImageView
    lateinit var iv_star_3: ImageView
    lateinit var iv_star_4: ImageView
    lateinit var iv_star_5: ImageView
    lateinit var tv_name: TextView

    /**
     * Created in initView before setListener runs, because setListener attaches the item click
     * listener to this adapter.
     */
    lateinit var tagAdapter: TiKuQuestionTagAdapter
    lateinit var optionAdapter:TiKuOptionsAdapter
    lateinit var scroll_view:NestedScrollView
    /**
     * The same LayoutParams object as scroll_view, captured in showCailiaoLayout. moveMethod,
     * moveUpMethod and selectionClick change it in place and assign it back, and they do nothing
     * until the material panel has been shown once.
     */
    lateinit var layoutParams: LinearLayout.LayoutParams
    /**
     * Raw screen Y of the previous touch event on the drag handle, used to turn each ACTION_MOVE
     * into a pixel delta.
     */
    private var lasty = 0.0f
    /**
     * Share of contentViewHeight taken by scroll_view; for example, 600px of a 1500px pager is
     * 0.4.
     */
    var currentCaiLiaoHeight = 0f
    /**
     * Despite the name, true after ACTION_UP means the press lasted over 200 ms and is treated as
     * a drag release rather than a tap.
     */
    var isClick = false
    var startClickTime: Long = 0

    override fun getPresenter(): IPresenter<TiKuItemQuestionContract.View> = mPresenter
    var mPresenter = TiKuItemQuestionPresenter()
    /**
     * Created on demand when the video cover is tapped, so every lifecycle method checks
     * isInitialized before using it.
     */
    lateinit var tiku_player: VideoPlayer
    lateinit var mController : VideoPlayerController
    var mOrientationWatchDog: OrientationWatchDog? = null
    lateinit var otherOptionAdapter:RightWrongOptionsAdapter
    /**
     * Shared between the tag dialog adapter's getView and its select listener; false means two
     * tags are already chosen, and every tag is drawn with the disabled background.
     */
    private var tag_enable = true
    /**
     * Read only once, when setListener decides whether to add the scroll listener; it is cleared
     * after the guide has been shown.
     */
    var showGuide = true

    /**
     * Order matters: the adapters, mController and the watchdog are built first because
     * setListener, called last, registers listeners on all of them.
     */
    override fun initView() {
        tv_name = mView.findViewById(R.id.tv_name)
        iv_star_1 = mView.findViewById(R.id.iv_star_1)
        iv_star_2 = mView.findViewById(R.id.iv_star_2)
        iv_star_3 = mView.findViewById(R.id.iv_star_3)
        iv_star_4 = mView.findViewById(R.id.iv_star_4)
        iv_star_5 = mView.findViewById(R.id.iv_star_5)
        scroll_view = mView.findViewById(R.id.scroll_view)

        optionAdapter= TiKuOptionsAdapter()
        recyclerView.layoutManager = LinearLayoutManager(mActivity)
        recyclerView.adapter = optionAdapter

        tagAdapter = TiKuQuestionTagAdapter()
        recyclerView_ti_q.layoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false)
        recyclerView_ti_q.adapter = tagAdapter

        mController = VideoPlayerController(mActivity)
        mOrientationWatchDog = OrientationWatchDog(context)
        SkinManager.get().setTextViewColor(tv_cailiao, R.color.gray_333333)
        setListener()
    }

    override fun initLayoutId(): Int {
        return R.layout.item_new_ti_ku_questions_details
    }

    /**
     * The presenter reads the keys written by getInstance from this bundle.
     */
    override fun initData() {
        mPresenter.setBundle(arguments)
    }

    /**
     * Asks the presenter to push the question data back through the show/hide methods below.
     */
    override fun notifyChange() {
        mPresenter.setData()
    }

    @SuppressLint("CheckResult")
    private fun setListener() {
        // If setting up either image-preview subscription throws, the error is printed and the
        // rest of setListener still installs its listeners.
        try {
            // throttleFirst passes the first tap and drops further taps within 300 ms. The image
            // opens in the preview at index 0, and nothing opens if toImgBean returns null.
            RxView.clicks(tv_question_title_img).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
                //给题题目添加图片查看功能
                if (mPresenter.getTitleImage().isNullOrEmpty()) {
                    ToastUtils.showShort("图片不存在")
                    return@subscribe
                }
                ConvertImgUtils.toImgBean(tv_question_title_img, mPresenter.getTitleImage())?.let {
                    GPreviewBuilderUtils.showDotImgView(
                            mActivity as Activity,
                            it,
                            0 )
                }
            }

            RxView.clicks(iv_cailiao).throttleFirst(300, TimeUnit.MILLISECONDS) .subscribe {
                //给材料添加图片查看功能
                if (mPresenter.getCailiaoImage().isNullOrEmpty()) {
                    ToastUtils.showShort("图片不存在")
                    return@subscribe
                }
                ConvertImgUtils.toImgBean(iv_cailiao, mPresenter.getCailiaoImage())?.let {
                    GPreviewBuilderUtils.showDotImgView(
                        mActivity as Activity,
                        it,
                        0 )
                }
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
        tv_question_comment_num.setOnClickListener {
            mPresenter.setOnCommentClick()
        }

        // Both correction buttons call the same presenter method; only the top one is throttled.
        tv_j_c.setOnClickListener {
            mPresenter.setOnErrorCorrectionClick()
        }

        RxView.clicks(tv_top_j_c).throttleFirst(300, TimeUnit.MILLISECONDS) .subscribe {
            mPresenter.setOnErrorCorrectionClick()
        }

        tv_submit.setOnClickListener {
            mPresenter.setSubmitAnswerClick()
        }

        // Shows the answer HTML in web_view with the flag true, then swaps the button for the
        // two-column option grid built in setOptionAdapterData.
        RxView.clicks(tv_other_submit).throttleFirst(300, TimeUnit.MILLISECONDS) .subscribe {
            mPresenter.showAnswerTitle(web_view,true)
            tv_other_submit.visibility=View.GONE
            other_option.visibility=View.VISIBLE
        }

        // Tapping a tag in the row or the plain tag label both go to the presenter's showTag.
        tagAdapter.setOnItemClickListener { _, _, _ ->
            mPresenter.showTag()
        }

        tv_ti_q.setOnClickListener {
            mPresenter.showTag()
        }
        // PlayListener holds the fragment weakly, so the controller's listener does not keep the
        // fragment reachable.
        mController.setOnPlayListener(PlayListener(this))

        // Resets the player box to a 345:190 shape of the screen width minus 30dp. For example,
        // width 1080px at density 3 gives (1080 - 90) * 190 / 345 = 545px after integer division.
        // rl_player is null once the view is gone, and then nothing changes.
        mController.setOrientationChangeListener { _, _ ->
            val layout = rl_player ?: return@setOrientationChangeListener
            val itemParams = layout.layoutParams as LinearLayout.LayoutParams
            itemParams.height = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(30f)) * 190 / 345
            layout.layoutParams = itemParams
        }
        // The player is created on the first tap in each view. Later taps find tiku_player already
        // in rl_player and do nothing. The one-second throttle stops two players being built before initialization
        // is seen.
        RxView.clicks(iv_video).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe {
            // Without a connection, no player is built, so a later tap can try again.
            if (!NetworkUtils.isConnected()) {
                ToastUtils.showShort("请检查网络是否连接")
                return@subscribe
            }
            // The parent check also builds a new player when the view was rebuilt and the old
            // player still belongs to the previous rl_player. The player is attached before
            // getQuestionMedia, so showVideoMessage finds it initialized.
            if (!this::tiku_player.isInitialized || tiku_player.parent !== rl_player) {

                tiku_player = VideoPlayer(mActivity)
                tiku_player.let {
                    it.setController(mController)
                    mController.showLoadingTipView()
                    rl_player.addView(tiku_player)
                    mPresenter.getQuestionMedia()
                    iv_video.visibility = View.GONE
                    tv_play.visibility = View.GONE
                }
            }
        }
        //有配图图标时,滑动到解析处显示一次新手引导
        if (showGuide&&mPresenter.getIsHavePictureIcon())
            // Only registered if both conditions hold at the moment setListener runs; the scroll
            // listener itself does not check showGuide.
            scroll_view.setOnScrollChangeListener(ScrollChangeLis(this))
        mOrientationWatchDog?.setOnOrientationListener(InnerOrientationListener(this))
        // DOWN records the start, MOVE resizes by the delta, and UP decides the outcome. A 120 ms
        // tap returns false, so the view's own click handling runs selectionClick. A 500 ms press
        // returns true on UP, which stops the click and snaps the panel through moveUpMethod.
        rl_selection.setOnTouchListener { _, event ->
            val y = event.rawY
            if (event.action == MotionEvent.ACTION_DOWN) {
                lasty = y
                startClickTime = System.currentTimeMillis()
                isClick = false
            } else if (event.action == MotionEvent.ACTION_MOVE) {
                // A finger moving down gives a positive dy, which moveMethod subtracts from
                // scroll_view's height.
                val dy = y - lasty
                lasty = y
                moveMethod(dy)
            } else if (event.action == MotionEvent.ACTION_UP) {
                isClick = (System.currentTimeMillis() - startClickTime).toDouble() > 200
                if (isClick) {
                    moveUpMethod()
                }
            }
            isClick
        }
        rl_selection.setOnClickListener {
            selectionClick()
        }
        // Both highlighting and removing a highlight send the full current selection list to the
        // presenter.
        tv_cailiao.getmSelectableTextHelper().setOnNotesClickListener(object : OnMenuClickListener {
            override fun onHighLight(type: Int, selectDataList: List<SelectData>?) {
                mPresenter.setMaterialsTagChange(selectDataList)
            }
            override fun onCancelHighLight(type: Int, selectDataList: List<SelectData>?) {
                mPresenter.setMaterialsTagChange(selectDataList)
            }
        })
    }

    /**
     * Reuses the stored height fraction when it is positive, otherwise uses half the pager. For
     * example, a stored 0.4 with a 1500px pager gives 600px. moveUpMethod then collapses the panel
     * if that height is at most 100dp.
     */
    override fun showCailiaoLayout() {
        rl_cailiao.visibility = View.VISIBLE
        layoutParams = scroll_view.layoutParams as LinearLayout.LayoutParams
        if (TiKuHelper.getCurrentCaiLiaoHeight()>0) {
            this.layoutParams.height = (TiKuHelper.getCurrentCaiLiaoHeight() * contentViewHeight).toInt()
            scroll_view.layoutParams = this.layoutParams
            this.currentCaiLiaoHeight = (this.layoutParams.height.toFloat()) / contentViewHeight
        } else {
            this.layoutParams.height = contentViewHeight / 2
            scroll_view.layoutParams = this.layoutParams
            this.currentCaiLiaoHeight = (this.layoutParams.height.toFloat()) / contentViewHeight
        }
        moveUpMethod()
    }

    /**
     * Gives scroll_view new full-size params; the layoutParams field still refers to the earlier
     * object.
     */
    override fun hidecailiaoLayout() {
        rl_cailiao.visibility = View.GONE
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        scroll_view.layoutParams = params
    }

    override fun showCailiaoTitle(title: String) {
        tv_cailiao.text=title
    }
    /**
     * The cast assumes tv_cailiao is a HighLightTextView; a different view class in the layout
     * would throw ClassCastException here.
     */
    override fun showMaterialsTag(tagList: MutableList<SelectData>) {
        (tv_cailiao as HighLightTextView).addHighLight(tagList)
    }

    /**
     * Glide loads only while a context is attached, but the image view is made visible either way.
     */
    override fun showCailiaoImage(url: String) {
        context?.apply {
            Glide.with(this).load(url).into(iv_cailiao)
        }
        iv_cailiao.visibility = View.VISIBLE
    }

    override fun hideCailiaoImage() {
        iv_cailiao.visibility = View.GONE
    }

    /**
     * The new height must stay above 30dp. Growing (dy < 0) is only allowed while scroll_view's
     * top sits lower than the handle height plus 30dp, and shrinking is always allowed. For
     * example, height 600px and dy 20 gives 580px, which is accepted at density 3 since it exceeds
     * 90px. The fraction is stored on every move, even when the height was not changed.
     */
    fun moveMethod(dy: Float) {
        if (this::layoutParams.isInitialized) layoutParams.let {
            val params = rl_selection.layoutParams as RelativeLayout.LayoutParams
            val height = (it.height - dy).toInt()
            if (height > SizeUtils.dp2px(30f)) {
                if (scroll_view.top > params.height + SizeUtils.dp2px(30f) || dy > 0) {
                    it.height = height
                    scroll_view.layoutParams = it
                }
            }
            currentCaiLiaoHeight = (it.height.toFloat()) / contentViewHeight
            TiKuHelper.setCurrentCaiLiaoHeight((it.height.toFloat()) / contentViewHeight)
        }
    }

    /**
     * Snaps on release: at density 3, a height of 250px is at most 100dp (300px), so it collapses
     * to 30dp (90px) and the arrow turns to 180. Larger heights stay as they are and only the
     * fraction is saved.
     */
    fun moveUpMethod() {
        if (this::layoutParams.isInitialized) layoutParams.let {
            if (it.height <= SizeUtils.dp2px(100f)) {
                iv_select.rotation = 180f
                currentCaiLiaoHeight = SizeUtils.dp2px(30f).toFloat() / contentViewHeight
                TiKuHelper.setCurrentCaiLiaoHeight(SizeUtils.dp2px(30f).toFloat() / contentViewHeight)
                it.height = SizeUtils.dp2px(30f)
                scroll_view.layoutParams = it
            } else {
                iv_select.rotation = 0f
                currentCaiLiaoHeight = (it.height.toFloat()) / contentViewHeight
                TiKuHelper.setCurrentCaiLiaoHeight((it.height.toFloat()) / contentViewHeight)
            }
        }
    }

    /**
     * The arrow's rotation marks the state: 180 means collapsed. Expanding restores
     * currentCaiLiaoHeight, for example 0.4 of 1500px gives 600px, but only if that is more than
     * 30dp. Collapsing here leaves currentCaiLiaoHeight unchanged, so the next click can restore
     * the earlier height.
     */
    fun selectionClick() {
        if (this::layoutParams.isInitialized) layoutParams.let {
            if (iv_select.rotation == 180f && currentCaiLiaoHeight * contentViewHeight > SizeUtils.dp2px(30f)) {
                iv_select.rotation = 0f
                it.height = (currentCaiLiaoHeight * contentViewHeight).toInt()
                scroll_view.layoutParams = it
                TiKuHelper.setCurrentCaiLiaoHeight((it.height.toFloat()) / contentViewHeight)
            } else {
                iv_select.rotation = 180f
                it.height = SizeUtils.dp2px(30f)
                scroll_view.layoutParams = it
                TiKuHelper.setCurrentCaiLiaoHeight(SizeUtils.dp2px(30f).toFloat() / contentViewHeight)
            }
        }
    }

    /**
     * Requires the parent fragment to be TiKuQuestionDetailsFragment, or the cast throws. A height
     * of 0 would make the fraction divisions above infinite or NaN.
     */
    val contentViewHeight: Int
        get() {
            return (parentFragment as TiKuQuestionDetailsFragment).viewPagerHeight
        }

    /**
     * Factors below 1 are ignored, so text is only ever scaled up from these base sp sizes. For
     * example, 1.25 makes the title 20sp and sets the web view's textZoom to 125.
     */
    override fun setTextSize(fontChange: Float) {
        if (fontChange<1){
            return
        }
        LogUtils.d("题库 答题页面  --->设置字体大小")
        tv_question_title.textSize = 16f * fontChange
        tv_cailiao.textSize = 16f * fontChange
        tv_question_comment_num.textSize = 12f * fontChange
        tv_submit.textSize = 15f * fontChange
        tv_name.textSize = 11f * fontChange
        tv_count_name.textSize = 11f * fontChange
        tv_count.textSize = 11f * fontChange
        ti_q_name.textSize = 11f * fontChange
        tv_ti_q.textSize = 11f * fontChange
        iv_answer.textSize = 15f * fontChange
        tv_j_c.textSize = 15f * fontChange//纠错
        tv_question_syllabus.textSize = 15f * fontChange
        tv_source.textSize = 15f * fontChange
        tv_recovery.textSize = 15f * fontChange
        tv_restore.textSize = 15f * fontChange
        tv_explain.textSize = 15f * fontChange
        top_answer_analysis.textSize = 15f * fontChange
        tv_top_j_c.textSize = 15f * fontChange//纠错
        tv_top_explain.textSize = 15f * fontChange

        val websetting = web_view.settings
        //设置webview显示比例
        websetting.builtInZoomControls = true
        websetting.textZoom = (100 * fontChange).toInt()
    }

    override fun setQuestionType(type: String) {
        tv_question_title.text = type
    }

    override fun showTitleImage(image: String) {
        Glide.with(mActivity).load(image).into(tv_question_title_img)
        tv_question_title_img.visibility = View.VISIBLE
    }

    override fun hideTitleImage() {
        tv_question_title_img.visibility = View.GONE
    }

    override fun showCommentCount(count: String) {
        tv_question_comment_num.text=count
    }

    /**
     * Both adapters get the same option list, and every click sends that whole context back to the
     * presenter along with the position. A null or empty user_answer becomes "" for the grid
     * adapter.
     */
    override fun setOptionAdapterData(userAnswerBean: UserAnswerBean?, answer: String, fontChange: Float, isFind: Boolean, isReview: Boolean, listOptions: List<OptionBean>) {
        //设置适配器数据
        optionAdapter.setData(userAnswerBean,answer,fontChange,isFind,isReview,listOptions)
        optionAdapter.setOnItemClickListener { _, _, position ->
            mPresenter.setOptionClick(userAnswerBean,answer,fontChange,isFind,isReview,listOptions,position)
        }

        //其他题型的选项列表,点击选项后直接提交答案
        otherOptionAdapter= RightWrongOptionsAdapter(if(userAnswerBean?.user_answer.isNullOrEmpty()) "" else userAnswerBean?.user_answer!!,answer,fontChange)
        other_option.layoutManager = GridLayoutManager(mActivity, 2)
        other_option.adapter = otherOptionAdapter
        otherOptionAdapter.setNewData(listOptions)
        // In the grid, one tap hides the grid, records the option and submits straight away, with
        // no separate submit step.
        otherOptionAdapter.setOnItemClickListener { _, _, position ->
            other_option.visibility = View.GONE
            mPresenter.setOptionClick(userAnswerBean,answer,fontChange,isFind,isReview,listOptions,position)
            mPresenter.setSubmitAnswerClick()
        }
    }

    override fun optionDataSetChanged() {
        optionAdapter.notifyDataSetChanged()
    }

    override fun showTvCount(text: Spanned) {
        tv_count.text=text
        layout_count.visibility=View.VISIBLE
    }

    override fun hideTvCount() {
        layout_count.visibility= View.GONE
    }

    /**
     * Layout for a choice question whose analysis is shown: options plus detail block, with no
     * submit button.
     */
    override fun showDetailLayout() {
        tv_question_title.visibility = View.VISIBLE
        web_view.visibility = View.GONE
        recyclerView.visibility = View.VISIBLE
        tv_submit.visibility = View.GONE
        ll_other_submit.visibility = View.GONE
        ll_top_details.visibility = View.GONE
        layout_detail.visibility = View.VISIBLE
    }

    /**
     * Choice question not yet answered: options and submit button shown, analysis hidden.
     */
    override fun hideDetailLayout(type: String) {
        tv_question_title.visibility = View.VISIBLE
        web_view.visibility = View.GONE
        recyclerView.visibility = View.VISIBLE
        tv_submit.visibility = View.VISIBLE
        ll_other_submit.visibility = View.GONE
        ll_top_details.visibility = View.GONE
        layout_detail.visibility = View.GONE
    }

    /**
     * Non-choice question before answering: only the block that reveals the answer is shown.
     */
    override fun hideOtherTypeLayout() {
        tv_question_title.visibility = View.VISIBLE
        web_view.visibility = View.GONE
        recyclerView.visibility = View.GONE
        tv_submit.visibility = View.GONE
        ll_other_submit.visibility = View.VISIBLE
        ll_top_details.visibility = View.GONE
        layout_detail.visibility = View.GONE
    }

    /**
     * Non-choice question after answering: the top details and detail block are shown, while
     * rl_answer and tv_explain are hidden.
     */
    override fun showOtherTypeLayout() {
        rl_answer.visibility = View.GONE
        tv_explain.visibility = View.GONE
        tv_question_title.visibility = View.VISIBLE
        web_view.visibility = View.GONE
        recyclerView.visibility = View.GONE
        tv_submit.visibility = View.GONE
        ll_other_submit.visibility = View.GONE
        ll_top_details.visibility = View.VISIBLE
        layout_detail.visibility = View.VISIBLE
    }

    /**
     * Fill-in questions show their title as HTML in web_view instead of tv_question_title. The
     * flag is false here, while the answer block waits behind ll_other_submit.
     */
    override fun hideFillInTypeLayout() {
        mPresenter.showAnswerTitle(web_view,false) // 将填空题答案以html形式展示
        tv_question_title.visibility = View.GONE
        web_view.visibility = View.VISIBLE
        recyclerView.visibility = View.GONE
        tv_submit.visibility = View.GONE
        ll_other_submit.visibility = View.VISIBLE
        ll_top_details.visibility = View.GONE
        layout_detail.visibility = View.GONE
    }

    /**
     * Same web view layout as above, but with the flag true and the detail block shown.
     */
    override fun showFillInTypeLayout() {
        mPresenter.showAnswerTitle(web_view,true) // 将填空题答案以html形式展示
        tv_question_title.visibility = View.GONE
        web_view.visibility = View.VISIBLE
        recyclerView.visibility = View.GONE
        tv_submit.visibility = View.GONE
        ll_other_submit.visibility = View.GONE
        ll_top_details.visibility = View.GONE
        layout_detail.visibility = View.VISIBLE
    }

    /**
     * Moves the analysis from the bottom detail block to the top one.
     */
    override fun showLayoutDetail() {
        layout_detail.visibility = View.GONE
        ll_top_details.visibility = View.VISIBLE
    }

    override fun hideStar() {
        layout_star.visibility = View.GONE
    }

    override fun showStar(difficulty: Float) {
        CommonUtils.setTiKuStar(difficulty, iv_star_1, iv_star_2, iv_star_3, iv_star_4, iv_star_5)
        layout_star.visibility = View.VISIBLE
    }

    /**
     * The ?. calls skip views that no longer exist; the list replaces the plain label.
     */
    override fun showTagList(tagList: List<TiKuQuestionTagBean>, fontChange: Float) {
        tv_ti_q?.visibility = View.GONE
        recyclerView_ti_q?.visibility = View.VISIBLE
        layout_ti_qian?.visibility = View.VISIBLE
        tagAdapter.setNewData(fontChange, tagList)
    }

    override fun hideTagList() {
        tv_ti_q?.visibility = View.VISIBLE
        recyclerView_ti_q?.visibility = View.GONE
        layout_ti_qian?.visibility = View.VISIBLE
    }

    override fun hideTagLayout() {
        layout_ti_qian.visibility=View.GONE
    }

    /**
     * Network is checked both when the dialog opens and when it is submitted. The content view is
     * set after show() because AlertDialog installs its own content when it is first shown, which
     * would replace an earlier layout. If list is null, submit only closes the dialog.
     */
    @SuppressLint("CheckResult")
    override fun showAddTagDialog(position: Int,list: List<TiKuQuestionTagBean>?) {
        try {
            if (!NetWatchdog.hasNet(BaseApplication.context())) {
                ToastUtils.showShort("当前无网络，请检查网络设置")
                return
            }
            val builder = AlertDialog.Builder(context)
            val inflater = LayoutInflater.from(context)
            val dialogLayout = inflater.inflate(R.layout.dialog_tag_add, null)
            val flowlayout = dialogLayout.findViewById<TagFlowLayout>(R.id.flowlayout)
            val btn = dialogLayout.findViewById<TextView>(R.id.btn_submit)
            initFlowLayout(dialogLayout, inflater,flowlayout, list)
            val dialog = builder.create()
            dialog.show()
            val window = dialog.window
            window!!.setContentView(dialogLayout)
            dialog.window!!.setGravity(Gravity.CENTER)
            dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
            dialog.window!!.setLayout(MyScreenUtils.getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT)
            dialog.setOnDismissListener { }

            RxView.clicks(btn).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {

                if (!NetWatchdog.hasNet(BaseApplication.context())) {
                    ToastUtils.showShort("当前无网络，请检查网络设置")
                    return@subscribe
                }
                list?.let {lit->
                    mPresenter.setSelectList(flowlayout.getSelectedList(), lit)
                    mPresenter.addTagList(position,lit)
                }
                dialog.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * At most two tags can be selected. When exactly two are selected, tag_enable becomes false
     * and every tag is redrawn with the disabled background. If getMVals returns null, the !!
     * throws, the error is printed, and the flow layout gets no adapter.
     */
    private fun initFlowLayout(view: View, inflater: LayoutInflater, flowlayout: TagFlowLayout, list: List<TiKuQuestionTagBean>?) {
        try {
            val mVals = mPresenter.getMVals(list)
            val selected = mPresenter.getSelected(list)
            tag_enable = selected == null || selected.size != 2
            val adapter: TagAdapter<String> = object : TagAdapter<String>(mVals!!) {
                override fun getView(parent: FlowLayout, position: Int, str: String): View {
                    val tv = inflater.inflate(R.layout.item_tiku_flow, flowlayout, false) as TextView
                    if (tag_enable) {
                        SkinManager.get().setViewBackground(tv, R.drawable.search_tag)
                    } else {
                        SkinManager.get().setViewBackground(tv, R.drawable.search_tag_unable)
                    }
                    tv.text = str
                    return tv
                }
            }
            flowlayout.setMaxSelectCount(2)
            adapter.setSelectedList(selected)

            flowlayout.adapter = adapter
            flowlayout.setOnSelectListener { selectList ->
                tag_enable = flowlayout.selectedList.size != 2 //当选中的标签数量不等于2的时候则要将所有的都变为可用的
                // The selection is applied again after notifyDataChanged so the redrawn tags keep
                // their checked state.
                adapter.notifyDataChanged()
                adapter.setSelectedList(selectList)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Each show method in this group also reveals the shared ll_bottom_details container; the hide
     * methods only hide their own row and leave the container as it is.
     */
    override fun showIvAnswer(text: Spanned) {
        ll_bottom_details.visibility=View.VISIBLE
        iv_answer.visibility = View.VISIBLE
        iv_answer.text = text
    }

    override fun hideIvAnswer() {
        iv_answer.visibility = View.GONE
    }

    override fun showSource(text: SpannableStringBuilder) {
        ll_bottom_details.visibility=View.VISIBLE
        tv_source.visibility = View.VISIBLE
        tv_source.text = text
    }

    override fun hideSource() {
        tv_source.visibility = View.GONE
    }

    override fun showQuestionSyllabus(text: Spanned) {
        ll_bottom_details.visibility=View.VISIBLE
        tv_question_syllabus.visibility = View.VISIBLE
        tv_question_syllabus.text = text
    }

    override fun hideQuestionSyllabus() {
        tv_question_syllabus.visibility = View.GONE
    }

    override fun showRecovery(text: SpannableStringBuilder) {
        ll_bottom_details.visibility=View.VISIBLE
        tv_recovery.visibility = View.VISIBLE
        tv_recovery.text = text
        tv_recovery.movementMethod = RTEditorMovementMethod.getInstance()
        mPresenter.getIsHavePictureIcon()
    }

    override fun hideRecovery() {
        tv_recovery.visibility = View.GONE
    }

    override fun showRestore(text: SpannableStringBuilder) {
        ll_bottom_details.visibility=View.VISIBLE
        tv_restore.visibility = View.VISIBLE
        tv_restore.text = text
        tv_restore.movementMethod = RTEditorMovementMethod.getInstance()
        mPresenter.getIsHavePictureIcon()
    }

    override fun hideRestore() {
        tv_restore.visibility = View.GONE
    }

    override fun showExplain(text: SpannableStringBuilder) {
        ll_bottom_details.visibility=View.VISIBLE
        tv_explain.visibility = View.VISIBLE
        tv_explain.text = text
        tv_explain.movementMethod = RTEditorMovementMethod.getInstance()
    }

    override fun hideExplain() {
        tv_explain.visibility = View.GONE
    }

    override fun showTopExplain(text: SpannableStringBuilder) {
        tv_top_explain.text = text
        tv_top_explain.movementMethod = RTEditorMovementMethod.getInstance()
    }

    /**
     * Clamps the start index to the last image; for example, 3 images with position 5 opens index
     * 2.
     */
    override fun showImageGPreview(images: List<ImgViewBean>, imgPosition: Int) {
        GPreviewBuilderUtils.showDotImgView(mActivity as Activity, images, if (imgPosition >= images.size) images.size - 1 else imgPosition)
    }

    /**
     * Duration is taken as seconds and sent in milliseconds, so "12.5" becomes 12500. Only
     * is_unlock "0" sets a free preview length; any other value passes 0.0. The player is only set
     * up if it has already been created.
     */
    override fun showVideoMessage(video: TiKuMediaBean) {
        mController.setLength((video.duration.toDouble() * 1000L).toLong())
        if (video.is_unlock == "0") {
            mController.setFreeDuration(video.free_duration.toDouble())
        } else {
            mController.setFreeDuration(0.0)
        }
        if (this::tiku_player.isInitialized) {
            tiku_player.setUp(video.vid_sts)
        }
        mController.setOnOpenNewClicklistener { }
    }

    /**
     * Shows the cover and sizes the box with the same 345:190 formula used in the orientation
     * callbacks.
     */
    override fun showVideoImg(img: String) {
        rl_player.visibility = View.VISIBLE
        val itemParams = rl_player.layoutParams as LinearLayout.LayoutParams
        itemParams.height = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(30f)) * 190 / 345
        rl_player.layoutParams = itemParams
        Glide.with(mActivity).load(img).apply(GlideHelp.answerOptions()).into(iv_video)
        mController.setImage(img)
    }

    override fun hideVideoImg() {
        rl_player.visibility = View.GONE
    }




    private class PlayListener(fragment: TiKuItemQuestionFragment) : CoverPictureView.OnPlayListener {
        var weakReference: WeakReference<TiKuItemQuestionFragment>? = null
        init {
            weakReference = WeakReference(fragment)
        }
        override fun startPlay() {
            weakReference?.get()?.let {
                it.mPresenter.getQuestionMedia()
            }
        }
    }

    /**
     * Releases the player on every visibility change, whether the page becomes visible or hidden.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (this::tiku_player.isInitialized) {
            tiku_player.release()
        }
    }

    override fun onResume() {
        super.onResume()
        mOrientationWatchDog?.startWatch()
        if (this::tiku_player.isInitialized) {
            tiku_player.onResume()
        }
    }

    override fun onPause() {
        super.onPause()
        mOrientationWatchDog?.stopWatch()
        if (this::tiku_player.isInitialized) {
            tiku_player.pause()
        }
    }

    /**
     * The listener is cleared and the player released before super destroys the view, while the
     * synthetic views can still be reached.
     */
    override fun onDestroyView() {
        mOrientationWatchDog?.destroy()
        mOrientationWatchDog?.setOnOrientationListener(null)
        if (this::tiku_player.isInitialized) {
            tiku_player.release()
        }
        tv_cailiao?.destroy()
        super.onDestroyView()
    }

    /**
     * Turns watchdog callbacks into changeConfiguration flags: (portrait, reverse). The fragment
     * is held weakly.
     */
    private class InnerOrientationListener(tiKuFragment: TiKuItemQuestionFragment) : OrientationWatchDog.OnOrientationListener {
        private var playerViewWeakReference: WeakReference<TiKuItemQuestionFragment>? = null
        private var state = -1
        init {
            playerViewWeakReference = WeakReference(tiKuFragment)
        }
        override fun changedToLandForwardScape(fromPort: Boolean) {
            playerViewWeakReference?.get()?.changeConfiguration(false, false)
        }

        override fun changedToPortrait(fromLand: Boolean) {
            playerViewWeakReference?.get()?.changeConfiguration(true, false)
        }

        override fun changedToLandReverseScape(fromPort: Boolean) {
            playerViewWeakReference?.get()?.changeConfiguration(false, true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun seeAnswerEvent(event: QuestionSeeAnswerEvent) {
        mPresenter.setIsSee(event.isSee)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: String) {
        when (event) {
            "update_question_comment"->{
                //更新评论数量
                mPresenter.updateCommentNum()
            }
        }
    }

    /**
     * The event's value is cast to Float. The adapter applies it even when setTextSize ignores
     * values below 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventEnum) {
        when (event) {
            EventEnum.QUESTION_DETAIL_FONT_SIZE_CHANGE->{
                event.value?.apply {
                    setTextSize(this as Float)
                    optionAdapter.applyFontSizeChange(this)
                }

            }
            else->{

            }
        }
    }

    /**
     * With alwaysShow(false), NewbieGuide shows the page for the label "DaTi_1" only once.
     */
    private fun showGuidePager() {
        NewbieGuide.with(this)
                .setLabel("DaTi_1")
                .alwaysShow(false)
                .addGuidePage(GuidePage.newInstance().setLayoutRes(R.layout.layout_guide_dati_3))
                .show()

    }

    private class ScrollChangeLis(fragment: TiKuItemQuestionFragment): NestedScrollView.OnScrollChangeListener {
        var weakReference: WeakReference<TiKuItemQuestionFragment>? = null
        init {
            weakReference = WeakReference(fragment)
        }

        /**
         * Shows the guide once tv_recovery's top is on screen and above 70% of the app height; for
         * example, on a 2000px screen a Y between 0 and 1400.
         */
        override fun onScrollChange(v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
            weakReference?.get()?.let {
                //解析内容滑入屏幕上方70%区域时显示引导
                it.apply {
                    val location = IntArray(2)
                    tv_recovery.getLocationOnScreen(location)
                    if (location.size>1&&location[1]<(ScreenUtils.getAppScreenHeight()*0.7)&&location[1]>0){
                        showGuidePager()
                        showGuide=false
                    }
                }

            }
        }

    }
    /** 横竖屏切换
     * @param isPortrait 是否是竖屏
     * @param isReverse 是否是反向横屏
     * */
    fun changeConfiguration(isPortrait: Boolean,isReverse:Boolean){
        // Each page has its own watchdog, so only the page that is visible and resumed changes the
        // activity's orientation. Portrait is only requested while the controller is not full
        // screen.
        if (!userVisibleHint||!isResumed) {
            return
        }
        if (isPortrait) {
            if (mController.mCurrentScreenMode!=AliyunScreenMode.Full){
                mActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }else{
            if (!isPortrait&&isReverse){
                mActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
            }else{
                mActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
        }
        //如果是小屏幕的话要处理播布局大小
        rl_player?.let {
            // In small mode the player box is sized again for the new screen width.
            if (mController.getCurrentScreenMode()==AliyunScreenMode.Small) {
                val itemParams = it.layoutParams as LinearLayout.LayoutParams
                itemParams.height = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(30f)) * 190 / 345
                it.layoutParams = itemParams
            }
        }
    }

    /**
     * Setting the same adapter again forces the tag row to lay out anew. The font factor comes
     * from preferences with a default of 1.0 before the presenter applies its own changes.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        //重新设置适配器以刷新标签布局
        recyclerView_ti_q.adapter=tagAdapter
        setTextSize(SharedPreferencesUtil.getInstance().getValue("fontSize",1.0f) as Float)
        mPresenter.changeConfiguration()
    }
}
