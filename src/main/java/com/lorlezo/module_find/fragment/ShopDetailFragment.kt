/*
 * Shows one goods detail page. It reads goods_id and is_shop from the host activity's intent and
 * asks the presenter for the detail, then updateGoodsInfo fills the banner pager, labels,
 * recommend grid, common problems, first comment and content images from the returned
 * GoodsDetailData. The three-tab title bar and the NestedScrollView drive each other: scrolling
 * selects the tab for the section in view, and selecting a tab scrolls to its section, with
 * isSlide keeping scroll-made selections from scrolling back. Buying always passes through the
 * presenter's already-bought check, started either directly or from ShopDetailBuyDialog, and
 * buyType tells showAlreadyButResult which path to continue.
 */
package com.lorlezo.module_find.fragment

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.aliyunplayer.constants.PlayParameter
import com.lorlezo.aliyunplayer.fragment.FragmentShopDetailsBanner
import com.lorlezo.lib_model.adapter.ShopDetailContentAdapter
import com.lorlezo.lib_model.adapter.ShopDetailRecommentGoodsAdapter
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.find.GoodsDetailData
import com.lorlezo.lib_model.bean.find.GoodsOneItemData
import com.lorlezo.lib_model.help.DialogHelper
import com.lorlezo.lib_model.help.GlideHelp
import com.lorlezo.lib_model.help.HXHelper
import com.lorlezo.lib_model.util.FormatUtils
import com.lorlezo.lib_model.util.NightModeUtil
import com.lorlezo.lib_model.util.ShareUtils
import com.lorlezo.lib_model.widget.CommonPopBuilder
import com.lorlezo.lib_model.widget.CommonPopWindow
import com.lorlezo.module_find.R
import com.lorlezo.module_find.contract.ShopDetailContract
import com.lorlezo.module_find.dialog.ShopDetailBuyDialog
import com.lorlezo.module_find.presenter.ShopDetailPresenter
import kotlinx.android.synthetic.main.fragment_shop_detail.*
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

class ShopDetailFragment : BasePresenterFragment<String, ShopDetailContract.View, ShopDetailContract.Presenter>(), ShopDetailContract.View, View.OnClickListener, NestedScrollView.OnScrollChangeListener, TabLayout.OnTabSelectedListener, CommonPopBuilder.ViewClickListener, ShopDetailBuyDialog.CheckAlreadyBuy {

    /**
     * Runs whenever an instance is constructed, before any view exists, and sets the shared static
     * PlayParameter.IS_ORIENTATION flag to false.
     */
    init {
        PlayParameter.IS_ORIENTATION = false
    }

    var mPresenter = ShopDetailPresenter()
    /**
     * Tab titles; their indices 0, 1 and 2 are the positions that onScrollChange and onTabSelected
     * map to the top, comment and content sections.
     */
    var titleList = arrayOf("商品", "评价", "详情")
    /**
     * Replaced in initView by the goods_id intent extra and sent with isShop on every
     * getGoodsDetail call.
     */
    var goodsID = "0"
    var mAdapter = ShopDetailRecommentGoodsAdapter()
    var mContentAdapter = ShopDetailContentAdapter()
    /**
     * Rebuilt by getBannerImgList and handed by reference to BannerPageAdapter, so its size is
     * both the page count and the denominator shown by changeBannerNum.
     */
    private val bannerFragments = ArrayList<FragmentShopDetailsBanner>()

    var buyDialog: ShopDetailBuyDialog? = null
    var goodsDetailData: GoodsDetailData? = null
    /**
     * Set by updateGoodsInfo; when true the no-comment placeholder, not the comment layout, is the
     * tab-1 anchor for scrolling and tab selection.
     */
    var commentIsEmpty = false
    var isShop = 0
    /**
     * 0 when the already-bought check started from the direct buy path in onClick, 1 when it came
     * from the buy dialog through checkBuy; showAlreadyButResult branches on it.
     */
    var buyType = 0

