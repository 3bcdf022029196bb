/*
 * A fragment that acts as the passive view half of an MVP pair for one quiz question. initView
 * binds the widgets and wires clicks to presenter calls, and the presenter then decides which
 * sections appear by calling the show/hide methods here. getInstance packs the question bean,
 * position, isSee flag and optional font scale into the arguments. initData hands that bundle to
 * the presenter and is re-run by notifyChange and by QuestionSeeAnswerEvent. The lateinit views
 * are only assigned in initView, so any callback that touches them needs initView to have run
 * first.
 */
package com.lorlezo.module_tiku.fragment

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aliyun.utils.NetWatchdog
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.aliyunplayer.controller.VideoPlayerController
import com.lorlezo.lib_model.Event.QuestionSeeAnswerEvent
import com.lorlezo.lib_model.base.BaseApplication
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.tiku.ImgViewBean
import com.lorlezo.lib_model.bean.tiku.ItemTextBooksChildBean
import com.lorlezo.lib_model.bean.tiku.OptionBean
import com.lorlezo.lib_model.bean.tiku.TiKuMediaBean
import com.lorlezo.lib_model.bean.tiku.TiKuQuestionTagBean
import com.lorlezo.lib_model.bean.tiku.UserAnswerBean
import com.lorlezo.lib_model.help.ConvertImgUtils
import com.lorlezo.lib_model.help.GlideHelp
import com.lorlezo.lib_model.util.CommonUtils
import com.lorlezo.lib_model.util.GPreviewBuilderUtils
import com.lorlezo.lib_model.util.MyScreenUtils
import com.lorlezo.module_tiku.R
import com.lorlezo.module_tiku.adapter.TiKuOptionsAdapter
import com.lorlezo.module_tiku.adapter.TiKuQuestionTagAdapter
import com.lorlezo.module_tiku.contract.TiKuItemWebQuestionContract
import com.lorlezo.module_tiku.helper.RTEditorMovementMethod
import com.lorlezo.module_tiku.presenter.TiKuItemWebQuestionPresenter
import com.wind.me.xskinloader.SkinManager
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TiKuItemWebQuestionFragment :
    BasePresenterFragment<String, TiKuItemWebQuestionContract.View, TiKuItemWebQuestionContract.Presenter>(), TiKuItemWebQuestionContract.View {

    /**
     * Created eagerly as a field, and getPresenter returns this same instance, so the base class
     * and this fragment's own calls share one presenter.
     */
    var mPresenter = TiKuItemWebQuestionPresenter()
    override fun getPresenter(): IPresenter<TiKuItemWebQuestionContract.View> {
        return mPresenter
    }

    override fun initLayoutId(): Int {
        return R.layout.item_ti_ku_essential_details
    }

    /**
     * Assigned only inside initView's view?.let block; reading any of them before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var web_view: WebView
    lateinit var tv_question_comment_num: TextView
    lateinit var lt_submit: View
    lateinit var tv_submit: TextView
    lateinit var tv_wrong: TextView
    lateinit var tv_yes: TextView
    lateinit var tv_true_name: TextView
    lateinit var iv_star_1: ImageView
    lateinit var iv_star_2: ImageView
    lateinit var iv_star_3: ImageView
    lateinit var iv_star_4: ImageView
    lateinit var iv_star_5: ImageView
    lateinit var tv_name: TextView
    lateinit var flowLayout_true: TagFlowLayout
    lateinit var lt_answer: View
    lateinit var lt_star: View
    lateinit var itemView: View
    lateinit var optionAdapter: TiKuOptionsAdapter
    lateinit var tagAdapter: TiKuQuestionTagAdapter
    lateinit var mController: VideoPlayerController


    override fun initView() {
        // Needs the root view to exist: setListener below reads tv_question_comment_num and
        // tv_submit, which are only bound in this block.
        view?.let {
            web_view = it.findViewById(R.id.web_view)
            tv_question_comment_num = it.findViewById(R.id.tv_question_comment_num)
            lt_submit = it.findViewById(R.id.lt_submit)
            tv_submit = it.findViewById(R.id.tv_submit)
            tv_wrong = it.findViewById(R.id.tv_wrong)
            tv_yes = it.findViewById(R.id.tv_yes)
            tv_true_name = it.findViewById(R.id.tv_true_name)
            iv_star_1 = it.findViewById(R.id.iv_star_1)
            iv_star_2 = it.findViewById(R.id.iv_star_2)
            iv_star_3 = it.findViewById(R.id.iv_star_3)
            iv_star_4 = it.findViewById(R.id.iv_star_4)
            iv_star_5 = it.findViewById(R.id.iv_star_5)
            tv_name = it.findViewById(R.id.tv_name)
            flowLayout_true = it.findViewById(R.id.flowLayout_true)
            lt_answer = it.findViewById(R.id.lt_answer)
            lt_star = it.findViewById(R.id.lt_star)
            tagAdapter = TiKuQuestionTagAdapter()
            val recyclerView_ti_q = it.findViewById<RecyclerView>(R.id.recyclerView_ti_q)
            // Tags scroll horizontally in one row; tagAdapter is created first so that showTagList
            // can fill it later.
            recyclerView_ti_q.layoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false)
            recyclerView_ti_q.adapter = tagAdapter
        }
        // These two are created outside the let block, so they exist even when the view lookups
        // above were skipped.
        optionAdapter = TiKuOptionsAdapter()
        mController = VideoPlayerController(mActivity)
        setListener()
    }

    override fun initData() {
        // The whole arguments bundle goes to the presenter, including isSee, which seeAnswerEvent
        // may have overwritten.
        mPresenter.setData(arguments)
    }

    override fun notifyChange() {
        // A refresh repeats the full load, so the presenter rebuilds its state from the current
        // arguments instead of patching it.
        initData()
    }

    @SuppressLint("CheckResult")
    private fun setListener() {
        // Only the title-image click wiring is guarded; failures in the later lookups in this
        // method are not caught here.
        try {
            RxView.clicks(requireView().findViewById<ImageView>(R.id.tv_question_title_img))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe {
                    // The image address comes from the presenter and not from the ImageView, so a
                    // picture still loading in the view does not count.
                    if (mPresenter.getTitleImage().isNullOrEmpty()) {
                        ToastUtils.showShort("图片不存在")
                    } else {
                        // The bean pairs the on-screen view with the address for the preview; when
                        // it comes back null, the tap does nothing.
                        val imgBean = ConvertImgUtils.toImgBean(
                            requireView().findViewById(R.id.tv_question_title_img),
                            mPresenter.getTitleImage()
                        )
                        if (imgBean != null) {
                            // The preview opens on the first image, index 0.
                            GPreviewBuilderUtils.showDotImgView(
                                mActivity,
                                imgBean,
                                0
                            )
                        }
                    }
                }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        tv_question_comment_num.setOnClickListener {
            mPresenter.setOnCommentClick()
        }
        requireView().findViewById<TextView>(R.id.tv_j_c).setOnClickListener {
            mPresenter.setOnErrorCorrectionClick()
        }
        tv_submit.setOnClickListener {
            mPresenter.setSubmitAnswerClick()
        }

        if (::tagAdapter.isInitialized) {
            // Every tag tap calls the same showTag, whatever the position.
            tagAdapter.setOnItemClickListener { adapter, view, position ->
                mPresenter.showTag()
            }
        }
        requireView().findViewById<TextView>(R.id.tv_ti_q).setOnClickListener {
            mPresenter.showTag()
        }
        if (::mController.isInitialized) {
            // A play request from the controller goes to the presenter's getQuestionMedia rather
            // than starting playback here.
            mController.setOnPlayListener {
                mPresenter.getQuestionMedia()
            }
        }
        // On this cover image, clicks are throttled to one per second; the only action taken here
        // is a toast when there is no network.
        RxView.clicks(requireView().findViewById<ImageView>(R.id.iv_video))
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe {
                if (!NetworkUtils.isConnected()) {
                    ToastUtils.showShort("请检查网络是否连接")
                }
            }
    }

    override fun setTextSize(fontChange: Float) {
        // Factors below 1 are ignored, so text never shrinks under its base size. A factor of 1.2
        // gives the title 16 × 1.2 = 19.2, the comment count 14.4 and the body texts 18.
        if (fontChange < 1) {
            return
        }
        requireView().findViewById<TextView>(R.id.tv_question_title)
            .textSize = 16 * fontChange
        tv_question_comment_num.textSize = 12 * fontChange
        tv_submit.textSize = 15 * fontChange
        tv_name.textSize = 11 * fontChange
        requireView().findViewById<TextView>(R.id.tv_count_name)
            .textSize = 11 * fontChange
        requireView().findViewById<TextView>(R.id.tv_count)
            .textSize = 11 * fontChange
        requireView().findViewById<TextView>(R.id.ti_q_name)
            .textSize = 11 * fontChange
        requireView().findViewById<TextView>(R.id.tv_ti_q)
            .textSize = 11 * fontChange
        requireView().findViewById<TextView>(R.id.iv_answer)
            .textSize = 15 * fontChange
        requireView().findViewById<TextView>(R.id.tv_j_c)
            .textSize = 15 * fontChange
        requireView().findViewById<TextView>(R.id.tv_question_syllabus)
            .textSize = 15 * fontChange
        requireView().findViewById<TextView>(R.id.tv_recovery)
            .textSize = 15 * fontChange
        requireView().findViewById<TextView>(R.id.tv_restore)
            .textSize = 15 * fontChange
        requireView().findViewById<TextView>(R.id.tv_explain)
            .textSize = 15 * fontChange
    }

    override fun setQuestionType(type: String) {
        requireView().findViewById<TextView>(R.id.tv_question_title)
            .text = type
    }

    override fun showTitleImage(image: String) {
        // The title image is made visible after the load starts, so it can show empty until Glide
        // delivers the bitmap.
        Glide.with(mActivity)//传入Activity
            .load(image)//传入图片链接
            .into(requireView().findViewById(R.id.tv_question_title_img))
        requireView().findViewById<ImageView>(R.id.tv_question_title_img)
            .visibility = View.VISIBLE
    }

    override fun hideTitleImage() {
        requireView().findViewById<ImageView>(R.id.tv_question_title_img).visibility = View.GONE
    }

    override fun hideDetailLayout(type: String) {
        requireView().findViewById<LinearLayout>(R.id.layout_detail).visibility = View.GONE
        // Type "1" hides the submit button; any other value, including an empty string, shows it.
        if (type == "1") {
            tv_submit.visibility = View.GONE
        } else {
            tv_submit.visibility = View.VISIBLE
        }
    }


    override fun showCommentCount(count: String) {
        tv_question_comment_num.text = count
    }

    override fun setOptionAdapterData(
        userAnswerBean: UserAnswerBean?,
        answer: String,
        fontChange: Float,
        isFind: Boolean,
        isReview: Boolean,
        listOptions: List<OptionBean>
    ) {
        // The adapter gets the same snapshot of arguments that the click listener captures below,
        // so a click sends back exactly the data now shown, plus the tapped position.
        optionAdapter.setData(userAnswerBean, answer, fontChange, isFind, isReview, listOptions)
        // Each call replaces the previous listener, so stale arguments from an earlier call are
        // not kept.
        optionAdapter.setOnItemClickListener { adapter, view, position ->
            mPresenter.setOptionClick(
                userAnswerBean,
                answer,
                fontChange,
                isFind,
                isReview,
                listOptions,
                position
            )
        }
    }

    override fun optionDataSetChanged() {
        // A full refresh, which the presenter triggers after it changes the option state.
        optionAdapter.notifyDataSetChanged()
    }

    override fun showTvCount(text: Spanned) {
        requireView().findViewById<TextView>(R.id.tv_count)
            .text = text
        requireView().findViewById<LinearLayout>(R.id.layout_count)
            .visibility = View.VISIBLE
    }

    override fun hideTvCount() {
        requireView().findViewById<LinearLayout>(R.id.layout_count).visibility = View.GONE
    }

    override fun showDetailLayout() {
        // Showing the details always hides submit, whereas hideDetailLayout may bring it back.
        tv_submit.visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.layout_detail).visibility = View.VISIBLE
    }

    override fun hideStar() {
        requireView().findViewById<View>(R.id.layout_star).visibility = View.GONE
    }

    override fun showStar(difficulty: Float) {
        // CommonUtils turns the difficulty value into the five star images.
        CommonUtils.setTiKuStar(
            difficulty,
            iv_star_1,
            iv_star_2,
            iv_star_3,
            iv_star_4,
            iv_star_5
        )
        requireView().findViewById<View>(R.id.layout_star).visibility = View.VISIBLE
    }

    override fun showTagList(tagList: List<TiKuQuestionTagBean>, fontChange: Float) {
        // showTagList and hideTagList switch between the tv_ti_q placeholder and the tag list;
        // both keep the tag container visible, and only hideTagLayout hides it.
        requireView().findViewById<TextView>(R.id.tv_ti_q)?.visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.recyclerView_ti_q)?.visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.layout_ti_qian)?.visibility = View.VISIBLE
        tagAdapter.setNewData(fontChange, tagList)
    }

    override fun hideTagList() {
        requireView().findViewById<TextView>(R.id.tv_ti_q)?.visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.recyclerView_ti_q)?.visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.layout_ti_qian)?.visibility = View.VISIBLE
    }

    override fun hideTagLayout() {
        requireView().findViewById<LinearLayout>(R.id.layout_ti_qian).visibility = View.GONE
    }


    /**
     * Read by the flow adapter's getView to pick a tag background; it is false while two tags are
     * selected, the most setMaxSelectCount allows.
     */
    private var tag_enable = true//第三个标签是否可选择
    @SuppressLint("CheckResult")
    override fun showAddTagDialog(position: Int, list: List<TiKuQuestionTagBean>?) {
        try {
            // With no network only a toast is shown and no dialog is built.
            if (!NetWatchdog.hasNet(BaseApplication.context())) {
                ToastUtils.showShort("当前无网络，请检查网络设置")
            } else {
                val builder = AlertDialog.Builder(context)
                val inflater = LayoutInflater.from(context)
                val view = inflater.inflate(R.layout.dialog_tag_add, null)
                val flowLayout = view.findViewById<TagFlowLayout>(R.id.flowlayout)
                initFlowLayout(view, inflater, flowLayout, list)
                val view3 = view.findViewById<TextView>(R.id.btn_submit)
                var dialog = builder.create()
                // The window content is set after show(), because AlertDialog installs its own
                // layout when it is first shown, which would replace a view set earlier.
                dialog.show()
                dialog.window!!.setContentView(view)
                dialog.window!!.setGravity(Gravity.CENTER)
                dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
                // The width comes from MyScreenUtils and the height wraps the tags and the button.
                dialog.window!!.setLayout(MyScreenUtils.getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT)
                dialog.setOnDismissListener { di ->
                    di.dismiss()
                }
                RxView.clicks(view3)
                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                    .subscribe {
                        // The network is checked again on submit, since it may drop while the
                        // dialog is open.
                        if (!NetWatchdog.hasNet(BaseApplication.context())) {
                            ToastUtils.showShort("当前无网络，请检查网络设置")
                        } else {
                            if (list != null) {
                                // The selected positions are passed first and addTagList runs
                                // second, so the presenter can apply the selection to the list
                                // before it adds it for the given position.
                                mPresenter.setSelectList(flowLayout.getSelectedList(), list)
                                mPresenter.addTagList(position, list)
                            }
                            // The dialog closes even when list is null, in which case nothing is
                            // sent.
                            dialog.dismiss()
                        }
                    }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initFlowLayout(
        view: View,
        inflater: LayoutInflater, flowLayout: TagFlowLayout,
        list: List<TiKuQuestionTagBean>?
    ) {
        try {
            // Both the tag texts and the preselected positions come from the presenter for the
            // same list.
            val mVals = mPresenter.getMVals(list)
            val selected = mPresenter.getSelected(list)
            // tag_enable starts false only when exactly two tags are already selected; a null
            // selection or one of any other size enables it.
            tag_enable = selected == null || selected.size != 2
            // A null mVals throws here; the catch below then leaves the flow layout without an
            // adapter.
            val mAdapter = object : TagAdapter<String>(mVals!!) {
                override fun getView(parent: FlowLayout?, position: Int, s: String?): View {
                    // Inflated with the flow layout as parent but not attached, so its layout
                    // params come from that parent.
                    val tv = inflater.inflate(R.layout.item_tiku_flow, flowLayout, false) as TextView
                    if (tag_enable) {
                        SkinManager.get()
                            .setViewBackground(tv, R.drawable.search_tag)
                    } else {
                        SkinManager.get()
                            .setViewBackground(tv, R.drawable.search_tag_unable)
                    }
                    tv.text = s
                    return tv
                }
            }
            // With a limit of two, choosing a second tag sets tag_enable to false on the next
            // select event; for example, with tags A and B selected, every tag is redrawn with the
            // unable background, and dropping B turns it back on.
            flowLayout.setMaxSelectCount(2)
            mAdapter.setSelectedList(selected)
            flowLayout.adapter = mAdapter
            flowLayout.setOnSelectListener { selectPosSet ->
                tag_enable = flowLayout.getSelectedList().size != 2
                // The views are rebuilt so that each tag's background reflects the new tag_enable,
                // and the selection set is then handed back to the adapter.
                mAdapter.notifyDataChanged()
                mAdapter.setSelectedList(selectPosSet)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun showIvAnswer(text: Spanned) {
        // The view is made visible before the text is set, so the text may be empty in the Spanned
        // passed in.
        requireView().findViewById<TextView>(R.id.iv_answer).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.iv_answer).text = text
    }

    override fun hideIvAnswer() {
        requireView().findViewById<TextView>(R.id.iv_answer).visibility = View.GONE
    }

    override fun showQuestionSyllabus(text: Spanned) {
        requireView().findViewById<TextView>(R.id.tv_question_syllabus).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_question_syllabus).text = text
    }

    override fun hideQuestionSyllabus() {
        requireView().findViewById<TextView>(R.id.tv_question_syllabus).visibility = View.GONE
    }

    override fun showRecovery(text: SpannableStringBuilder) {
        requireView().findViewById<TextView>(R.id.tv_recovery).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_recovery).text = text
        // Touches on the spans in this text go through the shared RTEditorMovementMethod instance;
        // showRestore and showExplain use the same instance.
        requireView().findViewById<TextView>(R.id.tv_recovery).movementMethod =
            RTEditorMovementMethod.getInstance()
    }

    override fun hideRecovery() {
        requireView().findViewById<TextView>(R.id.tv_recovery).visibility = View.GONE
    }

    override fun showRestore(text: SpannableStringBuilder) {
        requireView().findViewById<TextView>(R.id.tv_restore).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_restore).text = text
        requireView().findViewById<TextView>(R.id.tv_restore).movementMethod =
            RTEditorMovementMethod.getInstance()
    }

    override fun hideRestore() {
        requireView().findViewById<TextView>(R.id.tv_restore).visibility = View.GONE
    }

    override fun showExplain(text: SpannableStringBuilder) {
        requireView().findViewById<TextView>(R.id.tv_explain).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_explain).text = text
        requireView().findViewById<TextView>(R.id.tv_explain).movementMethod =
            RTEditorMovementMethod.getInstance()
    }

    override fun hideExplain() {
        requireView().findViewById<TextView>(R.id.tv_explain).visibility = View.GONE
    }

    override fun showImageGPreview(images: List<ImgViewBean>, imgPosition: Int) {
        // Out-of-range positions are clamped to the last image: position 5 with 3 images opens
        // index 2. An empty list gives -1.
        GPreviewBuilderUtils.showDotImgView(mActivity, images, if (imgPosition >= images.size) images.size - 1 else imgPosition)

    }

    override fun showVideoMessage(video: TiKuMediaBean) {
        // The duration is multiplied by 1000 before it is passed on; for example, 12.5 becomes
        // 12500.
        mController.setLength(video.duration.toDouble().times(1000).toLong())

        // Only is_unlock equal to "0" applies the video's free_duration; any other value sets it
        // to 0.0.
        if (video.is_unlock == "0") {
            mController.setFreeDuration(video.free_duration.toDouble())
        } else {
            mController.setFreeDuration(0.0)
        }
        // The tap opens the route with service_id as goods_id and is_shop set to 1.
        mController.setOnOpenNewClicklistener {
            ARouter.getInstance()
                .build("/find/ShopDetailActivity")
                .withString("goods_id", video.service_id)
                .withInt("is_shop", 1)
                .navigation()

        }
    }

    override fun showVideoImg(img: String) {
        requireView().findViewById<RelativeLayout>(R.id.rl_player).visibility = View.VISIBLE
        // The same cover address goes to the inline ImageView, using GlideHelp's answer options,
        // and to the controller.
        Glide.with(mActivity).load(img).apply(GlideHelp.answerOptions())
            .into(requireView().findViewById(R.id.iv_video))
        mController.setImage(img)
    }

    override fun hideVideoImg() {
        requireView().findViewById<RelativeLayout>(R.id.rl_player).visibility = View.GONE
    }

    companion object {
        /**
         * This builds the arguments bundle that initData later passes to the presenter.
         */
        fun getInstance(
            item: ItemTextBooksChildBean,
            change: Float?,
            position: Int,
            isSee: Boolean
        ): TiKuItemWebQuestionFragment {
            val f = TiKuItemWebQuestionFragment()
            val bundle = Bundle()
            bundle.putSerializable("questionBean", item)
            bundle.putInt("position", position)
            bundle.putBoolean("isSee", isSee)
            // When change is null, no "change" key is written, so readers of the bundle must
            // handle its absence.
            if (change != null) {
                bundle.putFloat("change", change)
            }
            f.arguments = bundle
            return f
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun seeAnswerEvent(event: QuestionSeeAnswerEvent) {
        // The new flag is written into the arguments before the reload, so the presenter reads it
        // from there; if arguments is null, the reload still runs without it.
        arguments?.putBoolean("isSee", event.isSee)
        initData()
    }
}
