/*
 * Lets the user pick a work unit from a list the presenter loads, in one of two modes chosen by
 * the "from" argument. Mode 1 shows an editable search box prefilled with "key_word"; mode 2 shows
 * a fixed title and carries "city_id". The presenter pulls its query through getCityId and
 * getKeyWords and pushes results back through showData. Submitting a search stores the trimmed
 * text and calls refresh. Tapping a result saves it to SharedPreferences, posts "modify_user_info"
 * and closes the activity.
 */
package com.lorlezo.module_my.fragment

import android.annotation.SuppressLint
import android.content.Context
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
import com.lorlezo.lib_model.bean.personal.HospitalData
import com.lorlezo.lib_model.util.SharedPreferencesUtil
import com.lorlezo.module_my.R
import com.lorlezo.module_my.contract.SelectWorkPlaceContract
import com.lorlezo.module_my.presenter.SelectWorkPlacePresenter

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus

class SelectWorkPlaceFragment : BasePresenterFragment<String, SelectWorkPlaceContract.View, SelectWorkPlaceContract.Presenter>(), SelectWorkPlaceContract.View {

    private var mPresenter = SelectWorkPlacePresenter()
    /**
     * This is overwritten in initView. A missing "from" argument reads as 0, which matches neither
     * branch, so keyWords and cityId stay empty and both header views keep their layout
     * visibility.
     */
    private var from = -1
    private var keyWords = ""
    private var cityId = ""
    private var name = ""

    private var mAdapter = MyAdapter()

    override fun getPresenter(): IPresenter<SelectWorkPlaceContract.View> {
        return mPresenter
    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_select_work_place
    }

    override fun initView() {
        from = arguments?.getInt("from", 0) as Int
        when (from) {
            1 -> {
                keyWords = arguments?.getString("key_word") as String
                requireView().findViewById<RelativeLayout>(R.id.edit_layout).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.title_name).visibility = View.GONE
                requireView().findViewById<EditText>(R.id.search_edit_text).setText(keyWords)

            }
            2 -> {
                name = arguments?.getString("name") as String
                cityId = arguments?.getString("city_id") as String

                requireView().findViewById<RelativeLayout>(R.id.edit_layout).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.title_name).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.title_name).text = name
            }
        }

        requireView().findViewById<EditText>(R.id.search_edit_text).setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                hideKeyboard(requireView().findViewById<EditText>(R.id.search_edit_text))
                val s = requireView().findViewById<EditText>(R.id.search_edit_text).text.toString()
                // Whitespace-only input counts as empty and only shows a toast, leaving keyWords
                // and the list unchanged.
                if (s.trim().isEmpty()) {
                    ToastUtils.showShort("请输入内容")
                } else {
                    // The text is stored trimmed, so " abc " becomes "abc" before the presenter
                    // reads it through getKeyWords.
                    keyWords = requireView().findViewById<EditText>(R.id.search_edit_text).text.toString().trim()
                    mPresenter.refresh()
                }
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(mActivity)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter

        // The placeholder appears whenever the adapter has no items, including before the first
        // results arrive.
        mAdapter.setEmptyView(showLogoNullDataView("暂无数据"))

    }

    /**
     * This stays empty in mode 1, since only mode 2 sets it.
     */
    override fun getCityId(): String {
        return cityId
    }

    override fun getKeyWords(): String {
        return keyWords
    }

    private fun hideKeyboard(view: View) {
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Passing 0 as the flags hides the keyboard however it was opened.
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    override fun showData(mList: ArrayList<HospitalData>) {
        // Each result set replaces the whole list rather than being appended.
        mAdapter.setNewData(mList)
    }

    inner class MyAdapter : BaseQuickAdapter<HospitalData, BaseViewHolder>(R.layout.adapter_item_layout) {
        @SuppressLint("CheckResult")
        override fun convert(helper: BaseViewHolder, item: HospitalData?) {
            helper.setText(R.id.item_name, item?.title)
            RxView.clicks(helper.getView<View>(R.id.item_layout)).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe {
                    // The chosen title and hospital_id are written before the event is posted, and
                    // then the host activity finishes, which ends the selection flow.
                    SharedPreferencesUtil.getInstance().putValue("work_unit", item?.title)
                    SharedPreferencesUtil.getInstance().putValue("work_unit_id", item?.hospital_id)
                    EventBus.getDefault().post("modify_user_info")
                    mActivity.finish()
                }

        }

    }

}
