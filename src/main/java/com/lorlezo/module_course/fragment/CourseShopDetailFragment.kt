/*
 * Shows a course's sale detail page and fills it from a GoodsDetailData that getInstance puts into
 * the fragment's arguments. initView wires the recommended-course grid, the detail-image list and
 * the study button. initData then passes the argument object to updateGoodsInfo, which fills the
 * name, description, validity, tags, sales count, service and parameter sections, the detail
 * images and the common questions. updateGoodsInfo also stores the object in goodsDetailData,
 * which the share buttons read. The share popup is built once by showShareDialog and its buttons
 * are bound in getChildView. EventBus events and refreshUnLockLayout update the lesson count and
 * the unlock panel.
 */
package com.lorlezo.module_course.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.RelativeSizeSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.material.tabs.TabLayout
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_model.Event.EventEnum
import com.lorlezo.lib_model.adapter.ShopDetailContentAdapter
import com.lorlezo.lib_model.adapter.ShopDetailRecommentGoodsAdapter
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.find.CourseParametersBean
import com.lorlezo.lib_model.bean.find.GoodsDetailData
import com.lorlezo.lib_model.bean.find.LabelImgBean
import com.lorlezo.lib_model.util.ShareUtils
import com.lorlezo.lib_model.widget.CommonPopBuilder
import com.lorlezo.lib_model.widget.CommonPopWindow
import com.lorlezo.module_course.R
import com.lorlezo.module_course.adapter.CourseBuySpecialServiceAdapter
import com.lorlezo.module_course.contract.CourseShopDetailContract
import com.lorlezo.module_course.presenter.CourseShopDetailPresenter
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Serves as its own presenter view, click listener, tab listener and popup child-view binder, so
 * tab scrolling and the share popup's buttons are all handled by methods of this one object.
 */
class CourseShopDetailFragment : BasePresenterFragment<String, CourseShopDetailContract.View, CourseShopDetailContract.Presenter>(), CourseShopDetailContract.View, View.OnClickListener, TabLayout.OnTabSelectedListener, CommonPopBuilder.ViewClickListener {

    /**
     * Set to true only for the length of an onTabSelected call and reset to false at its end.
     */
    var isTabClick = false

    var commentIsEmpty = false

    /**
     * Returns the presenter held in mPresenter, which is created together with the fragment.
     */
    override fun getPresenter(): IPresenter<CourseShopDetailContract.View> {
        return mPresenter
    }

    var mPresenter=CourseShopDetailPresenter()

    override fun initLayoutId()= R.layout.fragment_course_shop_detail
    /**
     * Both lateinit views are assigned in initView, so reading them before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var llToStudy: LinearLayout
    var shareDialog: CommonPopWindow?=null
    lateinit var tvAnim:ImageView
    override fun onTabReselected(p0: TabLayout.Tab?) {}
    override fun onTabUnselected(p0: TabLayout.Tab?) {}
    var isShop = 0
    //课程ID
    var goodsID = "0"
    /**
     * mAdapter feeds the three-column recommended-course grid, and mContentAdapter feeds the
     * vertical list of detail images.
     */
    var mAdapter = ShopDetailRecommentGoodsAdapter()
    var mContentAdapter = ShopDetailContentAdapter()
    /**
     * One listener instance is passed to all three share targets in shareWXAndQQ.
     */
    private val mShareListener = CourseShopDetailShareListener()

