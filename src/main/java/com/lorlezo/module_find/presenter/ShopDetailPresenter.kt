package com.lorlezo.module_find.presenter

import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.find.GoodsDetailData
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.FindModel
import com.lorlezo.module_find.contract.ShopDetailContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Loads a goods item's details and checks whether a chosen option was bought before.
 */
class ShopDetailPresenter : BasePresenter<ShopDetailContract.View>(), ShopDetailContract.Presenter {

    private val findModel: FindModel = AllModelSingleton.getFindModel()
    private var goodsDetailData: GoodsDetailData? = null

    /** The details last loaded, or null before the first load. */
    fun getGoodsDetailData(): GoodsDetailData? = goodsDetailData

    override fun getGoodsDetail(goodsID: String, isShop: Int) {
        mView.showWaitDialog("加载中")
        addDispose(findModel.getGoodsDetail(goodsID, isShop.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.hideDialog()
                    val data = toGoodsDetail(it)
                    goodsDetailData = data
                    mView.updateGoodsInfo(data)
                }, {
                    mView.hideDialog()
                    ToastUtils.showShort(WebManager.setThrowable(it))
                }))
    }

    override fun alreadyBuy(goods_id: String, property_id: String) {
        addDispose(findModel.alreadyBuy(goods_id, property_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.showAlreadyButResult(it.is_buy ?: "0", it.goods_message ?: "")
                }, {
                    ToastUtils.showShort(WebManager.setThrowable(it))
                }))
    }

    /**
     * Brings every service type to three levels (one_list -> two_list -> three_list of options):
     * types "1"/"2" send the options flat and type "3" in two levels; the missing levels get an
     * empty id and name. Type "4" is already three levels deep.
     */
    private fun toGoodsDetail(json: JsonObject): GoodsDetailData {
        val oneList = json.get("one_list")?.takeIf { it.isJsonArray }?.asJsonArray ?: JsonArray()
        when (json.get("service_type")?.takeIf { it.isJsonPrimitive }?.asString) {
            "1", "2" -> json.add("one_list", level(level(oneList, "three_list"), "two_list"))
            "3" -> {
                val twoList = JsonArray()
                oneList.filter { it.isJsonObject }.map { it.asJsonObject }.forEach { item ->
                    val two = JsonObject()
                    two.add("id", item.get("id"))
                    two.add("name", item.get("name"))
                    two.add("three_list", item.get("two_list") ?: JsonArray())
                    twoList.add(two)
                }
                json.add("one_list", level(twoList, "two_list"))
            }
        }
        return Gson().fromJson(json, GoodsDetailData::class.java)
    }

    /** One list entry with an empty id and name that holds the given list under [key]. */
    private fun level(children: JsonArray, key: String): JsonArray {
        val item = JsonObject()
        item.addProperty("id", "")
        item.addProperty("name", "")
        item.add(key, children)
        val list = JsonArray()
        list.add(item)
        return list
    }
}
