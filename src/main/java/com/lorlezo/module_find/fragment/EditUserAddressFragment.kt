/*
 * Shows a form for creating or editing a delivery address, and pre-fills it from an AddressData
 * argument when the is_edit_address flag is set. initData asks the presenter for the region tree.
 * The tree comes back through setCitiesData, which flattens it into a province list and two maps
 * keyed by id. Tapping the address field opens SelectProvinceCCPopupWindow over that data, and its
 * addressInfo callback stores the chosen ids and names. Saving checks the fields in order and
 * passes them, with the stored ids, to addOrEditUserAddress; when the presenter calls finishView,
 * an event is posted on EventBus and the fragment goes back.
 */
package com.lorlezo.module_find.fragment

import android.annotation.SuppressLint
import android.os.Build
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.RequiresApi

import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.find.AddressData
import com.lorlezo.lib_model.bean.find.Province
import com.lorlezo.lib_model.bean.find.ProvinceInfo
import com.lorlezo.module_find.R
import com.lorlezo.module_find.activity.AddressManagerActivity
import com.lorlezo.module_find.contract.AddressManagerContract
import com.lorlezo.module_find.dialog.SelectProvinceCCPopupWindow
import com.lorlezo.module_find.presenter.AddressManagerPresenter

import org.greenrobot.eventbus.EventBus

