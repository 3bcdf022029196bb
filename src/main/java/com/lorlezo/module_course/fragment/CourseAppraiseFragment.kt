/*
 * Shows a paged list of appraisals for one goods item. getInstance stores the goods id, shop flag
 * and appraisal type as fragment arguments, and initView reads them back. initView also wires a
 * load-more-only refresh layout to the presenter, and initData requests the first page. The view
 * getters expose the stored values as strings. setData and loadMoresuccess are the callbacks for
 * delivered pages and finished loads.
 */
package com.lorlezo.module_course.fragment

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.lorlezo.lib_model.adapter.GoodsDetailCommentAdapter
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.find.GoodsAppraiseNewDataItemData
import com.lorlezo.module_course.R
import com.lorlezo.module_course.contract.CourseAppraiseContract
import com.lorlezo.module_course.presenter.CourseAppraisePresenter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import java.util.ArrayList

/**
 * Routable under this path as well as through getInstance. Either way, arguments must be set
 * before initView, because it dereferences them with !!.
 */
@Route(path = "/course/main")
class CourseAppraiseFragment : BasePresenterFragment<String,CourseAppraiseContract.View, CourseAppraiseContract.Presenter>(),
        CourseAppraiseContract.View {

    var isShop: Int  = 0
    var mPresenter = CourseAppraisePresenter()
    var commentAdapter = GoodsDetailCommentAdapter()


    override fun getPresenter(): IPresenter<CourseAppraiseContract.View> = mPresenter

    override fun initLayoutId(): Int = R.layout.fragment_course_appraise
    var goodsID: String = "0"
    var appraise_Type: String = ""
    override fun initView() {
        super.initView()
        // getString gives null for a missing key, and toString turns that into the text "null". A
        // missing goods_id therefore yields "null" rather than an exception.
        goodsID = arguments!!.getString("goods_id").toString()
        isShop =arguments!!.getInt("is_shop", 0)
        appraise_Type =arguments!!.getString("appraise_type").toString()
        // Pull-to-refresh is switched off, and each load-more gesture is delegated to the
        // presenter.
        view!!.findViewById<SmartRefreshLayout>(R.id.course_appraise_refresh).isEnableRefresh = false
        view!!.findViewById<SmartRefreshLayout>(R.id.course_appraise_refresh).setOnLoadMoreListener {
            mPresenter.loadMoreData()
        }
        view!!.findViewById<RecyclerView>(R.id.course_appraice_recycleview).layoutManager = LinearLayoutManager(mActivity)
        view!!.findViewById<RecyclerView>(R.id.course_appraice_recycleview).setHasFixedSize(true)
        view!!.findViewById<RecyclerView>(R.id.course_appraice_recycleview).adapter = commentAdapter
    }

    override fun initData() {
        mPresenter.getGoodsAppraise()

    }

    override fun setData(mList: ArrayList<GoodsAppraiseNewDataItemData>) {
        // An empty page turns load-more off so no further pages are requested, and any non-empty
        // page turns it back on.
        if (mList.size <= 0){
            view!!.findViewById<SmartRefreshLayout>(R.id.course_appraise_refresh).isEnableLoadMore = false
        }else{
            view!!.findViewById<SmartRefreshLayout>(R.id.course_appraise_refresh).isEnableLoadMore = true
        }
        commentAdapter.setNewData(mList)
    }

    override fun getGoodsId(): String {
        return goodsID
    }
    override fun getIsShop(): String {
        // The shop flag is kept as an Int but reported as its decimal text, for example 1 becomes
        // "1".
        return isShop.toString()
    }

    override fun loadMoresuccess() {
        view!!.findViewById<SmartRefreshLayout>(R.id.course_appraise_refresh).finishLoadMore()
    }

    override fun getAppraiseType(): String {
        return  appraise_Type
    }


    companion object {
        /**
         * Storing the values as arguments lets them survive fragment recreation before initView
         * reads them.
         */
        fun getInstance(good_id: String, is_shop: Int, appraiseType: String): CourseAppraiseFragment {
            val fragment = CourseAppraiseFragment()
            val bundle = Bundle()
            bundle.putString("goods_id", good_id)
            bundle.putInt("is_shop", is_shop)
            bundle.putString("appraise_type",appraiseType)
            fragment.arguments = bundle
            return fragment
        }
    }
}