    /**
     * One listener per fragment, added to the pager in getBannerImgList and removed in
     * onDestroyView.
     */
    var mPagerChangeListener: BannerPagerChangeListener = BannerPagerChangeListener(this)

    override fun getPresenter(): IPresenter<ShopDetailContract.View> {
        return mPresenter
    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_shop_detail
    }

    override fun initView() {
        // Pushes the title bar below the status bar by setting its top margin to the status bar
        // height; the cast requires its parent to be a LinearLayout.
        val titleView = mView.findViewById<View>(R.id.shop_detail_title_layout)
        val params = titleView.layoutParams as LinearLayout.LayoutParams
        params.topMargin = BarUtils.getStatusBarHeight()
        goodsID = mActivity.intent.getStringExtra("goods_id")
        isShop = mActivity.intent.getIntExtra("is_shop", 0)
        // Adds one tab per title, then sets that tab's text by the same index.
        for (item in titleList.indices) {
            shop_detail_title_tab.addTab(shop_detail_title_tab.newTab())
            shop_detail_title_tab.getTabAt(item)?.text = titleList[item]
        }
        // Recommended goods are laid out three per row.
        val layoutManager = GridLayoutManager(mActivity, 3)
        layoutManager.isSmoothScrollbarEnabled = false
        shop_detail_recommentGoods_recycleview.layoutManager = layoutManager
        shop_detail_recommentGoods_recycleview.adapter = mAdapter
        shop_detail_recommentGoods_recycleview.setHasFixedSize(true)
        shop_detail_goods_detail_recycle.layoutManager = LinearLayoutManager(mActivity)
        shop_detail_goods_detail_recycle.adapter = mContentAdapter
        shop_detail_goods_detail_recycle.setHasFixedSize(true)
        shop_detail_back_img.setOnClickListener(this)
        shop_detail_share_img.setOnClickListener(this)
        shop_detail_customer.setOnClickListener(this)
        shop_detail_buy.setOnClickListener(this)
        shop_detail_scrollView.setOnScrollChangeListener(this)
        shop_detail_title_tab.addOnTabSelectedListener(this)
        shop_detail_more_comment_layout.setOnClickListener(this)
        shop_detail_all_comment_back_img.setOnClickListener(this)
        shop_detail_comment_layout.setOnClickListener(this)
    }

    override fun initData() {
        // Requests the detail for the goodsID and isShop held now; updateGoodsInfo from the view
        // contract is where loaded detail is drawn.
        mPresenter.getGoodsDetail(goodsID, isShop)
    }

