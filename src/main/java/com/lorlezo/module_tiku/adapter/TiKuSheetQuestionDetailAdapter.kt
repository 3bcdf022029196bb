/*
 * Binds each question of a question sheet into one RecyclerView page. Each page can show a
 * resizable material pane, the question as text or as a WebView fill-in-the-blank page for type
 * "4", and two option lists. Once the question is answered, or in find or review mode, it also
 * shows statistics, stars, tags, the answer, the syllabus, and explanation blocks. submitAnswer
 * joins the selected option keys, updates the item's counters, caches a record in shared
 * preferences and then calls notifyDataSetChanged, so convert redraws the page in its answered
 * state. The material split is shared across pages as a fraction of recycleViewHeight in
 * TiKuHelper.currentCaiLiaoHeight, so setRecyclerViewHeight should run before binding. Tags and
 * explanation image lists are cached per adapter position, keyed by the position as a string.
 */
package com.lorlezo.module_tiku.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.graphics.Color
import android.graphics.Typeface
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.StyleSpan
import android.text.style.TextAppearanceSpan
import android.view.Gravity
import android.view.LayoutInflater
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
import com.alibaba.android.arouter.launcher.ARouter
import com.aliyun.utils.NetWatchdog
import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.model.GuidePage
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_model.arouter.ARouterTiKuPath
import com.lorlezo.lib_model.base.BaseApplication
import com.lorlezo.lib_model.bean.tiku.ItemSheetQuestionDetailsBean
import com.lorlezo.lib_model.bean.tiku.MaterialsBean
import com.lorlezo.lib_model.bean.tiku.QuestionImgBean
import com.lorlezo.lib_model.bean.tiku.SheetQuestionOptionBean
import com.lorlezo.lib_model.bean.tiku.SheetUserAnswerCacheBean
import com.lorlezo.lib_model.bean.tiku.TiKuQuestionTagBean
import com.lorlezo.lib_model.help.ConvertImgUtils
import com.lorlezo.lib_model.help.DaKaHelper
import com.lorlezo.lib_model.help.TiKuHelper
import com.lorlezo.lib_model.util.CommonUtils
import com.lorlezo.lib_model.util.GPreviewBuilderUtils
import com.lorlezo.lib_model.util.NightModeUtil
import com.lorlezo.lib_model.util.SharePreferencesUserUtil
import com.lorlezo.lib_model.util.SpMMKVUtil
import com.lorlezo.lib_model.widget.highlight_text.HighLightTextView
import com.lorlezo.lib_model.widget.highlight_text.SelectData
import com.lorlezo.module_tiku.R
import com.lorlezo.module_tiku.helper.RTEditorMovementMethod
import com.lorlezo.module_tiku.presenter.TiKuSheetQuestionDetailsPresenter
import com.wind.me.xskinloader.SkinManager
import com.zhy.view.flowlayout.TagFlowLayout
import java.io.Serializable
import java.text.DecimalFormat
import java.util.ArrayList
import java.util.HashSet
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

/**
 * 题单 - 做题界面
 */
