/*
 * Shows a list of WorkCityData entries and moves on to other fragments from it. Tapping an entry
 * opens SelectWorkPlaceCityFragment with that entry's child list and name. Submitting non-blank
 * text from the keyboard's search action opens SelectWorkPlaceFragment with the keyword. The
 * adapter's items are replaced whenever the View callback showData is invoked. Both kinds of
 * navigation cast mActivity to SelectWorkPlaceProvinceActivity, so this fragment only works inside
 * that host.
 */
package com.lorlezo.module_my.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.personal.WorkCityChildData
import com.lorlezo.lib_model.bean.personal.WorkCityData
import com.lorlezo.module_my.R
import com.lorlezo.module_my.activity.SelectWorkPlaceProvinceActivity
import com.lorlezo.module_my.contract.SelectWorkPlaceProvinceContract
import com.lorlezo.module_my.presenter.SelectWorkPlaceProvincePresenter
import java.util.concurrent.TimeUnit

class SelectWorkPlaceProvinceFragment:
        BasePresenterFragment<String, SelectWorkPlaceProvinceContract.View, SelectWorkPlaceProvinceContract.Presenter>(),
        SelectWorkPlaceProvinceContract.View{

    /**
     * Returned by getPresenter so the base fragment can work with this presenter.
     */
    private var mPresenter = SelectWorkPlaceProvincePresenter()
    private var mAdapter = MyAdapter()

    override fun getPresenter(): IPresenter<SelectWorkPlaceProvinceContract.View> {
        return mPresenter
    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_select_work_place
    }

    /**
     * Every lookup uses requireView, which throws IllegalStateException if the fragment has no
     * view yet. This method must therefore run after the layout is inflated.
     */
    override fun initView() {
        requireView().findViewById<RelativeLayout>(R.id.edit_layout).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.title_name).visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(mActivity)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        // The adapter shows this view while its list is empty, including before showData first
        // supplies items.
        mAdapter.emptyView = showLogoNullDataView("暂无数据")

        requireView().findViewById<EditText>(R.id.search_edit_text).setOnEditorActionListener(object : TextView.OnEditorActionListener{
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                when(actionId){
                    EditorInfo.IME_ACTION_SEARCH->{
                        //先隐藏键盘
                        hideKeyboard(requireView().findViewById(R.id.search_edit_text))
                        // Only the trimmed text is tested, so input of just spaces shows the
                        // toast. Text that passes is sent on untrimmed, so surrounding spaces stay
                        // part of the keyword.
                        if(requireView().findViewById<EditText>(R.id.search_edit_text).text.toString().trim().isEmpty()){
                            ToastUtils.showShort("请输入内容")
                        }else{
                            //搜索跳转
                            toWorkDepartmentFragment(requireView().findViewById<EditText>(R.id.search_edit_text).text.toString())
                        }
                        // Returning true consumes the search action. Any other action falls
                        // through to false so the default editor handling still runs.
                        return true
                    }
                }
                return false
            }

        })
    }

    /**
     * Passes from=1 and the keyword under key_word. The cast throws ClassCastException if the host
     * is a different activity.
     */
    private fun toWorkDepartmentFragment(keyWords: String){
        val fragment = SelectWorkPlaceFragment()
        val bundle = Bundle()
        bundle.putInt("from", 1)
        bundle.putString("key_word",keyWords)
        fragment.arguments = bundle
        (mActivity as SelectWorkPlaceProvinceActivity).skipToFragment(this,fragment)
    }

    /**
     * The child list goes into the bundle as a Serializable under childList, with the entry name
     * under name.
     */
    private fun toCityFragment(mList:ArrayList<WorkCityChildData>,name:String){
        val fragment = SelectWorkPlaceCityFragment()
        val bundle = Bundle()
        bundle.putSerializable("childList", mList)
        bundle.putString("name",name)
        fragment.arguments = bundle
        (mActivity as SelectWorkPlaceProvinceActivity).skipToFragment(this,fragment)
    }

    /**
     * Replaces the whole list rather than appending, so each call shows only the latest data.
     */
    override fun showData(mList: ArrayList<WorkCityData>) {
        mAdapter.setNewData(mList)
    }

    inner class MyAdapter: BaseQuickAdapter<WorkCityData, BaseViewHolder>(R.layout.adapter_item_layout) {

        @SuppressLint("CheckResult")
        override fun convert(helper: BaseViewHolder, item: WorkCityData?) {
            helper.setText(R.id.item_name,item?.name)
            // throttleFirst keeps only the first click in each 300 ms window. For example, taps at
            // 0, 200 and 350 ms give navigations at 0 and 350 ms.
            RxView.clicks(helper.getView<View>(R.id.item_layout)).throttleFirst(300, TimeUnit.MILLISECONDS)
                    .subscribe {
                        // item and its child list are asserted non-null, so a null item or a null
                        // child throws a NullPointerException here.
                        toCityFragment(item?.child!!,item!!.name)
                    }
        }
    }

    private fun hideKeyboard(it: View) {
        val imm = it.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the edit text's window token with flags 0 to close the keyboard that was opened for
        // that window.
        imm.hideSoftInputFromWindow(it.windowToken, 0)
    }
}