class EditUserAddressFragment : BasePresenterFragment<String,AddressManagerContract.View,AddressManagerContract.Presenter>()
        , AddressManagerContract.View, View.OnClickListener, SelectProvinceCCPopupWindow.okChangeListener {

    /**
     * The presenter is created with the fragment and handed to the base class through
     * getPresenter, so every call here uses this one instance.
     */
    var mPressenter = AddressManagerPresenter()
    /**
     * Read from arguments in initView; if the key is missing, getBoolean returns false, so the
     * form opens as a new address.
     */
    var is_edit_address = false
    /**
     * Set only in edit mode, from the "address_info" argument; the cast at 61 throws if that
     * argument holds another type.
     */
    var addressData: AddressData? = null
    var mPopWindow: SelectProvinceCCPopupWindow? = null


    override fun getPresenter(): IPresenter<AddressManagerContract.View> {
        return mPressenter
    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_edit_user_address
    }

    /**
     * Filled by setCitiesData; onClick opens the picker only once this list and both maps are
     * non-empty, so tapping the address field does nothing before the presenter answers.
     */
    var province_list: ArrayList<ProvinceInfo> = arrayListOf()
    /**
     * Key is a province id and the value is its cities; a repeated id replaces the earlier list.
     */
    var city_map: HashMap<String, ArrayList<ProvinceInfo>> = hashMapOf()
    /**
     * Key is a city id and the value is its counties.
     */
    var country_map: HashMap<String, ArrayList<ProvinceInfo>> = hashMapOf()


    @SuppressLint("SetTextI18n")
    override fun initView() {
        arguments?.let {
            is_edit_address = it.getBoolean("is_edit_address")
            if (is_edit_address) {
                val serializable = it.getSerializable("address_info")
                addressData = serializable as AddressData
            }
        }
        (mActivity as AddressManagerActivity).setHideDefaultayout()
        if (is_edit_address) {
            requireView().findViewById<TextView>(R.id.edit_user_address_title).text = "编辑地址"
            requireView().findViewById<EditText>(R.id.edit_user_address_receiver).setText(addressData?.addr_name)
            requireView().findViewById<EditText>(R.id.edit_user_address_phone).setText(addressData?.addr_mobile)
            requireView().findViewById<EditText>(R.id.edit_user_address_address).setText("${addressData?.addr_province}${addressData?.addr_city}${addressData?.addr_region}")
            requireView().findViewById<EditText>(R.id.edit_user_address_detail_address).setText(addressData?.addr_detail)
            requireView().findViewById<EditText>(R.id.edit_user_address_post_code).setText(addressData?.addr_code)
            // checkInput reads these copies, so an edited address is saved with its loaded region
            // ids unless the picker overwrites them through addressInfo.
            provinceId = "${addressData?.province_id}"
            provinceName = "${addressData?.addr_province}"
            cityId = "${addressData?.city_id}"
            cityName = "${addressData?.addr_city}"
            countryId = "${addressData?.region_id}"
            countryName = "${addressData?.addr_region}"
            // add_id stays empty when creating a new address and holds the loaded id when editing;
            // it is passed last to addOrEditUserAddress.
            add_id = "${addressData?.addr_id}"
        } else {
            requireView().findViewById<TextView>(R.id.edit_user_address_title).text = "新建地址"
        }
        requireView().findViewById<EditText>(R.id.edit_user_address_address).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.edit_user_address_save).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.edit_user_address_back_img).setOnClickListener(this)
    }

    override fun initData() {
        // The answer arrives later through setCitiesData, and the address picker cannot open until
        // it does.
        mPressenter.getCityData()
    }

    override fun setCitiesData(cityList: ArrayList<Province>) {
        LogUtils.d("获取的城市信息--->" + cityList.size)
        // Example: one province with two cities, each holding three counties, gives one entry in
        // province_list, one city_map key with a two-item list, and two country_map keys with
        // three items each.
        for (i in cityList.indices) {
            val countryList = arrayListOf<ProvinceInfo>()
            for (j in cityList[i].child.indices) {
                val countryLists = arrayListOf<ProvinceInfo>()
                // Builds three flat lookups from the province tree: province_list holds top-level
                // entries, city_map maps a province id to its cities, and country_map maps a city
                // id to its counties. Each child is read as a City, so any other child type throws
                // ClassCastException.
                for (k in cityList[i].child[j].county.indices) {
                    countryLists.add(ProvinceInfo(cityList[i].child[j].county[k].id
                            , cityList[i].child[j].county[k].name
                            , cityList[i].child[j].county[k].parentid
                            , cityList[i].child[j].county[k].type))
                }
                country_map[cityList[i].child[j].id] = countryLists
                countryList.add(ProvinceInfo(cityList[i].child[j].id
                        , cityList[i].child[j].name
                        , cityList[i].child[j].parentid
                        , cityList[i].child[j].type))
            }
            city_map[cityList[i].id] = countryList
            // Provinces are appended in the same order as cityList.
            province_list.add(ProvinceInfo(cityList[i].id, cityList[i].name, cityList[i].parentid, cityList[i].type))
        }
    }

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.edit_user_address_save -> checkInput()
            R.id.edit_user_address_address -> {
                // The field opens a picker rather than taking typed text, so the soft keyboard is
                // hidden first.
                KeyboardUtils.hideSoftInput(requireView().findViewById<View>(R.id.edit_user_address_address))
                if (province_list.isNotEmpty() && city_map.isNotEmpty() && country_map.isNotEmpty()) {
                    mPopWindow = SelectProvinceCCPopupWindow(mActivity, this, province_list, city_map, country_map)
                    val location = IntArray(2)
                    requireView().findViewById<LinearLayout>(R.id.edit_user_address_layout).getLocationOnScreen(location)
                    // y is the layout's screen top minus the popup height, so the popup's bottom
                    // edge meets the layout's top; with the layout at y=1200 and a popup 500 high,
                    // the popup starts at y=700.
                    mPopWindow?.showAtLocation(requireView().findViewById<LinearLayout>(R.id.edit_user_address_layout), Gravity.NO_GRAVITY, 0, location[1] - mPopWindow!!.height)
                }
            }
            R.id.edit_user_address_back_img -> {
                mActivity.onBackPressed()
            }
        }
    }

    private var provinceId: String = ""
    private var provinceName: String = ""
    private var cityId: String = ""
    private var cityName: String = ""
    private var countryId: String = ""
    private var countryName: String = ""
    private var add_id: String = ""

    @SuppressLint("SetTextI18n")
    override fun addressInfo(provinceId: String, provinceName: String, cityId: String, cityName: String, countryId: String, countryName: String) {
        this.provinceId = provinceId
        this.provinceName = provinceName
        this.cityId = cityId
        this.cityName = cityName
        this.countryId = countryId
        this.countryName = countryName
        requireView().findViewById<EditText>(R.id.edit_user_address_address).setText("$provinceName、$cityName、$countryName")
    }

    /**
     * The checks run in field order and stop at the first failure with a toast, so one tap shows
     * only one message. The phone-format check comes after all the emptiness checks, so an empty
     * phone gets the missing-number message, not the format one.
     */
    private fun checkInput() {
        if (TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.edit_user_address_receiver).text.trim().toString())) {
            ToastUtils.showShort("请输入收货人信息")
            return
        }
        if (TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.edit_user_address_phone).text.trim().toString())) {
            ToastUtils.showShort("请输入手机号码")
            return
        }
        if (TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.edit_user_address_address).text.trim().toString())) {
            ToastUtils.showShort("请选择收获地址")
            return
        }
        if (TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.edit_user_address_detail_address).text.trim().toString())) {
            ToastUtils.showShort("请输入详细地址")
            return
        }
        if (TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.edit_user_address_post_code).text.trim().toString())) {
            ToastUtils.showShort("请输入邮政编码")
            return
        }
        if (RegexUtils.isMobileSimple(requireView().findViewById<EditText>(R.id.edit_user_address_phone).text.trim().toString()) != true) {
            ToastUtils.showShort("请输入正确的手机号码")
            return
        }
        // Every text is trimmed; the region names and ids come from the stored fields, not from
        // the address field's text.
        mPressenter.addOrEditUserAddress(requireView().findViewById<EditText>(R.id.edit_user_address_receiver).text.trim().toString()
                , requireView().findViewById<EditText>(R.id.edit_user_address_phone).text.trim().toString()
                , provinceName
                , provinceId
                , cityName
                , cityId
                , countryName
                , countryId
                , requireView().findViewById<EditText>(R.id.edit_user_address_detail_address).text.trim().toString()
                , requireView().findViewById<EditText>(R.id.edit_user_address_post_code).text.trim().toString()
                , "0"
                , add_id)
    }

    override fun setAddressList(list: List<AddressData>) {
    }

    override fun finishView() {
        // Posted on the default EventBus before going back; subscribers to String events receive
        // this value.
        EventBus.getDefault().post("add_address_success")
        mActivity.onBackPressed()
    }
}