class TiKuSheetQuestionDetailAdapter(data: MutableList<ItemSheetQuestionDetailsBean>?,
                                     var fontScale:Float,
                                     var isFind: Boolean,
                                     private var isReview: Boolean,
                                     var sheet_id:String,
                                     presenter: TiKuSheetQuestionDetailsPresenter
) : BaseQuickAdapter<ItemSheetQuestionDetailsBean, BaseViewHolder>(R.layout.item_sheet_ti_ku_questions_details, data) {

    /**
     * 当前题单的tag列表
     */
    val tagListHashMap: HashMap<String, MutableList<TiKuQuestionTagBean>> = HashMap()
    /**
     * 当前题目的 解析、恢复、回忆 的图片列表 <part position 当前题目position,bean>
     */
    private val questionImgBeanHashMap = HashMap<String, QuestionImgBean>()

    /**
     * Kept in step with the tag dialog: initFlowLayout sets it to false exactly when two tags are
     * selected, the same limit passed to setMaxSelectCount. The adapter instance is handed to
     * InitFlowTagAdapter.
     */
    var tag_enable: Boolean = true
    /**
     * 是否有图片解析
     */
    private var isHavePictureIcon: Boolean = false
    /**
     * 是否展示引导
     */
    private var showGuide = true

    /**
     * Formats percentages to two decimals. For example, 2 right out of 3 gives 66.666…, which
     * formats to "66.67". The formatted text is also parsed back for the star rating.
     */
    private val df = DecimalFormat("0.00")

    /**
     * RecycleView的高度
     */
     private var recycleViewHeight = 1

    /**
     * Assigned in init. Used by convert to fetch tags for a position and by the tag dialog to
     * submit chosen tags.
     */
    private var mPresenter: TiKuSheetQuestionDetailsPresenter

    /**
     * The touch listener below returns true without calling performClick, which is why the lint
     * warning is suppressed.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun convert(helper: BaseViewHolder, item: ItemSheetQuestionDetailsBean?) {
        // The adapter position is the key for tagListHashMap and questionImgBeanHashMap, in the
        // form "$position". It is also passed into every listener and image span.
        val position = helper.adapterPosition
        val tv_question = helper.getView<TextView>(R.id.tv_question_title)
        val iv_question = helper.getView<ImageView>(R.id.tv_question_title_img)
        // The vertical list used to pick options before answering. other_option is a second,
        // two-column view of the same options.
        val optionList = helper.getView<RecyclerView>(R.id.recyclerView)
        val tv_question_comment = helper.getView<TextView>(R.id.tv_question_comment_num)
        val tv_submit = helper.getView<TextView>(R.id.tv_submit)

        val layout_detail = helper.getView<LinearLayout>(R.id.layout_detail)
        val layout_star = helper.getView<View>(R.id.layout_star)
        val iv_star1 = helper.getView<ImageView>(R.id.iv_star_1)
        val iv_star2 = helper.getView<ImageView>(R.id.iv_star_2)
        val iv_star3 = helper.getView<ImageView>(R.id.iv_star_3)
        val iv_star4 = helper.getView<ImageView>(R.id.iv_star_4)
        val iv_star5 = helper.getView<ImageView>(R.id.iv_star_5)
        val layout_count = helper.getView<LinearLayout>(R.id.layout_count)
        val tv_count = helper.getView<TextView>(R.id.tv_count)

        val layout_ti_qian = helper.getView<LinearLayout>(R.id.layout_ti_qian)
        val recyclerViewTag = helper.getView<RecyclerView>(R.id.recyclerView_ti_q)
        val tv_ti_q = helper.getView<TextView>(R.id.tv_ti_q)
        val rl_player = helper.getView<RelativeLayout>(R.id.rl_player)
        val iv_video = helper.getView<ImageView>(R.id.iv_video)
        val tv_play = helper.getView<TextView>(R.id.tv_play)
        val iv_answer = helper.getView<TextView>(R.id.iv_answer)
        val tv_j_c = helper.getView<TextView>(R.id.tv_j_c)
        val tv_top_j_c = helper.getView<TextView>(R.id.tv_top_j_c)

        val tv_question_syllabus = helper.getView<TextView>(R.id.tv_question_syllabus)
        val tv_recovery = helper.getView<TextView>(R.id.tv_recovery)
        val tv_restore = helper.getView<TextView>(R.id.tv_restore)
        val tv_explain = helper.getView<TextView>(R.id.tv_explain)

        val tv_top_explain = helper.getView<TextView>(R.id.tv_top_explain)
        val tv_other_submit = helper.getView<TextView>(R.id.tv_other_submit)
        val other_option = helper.getView<RecyclerView>(R.id.other_option)
        val web_view = helper.getView<WebView>(R.id.web_view)
        val ll_top_details = helper.getView<LinearLayout>(R.id.ll_top_details)
        val rl_answer = helper.getView<RelativeLayout>(R.id.rl_answer)
        val ll_other_submit = helper.getView<LinearLayout>(R.id.ll_other_submit)

        // This scroll view sits below the material pane. Its height decides how much room the
        // material keeps, because it grows when the handle is dragged up and shrinks when it is
        // dragged down.
        val scrollView = helper.getView<NestedScrollView>(R.id.scroll_view)

        val rlCailiao = helper.getView<RelativeLayout>(R.id.rl_cailiao)
        val tvCailiao = helper.getView<HighLightTextView>(R.id.tv_cailiao)
        val ivCailiao = helper.getView<ImageView>(R.id.iv_cailiao)
        val rlSelect = helper.getView<RelativeLayout>(R.id.rl_selection)
        val tvLable = helper.getView<TextView>(R.id.tv_question_des)
        val ivSelect = helper.getView<ImageView>(R.id.iv_select)
        // One shared LayoutParams object. The touch listener, the click listener and the material
        // branch all change its height and reassign it to scrollView so that a relayout happens.
        val svParams = scrollView.layoutParams as LinearLayout.LayoutParams
        // Per-bind drag state: press start time, whether the gesture counts as a drag, the last
        // known height fraction, and the previous raw Y.
        var startClickTime: Long = 0
        var isClick = false;
        var currentCaiLiaoHeight: Float = 0f
        var preY = 0f
        // Colors the material text through the skin manager, so skin or night-mode switches can
        // recolor it.
        SkinManager.get().setTextViewColor(tvCailiao, R.color.gray_333333)
        // Dragging the selection bar resizes scrollView. A long press ends in a snap-or-keep
        // decision, while a short tap falls through to the click listener below.
        rlSelect.setOnTouchListener { _, event ->
            val y = event.rawY
            if (event.action == MotionEvent.ACTION_DOWN) {
                // Raw screen Y is used because the bar itself moves while dragging, so
                // view-relative Y would drift.
                preY = y
                startClickTime = System.currentTimeMillis()
                isClick = false
            } else if (event.action == MotionEvent.ACTION_MOVE) {
                // dy is positive when the finger moves down, and the new height subtracts dy, so
                // moving down shrinks scrollView.
                val dy = y - preY
                preY = y

                var layoutParams = rlSelect.layoutParams as RelativeLayout.LayoutParams
                // For example, with height 800 and the finger moving up 20 px (dy = -20), temp is
                // 820.
                val temp = (svParams.height - dy).toInt()
                // Heights at or below 30 dp are ignored, so a drag never makes the pane smaller
                // than the collapsed size.
                if (temp>SizeUtils.dp2px(30f)){
                    // When growing (dy <= 0) and the scroll view's top is already within the bar
                    // height plus 30 dp of its parent's top, growth is blocked. This keeps the
                    // material area from being squeezed away.
                    if (scrollView.top <= (layoutParams.height + SizeUtils.dp2px(30f)) && dy<=0 ){
                    }else{
                        svParams.height = temp
                        scrollView.layoutParams = svParams
                    }
                }

                // Stored as a fraction of the RecyclerView height, so other pages can restore the
                // same split. For example, 600 / 1200 gives 0.5. Both the local copy and the
                // shared TiKuHelper value are updated.
                currentCaiLiaoHeight = svParams.height.toFloat() / recycleViewHeight
                TiKuHelper.currentCaiLiaoHeight = svParams.height.toFloat() / recycleViewHeight

            } else if (event.action == MotionEvent.ACTION_UP) {
                // 按下超过200毫秒时在此处理并消费事件，否则交给点击事件处理
                isClick = System.currentTimeMillis() - startClickTime > 200
                // A press longer than 200 ms counts as the end of a drag. Returning true then
                // consumes the UP event, so the click listener does not fire. A shorter press
                // returns false and the tap toggles through onClick.
                if(isClick){
                    // Snapping rule: a pane left at 100 dp or less collapses to 30 dp and the
                    // arrow turns 180°. A larger pane keeps its height, the arrow resets, and that
                    // height becomes the remembered fraction.
                    if(svParams.height <= SizeUtils.dp2px(100f)){
                        ivSelect.rotation = 180f
                        currentCaiLiaoHeight = SizeUtils.dp2px(30f).toFloat() / recycleViewHeight
                        TiKuHelper.currentCaiLiaoHeight = SizeUtils.dp2px(30f).toFloat() / recycleViewHeight
                        svParams.height = SizeUtils.dp2px(30f)
                        scrollView.layoutParams = svParams
                    }else{
                        ivSelect.rotation = 0f
                        currentCaiLiaoHeight = svParams.height.toFloat() / recycleViewHeight
                        TiKuHelper.currentCaiLiaoHeight = svParams.height.toFloat() / recycleViewHeight
                    }
                }
            }
            // The touch listener's return value: true consumes the event, false lets the click
            // listener run.
            isClick
        }

        rlSelect.setOnClickListener {
            // Expands only if the arrow shows collapsed and the remembered height is more than 30
            // dp. The collapse branch does not overwrite the local currentCaiLiaoHeight, so a
            // later tap restores the size from before the collapse.
            if (ivSelect.rotation == 180f && (currentCaiLiaoHeight * recycleViewHeight) > SizeUtils.dp2px(30f)){ //可见
                ivSelect.rotation = 0f
                svParams.height = (currentCaiLiaoHeight * recycleViewHeight).toInt()
                scrollView.layoutParams = svParams
                TiKuHelper.currentCaiLiaoHeight = svParams.height.toFloat() / recycleViewHeight
            }else{
                ivSelect.rotation = 180f
                svParams.height = SizeUtils.dp2px(30f)
                scrollView.layoutParams = svParams
                TiKuHelper.currentCaiLiaoHeight = (SizeUtils.dp2px(30f).toFloat() / recycleViewHeight)
            }
        }
        // The reveal button. For type "4" it redraws the fill-in page with answers visible. For
        // other non-choice types, showAnswerTitle switches to the top detail block. The item must
        // be non-null when tapped.
        tv_other_submit.setOnClickListener{
            showAnswerTitle(web_view,true,item!!,helper)
            tv_other_submit.visibility = View.GONE
            other_option.visibility = View.VISIBLE
        }
        //设置字体大小
        setTextSize(helper);


        // Everything from here on needs a non-null item. The drag and reveal listeners above are
        // attached either way.
        item?.apply {
            var model:MaterialsBean? = null
            var tag_list: MutableList<SelectData> = arrayListOf()
            var lists: MutableList<MaterialsBean> = arrayListOf()
            // An empty materials_id or "0" means the question has no shared material, and the pane
            // is hidden further down.
            if (!TextUtils.isEmpty(this.materials_id)&&this.materials_id!="0"){
                // The full material list is read as JSON from MMKV under "materials_list" and
                // parsed on every bind. The first entry whose materials_id matches is used.
                val materialsJson = SpMMKVUtil.instance.getString("materials_list","")
                if (!StringUtils.isEmpty(materialsJson)){
                    val listType = object :TypeToken<MutableList<MaterialsBean>>(){}.type
                    lists =  GsonUtils.fromJson<MutableList<MaterialsBean>>(materialsJson,listType)
                    model = lists.firstOrNull{
                        it.materials_id==this.materials_id
                    }
                    model?.let {
                        val tag = it.tag
                        // The material's tag field holds a JSON list of SelectData highlight
                        // ranges, which are reapplied to the HighLightTextView below.
                        if (!tag.isNullOrEmpty()){
                            val tagListTypes = object : TypeToken<MutableList<SelectData>>(){}.type
                            tag_list = Gson().fromJson(it.tag,tagListTypes)
                        }
                    }
                }
            }
            // The material branch: shows the pane, applies the highlights, loads the optional
            // image, and sets the pane height from the shared fraction or a default.
            model?.let {
                rlCailiao.visibility = View.VISIBLE
                // The displayed text comes from the item's own aMaterialsTitle, not from the
                // matched material entry.
                tvCailiao.text = this.aMaterialsTitle
                tvCailiao.addHighLight(tag_list)
                if (TextUtils.isEmpty(it.materials_title_img_url)){
                    ivCailiao.visibility = View.GONE
                }else{
                    ivCailiao.visibility = View.VISIBLE
                    // Material image is shown in the pane, and taps on it are throttled to one per
                    // 300 ms so repeated taps do not open several viewers.
                    Glide.with(mContext).load(it.materials_title_img_url).into(ivCailiao)
                    try {
                        RxView.clicks(ivCailiao)
                                .throttleFirst(300, TimeUnit.MILLISECONDS)
                                .subscribe(CaiLiaoImageClickConsumer(it, this@TiKuSheetQuestionDetailAdapter,rlCailiao,tvCailiao,ivCailiao,iv_question,svParams,scrollView,currentCaiLiaoHeight,ivSelect,tv_question,helper,optionList,layout_detail,web_view,tv_other_submit,ll_other_submit,other_option,ll_top_details,tv_submit,item,rl_answer,tv_explain,tv_question_comment,tv_count,layout_count,rl_player,iv_star1,iv_star2,iv_star3,iv_star4,iv_star5,layout_star,position,tv_ti_q,recyclerViewTag,layout_ti_qian,iv_answer,tv_question_syllabus,tv_recovery,tv_restore,tv_top_explain,tv_j_c,tv_top_j_c))
                    }catch (e:Exception){
                        e.printStackTrace()
                    }
                }
                // Note taps on highlighted material text receive the whole parsed material list
                // and the current item.
                tvCailiao.getmSelectableTextHelper().setOnNotesClickListener(MaterialsNotesClickListener(lists,this))
                // Restores the split another page left behind. For example, a fraction of 0.4 with
                // recycleViewHeight 1500 gives a height of 600 px.
                if (TiKuHelper.currentCaiLiaoHeight > 0){
                    svParams.height = (TiKuHelper.currentCaiLiaoHeight * recycleViewHeight).toInt()
                    scrollView.layoutParams = svParams
                    currentCaiLiaoHeight = svParams.height.toFloat() / recycleViewHeight
                }else{
                    // First use starts at half the RecyclerView height. For example, 1600 gives
                    // 800 px. If that is 100 dp or less, the pane collapses to 30 dp as in the
                    // drag snap rule.
                    svParams.height = recycleViewHeight / 2
                    scrollView.layoutParams = svParams
                    currentCaiLiaoHeight = svParams.height.toFloat() / recycleViewHeight
                    if(svParams.height <= SizeUtils.dp2px(100f)){
                        ivSelect.rotation = 180f
                        currentCaiLiaoHeight = SizeUtils.dp2px(30f).toFloat() / recycleViewHeight
                        TiKuHelper.currentCaiLiaoHeight = SizeUtils.dp2px(30f).toFloat() / recycleViewHeight
                        svParams.height = SizeUtils.dp2px(30f)
                        scrollView.layoutParams = svParams
                    }else{
                        ivSelect.rotation = 0f
                        currentCaiLiaoHeight = svParams.height.toFloat() / recycleViewHeight
                        TiKuHelper.currentCaiLiaoHeight = svParams.height.toFloat() / recycleViewHeight
                    }

                }
            }?:let {
                rlCailiao.visibility = View.GONE
                // A new full-size params object replaces the scroll view's params. The shared
                // svParams captured by the listeners is not changed by this branch.
                val svParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
                scrollView.layoutParams = svParams
            }
            if (!TextUtils.isEmpty(this.aTitle)) {
                if (this.type != null) {
                    // The title is the sheet number, a dot, the title text and the type name from
                    // TiKuHelper. Without a type, the adapter position plus one is used instead.
                    val question_title = "" + this.s_num + "." +aTitle + TiKuHelper.getTypeNameByType1(this.type)
                    tv_question.text = question_title
                } else {
                    tv_question.text = "" + (helper.adapterPosition + 1) + "." + this.aTitle

                }
            }

            // The title image loads only when a network is available. Otherwise the image view is
            // hidden for this bind.
            if (!TextUtils.isEmpty(this.title_img) && NetWatchdog.hasNet(mContext)) {
                Glide.with(mContext).load(this.title_img).into(iv_question)
                iv_question.visibility = View.VISIBLE
                try {
                    RxView.clicks(iv_question)
                            .throttleFirst(300, TimeUnit.MILLISECONDS)
                            .subscribe(QuestionImgClickConsumer(this, this@TiKuSheetQuestionDetailAdapter,rlCailiao,tvCailiao,ivCailiao,iv_question,svParams,scrollView,currentCaiLiaoHeight,ivSelect,tv_question,helper,optionList,layout_detail,web_view,tv_other_submit,ll_other_submit,other_option,ll_top_details,tv_submit,item,rl_answer,tv_explain,tv_question_comment,tv_count,layout_count,rl_player,iv_star1,iv_star2,iv_star3,iv_star4,iv_star5,layout_star,position,tv_ti_q,recyclerViewTag,layout_ti_qian,iv_answer,tv_question_syllabus,tv_recovery,tv_restore,tv_top_explain,tv_j_c,tv_top_j_c))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                iv_question.visibility = View.GONE
            }

            //当题目没有做过,而且当前不是寻找题目也不是回顾题目的时候
            if (StringUtils.isTrimEmpty(user_answer) && !isFind && !isReview) {
                when (type) {
                    "1", "2", "3" -> {
                        tv_question.visibility = View.VISIBLE
                        web_view.visibility = View.GONE
                        optionList.visibility = View.VISIBLE
                        tv_submit.visibility = View.VISIBLE
                        other_option.visibility = View.GONE
                        ll_top_details.visibility = View.GONE
                        layout_detail.visibility = View.GONE
                        ll_other_submit.visibility = View.GONE
                    }
                    "4" -> {
                        // Type "4" draws the fill-in page with blank answers hidden, unless the
                        // hide rule in showAnswerTitle does not apply.
                        showAnswerTitle(web_view,false,item,helper)
                        tv_question.visibility = View.GONE
                        web_view.visibility = View.VISIBLE
                        optionList.visibility = View.GONE
                        tv_submit.visibility = View.GONE
                        other_option.visibility = View.GONE
                        tv_other_submit.visibility = View.VISIBLE
                        ll_top_details.visibility = View.GONE
                        layout_detail.visibility = View.GONE
                        ll_other_submit.visibility = View.VISIBLE
                    }
                    else -> {
                        tv_question.visibility = View.VISIBLE
                        web_view.visibility = View.GONE
                        optionList.visibility = View.GONE
                        tv_submit.visibility = View.GONE
                        tv_other_submit.visibility = View.VISIBLE
                        other_option.visibility = View.GONE
                        ll_top_details.visibility = View.GONE
                        layout_detail.visibility = View.GONE
                        ll_other_submit.visibility = View.VISIBLE
                    }
                }
            } else {//当题目做过,
                // Answered, or in find or review mode: the detail block shows and the submit
                // controls are hidden.
                when (type) {
                    "1", "2", "3" -> {
                        tv_question.visibility = View.VISIBLE
                        optionList.visibility = View.VISIBLE
                        layout_detail.visibility = View.VISIBLE
                        web_view.visibility = View.GONE
                        tv_other_submit.visibility = View.GONE
                        ll_other_submit.visibility = View.GONE
                        other_option.visibility = View.GONE
                        ll_top_details.visibility = View.GONE
                        tv_submit.visibility = View.GONE
                    }
                    "4" -> {
                        // Type "4" redraws the fill-in page with blank answers visible.
                        showAnswerTitle(web_view,true,item,helper)
                        tv_question.visibility = View.GONE
                        web_view.visibility = View.VISIBLE
                        optionList.visibility = View.GONE
                        tv_submit.visibility = View.GONE
                        tv_other_submit.visibility = View.GONE
                        other_option.visibility = View.GONE
                        ll_top_details.visibility = View.GONE
                        layout_detail.visibility = View.VISIBLE
                        ll_other_submit.visibility = View.GONE
                    }
                    else -> {
                        // For other types, the answer row and the lower explanation are hidden
                        // here. The explanation may be turned on again further down.
                        rl_answer.visibility = View.GONE
                        tv_explain.visibility = View.GONE
                        tv_question.visibility = View.VISIBLE
                        web_view.visibility = View.GONE
                        optionList.visibility = View.GONE
                        tv_submit.visibility = View.GONE
                        tv_other_submit.visibility = View.GONE
                        ll_top_details.visibility = View.VISIBLE
                        layout_detail.visibility = View.VISIBLE
                        ll_other_submit.visibility = View.GONE
                    }
                }
            }

            // A null comment count clears the label, so a recycled view does not show the previous
            // question's count.
            if (null != this.comment_count) {
                tv_question_comment.text = "${this.comment_count}条评论"
            } else {
                tv_question_comment.text = ""
            }

            // The statistics, tags, answer and explanation blocks below are only rebuilt when the
            // question has options. Without options, this bind only clears the option list's
            // adapter and leaves those views untouched.
            val option = item.option
            if (null != option && option.isNotEmpty()) {
                //设置选择题目选项  adapter样式1
                val mOptionAdapter = TiKuSheetOptionsAdapter(mContext, user_answer, answer, fontScale, isFind, isReview)
                //设置选择题目选项  adapter样式2
                val mOptionAdapter2 = SheetRightWrongOptionAdapter(user_answer, answer, fontScale)
                // The right/wrong option view is a two-column grid.
                other_option.layoutManager = GridLayoutManager(mContext, 2)
                other_option.adapter = mOptionAdapter2
                mOptionAdapter2.setNewData(item.option)
                // Each listener object receives the option list, the item, this adapter and every
                // view gathered above, plus the position. This lets it redraw the page itself
                // after a choice.
                mOptionAdapter2.setOnItemClickListener(RightWrongOptionClickListener(option, item, this@TiKuSheetQuestionDetailAdapter,rlCailiao,tvCailiao,ivCailiao,iv_question,svParams,scrollView,currentCaiLiaoHeight,ivSelect,tv_question,helper,optionList,layout_detail,web_view,tv_other_submit,ll_other_submit,other_option,ll_top_details,tv_submit,item,rl_answer,tv_explain,tv_question_comment,tv_count,layout_count,rl_player,iv_star1,iv_star2,iv_star3,iv_star4,iv_star5,layout_star,position,tv_ti_q,recyclerViewTag,layout_ti_qian,iv_answer,tv_question_syllabus,tv_recovery,tv_restore,tv_top_explain,tv_j_c,tv_top_j_c))

                val linearLayoutManager = LinearLayoutManager(mContext)
                linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
                optionList.layoutManager = linearLayoutManager
                optionList.adapter = mOptionAdapter
                // The option list's size does not change with its content, so fixed size is set to
                // skip relayout of the RecyclerView itself.
                optionList.setHasFixedSize(true)
                mOptionAdapter.setNewData(option)
                mOptionAdapter.setOnItemClickListener(ConvertOptionClickListener(option, item, mOptionAdapter, this@TiKuSheetQuestionDetailAdapter,rlCailiao,tvCailiao,ivCailiao,iv_question,svParams,scrollView,currentCaiLiaoHeight,ivSelect,tv_question,helper,optionList,layout_detail,web_view,tv_other_submit,ll_other_submit,other_option,ll_top_details,tv_submit,item,rl_answer,tv_explain,tv_question_comment,tv_count,layout_count,rl_player,iv_star1,iv_star2,iv_star3,iv_star4,iv_star5,layout_star,position,tv_ti_q,recyclerViewTag,layout_ti_qian,iv_answer,tv_question_syllabus,tv_recovery,tv_restore,tv_top_explain,tv_j_c,tv_top_j_c))

                // Star rating input. It stays 0 when statistics are missing or parsing fails,
                // which gives zero stars.
                var startRate = 0f
                //正确率计算
                if (TextUtils.isEmpty(this.user_right_count)) {
                    layout_count.visibility = View.GONE
                } else {
                    // Only user_right_count is checked before this block. A null or non-numeric
                    // value in any other count throws, is caught, and leaves layout_count's
                    // visibility as it was.
                    try {
                        val user_right = this.user_right_count!!.toDouble()
                        val user_wrong = this.user_wrong_count!!.toDouble()
                        var user_accuracy: Double = 0.0
                        // Guards against division by zero. For example, 3 right and 1 wrong gives
                        // 75.0, which df formats as "75.00". With no attempts the rate stays 0.
                        if (user_right + user_wrong > 0) user_accuracy = (user_right * 100) / (user_right + user_wrong)

                        val right = this.right_count!!.toDouble()
                        val wrong = this.wrong_count!!.toDouble()
                        var accuracy: Double = 0.0
                        if (right + wrong > 0) accuracy = (right * 100) / (right + wrong)
                        val format_user_accuracy = df.format(user_accuracy)
                        val format_accuracy = df.format(accuracy)
                        // The all-user accuracy on a 0–100 scale is reparsed from its two-decimal
                        // text. For example, "66.67" becomes 66.67f, which is passed to
                        // CommonUtils.setTiKuStar.
                        startRate = df.parse(format_accuracy).toFloat()
                        // Builds HTML with the user's attempt count, right count and rate in
                        // color, followed by the all-user attempts, rights, rate and collect
                        // count. Attempt counts are right plus wrong, parsed as Int.
                        val content = "本人作答<font color=\"#FF6364\">" + (this.user_right_count!!.toInt() + this.user_wrong_count!!.toInt()) +
                                "</font>次，对<font color=\"#FF6364\">" +
                                this.user_right_count + "</font>次，正确率<font color=\"#FF6364\">" +
                                format_user_accuracy + "</font>%，" +
                                "本题全部考生作答" + (this.right_count!!.toInt() + this.wrong_count!!.toInt()) +
                                "次，对" + this.right_count + "次，正确率" + format_accuracy + "%，" +
                                "" + this.collect_count!! + "人收藏。"

                        tv_count.text = Html.fromHtml(content)
                        layout_count.visibility = View.VISIBLE
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
                rl_player.visibility = View.GONE

                // Stars are set even when the statistics block failed, using startRate 0 in that
                // case.
                CommonUtils.setTiKuStar(startRate, iv_star1, iv_star2, iv_star3, iv_star4, iv_star5)

                layout_star.visibility = View.VISIBLE
                // Tags are cached per position. On a cache miss, the presenter fetches them, and
                // TagListUpdateListener receives the result with all the views needed to draw
                // them.
                if (tagListHashMap.containsKey("$position")) {

                    val tag_list = tagListHashMap["$position"]
                    // Only tags with a count above 2 are shown as chips.
                    val list = getShowList(tag_list)

                    if (list.isNotEmpty()) {
                        tv_ti_q.visibility = View.GONE
                        recyclerViewTag.visibility = View.VISIBLE
                        recyclerViewTag.setHasFixedSize(true)
                        val linearLayoutManager = LinearLayoutManager(mContext)
                        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
                        recyclerViewTag.layoutManager = linearLayoutManager
                        val mAdapter = TiKuQuestionTagAdapter(fontScale)
                        mAdapter.setNewData(list)
                        mAdapter.setOnItemClickListener(TagItemClickListener(list, item, tag_list, this@TiKuSheetQuestionDetailAdapter,rlCailiao,tvCailiao,ivCailiao,iv_question,svParams,scrollView,currentCaiLiaoHeight,ivSelect,tv_question,helper,optionList,layout_detail,web_view,tv_other_submit,ll_other_submit,other_option,ll_top_details,tv_submit,item,rl_answer,tv_explain,tv_question_comment,tv_count,layout_count,rl_player,iv_star1,iv_star2,iv_star3,iv_star4,iv_star5,layout_star,position,tv_ti_q,recyclerViewTag,layout_ti_qian,iv_answer,tv_question_syllabus,tv_recovery,tv_restore,tv_top_explain,tv_j_c,tv_top_j_c))
                        recyclerViewTag.adapter = mAdapter
                    } else {
                        // With no qualifying tags, a placeholder label shows instead. Tapping it
                        // opens the tag flow with the full cached list.
                        tv_ti_q.visibility = View.VISIBLE
                        recyclerViewTag.visibility = View.GONE
                        tv_ti_q.setOnClickListener(TagEmptyClickListener(item,tag_list, this@TiKuSheetQuestionDetailAdapter,rlCailiao,tvCailiao,ivCailiao,iv_question,svParams,scrollView,currentCaiLiaoHeight,ivSelect,tv_question,helper,optionList,layout_detail,web_view,tv_other_submit,ll_other_submit,other_option,ll_top_details,tv_submit,item,rl_answer,tv_explain,tv_question_comment,tv_count,layout_count,rl_player,iv_star1,iv_star2,iv_star3,iv_star4,iv_star5,layout_star,position,tv_ti_q,recyclerViewTag,layout_ti_qian,iv_answer,tv_question_syllabus,tv_recovery,tv_restore,tv_top_explain,tv_j_c,tv_top_j_c))
                    }
                    layout_ti_qian.visibility = View.VISIBLE
                } else {
                    // On a cache miss the question id must be non-null. The tag row stays as it
                    // was until the presenter answers.
                    mPresenter.getTagList(position, question_id!!, TagListUpdateListener(item, this@TiKuSheetQuestionDetailAdapter,rlCailiao,tvCailiao,ivCailiao,iv_question,svParams,scrollView,currentCaiLiaoHeight,ivSelect,tv_question,helper,optionList,layout_detail,web_view,tv_other_submit,ll_other_submit,other_option,ll_top_details,tv_submit,item,rl_answer,tv_explain,tv_question_comment,tv_count,layout_count,rl_player,iv_star1,iv_star2,iv_star3,iv_star4,iv_star5,layout_star,position,tv_ti_q,recyclerViewTag,layout_ti_qian,iv_answer,tv_question_syllabus,tv_recovery,tv_restore,tv_top_explain,tv_j_c,tv_top_j_c))
                }
                if (TextUtils.isEmpty(this.answer)) {
                    iv_answer.visibility = View.GONE
                } else {
                    iv_answer.visibility = View.VISIBLE
                    // Correct-answer line: a colored prefix followed by the answer text, rendered
                    // from HTML.
                    iv_answer.text = Html.fromHtml("<font color=\"#3982F7\">[正确答案]</font> ${this.answer}")
                }
                if (TextUtils.isEmpty(this.aSyllabus)) {
                    tv_question_syllabus.visibility = View.GONE
                } else {
                    tv_question_syllabus.visibility = View.VISIBLE
                    tv_question_syllabus.text = Html.fromHtml("<font color=\"#3982F7\">[考点大纲]</font> ${this.aSyllabus}")
                }
                if (TextUtils.isEmpty(this.aRecovery)) {
                    tv_recovery.visibility = View.GONE
                } else {
                    tv_recovery.visibility = View.VISIBLE
                    // Recovery text: each image marker becomes a clickable icon for image type 1.
                    // The custom movement method lets the ClickableSpans receive taps.
                    tv_recovery.text = getSpanBuilder9(item, position)
                    tv_recovery.movementMethod = RTEditorMovementMethod.getInstance()
                }
                if (TextUtils.isEmpty(this.aRestoren)) {
                    tv_restore.visibility = View.GONE
                } else {
                    tv_restore.visibility = View.VISIBLE
                    // Restore text: image markers become clickable icons for image type 2.
                    tv_restore.text = getSpanBuilder8(item, position)
                    tv_restore.movementMethod = RTEditorMovementMethod.getInstance()
                }
                // Both explanation views are hidden first so a recycled holder never shows a stale
                // explanation. At most one of them is shown again below.
                tv_explain.visibility = View.GONE
                tv_top_explain.visibility = View.GONE
                if (!TextUtils.isEmpty(this.aExplainn)) {
                    // Types 5 and 6 show the explanation in the top block without a header. All
                    // other types show it in the lower block with a colored header.
                    if (this.type == "5" || this.type == "6") {
                        tv_top_explain.visibility = View.VISIBLE
                        tv_top_explain.text = getSpanBuilderAnswer(item, position, false)
                        tv_top_explain.movementMethod = RTEditorMovementMethod.getInstance()
                    }else{
                        tv_explain.visibility = View.VISIBLE
                        tv_explain.text = getSpanBuilderAnswer(item, position, true)
                        tv_explain.movementMethod = RTEditorMovementMethod.getInstance()
                    }
                }

                tv_question_comment.setOnClickListener(CommentClickListener(item,this@TiKuSheetQuestionDetailAdapter,rlCailiao,tvCailiao,ivCailiao,iv_question,svParams,scrollView,currentCaiLiaoHeight,ivSelect,tv_question,helper,optionList,layout_detail,web_view,tv_other_submit,ll_other_submit,other_option,ll_top_details,tv_submit,item,rl_answer,tv_explain,tv_question_comment,tv_count,layout_count,rl_player,iv_star1,iv_star2,iv_star3,iv_star4,iv_star5,layout_star,position,tv_ti_q,recyclerViewTag,layout_ti_qian,iv_answer,tv_question_syllabus,tv_recovery,tv_restore,tv_top_explain,tv_j_c,tv_top_j_c))

                // Opens the wrong-answer comment page for this question and marks it as coming
                // from a sheet. The top button below does the same.
                tv_j_c.setOnClickListener {
                    ARouter.getInstance().build(ARouterTiKuPath.SheetWrongQuestionCommentPath)
                            .withString("question_id", item.question_id)
                            .withBoolean("is_sheet", true)
                            .navigation()
                }
                tv_top_j_c.setOnClickListener {
                    ARouter.getInstance().build(ARouterTiKuPath.SheetWrongQuestionCommentPath)
                            .withString("question_id", item.question_id)
                            .withBoolean("is_sheet", true)
                            .navigation()
                }
                //设置提交按钮点击回调
                val submitClick = SubmitClickListener(option, item, this@TiKuSheetQuestionDetailAdapter,rlCailiao,tvCailiao,ivCailiao,iv_question,svParams,scrollView,currentCaiLiaoHeight,ivSelect,tv_question,helper,optionList,layout_detail,web_view,tv_other_submit,ll_other_submit,other_option,ll_top_details,tv_submit,item,rl_answer,tv_explain,tv_question_comment,tv_count,layout_count,rl_player,iv_star1,iv_star2,iv_star3,iv_star4,iv_star5,layout_star,position,tv_ti_q,recyclerViewTag,layout_ti_qian,iv_answer,tv_question_syllabus,tv_recovery,tv_restore,tv_top_explain,tv_j_c,tv_top_j_c)
                // The submit button's listener gets the same option list, item and view set as the
                // option listeners.
                tv_submit.setOnClickListener(submitClick)

                // Shows the image-icon guide once. This happens when the adapter has seen an image
                // icon and tv_recovery's top on screen lies between 0 and 70% of the app screen
                // height. For example, on a 2000 px screen the cutoff is 1400.
                helper.getView<NestedScrollView>(R.id.scroll_view).setOnScrollChangeListener { _: NestedScrollView?, _: Int, scrollY: Int, _: Int, _: Int ->
                    LogUtils.i("chenyu", "题单 答题页 事件-->$scrollY  , 是否显示 guide $showGuide")
                    if (showGuide && getIsHavePictureIcon()) {
                        val location = IntArray(2)
                        tv_recovery.getLocationOnScreen(location)
                        if (location.size > 1) {
                            val i = location[1]
                            if (i < ScreenUtils.getAppScreenHeight() * 0.7 && i > 0) {
                                showGuidePager()
                                // Cleared after the first display, so the guide is not requested
                                // again for this adapter's lifetime.
                                showGuide = false
                            }
                        }
                    }
                }
            } else {
                // No options: the option list is detached so a recycled holder does not keep
                // another question's options.
                optionList.adapter = null
            }
        }
    }

    /**
     * Shows one guide page under the label "DaTi_1". alwaysShow(false) lets the guide library skip
     * the page once it has been shown under that label. mContext is cast to Activity, so the
     * adapter must be created with an Activity context.
     */
    private fun showGuidePager() {
        LogUtils.d("题单 答题页 事件-->  显示题单的引导 ")
        NewbieGuide.with((mContext as Activity))
                .setLabel("DaTi_1")
                .alwaysShow(false)
                .addGuidePage(
                        GuidePage.newInstance()
                                .setLayoutRes(R.layout.layout_guide_dati_3)
                )
                .show()
    }

    /**
     * Builds the explanation text, optionally with a bracketed header. The first six characters,
     * which are exactly the header, are colored. Each "<img>" marker becomes an icon plus an MSpan
     * for image type 3, numbered in order of appearance, and getFontSet then adds the
     * page-reference styling.
     */
    private fun getSpanBuilderAnswer(bean: ItemSheetQuestionDetailsBean, position: Int, if_have_head: Boolean): SpannableStringBuilder? {
        val text = if (if_have_head) "[答案解析]  " + bean.aExplainn else bean.aExplainn
        val spanBuilder = SpannableStringBuilder(text)
        val csl = mContext.resources.getColorStateList(R.color.color_3982f7)
        if (if_have_head) spanBuilder.setSpan(TextAppearanceSpan(null, 0, 0, csl, null), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        //创建正则表达式，写上匹配规则
        val p = Pattern.compile("<img>")
        //创建正则匹配器
        val m = p.matcher(text)
        var i = 0
        while (m.find()) {
            if (m.start(0) >= 0 && m.end(0) >= 0) {
                // Adapter-wide flag read by the scroll listener in convert to decide whether the
                // guide is worth showing.
                isHavePictureIcon = true
                val drawable = mContext.resources.getDrawable(R.drawable.icon_daan_default)
                drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                spanBuilder.setSpan(
                        ImageSpan(drawable, ImageSpan.ALIGN_BASELINE),
                        m.start(0),
                        m.end(0),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                // The ClickableSpan covers the same range as the icon, so tapping the icon calls
                // MSpan.onClick with this image index.
                spanBuilder.setSpan(MSpan(position, i++, bean.question_id!!, false, 3), m.start(0), m.end(0), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }

        // The text is passed along with the builder because getFontSet matches on the plain string
        // and uses those indices on the builder. Both hold the same characters, since ImageSpans
        // do not change the text.
        return getFontSet(text, spanBuilder)
    }

    /**
     * Restore text with a bracketed label from the current question bank. The first six characters
     * are colored, whatever the label's length. Image markers map to image type 2.
     */
    private fun getSpanBuilder8(bean: ItemSheetQuestionDetailsBean, position: Int): SpannableStringBuilder {
        val text = "[" + TiKuHelper.currentTiKu.restoren + "]  " + bean.aRestoren
        val spanBuilder = SpannableStringBuilder(text)
        val csl = mContext.resources.getColorStateList(R.color.color_3982f7)
        spanBuilder.setSpan(TextAppearanceSpan(null, 0, 0, csl, null), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        //创建正则表达式，写上匹配规则
        val p = Pattern.compile("<img>")
        //创建正则匹配器
        val m = p.matcher(text)
        var i = 0
        while (m.find()) {
            if (m.start(0) >= 0 && m.end(0) >= 0) {
                isHavePictureIcon = true
                val drawable = mContext.resources.getDrawable(R.drawable.icon_daan_default)
                drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)

                spanBuilder.setSpan(
                        ImageSpan(drawable, ImageSpan.ALIGN_BASELINE),
                        m.start(0),
                        m.end(0),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                spanBuilder.setSpan(MSpan(position,
                        i++, bean.question_id!!, false, 2), m.start(0), m.end(0), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        // getFontSet returns the builder it was given, so the result is non-null here.
        return getFontSet(text, spanBuilder)!!
    }

    /**
     * Caches the image lists for a position, then opens the viewer. A null bean shows a
     * connection-failure toast and caches nothing.
     */
    fun updateQuestionImg(view: View?, position: Int, imgPosition: Int,
                          img_type: Int, bean: QuestionImgBean?) {
        if (bean != null) {
            questionImgBeanHashMap["$position"] = bean
            showImg(view!!, position, imgPosition, img_type)
        } else {
            ToastUtils.showShort("连接失败，请稍后重试")
        }
    }


    /**
     * Picks the image list by type: 1 is recovery, 2 is restore, and 3 or anything else is
     * explanation. The list is converted relative to the tapped view and opened at the tapped
     * index, clamped to the last image. For example, index 4 with 3 images opens index 2. Errors
     * are only logged.
     */
    private fun showImg(view: View, position: Int, imgPosition: Int, image_type: Int) {
        val bean = questionImgBeanHashMap["$position"]
        bean?.let {
            var imgList: List<String>? = null
            when (image_type) {
                1 -> imgList = bean.recovery_img
                2 -> imgList = bean.restore_img
                3 -> imgList = bean.explain_img
                else -> imgList = bean.explain_img
            }
            if (null != imgList && imgList.isNotEmpty()) {
                try {
                    val list = ConvertImgUtils.toImgList(view, imgList)
                    if (null != list && list.isNotEmpty()) {
                        GPreviewBuilderUtils.showDotImgView(
                                (mContext as Activity),
                                list,
                                if (imgPosition >= list.size) list.size - 1 else imgPosition)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Styles page references written with full-width parentheses. The first five patterns color
     * matches blue and the sixth makes them bold. Matches can overlap and then stack their spans.
     * A null builder makes every step a no-op.
     */
    private fun getFontSet(text: String?, spanBuilder: SpannableStringBuilder?): SpannableStringBuilder? {
        // Matches a single page such as "（P12）".
        val p = Pattern.compile("(\\（P)(\\d+)(\\）)")
        val m = p.matcher(text)
        while (m.find()) {
            spanBuilder?.setSpan(
                    ForegroundColorSpan(Color.parseColor("#3982f7")),
                    m.start(0),
                    m.end(0),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        }
        // Matches a page preceded by a run of CJK ideographs inside the parentheses, such as a
        // book name followed by "P12".
        val p1 = Pattern.compile("(\\（[\u4e00-\u9fa5]+)(P)(\\d+)(\\）)")
        val m1 = p1.matcher(text)
        while (m1.find()) {
            spanBuilder?.setSpan(
                    ForegroundColorSpan(Color.parseColor("#3982f7")),
                    m1.start(0),
                    m1.end(0),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        }
        // Matches a page range joined by a wave dash, such as "（P3～5）".
        val p2 = Pattern.compile("(\\（P)(\\d+)(\\～)(\\d+)(\\）)")
        val m2 = p2.matcher(text)
        while (m2.find()) {
            spanBuilder?.setSpan(
                    ForegroundColorSpan(Color.parseColor("#3982f7")),
                    m2.start(0),
                    m2.end(0),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        }
        // Matches a range written as "（P3-P5）".
        val p3 = Pattern.compile("(\\（P)(\\d+)(\\-P)(\\d+)(\\）)")
        val m3 = p3.matcher(text)

        while (m3.find()) {
            spanBuilder?.setSpan(ForegroundColorSpan(Color.parseColor("#3982f7")), m3.start(0), m3.end(0), Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        }
        // The middle part is a character class of digits, P, the enumeration comma, parentheses
        // and "+", so it matches lists like "（P3、P5）" and any other mix of those characters up to
        // the closing parenthesis.
        val p4 = Pattern.compile("(\\（P)(\\d+)[(\\、P)(\\d+)]+(\\）)")
        val m4 = p4.matcher(text)

        while (m4.find()) {
            spanBuilder?.setSpan(
                    ForegroundColorSpan(Color.parseColor("#3982f7")),
                    m4.start(0),
                    m4.end(0),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        }
        // Bolds a parenthesized phrase that starts with an ASCII letter and continues with
        // letters, CJK characters, commas, periods or spaces.
        val p5 = Pattern.compile("(\\（[a-zA-Z][a-zA-Z一-龥,.，。[ ]]+)(\\）)")
        val m5 = p5.matcher(text)

        while (m5.find()) {
            spanBuilder?.setSpan(StyleSpan(Typeface.BOLD), m5.start(0), m5.end(0), Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        }

        return spanBuilder
    }

    /**
     * Recovery text with a bracketed label from the current question bank. The first six
     * characters are colored, and image markers map to image type 1. Unlike the explanation and
     * restore builders, it does not set isHavePictureIcon.
     */
    private fun getSpanBuilder9(bean: ItemSheetQuestionDetailsBean, position: Int): SpannableStringBuilder {
        val text = "[" + TiKuHelper.currentTiKu.recovery + "]  " + bean.aRecovery
        val spanBuilder = SpannableStringBuilder(text)
        val csl = mContext.resources.getColorStateList(R.color.color_3982f7)
        spanBuilder.setSpan(TextAppearanceSpan(null, 0, 0, csl, null), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        //创建正则表达式，写上匹配规则
        val p = Pattern.compile("<img>")
        //创建正则匹配器
        val m = p.matcher(text)
        var i = 0
        while (m.find()) {
            if (m.start(0) >= 0 && m.end(0) >= 0) {
                val drawable = mContext.resources.getDrawable(R.drawable.icon_daan_default)
                drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)

                spanBuilder.setSpan(
                        ImageSpan(drawable, ImageSpan.ALIGN_BASELINE),
                        m.start(0),
                        m.end(0),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                spanBuilder.setSpan(MSpan(position, i++, bean.question_id!!, false, 1), m.start(0), m.end(0), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            }
        }
        return getFontSet(text, spanBuilder)!!
    }

    /**
     * Opens the tag picker for one question. It needs a network connection both to open and to
     * submit. On submit, the chosen indices are written into the list's is_choice fields, and the
     * same list is sent to the presenter. Exceptions are only logged.
     */
    fun showAddTagDialog(position: Int, question_id: String?, list: List<TiKuQuestionTagBean>) {
        try {
            if (!NetWatchdog.hasNet(BaseApplication.context())) {
                ToastUtils.showShort("当前无网络，请检查网络设置")
                return
            }
            val builder = AlertDialog.Builder(mContext)
            //获取构造器中的布局
            @SuppressLint("InflateParams")
            val view = LayoutInflater.from(mContext).inflate(R.layout.dialog_tag_add, null)
            val tagFlowLayout = view.findViewById<TagFlowLayout>(R.id.flowlayout)
            // Fills the flow layout with labels and preselected tags, and applies the two-tag
            // limit.
            initFlowLayout(view, LayoutInflater.from(mContext), tagFlowLayout, list)
            val btn_submit = view.findViewById<TextView>(R.id.btn_submit)

            val dialog = builder.create() //获取dialog
            // The dialog is shown before setContentView, so the custom layout replaces the content
            // of a window that already exists.
            dialog.show()

            val window = dialog.window
            window?.setContentView(view)//设置弹出框加载的布局
            dialog.window?.setGravity(Gravity.CENTER)
            // A transparent window background lets the custom layout's own background and shape
            // show through.
            dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
            dialog.setOnDismissListener(DialogDismissListener())
            // Submit taps are throttled to one per 300 ms so a double tap does not send two
            // requests.
            RxView.clicks(btn_submit)
                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                    .subscribe {
                        if (!NetWatchdog.hasNet(BaseApplication.context())) {
                            ToastUtils.showShort("当前无网络，请检查网络设置")
                            return@subscribe
                        }
                        // Changes the caller's tag list in place, so its is_choice values reflect
                        // the new selection even before the presenter responds.
                        setSelectList(tagFlowLayout.selectedList, list)
                        mPresenter.addTagList(position, question_id!!, list)
                        dialog.dismiss()

                    }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sets "1" on the indices in the set and "0" on the others. A null or empty set clears all of
     * them. For example, a list of 4 with set {0, 2} becomes 1, 0, 1, 0.
     */
    private fun setSelectList(set: Set<Int>?, list: List<TiKuQuestionTagBean>) {
        if (null != set && set.isNotEmpty()) {
            (0 until list.size)
                    .forEach {
                        if (set.contains(it)) {
                            list[it].is_choice = "1"
                        } else {
                            list[it].is_choice = "0"

                        }
                    }
        } else {
            (0 until list.size)
                    .forEach {
                        list[it].is_choice = "0"

                    }
        }
    }


    /**
     * Sets up the tag flow layout with labels and preselected indices, and allows at most two
     * selections. tag_enable is false when two are already chosen. Each selection change
     * recomputes tag_enable, refreshes the adapter, and reapplies the selected set.
     */
    private fun initFlowLayout(view: View, inflater: LayoutInflater, tagFlowLayout: TagFlowLayout, list: List<TiKuQuestionTagBean>) {
        try {
            val mVals = getMVals(list);
            val mSelectedMap = getSelected(list)
            // A null map, which comes from an empty list, counts as not full, so tag_enable stays
            // true.
            tag_enable = !(null != mSelectedMap && mSelectedMap.size == 2)

            val mAdapter = InitFlowTagAdapter(this, inflater, tagFlowLayout, mVals, mVals)
            tagFlowLayout.setMaxSelectCount(2)
            mAdapter.setSelectedList(mSelectedMap)
            tagFlowLayout.adapter = mAdapter
            tagFlowLayout.setOnSelectListener { selectPosSet ->
                tag_enable = !(tagFlowLayout.selectedList.size == 2)
                mAdapter.notifyDataChanged()
                mAdapter.setSelectedList(selectPosSet)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 获取tag的name 列表
     */
    fun getMVals(list: List<TiKuQuestionTagBean>?): Array<String>? {
        // Each label is the tag name, a space, and the count when the count is above 0. For
        // example, name "A" with count "5" gives "A 5", and count "0" gives "A ". A non-numeric
        // count throws to the caller. An empty list returns null.
        if (list != null && list.isNotEmpty()) {
            val mVals = Array(list.size) { "" }
            (0 until list.size)
                    .forEach {
                        val temp = list[it]
                        val label = StringBuffer(" ")
                        if (!StringUtils.isTrimEmpty(temp.number) && temp.number!!.toInt() > 0) label.append(temp.number)
                        mVals[it] = temp.tags_name + label.toString()
                    }
            return mVals
        }
        return null
    }

    /**
     * 获取已经选择的 tag 列表
     */
    private fun getSelected(list: List<TiKuQuestionTagBean>?): Set<Int>? {
        // Collects the indices whose is_choice is "1". An empty or null list returns null rather
        // than an empty set.
        if (list != null && list.isNotEmpty()) {
            val mSelectSet = HashSet<Int>()
            (0 until list.size)
                    .forEach {
                        if ("1" == list[it].is_choice) {
                            mSelectSet.add(it)
                        }
                    }
            return mSelectSet
        }
        return null
    }

    /**
     * 获取大于两个在试题库的tag的列表
     */
    internal fun getShowList(list: List<TiKuQuestionTagBean>?): List<TiKuQuestionTagBean> {
        // Keeps tags whose count is above 2. For example, counts "5", "2", "3" keep the first and
        // third. A non-numeric count stops the loop, and the tags gathered so far are returned.
        val result = ArrayList<TiKuQuestionTagBean>()
        try {
            if (list != null && list.isNotEmpty()) {
                list.forEach {
                    if (!StringUtils.isTrimEmpty(it.number) && it.number!!.toInt() > 2) {
                        result.add(it)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * 提交答案
     */
    fun submitAnswer(listOptions: MutableList<SheetQuestionOptionBean>?, bean: ItemSheetQuestionDetailsBean) {
        // Submits the selected options. An empty selection shows a tip. Type "2" needs at least
        // two keys, so "A" is rejected and "A,C" is accepted. On success, the answer is recorded
        // locally, the pages are redrawn, and the check-in answer counter goes up. Exceptions are
        // only logged.
        try {
            if (null != listOptions && listOptions.isNotEmpty()) {
                val answer = getAnswer(listOptions)
                if (!StringUtils.isTrimEmpty(answer)) {
                    if (bean.type == "2" && answer.split(",").size <= 1) {
                        ToastUtils.showShort(BaseApplication.getInstance()!!.application.resources.getString(R.string.answer_submit_tip_2))
                    } else {
                        val userAnswerBean = addRecordLocal(answer,sheet_id, bean)
                        setAnswerView(bean, userAnswerBean)
                        DaKaHelper.addAnswerNumber()
                    }
                } else {
                    ToastUtils.showShort(BaseApplication.getInstance()!!.application.resources.getString(R.string.answer_submit_tip))
                }
            } else {
                ToastUtils.showShort(BaseApplication.getInstance()!!.application.resources.getString(R.string.answer_submit_tip))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Joins the keys of options marked "1" with commas, in list order, and drops the trailing
     * comma. For example, A and C selected give "A,C". No selection gives an empty string.
     */
    private fun getAnswer(listOptions: MutableList<SheetQuestionOptionBean>?): String {
        val answer = StringBuffer("")
        if (null != listOptions && listOptions.isNotEmpty()) {
            listOptions.forEach {
                if ("1" == it.isSelect) {
                    answer.append(it.key + ",")
                }
            }
        }
        var string = answer.toString()
        if (string.endsWith(",")) {
            string = answer.substring(0, answer.length - 1)
        }
        return string
    }

    /**
     * Redraws every page when a record was created. Because user_answer is now set, convert takes
     * the answered branch for this question.
     */
    private fun setAnswerView(bean: ItemSheetQuestionDetailsBean, userAnswerBean: SheetUserAnswerCacheBean?) {
        if (userAnswerBean != null) {
            notifyDataSetChanged()
        }
    }

    /**
     * Sets user_answer first, so the next bind treats the question as answered. It then updates
     * the counters and builds the cache record. Correctness is an exact string comparison with the
     * stored answer, so "A,C" matches "A,C" but not "C,A". The record's counts are taken after the
     * increment.
     */
    fun addRecordLocal(answer: String,sheet_id: String?, questionBean: ItemSheetQuestionDetailsBean): SheetUserAnswerCacheBean? {
        questionBean.user_answer = answer
        addCount(answer, questionBean)
        val userAnswerBean = SheetUserAnswerCacheBean().apply {
            this.answer = answer
            this.question_id = questionBean.question_id
            this.chapter_id = questionBean.chapter_id
            this.sheet_id= sheet_id
            this.is_right = if (answer == questionBean.answer) "1" else "0"
            this.wrong_num = questionBean.user_wrong_count
            this.right_num = questionBean.user_right_count
        }
        setUserAnswerList(userAnswerBean)
        return userAnswerBean
    }


    /**
     * Blank counts are treated as 0. A correct answer increments both the all-user and the user
     * right counts, and a wrong one increments both wrong counts. For example, right_count "" and
     * user_right_count "2" become "1" and "3".
     */
    private fun addCount(answer: String, bean: ItemSheetQuestionDetailsBean) {
        val right_count = if (StringUtils.isTrimEmpty(bean.right_count)) "0" else bean.right_count
        val right = right_count!!.toInt()
        val wrong_count = if (StringUtils.isTrimEmpty(bean.wrong_count)) "0" else bean.wrong_count
        val wrong = wrong_count!!.toInt()
        val user_right_count = if (StringUtils.isTrimEmpty(bean.user_right_count)) "0" else bean.user_right_count
        val user_right = user_right_count!!.toInt()
        val user_wrong_count = if (StringUtils.isTrimEmpty(bean.user_wrong_count)) "0" else bean.user_wrong_count
        val user_wrong = user_wrong_count!!.toInt()
        if (bean.answer == answer) {
            bean.right_count = "${right + 1}"
            bean.user_right_count = "${user_right + 1}"
        } else {
            bean.wrong_count = "${wrong + 1}"
            bean.user_wrong_count = "${user_wrong + 1}"
        }
    }

    private fun setUserAnswerList(userAnswerBean: SheetUserAnswerCacheBean) {

        // Reads the stored answer set under "userAnswerSheet", creating an empty one if there is
        // none, adds the record, and writes the whole set back.
        var userAnswerSet: MutableSet<SheetUserAnswerCacheBean>? = SharePreferencesUserUtil.getInstance().getObject("userAnswerSheet") as MutableSet<SheetUserAnswerCacheBean>?

        if (userAnswerSet == null) {
            userAnswerSet = HashSet()
        }
        userAnswerSet.add(userAnswerBean)
        SharePreferencesUserUtil.getInstance().putObject("userAnswerSheet", userAnswerSet as Serializable?)
    }


    /**
     * Switching review mode rebinds every page, because convert reads isReview to choose between
     * the fresh and the answered layout.
     */
    fun setReviewMode(isReview: Boolean) {
        this.isReview = isReview
        notifyDataSetChanged()
    }

    /**
     * Drops the cached tags for a position, so its next bind asks the presenter again.
     */
    fun delTag(position: Int) {
        tagListHashMap.remove("$position")
        notifyDataSetChanged()
    }

    /**
     * True once any explanation or restore text on this adapter has contained an image marker.
     */
    fun getIsHavePictureIcon(): Boolean {
        return isHavePictureIcon
    }


    /**
     * Base sizes in sp are multiplied by fontScale. For example, 16 × 1.25 gives 20 sp. This runs
     * on every bind, so a new scale appears after the next rebind.
     */
    private fun setTextSize(helper: BaseViewHolder) {
        val tvCailiao : HighLightTextView = helper.getView(R.id.tv_cailiao)
        tvCailiao.textSize = 16f * fontScale
        helper.getView<TextView>(R.id.tv_question_title).textSize = 16f * fontScale
        helper.getView<TextView>(R.id.tv_question_comment_num).textSize = 12f * fontScale
        helper.getView<TextView>(R.id.tv_submit).textSize = 15f * fontScale
        helper.getView<TextView>(R.id.tv_count_name).textSize = 11f * fontScale
        helper.getView<TextView>(R.id.tv_count).textSize = 11f * fontScale
        helper.getView<TextView>(R.id.ti_q_name).textSize = 11f * fontScale
        helper.getView<TextView>(R.id.iv_answer).textSize = 15f * fontScale
        helper.getView<TextView>(R.id.tv_j_c).textSize = 15f * fontScale
        helper.getView<TextView>(R.id.tv_question_syllabus).textSize = 15f * fontScale
        helper.getView<TextView>(R.id.tv_recovery).textSize = 15f * fontScale
        helper.getView<TextView>(R.id.tv_restore).textSize = 15f * fontScale
        helper.getView<TextView>(R.id.tv_explain).textSize = 15f * fontScale
        helper.getView<TextView>(R.id.tv_top_explain).textSize = 15f * fontScale
        helper.getView<TextView>(R.id.tv_question_des).textSize = 12f * fontScale


    }
    /**
     * Only stores the scale. The caller has to refresh the adapter before the new size shows.
     */
    fun setTextScale(scale:Float){
        fontScale = scale
    }


    /**
     * Types 1–3 return at once. Type "4" renders the title as an HTML page in the WebView, with
     * blank answers between the segments. Any other type switches to the top detail block through
     * showLayoutDetail.
     */
    private fun showAnswerTitle(web_view: WebView, show: Boolean, bean: ItemSheetQuestionDetailsBean,helper: BaseViewHolder) {
        if(bean.type.equals("1")||bean.type.equals("2")||bean.type.equals("3")){
            return
        }
        if (bean.type.equals("4")){
        // "%s" marks each blank. For example, "A%sB%sC" splits into A, B and C, with two blanks
        // between them. Newlines become <br/> so they survive HTML rendering.
        val content = if (bean.aTitle.isNullOrEmpty()) {
            arrayOf<String>()
        } else {
            if (bean.aTitle!!.contains("\n")) {//有换行符
                bean.aTitle!!.replace("\n", "<br/>").split("%s".toRegex()).toTypedArray()//把换行符替换成html识别的
            } else {
                bean.aTitle!!.split("%s".toRegex()).toTypedArray()
            }
        }

        val strHtml = StringBuffer()

        // Night mode uses a dark body background and grey text. The light page keeps the default
        // background.
        if (NightModeUtil.isNightMode()) {
            strHtml.append(" <!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">\n" +
                    "            <html xmlns=\"http://www.w3.org/1999/xhtml\" class=\"no-js\">\n" +
                    "            <head>\n" +
                    "                <meta charset=\"utf-8\" />\n" +
                    "                <meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge\" />\n" +
                    "                <meta name=\"description\" content=\"\" />\n" +
                    "                <meta name=\"viewport\" content=\"width=device-width, initial-scale=1\" />\n" +
                    "                <meta id=\"viewport\" name=\"viewport\" content=\"width=device-width, initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0, user-scalable=no\" />\n" +
                    "            </head>\n" +
                    "            <body style=\"background:#1A1A1A;color:#999999;\">\n" +
                    "                <div id=\"info\" style=\" line-height:2;\">")
        } else {
            strHtml.append(" <!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">\n" +
                    "            <html xmlns=\"http://www.w3.org/1999/xhtml\" class=\"no-js\">\n" +
                    "            <head>\n" +
                    "                <meta charset=\"utf-8\" />\n" +
                    "                <meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge\" />\n" +
                    "                <meta name=\"description\" content=\"\" />\n" +
                    "                <meta name=\"viewport\" content=\"width=device-width, initial-scale=1\" />\n" +
                    "                <meta id=\"viewport\" name=\"viewport\" content=\"width=device-width, initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0, user-scalable=no\" />\n" +
                    "            </head>\n" +
                    "            <body>\n" +
                    "                <div id=\"info\" style=\" line-height:2;\">")
        }
        // Blank answers are separated by "||". For example, "x||y" fills the first and second
        // blank, and a missing entry leaves a blank empty.
        val blanks_answer = if (bean.blanks_answer.isNullOrEmpty()) {
            arrayOf<String>()
        } else {
            bean.blanks_answer!!.split("\\|\\|".toRegex()).toTypedArray()
        }

        for (i in content.indices) {
            val answerSpanText = StringBuffer()

            // Hidden mode applies when not revealing, not in find mode, and either there are no
            // blank answers or the answer is neither "1" nor "2". The answer text is then colored
            // like the page background, so it takes up space without being readable.
            if (!show && !isFind && (bean.blanks_answer == null || bean.answer != "1" && bean.answer != "2")) {
                if (NightModeUtil.isNightMode()) {
                    answerSpanText.append("<span style=\"font-weight:bold;color: #1A1A1A;margin:5px;border-bottom: 1px dashed #999999;\">")
                } else {
                    answerSpanText.append("<span style=\"font-weight:bold;color:#fff;margin:5px;border-bottom: 1px dashed #000;\">")
                }
                // Only segments before the last get a filled blank. The last segment's opening
                // span stays open and is closed by the "</span>" appended after the loop.
                if (i < content.size - 1) {
                    answerSpanText.append(if (blanks_answer.size > i) blanks_answer[i] else "")//添加空格内容
                    answerSpanText.append("</span>")
                }
            } else {
                if (NightModeUtil.isNightMode()) {
                    answerSpanText.append("<span style=\"font-weight:bold;color: #999999;margin:5px;border-bottom: 1px dashed #999999;\">")
                } else {
                    answerSpanText.append("<span style=\"font-weight:bold;color:#000;margin:5px;border-bottom: 1px dashed #000;\">")
                }
                if (i < content.size - 1) {
                    answerSpanText.append(if (blanks_answer.size > i) blanks_answer[i] else "")//添加空格内容
                    answerSpanText.append("</span>")
                }
            }
            // The sheet number and a dot go in front of the first segment only.
            if (i == 0) {
                strHtml.append(bean.s_num)
                strHtml.append(".")
            }
            strHtml.append(content[i])//添加段落文字内容
            strHtml.append(answerSpanText.toString())
        }
        // The type name is appended in bold after the last segment.
        strHtml.append("</span><span style=\"font-weight:bold;color: #333333;margin:5px; \">" + TiKuHelper.getTypeNameByType1( bean.type) + "</span>")
        strHtml.append("</div>\n")
        strHtml.append("</body></html>")
        LogUtils.e("chenyu", strHtml.toString())
        // Loaded with a null base URL, so the page does not resolve relative links against any
        // site.
        web_view.loadDataWithBaseURL(null, strHtml.toString(), "text/html", "UTF-8", null)
        return
        }
        showLayoutDetail(helper)
    }
    /**
     * Hides the lower detail block and shows the top one. Used for non-choice, non-fill-in types
     * when the answer is revealed.
     */
    private fun showLayoutDetail(helper: BaseViewHolder ) {
        helper.getView<LinearLayout>(R.id.layout_detail).visibility = View.GONE
        helper.getView<LinearLayout>(R.id.ll_top_details).visibility = View.VISIBLE
    }

    /**
     * 答案解析的点击事件
     */
    private inner class MSpan (
            private val position: Int,
            private val spanPosition: Int,
            private val questionId: String,
            private val isExpalin: Boolean,
            private val image_type: Int
    ) : ClickableSpan(), View.OnClickListener {
        /**
         * Uses cached image lists for the position if present. Otherwise it builds them from the
         * item's recovery, restore and explanation URL lists and goes through updateQuestionImg,
         * which caches them and opens the viewer at the tapped index.
         */
        override fun onClick(v: View) {
            if (questionImgBeanHashMap.containsKey("$position")) {
                showImg(v, position, spanPosition, image_type)
            } else {
                val bean = QuestionImgBean()
                bean.explain_img = data[position].explainn_img_url
                bean.recovery_img = data[position].recovery_img_url
                bean.restore_img = data[position].restore_img_url
                updateQuestionImg(v, position, spanPosition, image_type, bean)
            }
        }
    }
    /**
     * The denominator for every stored height fraction and the base for the default half-height
     * material pane. Until it is set, it is 1.
     */
    fun setRecyclerViewHeight(height:Int){
        this.recycleViewHeight = height
    }
    /**
     * Stores the presenter passed to the constructor.
     */
    init {
        this.mPresenter = presenter
    }
}
