/*
 * Shows one mock-exam question inside a parent FindExamDetailFragment and serves as the View half
 * of ItemMockaoContract, with ItemMockaoPresenter deciding what to show. initData passes the
 * Bundle built by getInstance to the presenter. The presenter then calls the show/hide/set
 * methods, which toggle visibility and text on the title, option lists, material panel,
 * explanation, video and answer areas. Throttled RxBinding click streams send user actions back to
 * the presenter. A draggable divider resizes the question scroll area and records its height as a
 * fraction of the parent's pager height, both here and in TiKuHelper.currentCaiLiaoHeight. A
 * VideoPlayer is built on the first thumbnail tap, paused in onPause and released on visibility
 * changes and in onDestroyView.
 */
package com.lorlezo.module_tiku.fragment.mockao_exam

import android.annotation.SuppressLint
import android.app.Activity
import android.content.res.Configuration
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.aliyunplayer.controller.VideoPlayerController
import com.lorlezo.aliyunplayer.view.function.CoverPictureView
import com.lorlezo.aliyunplayer.widget.VideoPlayer
import com.lorlezo.lib_model.Event.EventEnum
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.tiku.ImgViewBean
import com.lorlezo.lib_model.bean.tiku.MaterialsBean
import com.lorlezo.lib_model.bean.tiku.OptionBean
import com.lorlezo.lib_model.bean.tiku.SheetQuestionOptionBean
import com.lorlezo.lib_model.bean.tiku.TiKuMediaBean
import com.lorlezo.lib_model.help.ConvertImgUtils
import com.lorlezo.lib_model.help.GlideHelp
import com.lorlezo.lib_model.help.TiKuHelper
import com.lorlezo.lib_model.util.CommonUtils
import com.lorlezo.lib_model.util.GPreviewBuilderUtils
import com.lorlezo.lib_model.util.SpMMKVUtil
import com.lorlezo.lib_model.widget.highlight_text.HighLightTextView
import com.lorlezo.lib_model.widget.highlight_text.OnMenuClickListener
import com.lorlezo.lib_model.widget.highlight_text.SelectData
import com.lorlezo.module_tiku.R
import com.lorlezo.module_tiku.adapter.FindExamOptionsAdapter
import com.lorlezo.module_tiku.adapter.RightWrongOptionsAdapter
import com.lorlezo.module_tiku.contract.ItemMockaoContract
import com.lorlezo.module_tiku.helper.RTEditorMovementMethod
import com.lorlezo.module_tiku.presenter.ItemMockaoPresenter
import com.wind.me.xskinloader.SkinManager
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ItemMockaoFragment : BasePresenterFragment<String, ItemMockaoContract.View, ItemMockaoContract.Presenter>(),
    ItemMockaoContract.View {

    companion object {
        /**
         * Builds the fragment with its argument Bundle; "change" is stored only when non-null, so
         * the key is absent rather than defaulted when no font scale is given. initData hands this
         * Bundle to the presenter unchanged.
         */
        fun getInstance(change:Float?,position: Int, exam_id: String,seeAnswer:Boolean): ItemMockaoFragment {
            val fragment = ItemMockaoFragment()
            val args = Bundle()
            args.putInt("position", position)
            args.putString("exam_id", exam_id)
            args.putBoolean("seeAnswer", seeAnswer)
            if(change!=null){
                args.putFloat("change",change)
            }
            fragment.arguments = args
            return fragment
        }
    }

    lateinit var tv_name: TextView

    //评分五个小漩涡
    lateinit var iv_star_1: ImageView
    lateinit var iv_star_2: ImageView
    lateinit var iv_star_3: ImageView
    lateinit var iv_star_4: ImageView
    lateinit var iv_star_5: ImageView
    /**
     * Holds the question scroll view's LinearLayout params once showCailiaoLayout has run.
     * moveUpMethod and selectionClick return early until then, and all height changes are made
     * through this object and reassigned to the view.
     */
    lateinit var layoutParams: LinearLayout.LayoutParams

    /**
     * Result of the divider's touch listener. It is false on down and move, and on up it is true
     * only when the press lasted more than 200 ms. A true result swallows the up event so the
     * divider's click listener does not fire.
     */
    var isClick = false


    /**
     * Raw screen Y of the previous touch event, so each ACTION_MOVE passes only the distance moved
     * since the last event, not since the press started.
     */
    private var lasty = 0f
    var startClickTime: Long = 0

    lateinit var mController: VideoPlayerController
    lateinit var tiku_player: VideoPlayer


    var optionAdapter: FindExamOptionsAdapter? = null
    var rightWrongAdapter:RightWrongOptionsAdapter?=null
    /**
     * Created eagerly with the fragment and returned from getPresenter, so the base class and this
     * class share one instance.
     */
    var mPresenter: ItemMockaoPresenter =
        ItemMockaoPresenter()

    override fun initLayoutId(): Int {
        return R.layout.adapter_find_exam_detail_item
    }
    override fun getPresenter(): IPresenter<ItemMockaoContract.View> {
        return mPresenter
    }
    override fun initView() {

        tv_name = mView.findViewById(R.id.tv_name) as TextView
        iv_star_1 = mView.findViewById(R.id.iv_star_1) as ImageView
        iv_star_2 = mView.findViewById(R.id.iv_star_2) as ImageView
        iv_star_3 = mView.findViewById(R.id.iv_star_3) as ImageView
        iv_star_4 = mView.findViewById(R.id.iv_star_4) as ImageView
        iv_star_5 = mView.findViewById(R.id.iv_star_5) as ImageView

        // Adds a press-scale effect to the submit button.
        ClickUtils.applyPressedViewScale(requireView().findViewById<TextView>(R.id.tv_submit))
        mController = VideoPlayerController(mActivity)
        // Registers the material text's colour with the skin manager so it follows skin changes.
        SkinManager.get().setTextViewColor(requireView().findViewById<HighLightTextView>(R.id.tv_cailiao), R.color.gray_333333)


        setListener()
    }

    override fun initData() {
        // Hands the arguments (position, exam_id, seeAnswer and an optional change) to the
        // presenter, which drives the view callbacks below.
        mPresenter.setBundle(arguments)
    }

    /**
     * Shows the material panel and sets the question area's height. It reuses the shared fraction
     * when one exists: with a fraction of 0.4 and a pager height of 1000 px, the height becomes
     * 400 px. Otherwise it starts at half the pager (500 px, fraction 0.5). It ends with
     * moveUpMethod, which collapses the area when the result is at most 100 dp.
     */
    override fun showCailiaoLayout() {

        val layout = requireView().findViewById(R.id.rl_cailiao) as RelativeLayout
        layout.visibility = View.VISIBLE
        layoutParams =
            requireView().findViewById<NestedScrollView>(R.id.scroll_view_find_exam).layoutParams as LinearLayout.LayoutParams
        if (TiKuHelper.currentCaiLiaoHeight > 0) {
            layoutParams.height = (TiKuHelper.currentCaiLiaoHeight * contentViewHeight).toInt()
            requireView().findViewById<NestedScrollView>(R.id.scroll_view_find_exam).layoutParams = layoutParams
            // The fraction is recomputed from the integer pixel height, so it matches what was
            // actually applied after truncation.
            currentCaiLiaoHeight = layoutParams.height.toFloat() / contentViewHeight
        } else {
            layoutParams.height = contentViewHeight / 2
            requireView().findViewById<NestedScrollView>(R.id.scroll_view_find_exam).layoutParams = layoutParams
            currentCaiLiaoHeight = layoutParams.height.toFloat() / contentViewHeight
        }

        moveUpMethod()
    }

    /**
     * Replaces the scroll view's params with a fresh MATCH_PARENT object. The layoutParams field
     * still refers to the previous object, which only takes effect again if a later resize
     * reassigns it.
     */
    override fun hidecailiaoLayout() {
        val layout = requireView().findViewById(R.id.rl_cailiao) as RelativeLayout
        layout.visibility = View.GONE
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        requireView().findViewById<NestedScrollView>(R.id.scroll_view_find_exam).layoutParams = params
    }

    override fun showMaterialsTag(tagList: MutableList<SelectData>) {
        requireView().findViewById<HighLightTextView>(R.id.tv_cailiao).addHighLight(tagList)
    }


    override fun showCailiaoTitle(title: String) {
        requireView().findViewById<HighLightTextView>(R.id.tv_cailiao).text = title
    }

    /**
     * The image load is skipped while the fragment is detached, but the ImageView is made visible
     * either way.
     */
    override fun showCailiaoImage(url: String) {
        if (context != null) {
            Glide.with(context!!)
                .load(url)
                .into(requireView().findViewById(R.id.iv_cailiao) as ImageView)
        }
        requireView().findViewById<ImageView>(R.id.iv_cailiao).visibility = View.VISIBLE
    }

    override fun hideCailiaoImage() {
        requireView().findViewById<ImageView>(R.id.iv_cailiao).visibility = View.GONE
    }

    override fun setTitle(title: String) {
        requireView().findViewById<TextView>(R.id.tv_question_title).text = title
    }

    /**
     * Fills two lists from the same options: a vertical list and a two-column grid. In seeAnswer
     * mode the vertical list gets no click listener, so it cannot change the answer. Grid clicks
     * always forward the tapped index to the presenter.
     */
    override fun showOptionAdapter(
        userAnswer: String?,
        isLookBack: Boolean,
        rightAnswer: String?,
        fontChange: Float,
        type: String?,
        listOptions: MutableList<SheetQuestionOptionBean>?
    ) {

        optionAdapter = FindExamOptionsAdapter(userAnswer, isLookBack, rightAnswer, fontChange, type)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(mActivity)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = optionAdapter
        optionAdapter?.setNewData(listOptions)
        if(!mPresenter.seeAnswer) {
            optionAdapter?.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, i -> mPresenter.onOptionItemClick(i) }
        }

        rightWrongAdapter = RightWrongOptionsAdapter(userAnswer, rightAnswer, fontChange)
        requireView().findViewById<RecyclerView>(R.id.rv_other_answer).layoutManager =
            GridLayoutManager(mActivity,2)
        requireView().findViewById<RecyclerView>(R.id.rv_other_answer).adapter = rightWrongAdapter
        rightWrongAdapter?.setNewData(listOptions as MutableList<OptionBean>?)
        // Grid items report their adapter position, which is also their index in listOptions
        // because both adapters get the same list.
        rightWrongAdapter?.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, i -> mPresenter.onOptionItemClick(i) }

    }

    /**
     * Each rich-text TextView below uses RTEditorMovementMethod so that spans inside the text can
     * respond to touches.
     */
    override fun showTopExplain(explain: SpannableStringBuilder) {

        requireView().findViewById<LinearLayout>(R.id.ll_top_details).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_top_explain).text = explain
        requireView().findViewById<TextView>(R.id.tv_top_explain).movementMethod =
            RTEditorMovementMethod.getInstance()
    }

    override fun showTopHeader() {
        requireView().findViewById<LinearLayout>(R.id.ll_top_header).visibility = View.VISIBLE
    }

    /**
     * Restores the choice-question layout: the plain title and option list are visible, and the
     * web view, alternate submit row and answer layout are hidden.
     */
    override fun hideDetailLayout() {
        requireView().findViewById<TextView>(R.id.tv_question_title).visibility = View.VISIBLE
        requireView().findViewById<WebView>(R.id.web_view_mo_kao).visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.ll_other_submit).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.exam_detail_answer_layout).visibility = View.GONE
    }
    /**
     * Layout for fill-in questions. The presenter renders the title into the web view, and the
     * option list and normal submit button are hidden. In look-back mode, an answered question
     * shows the answer grid at once, and an unanswered one shows tv_other_submit so the user can
     * reveal it. Outside look-back mode only the description is shown.
     */
    override fun hideFillInTypeLayout(isAnswer:Boolean, isLookBack:Boolean) {

        mPresenter.showAnswerTitle(requireView().findViewById(R.id.web_view_mo_kao),isLookBack)
        requireView().findViewById<TextView>(R.id.tv_question_title).visibility = View.GONE
        requireView().findViewById<WebView>(R.id.web_view_mo_kao).visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_submit).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.ll_other_submit).visibility = View.VISIBLE

        //判断是否是为了答案调用的，并判断正误
        if(isLookBack){
            if(isAnswer){
                requireView().findViewById<TextView>(R.id.tv_other_submit).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.rv_other_answer).visibility = View.VISIBLE
            }else{
                requireView().findViewById<TextView>(R.id.tv_other_submit).visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.rv_other_answer).visibility = View.GONE
            }
        }else{
            requireView().findViewById<TextView>(R.id.tv_question_des).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_other_submit).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.rv_other_answer).visibility = View.GONE
        }
    }

    /**
     * Same visibility rules as hideFillInTypeLayout, except that the title stays in the plain
     * TextView and the web view is not filled.
     */
    override fun hideOtherTypeLayout(isAnswer:Boolean, isLookBack:Boolean) {

        requireView().findViewById<TextView>(R.id.tv_question_title).visibility = View.VISIBLE
        requireView().findViewById<WebView>(R.id.web_view_mo_kao).visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_submit).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.ll_other_submit).visibility = View.VISIBLE

        if(isLookBack){
            if(isAnswer){
                requireView().findViewById<TextView>(R.id.tv_other_submit).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.rv_other_answer).visibility = View.VISIBLE
            }else{
                requireView().findViewById<TextView>(R.id.tv_other_submit).visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.rv_other_answer).visibility = View.GONE
            }
        }else{
            requireView().findViewById<TextView>(R.id.tv_question_des).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_other_submit).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.rv_other_answer).visibility = View.GONE
        }
    }

    override fun showTopLayout() {
        requireView().findViewById<LinearLayout>(R.id.ll_top_details).visibility = View.VISIBLE
    }

    override fun hideIvAnswer() {
        requireView().findViewById<TextView>(R.id.tv_right_answer).visibility = View.GONE
    }

    override fun hideTopJC() {
        requireView().findViewById<TextView>(R.id.tv_j_c_top).visibility = View.GONE
    }

    override fun hideVideoImg() {
        requireView().findViewById<RelativeLayout>(R.id.rl_player).visibility = View.GONE
    }

    /**
     * Loads the thumbnail into the inline ImageView and also passes the URL to the controller as
     * its cover image.
     */
    override fun showVideoImg(url: String?) {
        requireView().findViewById<RelativeLayout>(R.id.rl_player).visibility = View.VISIBLE
        Glide.with(mActivity)
            .load(url)
            .apply(GlideHelp.answerOptions())
            .into(requireView().findViewById<ImageView>(R.id.iv_video))
        mController.setImage(url)
    }

    override fun hideSource() {
        requireView().findViewById<TextView>(R.id.tv_source).visibility = View.GONE
    }

    override fun showSource(source: SpannableStringBuilder) {
        requireView().findViewById<TextView>(R.id.tv_source).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_source).text = source
        requireView().findViewById<TextView>(R.id.tv_source).movementMethod =
            RTEditorMovementMethod.getInstance()
    }

    override fun hideRecovery() {
        requireView().findViewById<TextView>(R.id.tv_recovery).visibility = View.GONE
    }

    /**
     * The comment count, difficulty text and stars below appear only when TiKuHelper.getIsHealth()
     * is false. Otherwise their layouts keep whatever visibility the layout file gave them.
     */
    override fun setCommentNum(num: String) {
        if (!TiKuHelper.getIsHealth()) {
            requireView().findViewById<LinearLayout>(R.id.comment_num_layout).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_comment_num).text = num
        }
    }

    override fun setDiffDes(diffDes: Spanned) {
        if (!TiKuHelper.getIsHealth()) {
            mView.findViewById<LinearLayout>(R.id.layout_count).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_count).text = diffDes
        }
    }
    override fun setDiff(diff:String) {
        if (!TiKuHelper.getIsHealth()) {
            requireView().findViewById<View>(R.id.layout_star).visibility = View.VISIBLE
            // CommonUtils receives the difficulty string together with all five star views and
            // sets them.
            CommonUtils.setTiKuStar(diff, iv_star_1, iv_star_2, iv_star_3, iv_star_4, iv_star_5)
        }
    }

    override fun showRightAnswer(right_answer: Spanned) {
        requireView().findViewById<RelativeLayout>(R.id.rl_right_answer).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_right_answer).text = right_answer
    }

    override fun showQuestionSyllabus(sy: Spanned) {
        requireView().findViewById<TextView>(R.id.tv_question_syllabus).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_question_syllabus).text = sy
    }
    override fun hideQuestionSyllabus() {
        requireView().findViewById<TextView>(R.id.tv_question_syllabus).visibility = View.GONE
    }

    override fun showExplain(explain: SpannableStringBuilder) {
        requireView().findViewById<TextView>(R.id.tv_explain).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_explain).text = explain
        requireView().findViewById<TextView>(R.id.tv_explain).movementMethod =
            RTEditorMovementMethod.getInstance()
    }

    override fun showRestoren(restoren: SpannableStringBuilder) {
        requireView().findViewById<TextView>(R.id.tv_restore).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_restore).text = restoren
        requireView().findViewById<TextView>(R.id.tv_restore).movementMethod =
            RTEditorMovementMethod.getInstance()
    }

    override fun hideRestoren() {
        requireView().findViewById<TextView>(R.id.tv_restore).visibility = View.GONE
    }

    override fun showRecovery(ecovery: SpannableStringBuilder) {
        requireView().findViewById<TextView>(R.id.tv_recovery).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_recovery).text = ecovery
        requireView().findViewById<TextView>(R.id.tv_recovery).movementMethod =
            RTEditorMovementMethod.getInstance()
    }

    /**
     * The two submit controls are mutually exclusive: hideSubmitButton hides both, and
     * showSubmitButton shows only the normal one.
     */
    override fun hideSubmitButton() {
        requireView().findViewById<TextView>(R.id.tv_submit).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.ll_other_submit).visibility = View.GONE
    }

    override fun showSubmitButton() {
        requireView().findViewById<TextView>(R.id.tv_submit).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.ll_other_submit).visibility = View.GONE
    }

    override fun showAnswerLayout() {
        requireView().findViewById<LinearLayout>(R.id.exam_detail_answer_layout).visibility = View.VISIBLE
    }

    override fun hideAnswerLayout() {
        requireView().findViewById<LinearLayout>(R.id.exam_detail_answer_layout).visibility = View.GONE
    }

    override fun notifiyOptionChange() {
        // The option adapter rebinds from its current data, so the presenter must update the
        // option beans before calling this.
        optionAdapter?.notifyDataSetChanged()
    }

    override fun nextQuestion() {
        (parentFragment as FindExamDetailFragment).next()
    }
    @SuppressLint("CheckResult")
    private fun setListener() {
        try {
            RxView.clicks(requireView().findViewById<ImageView>(R.id.tv_question_title_img))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe {
                    // The image URL comes from the presenter at click time, so a title image set
                    // later is still picked up. An empty URL shows a toast instead of the preview.
                    if (mPresenter.getTitleImage().isNullOrEmpty()) {
                        ToastUtils.showShort("图片不存在")
                    } else {
                        val up = ConvertImgUtils.toImgBean(
                            requireView().findViewById<ImageView>(
                                R.id.tv_question_title_img
                            ), mPresenter.getTitleImage()
                        )
                        if (up != null) {
                            // A single image is previewed, so the start index is 0.
                            GPreviewBuilderUtils.showDotImgView(
                                mActivity,
                                up,
                                0
                            )
                        }
                    }
                }
            RxView.clicks(requireView().findViewById<ImageView>(R.id.iv_cailiao))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe {
                    if (mPresenter.getCailiaoImage().isNullOrEmpty()) {
                        ToastUtils.showShort("图片不存在")
                    } else {
                        val up = ConvertImgUtils.toImgBean(
                            requireView().findViewById<ImageView>(
                                R.id.iv_cailiao
                            ), mPresenter.getCailiaoImage()
                        )
                        if (up != null) {
                            GPreviewBuilderUtils.showDotImgView(
                                mActivity,
                                up,
                                0
                            )
                        }
                    }
                }
        } catch (e: Exception) {
            e.printStackTrace()
        }




        addDispose(
            RxView.clicks(requireView().findViewById<TextView>(R.id.tv_comment_num))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe {
                    mPresenter.goQuestionComment()
                }
        )
        addDispose(
            RxView.clicks(requireView().findViewById<TextView>(R.id.tv_j_c_top))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe {
                    mPresenter.setOnErrorCorrectionClick()
                }
        )
        addDispose(
            RxView.clicks(requireView().findViewById<TextView>(R.id.tv_bottom_j_c))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe {
                    mPresenter.setOnErrorCorrectionClick()
                }
        )
        // Submit is throttled to 1000 ms instead of 300 ms, so a double tap within a second sends
        // only one setSubmitAnswerClick.
        addDispose(
            RxView.clicks(requireView().findViewById<TextView>(R.id.tv_submit))
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe {
                    mPresenter.setSubmitAnswerClick()
                }
        )

        // On-demand reveal for fill-in and other questions: the title is rendered with look-back
        // on, and the reveal button is swapped for the answer grid.
        RxView.clicks(requireView().findViewById<TextView>(R.id.tv_other_submit))
            .throttleFirst(300,TimeUnit.MILLISECONDS)
            .subscribe {
                mPresenter.showAnswerTitle(requireView().findViewById(R.id.web_view_mo_kao),true)
                requireView().findViewById<TextView>(R.id.tv_other_submit)
                    .visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.rv_other_answer)
                    .visibility = View.VISIBLE
            }
        // Tapping play on the controller's cover also asks the presenter for media; the result
        // arrives in showVideoMessage.
        mController.setOnPlayListener(object : CoverPictureView.OnPlayListener {
            override fun startPlay() {
                mPresenter.getQuestionMedia()
            }
        })
        //启动视频播放
        RxView.clicks(requireView().findViewById<ImageView>(R.id.iv_video))
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe {
                // With no network a toast is shown and no player is created.
                if (!NetworkUtils.isConnected()) {
                    ToastUtils.showShort("请检查网络是否连接")
                } else {
                    // The player is created on the first tap in each view. Later taps do nothing
                    // because the thumbnail is hidden. The media request made here is also made
                    // from the controller's play callback.
                    if (!this::tiku_player.isInitialized || tiku_player.parent !== requireView().findViewById<RelativeLayout>(R.id.rl_player)) {
                        tiku_player = VideoPlayer(mActivity)
                        tiku_player.setController(mController)
                        // The loading tip is shown before the media request, and the thumbnail and
                        // play label are hidden so the new player is visible.
                        mController.showLoadingTipView()
                        requireView().findViewById<RelativeLayout>(R.id.rl_player).addView(tiku_player)
                        mPresenter.getQuestionMedia()
                        requireView().findViewById<ImageView>(R.id.iv_video).visibility = View.GONE
                        requireView().findViewById<TextView>(R.id.tv_play).visibility = View.GONE
                    }
                }
            }
        //拖动分隔条调整材料区域高度
        requireView().findViewById<RelativeLayout>(R.id.rl_selection).setOnTouchListener{ _v: View?, event: MotionEvent ->
            val y = event.rawY
            if (event.action == MotionEvent.ACTION_DOWN) {
                lasty = y
                startClickTime = System.currentTimeMillis()
                isClick = false
            } else if (event.action == MotionEvent.ACTION_MOVE) {
                // The press-duration test on ACTION_UP is meant to tell a drag from a tap. For
                // example, a 150 ms press gives false, the click listener runs and selectionClick
                // toggles the area. A 350 ms drag gives true, moveUpMethod snaps the height and no
                // click fires.
                moveMethod(y - lasty)
                lasty = y
            } else if (event.action == MotionEvent.ACTION_UP) {
                val endTime = System.currentTimeMillis()
                isClick = endTime - startClickTime > 200
                if (isClick) {
                    moveUpMethod()
                }
            }

            isClick
        }

        // Receives only the short presses that the touch listener above lets through.
        requireView().findViewById<RelativeLayout>(R.id.rl_selection).setOnClickListener(View.OnClickListener {
            selectionClick()
        })

        // Whether the user adds or removes a highlight, the whole current selection list goes to
        // the presenter.
        requireView().findViewById<HighLightTextView>(R.id.tv_cailiao).getmSelectableTextHelper().setOnNotesClickListener(
            object : OnMenuClickListener {
                override fun onHighLight(type: Int, selectDataList: List<SelectData>?) {
                    mPresenter.setMaterialsTagChange(selectDataList)
                }

                override fun onCancelHighLight(type: Int, selectDataList: List<SelectData>?) {
                    mPresenter.setMaterialsTagChange(selectDataList)
                }
            })
    }

    /**
     * Question-area height as a fraction of contentViewHeight, kept for this fragment.
     * selectionClick's collapse branch leaves it unchanged, so the next tap can restore the
     * remembered height.
     */
    var currentCaiLiaoHeight = 0f
    /**
     * Set only in setUserVisibleHint when the page becomes visible while resumed. From then on,
     * onResume no longer calls submitAnswer.
     */
    private var alreadySubmit = false

    /**
     * 按拖动距离调整题目区域高度
     * @param dy
     */
    fun moveMethod(dy: Float) {
        val params = requireView()
            .findViewById<RelativeLayout>(R.id.rl_selection).layoutParams as RelativeLayout.LayoutParams
        // Subtracts the finger's movement from the current height. With a height of 400 px,
        // dragging down 20 px (dy = 20) gives 380 px, and dragging up 20 px gives 420 px.
        val height = (this.layoutParams.height - dy).toInt()
        // Any result at or below 30 dp is ignored, so dragging never shrinks the area below that
        // floor.
        if (height > SizeUtils.dp2px(30f)) {
            // Growth (dy <= 0) is blocked once the scroll view's top is within the divider's
            // height plus 30 dp of its parent's top. Shrinking is still allowed.
            if (requireView().findViewById<NestedScrollView>(R.id.scroll_view_find_exam).top <= params.height + SizeUtils.dp2px(
                    30f
                ) && dy <= 0
            ) {
            } else {
                this.layoutParams.height = height
                requireView().findViewById<NestedScrollView>(R.id.scroll_view_find_exam).layoutParams = this.layoutParams
            }
        }
        // The fraction is stored locally and in TiKuHelper even when the height did not change, so
        // other question pages start from the latest value.
        currentCaiLiaoHeight = this.layoutParams.height.toFloat() / contentViewHeight
        TiKuHelper.currentCaiLiaoHeight = this.layoutParams.height.toFloat() / contentViewHeight

    }

    /**
     * Snaps after a drag or after the initial layout. At 100 dp or less, the area collapses to 30
     * dp and the arrow turns 180°. At density 3, 100 dp is 300 px, so a 250 px area becomes 90 px.
     * Above 100 dp the height stays and the arrow points back to 0°.
     */
    fun moveUpMethod() {
        if (!this::layoutParams.isInitialized) {
            return
        }
        if (this.layoutParams.height <= SizeUtils.dp2px(100f)) {
            requireView().findViewById<ImageView>(R.id.iv_select).rotation = 180f
            currentCaiLiaoHeight = SizeUtils.dp2px(30f).toFloat() / contentViewHeight
            TiKuHelper.currentCaiLiaoHeight = SizeUtils.dp2px(30f).toFloat() / contentViewHeight
            layoutParams.height = SizeUtils.dp2px(30f)
            requireView()
                .findViewById<NestedScrollView>(R.id.scroll_view_find_exam).layoutParams = layoutParams
        } else {
            requireView().findViewById<ImageView>(R.id.iv_select).rotation = 0f
            currentCaiLiaoHeight = layoutParams.height.toFloat() / contentViewHeight
            TiKuHelper.currentCaiLiaoHeight = layoutParams.height.toFloat() / contentViewHeight
        }
    }

    /**
     * Toggles on a tap. If the arrow shows collapsed and the remembered fraction maps to more than
     * 30 dp, the area is restored to that height. Otherwise it collapses to 30 dp and only the
     * shared TiKuHelper value changes.
     */
    fun selectionClick() {
        if (!this::layoutParams.isInitialized) {
            return
        }
        if (requireView().findViewById<ImageView>(R.id.iv_select).rotation == 180f && currentCaiLiaoHeight * contentViewHeight > SizeUtils.dp2px(
                30f
            )
        ) {
            requireView().findViewById<ImageView>(R.id.iv_select).rotation = 0f
            layoutParams.height = (currentCaiLiaoHeight * contentViewHeight).toInt()
            requireView().findViewById<NestedScrollView>(R.id.scroll_view_find_exam).layoutParams = layoutParams
            TiKuHelper.currentCaiLiaoHeight = layoutParams.height.toFloat() / contentViewHeight
        } else {
            requireView().findViewById<ImageView>(R.id.iv_select).rotation = 180f
            layoutParams.height = SizeUtils.dp2px(30f)
            requireView().findViewById<NestedScrollView>(R.id.scroll_view_find_exam).layoutParams = layoutParams
            TiKuHelper.currentCaiLiaoHeight = SizeUtils.dp2px(30f).toFloat() / contentViewHeight
        }
    }

    /**
     * Read from the parent on every access rather than cached, so every fraction is taken against
     * the pager's current height.
     */
    val contentViewHeight: Int
        get() = (parentFragment as FindExamDetailFragment).getViewPagerHeight()

    /**
     * The duration is multiplied by 1000 for the controller, so 12.5 becomes 12500. A free-play
     * duration applies only when is_unlock is "0"; otherwise it is 0.0.
     */
    override fun showVideoMessage(video: TiKuMediaBean) {
        mController.setLength((video.duration.toDouble() * 1000).toLong())
        if ("0" == video.is_unlock) {
            mController.setFreeDuration(video.free_duration.toDouble())
        } else {
            mController.setFreeDuration(0.0)
        }
        // The source is set only if a player has already been created by the thumbnail tap.
        if (this::tiku_player.isInitialized) {
            tiku_player.setUp(video.vid_sts)
        }
        // The listener captures this video's vid_sts, so the controller's "open new" action
        // reloads the same source into the current player.
        mController.setOnOpenNewClicklistener(object : VideoPlayerController.OnOpenNewClicklistener {
            override fun onOpenNewClick() {
                if (this@ItemMockaoFragment::tiku_player.isInitialized) {
                    tiku_player.setUp(video.vid_sts)
                }
            }
        })
    }

    /**
     * Scales base sizes in sp by the factor. At 1.25, the title and material text become 20 sp and
     * the explanation 18.75 sp. Factors below 1 are ignored and leave the current sizes.
     */
    override fun setTextSize(fontChange: Float) {
        if(fontChange<1){
            return
        }
        requireView().findViewById<HighLightTextView>(R.id.tv_cailiao).textSize = fontChange * 16f
        requireView().findViewById<TextView>(R.id.tv_question_title).textSize = fontChange * 16f
        requireView().findViewById<TextView>(R.id.tv_submit).textSize = fontChange * 15f
        requireView().findViewById<TextView>(R.id.tv_comment_num).textSize = fontChange * 12f
        tv_name.textSize = 13f * fontChange
        requireView().findViewById<TextView>(R.id.tv_recovery).textSize = fontChange * 15f
        requireView().findViewById<TextView>(R.id.tv_restore).textSize = fontChange * 15f
        requireView().findViewById<TextView>(R.id.tv_explain).textSize = fontChange * 15f
        mView.findViewById<TextView>(R.id.tv_count_name).textSize = fontChange * 11f
        mView.findViewById<TextView>(R.id.tv_count).textSize = fontChange * 11f
        requireView().findViewById<TextView>(R.id.tv_question_des).textSize = fontChange * 12f
    }

    override fun setQuestionType(type: String) {
        requireView().findViewById<TextView>(R.id.tv_question_title).text = type
    }

    /**
     * The event value must be a Float or null. A null value does nothing. A Float rescales both
     * this view's texts and the option adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventEnum) {
        if(event== EventEnum.QUESTION_DETAIL_FONT_SIZE_CHANGE){
            val value = event.value as Float?
            if(value!=null) {
                setTextSize(value)
                optionAdapter?.applyFontSizeChange(value)
            }

        }
    }

    /**
     * Loads the image and registers another throttled click subscription. This one opens the
     * preview with this exact URL, without the empty check used in setListener.
     */
    override fun showTitleImage(image: String) {
        Glide.with(mActivity)
            .load(image)
            .into(requireView().findViewById<ImageView>(R.id.tv_question_title_img))
        requireView().findViewById<ImageView>(R.id.tv_question_title_img).visibility =
            View.VISIBLE
        try {
            addDispose(
                RxView.clicks(requireView().findViewById<ImageView>(R.id.tv_question_title_img))
                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                    .subscribe {
                        val up = ConvertImgUtils.toImgBean(
                            requireView().findViewById<ImageView>(R.id.tv_question_title_img),
                            image
                        )
                        if (up != null) {
                            // The context is cast to Activity, so this click requires the fragment
                            // to be attached.
                            GPreviewBuilderUtils.showDotImgView(context as Activity, up, 0)
                        }
                    }
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Submits on each resume until the page has once become visible while resumed.
     */
    override fun onResume() {
        super.onResume()
        if(!alreadySubmit) {
            mPresenter.submitAnswer()
        }
    }


    /**
     * Any change of visibility releases the player, so swiping away stops playback.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // An existing player is released on every visibility change.
        if(this::tiku_player.isInitialized) {
            tiku_player.release()
        }
        // Becoming visible while resumed submits once and sets alreadySubmit, so the following
        // onResume calls skip their submit.
        if(isResumed&&isVisibleToUser){
            alreadySubmit = true
            mPresenter.submitAnswer()
        }

        if(!isVisibleToUser){
            // The view can be null when this runs before the fragment's view exists, so it is
            // checked first.
            if(view?.findViewById<HighLightTextView>(R.id.tv_cailiao)!=null) {
                if (requireView().findViewById<HighLightTextView>(R.id.tv_cailiao).visibility == View.VISIBLE) {
                    requireView().findViewById<HighLightTextView>(R.id.tv_cailiao).resetCursor()
                }
            }
        }else{
            if(view?.findViewById<HighLightTextView>(R.id.tv_cailiao)!=null) {
                if (requireView().findViewById<HighLightTextView>(R.id.tv_cailiao).visibility == View.VISIBLE) {
                    // Restores saved material highlights when the page becomes visible. The
                    // "materials_list" JSON is parsed into MaterialsBean entries, and the entry
                    // whose materials_id matches the presenter's material is found. Its tag JSON
                    // is parsed into SelectData and applied. The loop stops at the first match,
                    // even if that entry has no tags.
                    val materialsList =
                        SpMMKVUtil.instance.getString("materials_list", "")
                    if (!StringUtils.isEmpty(materialsList)) {
                        val listType = object : TypeToken<List<MaterialsBean>>() {}.type
                        val mList: List<MaterialsBean> = GsonUtils.fromJson(materialsList, listType)
                        for (info in mList) {
                            if (info.materials_id == mPresenter.materialsBean?.materials_id) {
                                if (!info.tag.isNullOrEmpty()) {
                                    val listCaoLiao: List<SelectData?>? = Gson().fromJson<List<SelectData>>(
                                        info.tag,
                                        object : TypeToken<List<SelectData?>?>() {}.type
                                    )
                                    if (listCaoLiao != null && listCaoLiao.isNotEmpty()) {
                                        showMaterialsTag(listCaoLiao as MutableList<SelectData>)
                                    }
                                }
                                break
                            }
                        }
                    }
                }
            }
        }


    }

    override fun onPause() {
        super.onPause()
        // Playback is paused rather than released, so the player can resume after the fragment
        // comes back.
        if(this::tiku_player.isInitialized) {
            tiku_player.pause()
        }
    }

    override fun onDestroyView() {
        // The player and highlight text view are released before super, while requireView() can
        // still return the view.
        if(this::tiku_player.isInitialized) {
            tiku_player.release()
        }
        requireView().findViewById<HighLightTextView>(R.id.tv_cailiao)?.destroy()
        super.onDestroyView()
    }

    /**
     * An index past the end is clamped to the last image. With 3 images and position 5, the
     * preview opens at index 2.
     */
    override fun showImageGPreview(images: List<ImgViewBean>, imgPosition: Int) {
        GPreviewBuilderUtils.showDotImgView(
            mActivity,
            images,
            if(imgPosition>=images.size) images.size-1 else imgPosition
        )
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The presenter decides what to redo when the device configuration changes.
        mPresenter.changeConfiguration()
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: String) {
        //选项的字体大小改变
        if(event== "FONT_SIZE_CHANGE"){
            // The material text's cursor is reset only while that view is visible.
            if(requireView().findViewById<HighLightTextView>(R.id.tv_cailiao)!=null) {
                if (requireView().findViewById<HighLightTextView>(R.id.tv_cailiao).visibility == View.VISIBLE) {
                    requireView().findViewById<HighLightTextView>(R.id.tv_cailiao).resetCursor()
                }
            }
        }
    }






}
