/*
 * Shows one exam question as a page inside a parent TiKuQuestionDetailsExamFragment, with an
 * option list, a title image, an answer area and a resizable material panel above the question.
 * The fragment passes its arguments bundle to TiKuItemQuestionExamPresenter in initData. The
 * presenter then drives the screen through the contract callbacks: it switches layouts, fills the
 * adapters, sets text size and shows images. The panel height is kept as a fraction of the
 * parent's ViewPager height, both in currentCaiLiaoHeight and in TiKuHelper.currentCaiLiaoHeight,
 * so later pages reuse the same split. showCailiaoLayout must run before any drag or toggle, since
 * it is the only place that assigns layoutParams.
 */
package com.lorlezo.module_tiku.fragment.year_exam

import android.annotation.SuppressLint
import android.app.Activity
import android.content.res.Configuration
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_model.Event.EventEnum
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.tiku.ImgViewBean
import com.lorlezo.lib_model.bean.tiku.OptionBean
import com.lorlezo.lib_model.bean.tiku.UserAnswerBean
import com.lorlezo.lib_model.help.ConvertImgUtils
import com.lorlezo.lib_model.help.TiKuHelper
import com.lorlezo.lib_model.util.GPreviewBuilderUtils
import com.lorlezo.lib_model.widget.highlight_text.OnMenuClickListener
import com.lorlezo.lib_model.widget.highlight_text.SelectData
import com.lorlezo.module_tiku.R
import com.lorlezo.module_tiku.adapter.RightWrongOptionsAdapter
import com.lorlezo.module_tiku.adapter.TiKuExamOptionsAdapter
import com.lorlezo.module_tiku.contract.TiKuItemQuestionExamContract
import com.lorlezo.module_tiku.helper.RTEditorMovementMethod
import com.lorlezo.module_tiku.presenter.TiKuItemQuestionExamPresenter
import com.wind.me.xskinloader.SkinManager

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.item_ti_ku_exam_questions_details.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TiKuItemQuestionExamFragment : BasePresenterFragment<String, TiKuItemQuestionExamContract.View, TiKuItemQuestionExamContract.Presenter>(),TiKuItemQuestionExamContract.View{

    var mPresenter = TiKuItemQuestionExamPresenter()

    /**
     * Called from onSubmitAnswer with the presenter's position; while it is null a submit reaches
     * no one.
     */
    var onSubmit: ((position : Int) -> Unit)? = null
    /**
     * Created in initView, so onEvent and setOptionAdapterData must not run before initView.
     */
    lateinit var optionAdapter : TiKuExamOptionsAdapter

    companion object {
        /**
         * position is always stored; source_type and change are stored only when non-null, so a
         * missing change is read back as 1F in initView.
         */
        fun getInstance (source_type :Int?,change : Float?,position: Int) : TiKuItemQuestionExamFragment{
            val fragment = TiKuItemQuestionExamFragment()
            val bundle = Bundle()
            bundle.putInt("position",position)
            if (source_type!=null){
                bundle.putInt("source_type",source_type)
            }
            if (change!=null){
                bundle.putFloat("change",change)
            }
            fragment.arguments =bundle
            return fragment
        }
    }

    override fun getPresenter(): IPresenter<TiKuItemQuestionExamContract.View> = mPresenter

    override fun initLayoutId(): Int {
        return R.layout.item_ti_ku_exam_questions_details
    }

    override fun initView(){
        // The getFloat default covers a missing key, and the elvis covers null arguments; either
        // way the adapter gets scale 1.
        val change = arguments?.getFloat("change",1F)?: 1F
        optionAdapter = TiKuExamOptionsAdapter(change)
        recyclerView.layoutManager = LinearLayoutManager(mActivity)
        recyclerView.adapter = optionAdapter
        ClickUtils.applyPressedViewScale(tv_submit);
        SkinManager.get().setTextViewColor(tv_cailiao,R.color.gray_333333)
        setListener()
    }

    override fun initData() {
        // notifyChange calls this again, so a reload hands the same bundle to the presenter once
        // more.
        mPresenter.setBundle(arguments)
    }

    override fun notifyChange() {
        initData()
    }

    @SuppressLint("CheckResult")
    private fun setListener(){
        try {
            // throttleFirst lets one click through and ignores further clicks for 300 ms after it.
            RxView.clicks(tv_question_title_img).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
                // With no title image path there is nothing to preview, so only a short toast is
                // shown.
                if (mPresenter.getTitleImage().isNullOrEmpty()){
                    ToastUtils.showShort("图片不存在")
                    return@subscribe
                }
                val bean = ConvertImgUtils.toImgBean(tv_question_title_img, mPresenter.getTitleImage())
                if (bean != null) {
                    GPreviewBuilderUtils.showDotImgView(mActivity,bean,0)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        tv_submit.setOnClickListener{
            mPresenter.setSubmitAnswerClick()
        }
        // Reveals the answer in web_view and swaps the button for the right/wrong option grid.
        RxView.clicks(tv_other_submit).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            mPresenter.showAnswerTitle(web_view,true)
            tv_other_submit.visibility = View.GONE
            rv_other_answer.visibility = View.VISIBLE
        }
        // DOWN records the finger's raw y and the press time, and each MOVE passes the y change
        // since the last event to moveMethod. The returned isClick is false on DOWN and MOVE, so
        // the view keeps handling the touch.
        rl_selection.setOnTouchListener{
            _,motionEvent ->
            val y = motionEvent.rawY
            if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                lasty = y
                startClickTime = System.currentTimeMillis()
                isClick = false
            } else if (motionEvent.action == MotionEvent.ACTION_MOVE) {
                val dy = y - lasty
                lasty = y
                moveMethod(dy)
            } else if (motionEvent.action == MotionEvent.ACTION_UP) {
                // A press of 350 ms counts as a drag: the panel snaps and true is returned, so the
                // click listener does not fire. A 150 ms press returns false and the view performs
                // the click, which runs selectionClick.
                isClick = System.currentTimeMillis() - startClickTime > 200.0//设置点击间隔时间
                if (isClick) {
                    moveUpMethod()
                }
            }
            isClick
        }
        rl_selection.setOnClickListener {
            selectionClick()
        }
        // Adding and cancelling a highlight both hand the current selection list to the presenter.
        tv_cailiao.getmSelectableTextHelper().setOnNotesClickListener(object : OnMenuClickListener{
            override fun onHighLight(type: Int, selectData: MutableList<SelectData>?) {
                mPresenter.setMaterialsTagChange(selectData)
            }

            override fun onCancelHighLight(type: Int, selectData: MutableList<SelectData>?) {
                mPresenter.setMaterialsTagChange(selectData)
            }

        })
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The presenter call is made only when the page is resumed and just became visible; hints
        // that arrive before resume are dropped.
        if (isResumed) {
            if (isVisibleToUser) {
                mPresenter.submitAnswer()
            }
        }
    }

    override fun showMaterialsTag(tagList: MutableList<SelectData>) {
        tv_cailiao.addHighLight(tagList)
    }

    /**
     * Assigns layoutParams, which moveMethod, moveUpMethod and selectionClick all rely on; the
     * cast requires exam_scroll_view's parent to be a LinearLayout.
     */
    override fun showCailiaoLayout() {
        rl_cailiao.visibility = View.VISIBLE
        layoutParams = exam_scroll_view.layoutParams as LinearLayout.LayoutParams
        if (TiKuHelper.currentCaiLiaoHeight>0){
            // With a content height of 1200 px and a stored fraction of 0.4, the view gets 480 px.
            // With no stored fraction, the else branch gives 600 px and a fraction of 0.5.
            layoutParams.height = (TiKuHelper.currentCaiLiaoHeight * getContentViewHeight()).toInt()
            exam_scroll_view.layoutParams = layoutParams
            currentCaiLiaoHeight = layoutParams.height.toFloat()/getContentViewHeight()
        } else {
            layoutParams.height = getContentViewHeight()/2
            exam_scroll_view.layoutParams = layoutParams
            currentCaiLiaoHeight = layoutParams.height.toFloat()/getContentViewHeight()
        }
        // Snaps a restored height of 100 dp or less down to the collapsed size.
        moveUpMethod()
    }

    override fun hidecailiaoLayout() {
        rl_cailiao.visibility = View.GONE
        // Both dimensions become MATCH_PARENT on a new params object, so the scroll view fills the
        // page.
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT)
        exam_scroll_view.layoutParams = params
    }

    override fun showCailiaoTitle(title: String) {
        tv_cailiao.text = title
    }

    override fun showCailiaoImage(url: String) {
        // The image loads only when a context is attached, but the view is made visible either
        // way.
        context?.let { Glide.with(it).load(url).into(iv_cailiao) }
        iv_cailiao.visibility = View.VISIBLE
    }

    override fun hideCailiaoImage() {
        iv_cailiao.visibility = View.GONE
    }

    lateinit var layoutParams : LinearLayout.LayoutParams

    private var lasty :Float = 0F
    var startClickTime :Long=0

    var isClick = false

    /**
     * The new height is the current height minus dy, so dragging up (dy < 0) grows the scroll
     * view. Example: at 500 px, dy = -20 asks for 520 px, which applies only while the view's top
     * stays more than the handle height plus 30 dp down; dy = 20 always gives 480 px. Any height
     * of 30 dp or less is refused.
     */
    fun moveMethod(dy :Float){
        val selectParams = rl_selection.layoutParams as RelativeLayout.LayoutParams
        val height = (layoutParams.height-dy).toInt()
        if (height>SizeUtils.dp2px(30F)){
            if(exam_scroll_view.top > selectParams.height+SizeUtils.dp2px(30F) || dy>0){
                layoutParams.height =height
                exam_scroll_view.layoutParams = layoutParams
            }

        }
        // Both fractions are recorded even when the height did not change.
        currentCaiLiaoHeight = layoutParams.height.toFloat()/getContentViewHeight()
        TiKuHelper.currentCaiLiaoHeight = layoutParams.height.toFloat()/getContentViewHeight()
    }

    fun moveUpMethod(){
        // With a density of 3, 100 dp is 300 px: a 250 px panel collapses to 90 px (30 dp) and the
        // arrow turns 180, while a 400 px panel stays and its fraction is saved.
        if (layoutParams.height<= SizeUtils.dp2px(100F)){
            iv_select.setRotation(180F)
            currentCaiLiaoHeight = SizeUtils.dp2px(30F).toFloat()/getContentViewHeight()
            TiKuHelper.currentCaiLiaoHeight = SizeUtils.dp2px(30F).toFloat()/getContentViewHeight()
            layoutParams.height= SizeUtils.dp2px(30F)
            exam_scroll_view.layoutParams = layoutParams
        }else{
            iv_select.setRotation(0F)
            currentCaiLiaoHeight = layoutParams.height.toFloat()/getContentViewHeight().toFloat()
            TiKuHelper.currentCaiLiaoHeight = layoutParams.height.toFloat()/getContentViewHeight().toFloat()
        }
    }

    /**
     * Fraction of the content height. selectionClick leaves it alone when collapsing, so the next
     * tap can restore the last expanded height.
     */
    var currentCaiLiaoHeight: Float = 0.toFloat()

    /**
     * The cast throws unless the parent fragment is a TiKuQuestionDetailsExamFragment.
     */
    fun getContentViewHeight(): Int =(parentFragment as TiKuQuestionDetailsExamFragment).getViewPagerHeight()


    fun selectionClick(){
        // The panel expands only if the arrow shows collapsed and the saved fraction maps to more
        // than 30 dp. Every other case, an already expanded panel included, collapses to 30 dp.
        if (iv_select.getRotation() == 180f && currentCaiLiaoHeight * getContentViewHeight() > SizeUtils.dp2px(30F)) {
            iv_select.setRotation(0F)
            layoutParams.height = (currentCaiLiaoHeight * getContentViewHeight()).toInt()
            exam_scroll_view.layoutParams = layoutParams
            TiKuHelper.currentCaiLiaoHeight = layoutParams.height.toFloat()/getContentViewHeight()
        } else {
            iv_select.setRotation(180F)
            layoutParams.height = SizeUtils.dp2px(30F)
            exam_scroll_view.layoutParams = layoutParams
            TiKuHelper.currentCaiLiaoHeight = SizeUtils.dp2px(30F).toFloat()/getContentViewHeight()
        }
    }

    override fun showTopExplain(explain:SpannableStringBuilder){
        tv_top_explain.text=explain
        // The movement method lets spans in the explanation text react to touches.
        tv_top_explain.movementMethod = RTEditorMovementMethod.getInstance()
    }

    override fun hideDetailLayout(type: String) {
        // Multiple-choice layout: plain title, option list and submit button are shown; web view,
        // answer area and top details are hidden.
        tv_question_title.visibility = View.VISIBLE
        web_view.visibility = View.GONE
        recyclerView.visibility = View.VISIBLE
        tv_submit.visibility = View.VISIBLE
        ll_other_submit.visibility = View.GONE
        ll_top_details.visibility = View.GONE
    }

    override fun hideFillInTypeLayout(isAnswer : Boolean, isMaterials : Boolean){
        // Fill-in questions render their title in web_view through the presenter, and the option
        // list and submit button are hidden.
        mPresenter.showAnswerTitle(web_view,isAnswer)
        tv_question_title.visibility = View.GONE
        web_view.visibility = View.VISIBLE
        recyclerView.visibility = View.GONE
        tv_submit.visibility = View.GONE
        ll_other_submit.visibility = View.VISIBLE
        tv_other_submit.visibility = View.GONE
        rv_other_answer.visibility = View.GONE
        tv_question_des.visibility = View.VISIBLE
        ll_top_details.visibility = View.GONE
    }

    override fun hideOtherTypeLayout(isAnswer: Boolean, isMaterials: Boolean) {
        tv_question_title.visibility = View.VISIBLE
        web_view.visibility = View.GONE
        recyclerView.visibility = View.GONE
        tv_submit.visibility = View.GONE
        ll_other_submit.visibility = View.VISIBLE
        tv_other_submit.visibility = View.GONE
        rv_other_answer.visibility = View.GONE
        ll_top_details.visibility = View.GONE
        tv_question_des.visibility = View.VISIBLE
    }

    override fun showLayoutDetail() {
        ll_top_details.visibility=View.VISIBLE
    }

    override fun setTextSize(fontChange: Float){
        // Factors below 1 are ignored, so text never goes under the base sizes of 16, 16, 15 and
        // 12. A factor of 1.25 gives 20, 20, 18.75 and 15.
        if (fontChange<1){
            return
        }
        tv_cailiao.setTextSize(16*fontChange)
        tv_question_title.setTextSize(16*fontChange)
        tv_submit.setTextSize(15*fontChange)
        tv_question_des.setTextSize(12*fontChange)
    }

    override fun setQuestionType(type: String) {
        tv_question_title.text = type
    }

    override fun showTitleImage(image: String) {
        // This is a second throttled click subscription on the title image, and it previews
        // exactly the URL passed in.
        Glide.with(mActivity).load(image).into(tv_question_title_img)
        tv_question_title_img.visibility = View.VISIBLE
        try {
            RxView.clicks(tv_question_title_img).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
                val bean = ConvertImgUtils.toImgBean(tv_question_title_img, image)
                if (bean != null) {
                    GPreviewBuilderUtils.showDotImgView(context as Activity,bean,0)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun hideTitleImage() {
        tv_question_title_img.visibility = View.GONE
    }
    var rightWrongAdapter : RightWrongOptionsAdapter? = null
    override fun setOptionAdapterData(userAnswerBean: UserAnswerBean?, answer: String, fontChange: Float, listOptions: List<OptionBean>) {
        // Both adapters share listOptions and send taps to the same presenter call. A new
        // two-column right/wrong adapter is built on every call, using the user's answer and the
        // correct answer.
        optionAdapter.setNewData(listOptions)
        optionAdapter.setOnItemClickListener { adapter, view, position ->
            mPresenter.setOptionClick(userAnswerBean,answer,fontChange,listOptions,position)
        }
        rightWrongAdapter = RightWrongOptionsAdapter(userAnswerBean?.user_answer, answer,fontChange)
        rv_other_answer.layoutManager = GridLayoutManager(mActivity,2)
        rv_other_answer.adapter = rightWrongAdapter
        rightWrongAdapter?.setNewData(listOptions)
        rightWrongAdapter?.setOnItemClickListener { adapter, view, position ->
            mPresenter.setOptionClick(userAnswerBean,answer,fontChange,listOptions,position)
        }
    }

    override fun showImageGPreview(images: List<ImgViewBean>, imgPosition: Int) {
        // The index is clamped to the last image: with 3 images and imgPosition 5, the preview
        // opens at 2.
        GPreviewBuilderUtils.showDotImgView(mActivity,images,if (imgPosition>=images.size) images.size-1 else imgPosition)
    }

    override fun optionDataSetChanged() {
        optionAdapter.notifyDataSetChanged()
    }

    override fun onSubmitAnswer(position: Int) {
        onSubmit?.invoke(position)

    }

    override fun showSubmitButton(b: Boolean) {
        tv_submit.visibility = if (b){
            View.VISIBLE
        }else{
            View.GONE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the material text view's resources after the base class tears down the view.
        tv_cailiao?.destroy()
    }

    /**
     * Delivered on the main thread. A font-size event updates both the text views and the option
     * adapter; the adapter gets the value even when setTextSize ignores it for being below 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventEnum) {
        when (event) {
            EventEnum.QUESTION_DETAIL_FONT_SIZE_CHANGE -> {
                val change = event.value
                if (change!=null){
                    setTextSize(change as Float)
                    optionAdapter.applyFontSizeChange(change)
                }
            }
            else -> {
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Configuration changes are forwarded to the presenter after the base handling.
        mPresenter.changeConfiguration()
    }

}
