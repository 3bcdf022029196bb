/*
 * Lists the user's addresses, leaving out those the order already uses, and hands every choice to
 * the host AddressManagerActivity. initData asks the presenter for the addresses. The presenter
 * answers through setAddressList, which removes the ids passed in the launching intent and gives
 * the rest to the adapter. A tap on a row selects that address, and the edit and add buttons open
 * the form through the host. An "add_address_success" event reloads the list.
 */
package com.lorlezo.module_find.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.find.AddressData
import com.lorlezo.lib_model.bean.find.Province
import com.lorlezo.module_find.R
import com.lorlezo.module_find.activity.AddressManagerActivity
import com.lorlezo.module_find.adapter.AddressListAdapter
import com.lorlezo.module_find.contract.AddressManagerContract
import com.lorlezo.module_find.presenter.AddressManagerPresenter

/**
 * The user's delivery addresses: a tap picks one for the order, the edit button and "add" open
 * the address form. Addresses the order already uses (the "address_list" ids) are left out.
 */
class AddressListFragment : BasePresenterFragment<String, AddressManagerContract.View, AddressManagerContract.Presenter>(),
        AddressManagerContract.View {

    /**
     * This same instance is returned by getPresenter and receives every load call in this
     * fragment.
     */
    private val mPresenter = AddressManagerPresenter()
    private val mAdapter = AddressListAdapter()

    override fun getPresenter(): IPresenter<AddressManagerContract.View> = mPresenter

    override fun initLayoutId(): Int = R.layout.fragment_address_list

    /**
     * The cast runs on each access, so hosting this fragment in any other activity throws
     * ClassCastException at the first click or show.
     */
    private val hostActivity: AddressManagerActivity
        get() = mActivity as AddressManagerActivity

    override fun initView() {
        super.initView()
        val list = mView.findViewById<RecyclerView>(R.id.rv_address_list)
        list.layoutManager = LinearLayoutManager(mActivity)
        list.adapter = mAdapter
        // Shown whenever the adapter holds no rows, including when every address was filtered out
        // as already used.
        mAdapter.setEmptyView(showNullDataView("暂无收货地址"))
        // getItem can return null for a stale position, so the let skips the selection instead of
        // passing null.
        mAdapter.setOnItemClickListener { _, _, position ->
            mAdapter.getItem(position)?.let { hostActivity.selectAddress(it) }
        }
        mAdapter.setEditClick { hostActivity.showEditAddress(it) }
        // Passing null asks the form for a new address rather than an edit.
        mView.findViewById<View>(R.id.tv_address_add).setOnClickListener { hostActivity.showEditAddress(null) }
    }

    override fun initData() {
        mPresenter.getUserAddressList()
    }

    /** Ids of the addresses the order already uses. */
    private fun usedIds(): List<String> {
        // Expects a JSON array of id strings, such as ["12","15"].
        val json = mActivity.intent.getStringExtra("address_list")
        // A missing or empty extra means nothing is excluded.
        if (json.isNullOrEmpty()) return emptyList()
        // Gson returns null for the JSON literal null, which falls back to an empty list.
        return Gson().fromJson<List<String>>(json, object : TypeToken<List<String>>() {}.type) ?: emptyList()
    }

    override fun setAddressList(list: List<AddressData>) {
        val used = usedIds()
        // The ids are re-read on each load. For example, addresses 12, 15 and 20 with used ids
        // ["12","15"] leave only 20.
        mAdapter.setNewData(list.filter { it.addr_id !in used }.toMutableList())
    }

    override fun setCitiesData(cityList: ArrayList<Province>) {
    }

    override fun finishView() {
    }

    /** The form hides the title bar; it comes back with the list. */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Only on showing, since hiding is when the form takes over the screen.
        if (!hidden) {
            hostActivity.defaultLayout.visibility = View.VISIBLE
        }
    }

    override fun receiveEvent(selectTagEvent: String) {
        // The list is reloaded only after a successful save reported by this event. Other event
        // strings are ignored.
        if (selectTagEvent == "add_address_success") {
            mPresenter.getUserAddressList()
        }
    }
}
