/*
 * Builds a popup with three single-choice lists for picking a region. Choosing a province fills
 * the city list from cityMap by the province id and empties the county list. Choosing a city fills
 * the county list from countryMap by the city id. The picks and the lists they came from are kept
 * in fields so the OK button can check them. Showing the popup dims the activity window, and any
 * dismissal restores it.
 */
package com.lorlezo.module_find.dialog

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.PopupWindow
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.bean.find.ProvinceInfo
import com.lorlezo.module_find.R

/**
 * Region picker in three columns: province, then its cities (cityMap by province id), then the
 * city's counties (countryMap by city id). "OK" hands the chosen ids and names to the listener.
 */
class SelectProvinceCCPopupWindow(
        private val context: Context,
        private val listener: okChangeListener,
        private val provinceList: ArrayList<ProvinceInfo>,
        private val cityMap: HashMap<String, ArrayList<ProvinceInfo>>,
        private val countryMap: HashMap<String, ArrayList<ProvinceInfo>>
) : PopupWindow(context) {

    /** Told the chosen province, city and county. */
    interface okChangeListener {
        fun addressInfo(provinceId: String, provinceName: String, cityId: String, cityName: String,
                        countryId: String, countryName: String)
    }

    /**
     * The current picks; each choice clears the picks below it, so an old city or county is never
     * sent.
     */
    private var province: ProvinceInfo? = null
    private var city: ProvinceInfo? = null
    private var country: ProvinceInfo? = null
    /**
     * The lists behind the city and county adapters, used to map a tapped position back to its
     * item.
     */
    private var cities: List<ProvinceInfo> = emptyList()
    private var countries: List<ProvinceInfo> = emptyList()

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.pop_select_province, null)
        contentView = view
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = SizeUtils.dp2px(300f)
        isFocusable = true
        // Being focusable and outside-touchable with a background set lets a tap outside close the
        // popup.
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(Color.WHITE))

        val provinceView = view.findViewById<ListView>(R.id.lv_province)
        val cityView = view.findViewById<ListView>(R.id.lv_city)
        val countryView = view.findViewById<ListView>(R.id.lv_country)
        provinceView.choiceMode = ListView.CHOICE_MODE_SINGLE
        cityView.choiceMode = ListView.CHOICE_MODE_SINGLE
        countryView.choiceMode = ListView.CHOICE_MODE_SINGLE
        provinceView.adapter = names(provinceList)
        provinceView.setOnItemClickListener { _, _, position, _ ->
            province = provinceList[position]
            city = null
            country = null
            // A province with no entry in cityMap gets an empty city list.
            cities = cityMap[provinceList[position].id] ?: emptyList()
            countries = emptyList()
            cityView.adapter = names(cities)
            countryView.adapter = names(countries)
        }
        cityView.setOnItemClickListener { _, _, position, _ ->
            city = cities[position]
            country = null
            countries = countryMap[cities[position].id] ?: emptyList()
            countryView.adapter = names(countries)
        }
        countryView.setOnItemClickListener { _, _, position, _ ->
            country = countries[position]
        }
        // Cancel only dismisses the popup; the listener is not called.
        view.findViewById<View>(R.id.tv_select_cancel).setOnClickListener { dismiss() }
        view.findViewById<View>(R.id.tv_select_ok).setOnClickListener { ok() }
        // Runs on every dismissal, whether from cancel, OK or a tap outside, so the dimming never
        // stays.
        setOnDismissListener { setWindowAlpha(1f) }
    }

    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        super.showAtLocation(parent, gravity, x, y)
        // The window is dimmed to 60% after the popup is shown.
        setWindowAlpha(0.6f)
    }

    private fun names(list: List<ProvinceInfo>) =
            ArrayAdapter(context, android.R.layout.simple_list_item_single_choice, list.map { it.name })

    /** A county is needed only where the city has counties. */
    private fun ok() {
        val p = province
        val c = city
        // For example, with a province and a city picked and a city that has no counties, the
        // listener gets an empty county id and name. If the city has counties but none is picked,
        // a toast shows and the popup stays open.
        if (p == null || c == null || (country == null && countries.isNotEmpty())) {
            ToastUtils.showShort("请选择完整的地区")
            return
        }
        listener.addressInfo(p.id, p.name, c.id, c.name, country?.id ?: "", country?.name ?: "")
        dismiss()
    }

    private fun setWindowAlpha(alpha: Float) {
        // A context that is not an Activity leaves the window unchanged.
        val window = (context as? Activity)?.window ?: return
        val params = window.attributes
        params.alpha = alpha
        window.attributes = params
    }
}
