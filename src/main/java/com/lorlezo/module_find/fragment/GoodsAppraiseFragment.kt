/*
 * Shows the comments for one goods item in a refreshable, pageable list, with the loading done by
 * a presenter. getInstance packs the type, goods id, goods details and appraise type into the
 * arguments. initView reads them, wires the buttons and the list, and initData then asks the
 * presenter for the first page. The presenter calls back setData, refreshSuccess and
 * loadMoresuccess, and reads the id and appraise type through getGoodsId and getAppraiseType. Only
 * type 1 shows the bottom bar and keeps the goods details.
 */
package com.lorlezo.module_find.fragment

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.adapter.GoodsDetailCommentAdapter
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.find.GoodsAppraiseNewDataItemData
import com.lorlezo.lib_model.bean.find.GoodsDetailData
import com.lorlezo.lib_model.bean.find.GoodsOneItemData
import com.lorlezo.lib_model.help.HXHelper
import com.lorlezo.module_find.R
import com.lorlezo.module_find.contract.GoodsAppraiseContract
import com.lorlezo.module_find.dialog.ShopDetailBuyDialog
import com.lorlezo.module_find.presenter.GoodsdAppraisePresenter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_goods_appiaise.*

import java.io.Serializable

/**
 * 商品评论
 */
class GoodsAppraiseFragment:BasePresenterFragment<String,GoodsAppraiseContract.View, GoodsAppraiseContract.Presenter>(),GoodsAppraiseContract.View,OnRefreshListener,OnLoadMoreListener {
    /**
     * getPresenter returns this same instance, so the base class and this fragment share one
     * presenter.
     */
    private var mPresenter = GoodsdAppraisePresenter()
    override fun getPresenter(): IPresenter<GoodsAppraiseContract.View> {
       return mPresenter
    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_goods_appiaise
    }

    var type = 0
    var goodsDetailData:GoodsDetailData?=null
    override fun initView() {
        // The !! throws if the fragment has no arguments, so it must be built through getInstance.
        type = arguments!!.getInt("type",0)
        if(type==1){
            // For any type other than 1, goodsDetailData stays null, so the customer button only
            // shows a toast and the buy button does nothing.
            goodsDetailData = arguments!!.getSerializable("shop_select_goods_info") as GoodsDetailData?
            goods_appraice_bottom_layout.visibility = View.VISIBLE
        }else{
            goods_appraice_bottom_layout.visibility = View.GONE
        }
        // If the key is missing, toString on the null value gives the text "null" rather than an
        // empty string.
        appraise_type = arguments!!.getString("appraise_type").toString()
        goods_id =  arguments!!.getString("goods_id").toString()

        goods_appraice_customer.setOnClickListener {
            if(goodsDetailData==null){
                ToastUtils.showShort("获取不到商品信息")
            }else{
                HXHelper.loginHX(mActivity, true, goodsDetailData?.goods_name, goodsDetailData?.price_discount_range, goodsDetailData?.thumb_url)
            }
        }

        //购买
        shop_detail_buy.setOnClickListener {
            goodsDetailData?.apply {

                // Goes straight to the order screen for service_type "1", or for "2" when the
                // first spec has exactly one option. Otherwise the spec dialog opens. The [0]
                // indexing needs non-empty one_list and two_list.
                if("1" == service_type || ("2" == service_type && one_list[0].two_list[0].three_list.size==1)){
                    // The cast to ArrayList lets the list travel through withSerializable, and it
                    // throws if the list is another List type.
                    val list = one_list[0].two_list[0].three_list as ArrayList<GoodsOneItemData>
                    // A direct purchase always sends a quantity of 1 and an empty selection
                    // string.
                    ARouter.getInstance()
                            .build("/find/ConfirmOrderActivity")
                            .withInt("shop_buy_num",1)
                            .withString("shop_select_goods_str","")
                            .withSerializable("shop_select_one_list",list)
                            .withSerializable("shop_select_goods_info",goodsDetailData)
                            .navigation()
                }else{
                    // Each tap builds a new dialog and replaces the previous reference.
                    buyDialog = ShopDetailBuyDialog(mActivity)
                    buyDialog?.setWhereFrom(1)
                    buyDialog?.show()
                    goodsDetailData?.apply {
                        buyDialog?.setData(this)
                    }
                }
            }
        }
        // The fragment itself handles both gestures and forwards them to the presenter's
        // refreshData and loadMoreData.
        goods_appraise_refresh.setOnRefreshListener(this)
        goods_appraise_refresh.setOnLoadMoreListener(this)

        goods_appraice_recycleview.layoutManager = LinearLayoutManager(mActivity)
        goods_appraice_recycleview.setHasFixedSize(true)
        // The adapter shows this view whenever its list is empty.
        commentAdapter.emptyView = showLogoNullDataView("暂无数据")
        goods_appraice_recycleview.adapter = commentAdapter

    }

    override fun initData() {
        // Depends on goods_id having been set in initView first.
        mPresenter.getGoodsAppraise(goods_id)
    }

    override fun loadMoresuccess() {
        goods_appraise_refresh.finishLoadMore()
    }

    override fun refreshSuccess() {
        goods_appraise_refresh.finishRefresh()
    }

    var commentAdapter: GoodsDetailCommentAdapter = GoodsDetailCommentAdapter()
    var goods_id:String ="" //商品id
    var buyDialog: ShopDetailBuyDialog?=null//购买弹框
    var appraise_type = ""

    override fun setData(mList: ArrayList<GoodsAppraiseNewDataItemData>) {
        // Each call replaces the whole shown list rather than appending to it.
        commentAdapter.setNewData(mList)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        mPresenter.refreshData()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        mPresenter.loadMoreData()
    }

    companion object {
        /**
         * serializable may be null, and it is only read back when type is 1.
         */
        fun getInstance(type:Int, goods_id:String, serializable: Serializable?,appraiseType:String):GoodsAppraiseFragment{
            val goodsDetailsCommendFragment = GoodsAppraiseFragment()
            val bundle = Bundle()
            bundle.putInt("type",type)
            bundle.putString("goods_id", goods_id)
            bundle.putSerializable("shop_select_goods_info", serializable)
            bundle.putString("appraise_type", appraiseType)
            goodsDetailsCommendFragment.arguments = bundle
            return goodsDetailsCommendFragment
        }
    }

    /**
     * Read by the presenter when it builds its requests.
     */
    override fun getGoodsId(): String {
        return goods_id
    }

    override fun getAppraiseType(): String {
        return appraise_type
    }
}
