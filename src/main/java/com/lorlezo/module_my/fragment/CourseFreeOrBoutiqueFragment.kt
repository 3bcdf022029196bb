/*
 * Shows a course list in a RecyclerView and opens a course purchase screen when an item is tapped.
 * newInstance stores an "is_free" string in the fragment arguments, and getFArguments hands that
 * bundle out. The presenter answers through showFreeOrBoutique with the flag and the items, and
 * both go to the adapter. Both click handlers route through ARouter to the same path, and
 * onDestroyView detaches the list from its view.
 */
package com.lorlezo.module_my.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.course.ItemFreeOrBoutiqueCourse
import com.lorlezo.module_course.R
import com.lorlezo.module_course.adapter.CourseFreeOrBoutiqueListAdapter
import com.lorlezo.module_course.contract.CourseFreeOrBoutiqueContract
import com.lorlezo.module_my.presenter.CourseFreeOrBoutiquePresenter

class CourseFreeOrBoutiqueFragment : BasePresenterFragment<String, CourseFreeOrBoutiqueContract.View, CourseFreeOrBoutiqueContract.Presenter>(),
    CourseFreeOrBoutiqueContract.View {
    companion object {
         /**
          * The value is stored under the key "is_free", and getFArguments returns this same bundle
          * to whoever reads it.
          */
         fun newInstance(is_free:String): CourseFreeOrBoutiqueFragment {
            val fragment = CourseFreeOrBoutiqueFragment()
            val bundle = Bundle()
            bundle.putString("is_free", is_free)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Assigned only in initView, so a showFreeOrBoutique call before initView throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mAdapter: CourseFreeOrBoutiqueListAdapter
    var mRecyclerView: RecyclerView? = null
    var mPresenter = CourseFreeOrBoutiquePresenter()

    override fun getPresenter(): IPresenter<CourseFreeOrBoutiqueContract.View> {
        return mPresenter
    }

    override fun initLayoutId(): Int {
        return R.layout.layout_recycler_view
    }

    @SuppressLint("CheckResult")
    override fun initView() {
        super.initView()
        mRecyclerView = mView.findViewById(R.id.recycler_view)
        mAdapter = CourseFreeOrBoutiqueListAdapter()
        mRecyclerView?.layoutManager = LinearLayoutManager(mActivity)
        mRecyclerView?.adapter = mAdapter
        // The adapter shows this view whenever its data is empty, so an empty result needs no
        // separate handling.
        mAdapter.setEmptyView(showNullDataView())
        // The item can be null, and then every string extra is sent as null. is_shop is always 0
        // here.
        mAdapter.setTopClickListener {
            ARouter.getInstance().build("/course/CourseBuyActivity")
                    .withString("cate_id", it?.media_id)
                    .withString("is_chapter", it?.is_chapter)
                    .withString("cate_name", it?.goods_name)
                    .withString("service_id", it?.goods_id)
                    .withInt("is_shop", 0)
                    .navigation()
        }

        // Sends the same extras as the top click plus is_see set to true, which is the only
        // difference between the two routes.
        mAdapter.setFreeSeeClickListener {
            ARouter.getInstance().build("/course/CourseBuyActivity")
                    .withString("cate_id", it?.media_id)
                    .withString("is_chapter", it?.is_chapter)
                    .withString("cate_name", it?.goods_name)
                    .withString("service_id", it?.goods_id)

                    .withBoolean("is_see",true)
                    .withInt("is_shop", 0)
                    .navigation()
        }
    }


    override fun getFArguments(): Bundle? {
        return arguments
    }

    /**
     * The flag is set before the data so the rows are bound with the matching free or boutique
     * mode.
     */
    override fun showFreeOrBoutique(isFree: String, list: List<ItemFreeOrBoutiqueCourse>) {
        mAdapter.setIsFree(isFree)
        mAdapter.setNewData(list)
    }

    /**
     * Detaching the layout manager and adapter before super lets the destroyed view be released.
     * mAdapter itself stays referenced and is replaced by the next initView.
     */
    override fun onDestroyView() {
        mRecyclerView?.layoutManager = null
        mRecyclerView?.adapter = null
        mRecyclerView = null
        super.onDestroyView()
    }
}