    /**
     * Also runs again after the refetch started by receiveEvent, which is why the label row and
     * problem list are cleared before being refilled.
     */
    override fun updateGoodsInfo(goodslData: GoodsDetailData) {
        this.goodsDetailData = goodslData
        //商品详情
        val item = goodsDetailData
        if (item != null) {
            shop_detail_name.text = item.goods_name
            shop_detail_discount_price.text = FormatUtils.formatPrice(item.price_discount_range)
            shop_detail_price.text = FormatUtils.formatPrice(item.price_range)
            // Assigns the strike-through flag so the original price shows crossed out beside the
            // discount price.
            shop_detail_price.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            // With no labels the row is hidden; otherwise one inflated view per label is added,
            // centred horizontally, in list order.
            if (item.label_set.isEmpty()) {
                ll_description.visibility = View.GONE
            } else {
                val mLayoutInflater = LayoutInflater.from(mActivity)
                ll_description.removeAllViews()
                for (i in 0 until item.label_set.size) {
                    val view = mLayoutInflater.inflate(R.layout.view_shop_detaile_description, null)
                    view.findViewById<TextView>(R.id.tv_text).text = item.label_set[i]
                    val layoutParam = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                    layoutParam.gravity = Gravity.CENTER_HORIZONTAL
                    ll_description.addView(view, layoutParam)
                }
            }
            // Rebuilds the banner pages and pager adapter from this data before the remaining
            // sections are filled.
            getBannerImgList(goodslData)
            shop_detail_sale.text = item.sale
            if (item.recommend_list.isNullOrEmpty()) {
                recommend_goods_layout.visibility = View.GONE
            } else {
                recommend_goods_layout.visibility = View.VISIBLE
                mAdapter.setNewData(item.recommend_list)
                mAdapter.notifyDataSetChanged()
                val empty = layoutInflater.inflate(R.layout.find_recomment_goods_empty_layout, null)
                mAdapter.setEmptyView(empty)
            }
            // Cleared before the emptiness check so a refresh never duplicates entries, even when
            // the section then hides.
            ll_problem_list.removeAllViews()
            if (!item.common_problem.isNullOrEmpty()) {
                ll_common_problem.visibility = View.VISIBLE
                item.common_problem?.forEach {
                    if (!TextUtils.isEmpty(it)) {
                        // An entry in "title||content" form becomes a bold 15sp title with content
                        // below, e.g. "Refund?||Within 7 days" gives title "Refund?" and content
                        // "Within 7 days"; "Q||" gives title "Q" and empty content. An entry
                        // without "||" is used whole as the title and the content view keeps its
                        // layout text.
                        if (it.contains("||")) {
                            if (it.split("||").size > 1) {
                                val title = it.split("||")[0]
                                val content = it.split("||")[1]
                                val problemLayout = View.inflate(context, R.layout.layout_course_common_problem, null)
                                val problemView: TextView = problemLayout.findViewById(R.id.tv_common_problem_title)
                                val con: TextView = problemLayout.findViewById(R.id.tv_common_problem_content)
                                problemView.text = SpanUtils().append(title).setBold().setFontSize(15,true).create()
                                con.text = content
                                ll_problem_list.addView(problemLayout)
                            }
                        } else {
                            val problemLayout = View.inflate(context, R.layout.layout_course_common_problem, null)
                            val problemView: TextView = problemLayout.findViewById(R.id.tv_common_problem_title)
                            problemView.text = it
                            ll_problem_list.addView(problemLayout)
                        }
                    }
                }
            } else {
                ll_common_problem.visibility = View.GONE
            }
            val commentCount = item.comment_count
            // An empty or "0" comment_count counts as no comments: the placeholder is shown, the
            // comment layout hidden and commentIsEmpty set. Otherwise the count goes in the
            // heading and only the first entry of comment_list is displayed.
            if (!(TextUtils.isEmpty(commentCount) || commentCount == "0")) {
                commentIsEmpty = false
                shop_detail_comment_count.text = "用户评价($commentCount)"
                val commentList = item.comment_list
                if (!commentList.isNullOrEmpty()) {
                    Glide.with(mActivity as FragmentActivity).load(commentList[0].avatar).apply(GlideHelp.defaultOptions()).into(shop_detail_comment_user_icon)
                    // The avatar is dimmed to half opacity in night mode and fully opaque
                    // otherwise.
                    if (NightModeUtil.isNightMode()) {
                        shop_detail_comment_user_icon.alpha = 0.5f
                    } else {
                        shop_detail_comment_user_icon.alpha = 1f
                    }
                    var name = commentList[0].nickname
                    // Names longer than two characters keep only the first and last character
                    // around five asterisks, e.g. "Alice" becomes "A*****e"; one- or two-character
                    // names are shown unchanged.
                    if (name.length > 2) {
                        name = name[0].toString() + "*****" + name[name.length - 1]
                    }
                    shop_detail_comment_user_name.text = name
                    shop_detail_comment_content.text = commentList[0].content
                }
            } else {
                shop_detail_comment_no_comment.visibility = View.VISIBLE
                shop_detail_comment_layout.visibility = View.GONE
                commentIsEmpty = true
            }
            // content_img_url must not be null here; an empty list leaves the adapter's previous
            // images in place.
            if (item.content_img_url!!.isNotEmpty()) {
                mContentAdapter.setNewData(item.content_img_url)
                mContentAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Video entries are added before image entries, so page 0 is the first video when there is
     * one. The counter is reset to 1 of the new total, and offscreenPageLimit equal to the page
     * count keeps every banner page alive once created.
     */
    private fun getBannerImgList(goodslData: GoodsDetailData) {
        bannerFragments.clear()
        goodslData.video.forEach {
            bannerFragments.add(FragmentShopDetailsBanner.newInstance(it.type, it.url, it.video_img_url))
        }
        val img = goodslData.img
        if (!img.isNullOrEmpty()) {
            img.forEach {
                bannerFragments.add(FragmentShopDetailsBanner.newInstance(it.type, it.url, it.video_img_url))
            }

        }
        changeBannerNum(1)
        // A new adapter is set on each call, backed by childFragmentManager so the banner
        // fragments are nested in this fragment.
        vp_banner.adapter = BannerPageAdapter(childFragmentManager, bannerFragments)
        vp_banner.addOnPageChangeListener(mPagerChangeListener)
        vp_banner.offscreenPageLimit=bannerFragments.size
    }



    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.shop_detail_back_img -> {
                mActivity.onBackPressed()
            }
            R.id.shop_detail_share_img -> {
                showShareDialog()
            }
            R.id.shop_detail_customer -> {
                // Passes the loaded name, discount price range and thumbnail, or nulls if no
                // detail has arrived yet.
                HXHelper.loginHX(mActivity,true,goodsDetailData?.goods_name,goodsDetailData?.price_discount_range,goodsDetailData?.thumb_url)
            }
            R.id.shop_detail_buy -> {
                val item = goodsDetailData
                if (item != null) {
                    // For service_type "1" or "2" whose first one_list and two_list entries hold
                    // exactly one three_list option, the dialog is skipped: buyType becomes 0 and
                    // the already-bought check runs for that option's property_id. Those first
                    // entries must exist.
                    if (item.service_type == "1" || item.service_type == "2") {
                        if (item.one_list[0].two_list[0].three_list.size == 1) {
                            buyType = 0
                            mPresenter.alreadyBuy(goodsDetailData?.goods_id!!,item.one_list[0].two_list[0].three_list[0].property_id)
                            return
                        }
                    }
                    // Otherwise a new buy dialog is created on each tap, with this fragment as its
                    // CheckAlreadyBuy listener so the chosen option comes back through checkBuy.
                    buyDialog = ShopDetailBuyDialog(mActivity)
                    buyDialog?.setWhereFrom(0)
                    buyDialog?.show()
                    buyDialog?.setCheckAlreadyBuyListener(this)
                    if (goodsDetailData != null) {
                        buyDialog?.setData(goodsDetailData!!)
                    }
                }
            }
            R.id.shop_detail_comment_layout -> {
                // Does nothing until detail has loaded; opens the appraise screen with type 1 and
                // the whole detail object.
                val item = goodsDetailData ?: return
                ARouter.getInstance().build("/find/GoodsAppraiseActivity").withString("goods_id", item.goods_id).withSerializable("shop_select_goods_info", item).withInt("type", 1).navigation()
            }
            R.id.shop_detail_more_comment_layout, R.id.shop_detail_all_comment_back_img -> {
                // Same destination and extras as tapping the comment layout.
                val item = goodsDetailData ?: return
                ARouter.getInstance().build("/find/GoodsAppraiseActivity").withString("goods_id", item.goods_id).withSerializable("shop_select_goods_info", item).withInt("type", 1).navigation()
            }
        }
    }

    /**
     * True while onScrollChange runs, so tab selections made from scrolling are ignored by
     * onTabSelected instead of scrolling again.
     */
    var isSlide = false
    /**
     * Maps scrollY to a tab with a 100px lead. With comment top 1200 and content top 2000: scrollY
     * 1000 is below 1100, so tab 0; 1950 is between 1100 and 2000, so tab 1, because that branch
     * is tested first; 2050 gives tab 2; exactly 1100 matches no branch and leaves the tab
     * unchanged.
     */
    override fun onScrollChange(v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        isSlide = true
        if (commentIsEmpty) {
            if (v?.scrollY!! < shop_detail_comment_no_comment.top - 100) {
                changeTabStatus(0)
            } else if (v.scrollY > shop_detail_comment_no_comment.top - 100 && v.scrollY < shop_detail_content_layout.top) {
                LogUtils.d("current position   this is comment")
                changeTabStatus(1)
                // This early return skips the reset at the end, so isSlide is cleared here as
                // well.
                isSlide = false
                return
            } else if (v.scrollY > shop_detail_content_layout.top - 100) {
                LogUtils.d("current position   this is detail")
                changeTabStatus(2)
            }
        } else {
            if (v?.scrollY!! < shop_detail_comment_layout.top - 100) {
                changeTabStatus(0)
            } else if (v.scrollY > shop_detail_comment_layout.top - 100 && v.scrollY < shop_detail_content_layout.top) {
                LogUtils.d("current position   this is comment")
                changeTabStatus(1)
                isSlide = false
                return
            } else if (v.scrollY > shop_detail_content_layout.top - 100) {
                LogUtils.d("current position   this is detail")
                changeTabStatus(2)
            }
        }
        isSlide = false
    }

    private fun changeTabStatus(position: Int) {
        // Selects only when the position differs, so listeners are not re-fired for the tab
        // already shown.
        if (position != shop_detail_title_tab.selectedTabPosition) {
            shop_detail_title_tab?.getTabAt(position)?.select()
        }
    }

    /**
     * Set only for the duration of onTabSelected's scroll call.
     */
    var isTabClick = false

    override fun onTabReselected(tab: TabLayout.Tab?) {

    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {

    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        // Selections triggered from onScrollChange stop here, so only user tab taps scroll the
        // page.
        if (isSlide) {
            return
        }
        isTabClick = true
        when (tab?.position) {
            0 -> {
                // Tab 0 scrolls back to the top of the banner pager.
                shop_detail_scrollView.smoothScrollTo(0, vp_banner.top)
            }
            1 -> {
                if (commentIsEmpty) {
                    shop_detail_scrollView.smoothScrollTo(0, shop_detail_comment_no_comment.top)
                } else {
                    shop_detail_scrollView.smoothScrollTo(0, shop_detail_comment_layout.top)
                }
            }
            2 -> {
                shop_detail_scrollView.smoothScrollTo(0, shop_detail_content_layout.top)
            }
        }
        isTabClick = false
    }

    var shareDialog: CommonPopWindow? = null
    /**
     * The share popup is built once on first use and reused; this fragment is its
     * ViewClickListener, so getChildView wires its buttons. It is shown at the bottom of the root
     * layout.
     */
    private fun showShareDialog() {
        if (shareDialog == null) {
            shareDialog = CommonPopBuilder()
                    .setView(R.layout.pop_share_wx_qq)
                    .setBackgroundDrawable(BitmapDrawable())
                    .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setViewOnClickListener(this)
                    .setOutsideTouchable(false)
                    .setBackgroundDarkEnable(true)
                    .setBackgroundAlpha(0.6f)
                    .setTitle("")
                    .setSonTitle("")
                    .build(mActivity)
        }
        shareDialog?.showAtLocation(shop_detail_root_layout, Gravity.BOTTOM, 0, 0)
    }

    override fun receiveEvent(selectTagEvent: String) {
        // Either payment-success event refetches the detail, so updateGoodsInfo redraws the page,
        // including sales and comments.
        when (selectTagEvent) {
            "wx_pay_success" -> {
                mPresenter.getGoodsDetail(goodsID, isShop)
            }
            "pay_sucess" -> {
                mPresenter.getGoodsDetail(goodsID, isShop)
            }
        }
    }

    /**
     * Each popup button reacts only to the first click in any 300 ms window; the three share
     * entries share first and then dismiss, while cancel just dismisses.
     */
    @SuppressLint("CheckResult")
    override fun getChildView(popupWindow: PopupWindow, view: View, layoutResId: Int) {
        RxView.clicks(view!!.findViewById(R.id.tv_cancel)).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe {
                    popupWindow?.dismiss()
                }
        RxView.clicks(view.findViewById(R.id.ll_wx_friend)).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe {
                    shareWXAndQQ(ShareUtils.SHARE_TYPE.WEIXIN)
                    popupWindow?.dismiss()
                }

        RxView.clicks(view.findViewById(R.id.ll_wx_around)).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe {
                    shareWXAndQQ(ShareUtils.SHARE_TYPE.WEIXIN_CIRCLE)
                    popupWindow?.dismiss()
                }

        RxView.clicks(view.findViewById(R.id.ll_qq_class)).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe {
                    shareWXAndQQ(ShareUtils.SHARE_TYPE.QQ)
                    popupWindow?.dismiss()
                }
    }

    /**
     * Every target receives the same name, description, thumbnail and h5 url from the loaded
     * detail, and reports back to mShareListener.
     */
    private fun shareWXAndQQ(v: ShareUtils.SHARE_TYPE) {
        when (v) {
            ShareUtils.SHARE_TYPE.WEIXIN -> {
                ShareUtils.shareWeiXin(mActivity, goodsDetailData?.goods_name, goodsDetailData?.goods_desc,
                        goodsDetailData?.thumb_url, goodsDetailData?.goods_h5_url, mShareListener)
            }
            ShareUtils.SHARE_TYPE.WEIXIN_CIRCLE -> {
                ShareUtils.shareWeiXinCircle(mActivity, goodsDetailData?.goods_name, goodsDetailData?.goods_desc,
                        goodsDetailData?.thumb_url, goodsDetailData?.goods_h5_url, mShareListener)
            }
            ShareUtils.SHARE_TYPE.QQ -> {
                ShareUtils.shareQQ(mActivity, goodsDetailData?.goods_name, goodsDetailData?.goods_desc,
                        goodsDetailData?.thumb_url, goodsDetailData?.goods_h5_url, mShareListener)
            }
        }
    }

    /**
     * Turns each share outcome, success, error or cancel, into a short toast; the error's
     * throwable is not shown.
     */
    private val mShareListener = object : ShareUtils.ShareListener {
        override fun onReuslt(type: ShareUtils.SHARE_TYPE) {
            ToastUtils.showShort("分享成功")
        }

        override fun onError(type: ShareUtils.SHARE_TYPE, throwable: Throwable) {
            ToastUtils.showShort("分享失败")
        }

        override fun onCancel(type: ShareUtils.SHARE_TYPE) {
            ToastUtils.showShort("分享取消")
        }

    }

    /**
     * Shows the 1-based page as "current/total", e.g. the second of five pages reads "2/5".
     */
    @SuppressLint("SetTextI18n")
    fun changeBannerNum(num: Int) {
        tv_banner_num.text = "$num/${this.bannerFragments.size}"
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the page listener that getBannerImgList attached to the pager.
        vp_banner.removeOnPageChangeListener(mPagerChangeListener)
    }


    /**
     * is_buy "1" first shows a confirmation dialog with the given content and continues only on a
     * positive answer; any other value continues at once. Continuing means buyType 0 opens order
     * confirmation for the single option, buyType 1 advances the open buy dialog.
     */
    override fun showAlreadyButResult(is_buy: String, content: String) {
        if (is_buy == "1") {
            DialogHelper.showDialog(mActivity, content) {
                if (it) {
                    if(buyType==0){
                        val item = goodsDetailData
                        if (item != null) {
                            // The buy limit is unlimited unless the option's is_count is "1", in
                            // which case count is parsed, e.g. count "3" caps the order at 3; a
                            // non-numeric count makes parseInt throw.
                            var maxCount = Int.MAX_VALUE
                            if (item.one_list[0].two_list[0].three_list[0].is_count == "1") {
                                maxCount = Integer.parseInt(item.one_list[0].two_list[0].three_list[0].count)
                            }
                            // Opens order confirmation with quantity 1, an empty selection string,
                            // the first three_list (which must be an ArrayList for the cast) and
                            // the whole detail object.
                            ARouter.getInstance().build("/find/ConfirmOrderActivity").withInt("shop_buy_num", 1).withString("shop_select_goods_str", "")
                                    .withSerializable("shop_select_one_list", item.one_list[0].two_list[0].three_list as ArrayList<GoodsOneItemData>).withInt("shop_max_buy_count", maxCount)
                                    .withSerializable("shop_select_goods_info", goodsDetailData)
                                    .navigation()
                        }
                    }else{
                        buyDialog?.goToNext()
                    }
                }
            }
        } else {
            if(buyType==0){
                val item = goodsDetailData
                if (item != null) {
                    var maxCount = Int.MAX_VALUE
                    if (item.one_list[0].two_list[0].three_list[0].is_count == "1") {
                        maxCount = Integer.parseInt(item.one_list[0].two_list[0].three_list[0].count)
                    }
                    ARouter.getInstance().build("/find/ConfirmOrderActivity").withInt("shop_buy_num", 1).withString("shop_select_goods_str", "")
                            .withSerializable("shop_select_one_list", item.one_list[0].two_list[0].three_list as ArrayList<GoodsOneItemData>).withInt("shop_max_buy_count", maxCount)
                            .withSerializable("shop_select_goods_info", goodsDetailData)
                            .navigation()
                }
            }else{
                buyDialog?.goToNext()
            }
        }

    }

    /**
     * Called by the buy dialog with the chosen option's property id; marks the dialog path and
     * needs loaded detail for goods_id.
     */
    override fun checkBuy(propertyId: String) {
        buyType = 1
        mPresenter.alreadyBuy(goodsDetailData?.goods_id!!,propertyId)
    }

    /**
     * After a configuration change the banner pages are rebuilt from the presenter's stored
     * detail, if it has any.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val data = mPresenter.getGoodsDetailData()
        if (data != null) {
            getBannerImgList(data)
        }
    }

    /**
     * Shares the fragment's banner list by reference. getItemId uses the identity hash of the
     * fragment at a position, so when the list is rebuilt with new instances the adapter, which
     * names stored pages by item id, treats them as new pages.
     */
    class BannerPageAdapter(fm: FragmentManager, fragments: ArrayList<FragmentShopDetailsBanner>) : FragmentPagerAdapter(fm) {
        private var mBannerList: ArrayList<FragmentShopDetailsBanner> = fragments
        override fun getItem(position: Int): Fragment {
            return mBannerList[position]
        }

        override fun getCount(): Int {
            return this.mBannerList.size
        }

        override fun getItemId(position: Int): Long {
            return System.identityHashCode(mBannerList[position]).toLong()
        }
    }

    /**
     * Reaches the fragment through a weak reference read once at construction; both fields are
     * declared after the callbacks but are set in the constructor, before any page event arrives.
     */
    class BannerPagerChangeListener(shopDetailFragment: ShopDetailFragment) : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {

        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }

        override fun onPageSelected(position: Int) {
            // Converts the 0-based page index into the 1-based counter, e.g. page 0 shows as
            // "1/N".
            mShopDetailFragment?.changeBannerNum((position + 1))
        }

        var weakReference: WeakReference<ShopDetailFragment>? = WeakReference(shopDetailFragment)
        var mShopDetailFragment: ShopDetailFragment? = weakReference?.get()
    }
}