    companion object {
        // Stores the data as a Serializable under the key "goodsInfo", and initView reads it back
        // with the same key, so the two keys must stay equal.
        fun getInstance(goodsInfo: GoodsDetailData):CourseShopDetailFragment{
            val fragment = CourseShopDetailFragment()
            val bundle = Bundle()
            bundle.putSerializable("goodsInfo",goodsInfo)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * goodsInfo holds the argument copy. goodsDetailData holds whatever updateGoodsInfo last
     * received, and sharing reads from it.
     */
    var goodsInfo:GoodsDetailData?=null
    var goodsDetailData: GoodsDetailData?=null
    override fun initView() {
        arguments?.apply {
            // The safe cast leaves goodsInfo null when the argument is missing or of another type,
            // and initData then fills nothing.
            goodsInfo = getSerializable("goodsInfo") as? GoodsDetailData
        }
        llToStudy=mView.findViewById(R.id.ll_to_study)
        tvAnim=mView.findViewById(R.id.tv_anim)
        //推荐课程
        val mLayoutManager = GridLayoutManager(mActivity, 3)
        mLayoutManager.setSmoothScrollbarEnabled(false)
        requireView().findViewById<RecyclerView>(R.id.shop_detail_recommentGoods_recycleview).layoutManager =mLayoutManager
        requireView().findViewById<RecyclerView>(R.id.shop_detail_recommentGoods_recycleview).adapter =mAdapter
        requireView().findViewById<RecyclerView>(R.id.shop_detail_recommentGoods_recycleview).setHasFixedSize(true)

        //课程详情
        requireView().findViewById<RecyclerView>(R.id.shop_detail_goods_detail_recycle).layoutManager =LinearLayoutManager(mActivity)
        requireView().findViewById<RecyclerView>(R.id.shop_detail_goods_detail_recycle).adapter =mContentAdapter
        requireView().findViewById<RecyclerView>(R.id.shop_detail_goods_detail_recycle).setHasFixedSize(true)
        // With nested scrolling off, the detail list moves with the page's NestedScrollView
        // instead of scrolling by itself.
        requireView().findViewById<RecyclerView>(R.id.shop_detail_goods_detail_recycle).isNestedScrollingEnabled = false
        requireView().findViewById<ImageView>(R.id.shop_detail_all_comment_back_img).setOnClickListener(this)
        setListener()
    }

    private fun setListener(){
        // throttleFirst passes the first click and drops any further click within the next 300 ms.
        // For example, taps at 0, 100 and 350 ms post two events, at 0 and at 350 ms.
        addDispose(RxView.clicks(requireView().findViewById<TextView>(R.id.tv_go_study))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe {
                    EventBus.getDefault().post(EventEnum.COURSE_GO_STUDY)
                })
    }

    /**
     * A null or empty list hides the whole parameter section. Otherwise a new adapter is attached
     * on each call, so repeated updates replace the old rows.
     */
    private fun initCourseParams(courseParams:MutableList<CourseParametersBean>?){
        if (courseParams == null || courseParams.isEmpty()){
            requireView().findViewById<LinearLayout>(R.id.ll_course_params).visibility= View.GONE
        }else{
            requireView().findViewById<LinearLayout>(R.id.ll_course_params).visibility= View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.rv_course_params).layoutManager = LinearLayoutManager(mActivity,OrientationHelper.VERTICAL,false)
            val adapter = object : BaseQuickAdapter<CourseParametersBean, BaseViewHolder>(R.layout.item_course_buy_course_params) {
                override fun convert(helper: BaseViewHolder, item: CourseParametersBean?) {
                }
            }
            requireView().findViewById<RecyclerView>(R.id.rv_course_params).adapter = adapter
            adapter.setNewData(courseParams)
        }
    }

    override fun initData() {
        // Runs only when a GoodsDetailData came in through the arguments.
        goodsInfo?.apply { updateGoodsInfo(this) }
    }
    fun updateGoodsInfo(goodslData:GoodsDetailData){

        // The data is stored before the views are filled, so the share buttons always use the
        // latest object passed in.
        this.goodsDetailData = goodslData
        // The common-question section starts hidden and is shown again below only when
        // common_problem has entries.
        requireView().findViewById<LinearLayout>(R.id.ll_common_problem).visibility = View.GONE
        goodsDetailData?.apply {

            requireView().findViewById<TextView>(R.id.shop_detail_name).text = this.goods_name

            requireView().findViewById<TextView>(R.id.tv_description).text=this.instructions

            var sns = SpannableString(this.price_discount_range)
            // Strings of one or two characters keep their size. Longer ones have only index 0
            // drawn at 60%, so in a nine-character range just the first character shrinks.
            if (sns.isNotEmpty()&&sns.length>2){
                //缩小第一个字符
                sns.setSpan(RelativeSizeSpan(0.6f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            // A null price_range becomes an empty string, so the isNotEmpty check below skips the
            // span instead of spanning a character that is not there.
            var snsOriginal = SpannableString(this.price_range ?: "")
            TextUtils.isEmpty(this.comment_count)
            requireView().findViewById<TextView>(R.id.tv_description).text = instructions
            //Tag有效期
            requireView().findViewById<TextView>(R.id.tv_valid_date).text = this.expiration
            //缩小第一个字符
            if (snsOriginal.isNotEmpty()) {
                snsOriginal.setSpan(RelativeSizeSpan(0.6f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

            // An empty label_set hides the tag row, and a later update with labels shows it again.
            if (this.label_set.isEmpty()) {
                requireView().findViewById<TagFlowLayout>(R.id.tag_description).visibility = View.GONE
            } else {
                requireView().findViewById<TagFlowLayout>(R.id.tag_description).visibility = View.VISIBLE
                val mInflater = LayoutInflater.from(mActivity)
                val inflater = LayoutInflater.from(mActivity)
                // Each tag view is inflated from item_shop_detail_tag, and its text is taken from
                // label_set at the position the flow layout asks for.
                requireView().findViewById<TagFlowLayout>(R.id.tag_description).adapter = object : TagAdapter<String>(label_set) {
                    override fun getView(parent: FlowLayout?, position: Int, t: String?): View {
                        val tv = inflater.inflate(R.layout.item_shop_detail_tag, parent, false) as TextView
                        tv.text = label_set[position]
                        return tv
                    }
                }
            }
            //已售数量
            requireView().findViewById<TextView>(R.id.shop_detail_sale).text = this.sale

            //加载外显标签
            initSpecialServiceLayout(this.label_imgs)
            initCourseParams(this.course_parameters)
            // A null or empty list leaves the adapter's previous images in place rather than
            // clearing them.
            if (content_img_url != null && content_img_url!!.isNotEmpty()) {
                mContentAdapter.setNewData(content_img_url)
                mContentAdapter.notifyDataSetChanged()
            }
            // Old question views are removed before new ones are added, so calling updateGoodsInfo
            // again does not stack duplicate entries.
            requireView().findViewById<LinearLayout>(R.id.ll_problem_list).removeAllViews()
            if (this.common_problem!=null && !this.common_problem.isNullOrEmpty()){
                requireView().findViewById<LinearLayout>(R.id.ll_common_problem).visibility = View.VISIBLE
                this.common_problem?.forEach {
                    // Only entries with "||" and at least two parts are shown. "Refund?||Within 7
                    // days" gives the title "Refund?" and the content "Within 7 days". "a||b||c"
                    // uses only a and b, and "abc" is skipped. The section stays visible even if
                    // every entry is skipped.
                    if (!TextUtils.isEmpty(it) && it.contains("||") && it.split("||").size>1){
                        var title = it.split("||")[0]
                        val content = it.split("||")[1]
                        val view=  View.inflate(context,com.lorlezo.module_course.R.layout.layout_course_common_problem,null)
                        val tvTitle=view.findViewById<TextView>(com.lorlezo.module_course.R.id.tv_common_problem_title)
                        val tvDes=view.findViewById<TextView>(com.lorlezo.module_course.R.id.tv_common_problem_content)
                        // The title is built as a bold span at font size 15, and the content stays
                        // plain text.
                        tvTitle.text= SpanUtils()
                                .append(title.toString())
                                .setBold()
                                .setFontSize(15,true)
                                .create()
                        tvDes.text=content.toString()+""
                        requireView().findViewById<LinearLayout>(R.id.ll_problem_list).addView(view)
                    }
                }

            }
            // A null or empty hour_num_count keeps the current lesson-count text. A non-empty
            // value is shown as given, while onEvent wraps its value in "共…课时".
            hour_num_count?.apply {
                if(this!=""){
                    requireView().findViewById<TextView>(R.id.tv_total_num).text="$this"
                }
            }

        }

    }



    /**
     * 加载特色服务
     */
    private fun initSpecialServiceLayout(labelList: List<LabelImgBean>?) {
        // The service section is hidden for a null or empty list. Otherwise a new two-column
        // adapter replaces any earlier one.
        if (labelList == null || labelList.isEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.ll_service).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_service).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.rv_special_service).layoutManager =
                    GridLayoutManager(mActivity, 2, OrientationHelper.VERTICAL, false)
            val adapter =CourseBuySpecialServiceAdapter()
            requireView().findViewById<RecyclerView>(R.id.rv_special_service).adapter = adapter
            adapter.setNewData(labelList)

            requireView().findViewById<RecyclerView>(R.id.rv_special_service).setHasFixedSize(true)
        }
    }

    /**
     * 刷新解锁状态
     */
    fun refreshUnLockLayout(unLock:Boolean,isPay:Boolean){

        // When unLock is false the panel is hidden whatever isPay is. When it is true, isPay
        // chooses which bottom button the message names: "立即购买" for paid courses, "免费加入学习" for
        // free ones.
        if(unLock){
            requireView().findViewById<LinearLayout>(R.id.ll_lock_state_panel).visibility=View.VISIBLE
            if(isPay){
                requireView().findViewById<TextView>(R.id.tv_lock_des).text="可以前往“我的课程”页学习了。如有未解锁的章节，请点击底部“立即购买”按钮继续解锁"
            }else{
                requireView().findViewById<TextView>(R.id.tv_lock_des).text="可以前往“我的课程”页学习了。如有未解锁的章节，请点击底部“免费加入学习”按钮继续解锁"
            }
        }else{
            requireView().findViewById<LinearLayout>(R.id.ll_lock_state_panel).visibility=View.GONE
        }

    }


    override fun onClick(v: View?) {
        when (v?.id) {
        }
    }

    /**
     * Tab position 2 scrolls the page to the detail content layout, using that layout's top within
     * its parent as the scroll target.
     */
    override fun onTabSelected(p0: TabLayout.Tab?) {
        isTabClick = true
        when (p0?.position) {
            1 -> {
                if (commentIsEmpty) {
                } else {

                }
            }
            2 -> {
                var detailPosition = requireView().findViewById<LinearLayout>(R.id.shop_detail_content_layout).top
                requireView().findViewById<NestedScrollView>(R.id.shop_detail_scrollView).smoothScrollTo(0, detailPosition)
            }
        }
        isTabClick = false
    }

    var isSlide = false

    fun showShareDialog(){
        // The popup is built only on the first call. Later calls show the same instance again, so
        // its buttons are bound once, through getChildView when the builder runs.
        if (shareDialog == null){
            shareDialog=CommonPopBuilder().setView(R.layout.pop_share_wx_qq)//显示的布局，还可以通过设置一个View
                    .setBackgroundDrawable(BitmapDrawable())
                    .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)//设置弹窗的宽高
                    .setViewOnClickListener(this)
                    .setOutsideTouchable(false)//设置是否可以点击外部取消
                    .setBackgroundDarkEnable(true)//设置是否变暗
                    .setBackgroundAlpha(0.6f)// 背景不透明度
                    .setTitle("")
                    .setSonTitle("")
                    .build(mActivity as Context)
        }
        shareDialog?.apply {
            // Anchors the popup to the root layout at the bottom edge with zero offsets.
            this.showAtLocation(requireView().findViewById<RelativeLayout>(R.id.shop_detail_root_layout), Gravity.BOTTOM,0,0)
        }
    }


    /**
     * 处理事件
     */
    override fun receiveEvent(selectTagEvent: String) {
        when(selectTagEvent){
            "pay_sucess","wx_pay_success"->{
            }
            "course_shop_detail_desc"->{
            }
            "unlock_change"->{
            }
        }
    }

    @SuppressLint("CheckResult")
    override fun getChildView(mPopupWindow: PopupWindow, view: View, mLayoutResId: Int) {
        if (view == null) {
            throw NullPointerException()
        }
        // Each popup button is throttled to one click per 300 ms. The share buttons start the
        // share first and then dismiss the popup.
        RxView.clicks(view.findViewById<View>(R.id.tv_cancel)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            mPopupWindow?.dismiss()
        }
        RxView.clicks(view.findViewById<View>(R.id.ll_wx_friend)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            shareWXAndQQ(ShareUtils.SHARE_TYPE.WEIXIN)
            mPopupWindow?.dismiss()
        }
        RxView.clicks(view.findViewById<View>(R.id.ll_wx_around)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            shareWXAndQQ(ShareUtils.SHARE_TYPE.WEIXIN_CIRCLE)
            mPopupWindow?.dismiss()
        }
        RxView.clicks(view.findViewById<View>(R.id.ll_qq_class)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            shareWXAndQQ(ShareUtils.SHARE_TYPE.QQ)
            mPopupWindow?.dismiss()
        }
    }


    /**
     * All three targets get the same name, description, thumbnail and link from goodsDetailData.
     * If no data has been set yet, every one of those arguments is null.
     */
    private fun shareWXAndQQ(v: ShareUtils.SHARE_TYPE) {
        when (v) {
            //QQ
            ShareUtils.SHARE_TYPE.QQ -> {
                ShareUtils.shareQQ(
                        mActivity as Activity,
                        goodsDetailData?.goods_name,
                        goodsDetailData?.goods_desc,
                        goodsDetailData?.thumb_url,
                        goodsDetailData?.goods_h5_url,
                        mShareListener)
            }
            //微信朋友圈
            ShareUtils.SHARE_TYPE.WEIXIN_CIRCLE -> {
                ShareUtils.shareWeiXinCircle(
                        mActivity as Activity,
                        goodsDetailData?.goods_name,
                        goodsDetailData?.goods_desc,
                        goodsDetailData?.thumb_url,
                        goodsDetailData?.goods_h5_url,
                        mShareListener)
            }
            //微信好友
            ShareUtils.SHARE_TYPE.WEIXIN -> {
                ShareUtils.shareWeiXin(
                        mActivity as Activity,
                        goodsDetailData?.goods_name,
                        goodsDetailData?.goods_desc,
                        goodsDetailData?.thumb_url,
                        goodsDetailData?.goods_h5_url,
                        mShareListener)
            }
        }

    }

    /**
     * Receives EventEnum posts from EventBus only while this fragment is registered with the bus.
     */
    @Subscribe
    fun onEvent(event: EventEnum) {
        when (event) {
            EventEnum.COURSE_DETAIL_COURSE_NUM_REFRESH -> {
                event.value?.apply {
                    // The value is cast to String and wrapped, so "12" shows as "共12课时". A value
                    // of any other type throws ClassCastException here.
                    requireView().findViewById<TextView>(R.id.tv_total_num).text="共${this as String}课时"
                }
            }
            EventEnum.COURSE_DETAIL_COURSE_DATE_REFRESH -> {
                event.value
            }
            else -> {}
        }
    }
}
