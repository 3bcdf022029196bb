/*
 * Lists the child entries passed in the "childList" argument under a title taken from the "name"
 * argument. It reuses the work-place layout with its search box hidden. Tapping a row builds a
 * SelectWorkPlaceFragment in mode 2 and asks the host SelectWorkPlaceProvinceActivity to switch to
 * it, so this fragment only works inside that activity.
 */
package com.lorlezo.module_my.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_model.base.fragment.BaseFragment
import com.lorlezo.lib_model.bean.personal.WorkCityChildData
import com.lorlezo.module_my.R
import com.lorlezo.module_my.activity.SelectWorkPlaceProvinceActivity

import java.util.ArrayList
import java.util.concurrent.TimeUnit

class SelectWorkPlaceCityFragment : BaseFragment() {

    private var mList = ArrayList<WorkCityChildData>()
    private var name = ""

    private var mAdapter = MyAdapter()

    override fun initLayoutId(): Int {
        return R.layout.fragment_select_work_place
    }

    override fun initView() {
        // Both arguments must be set before the fragment is shown; a missing "name" fails the
        // non-null assertion on the next line.
        mList = arguments?.getSerializable("childList") as ArrayList<WorkCityChildData>
        name = arguments?.getString("name")!!

        requireView().findViewById<RelativeLayout>(R.id.edit_layout).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.title_name).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.title_name).text = name

        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(mActivity)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter

        // The passed list is shown as is, with no filtering or sorting.
        mAdapter.setNewData(mList)
    }

    inner class MyAdapter : BaseQuickAdapter<WorkCityChildData, BaseViewHolder>(R.layout.adapter_item_layout) {
        @SuppressLint("CheckResult")
        override fun convert(helper: BaseViewHolder, item: WorkCityChildData?) {
            helper.setText(R.id.item_name, item?.name)
            RxView.clicks(helper.getView<View>(R.id.item_layout)).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe {
                    // Each tapped row needs a non-null item and name. Its id may be null and is
                    // passed through unchanged.
                    toNext(item!!.name!!, item.id)
                }

        }

    }

    private fun toNext(name: String, cityId: String?) {
        val fragment = SelectWorkPlaceFragment()
        val bundle = Bundle()
        // A value of 2 selects the branch of SelectWorkPlaceFragment.initView that reads "name"
        // and "city_id" instead of a search keyword.
        bundle.putInt("from", 2)
        // The title joins this fragment's name and the tapped name with a dash, so "A" and "B"
        // give "A-B".
        bundle.putString("name", "${this.name}-$name")
        bundle.putString("city_id", cityId)
        fragment.arguments = bundle
        (mActivity as SelectWorkPlaceProvinceActivity).skipToFragment(this, fragment)
    }

}
