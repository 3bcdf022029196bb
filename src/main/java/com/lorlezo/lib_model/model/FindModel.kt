/*
 * Wraps the FindService endpoints for shop goods, orders, addresses, comments, recommendations and
 * coupons behind one class that the rest of the app calls. Each method makes one service call.
 * Some pass that call's Observable on unchanged, so callers receive the BaseObjectDto or
 * BaseListObjectDto envelope. Others pipe it through WebManager.flatResult, so callers receive the
 * typed payload instead. A few methods also fill in the current user id themselves. The only field
 * is the injected service, and no method depends on another having been called first.
 */
package com.lorlezo.lib_model.model

import com.google.gson.JsonObject
import com.lorlezo.lib_model.bean.BaseDto
import com.lorlezo.lib_model.bean.BaseListObjectDto
import com.lorlezo.lib_model.bean.BaseObjectDto
import com.lorlezo.lib_model.bean.course.ItemFreeOrBoutiqueCourse
import com.lorlezo.lib_model.bean.find.AddOrderData
import com.lorlezo.lib_model.bean.find.AddressData
import com.lorlezo.lib_model.bean.find.CommentItem
import com.lorlezo.lib_model.bean.find.CouponItemBean
import com.lorlezo.lib_model.bean.find.DeliveryPriceBean
import com.lorlezo.lib_model.bean.find.DeliveryWithAddressData
import com.lorlezo.lib_model.bean.find.FindRecommentData
import com.lorlezo.lib_model.bean.find.GoodsAppraiseNewData
import com.lorlezo.lib_model.bean.find.OrderData
import com.lorlezo.lib_model.bean.find.OrderDetailData
import com.lorlezo.lib_model.bean.find.ShopAlreadyButData
import com.lorlezo.lib_model.bean.find.ShopHomeData
import com.lorlezo.lib_model.bean.find.ShopHomeListData
import com.lorlezo.lib_model.bean.find.ShopHomeTabData
import com.lorlezo.lib_model.bean.find.ShopListData
import com.lorlezo.lib_model.bean.tiku.HealthShopListData
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.service.FindService
import com.lorlezo.lib_model.util.SharedPreferencesUtil
import com.lorlezo.lib_model.util.UserUtils
import io.reactivex.Observable
import java.util.ArrayList

/**
 * The service is the only state held, and no result is cached, so every call goes to the service
 * again.
 */
class FindModel(private val mService: FindService) {

    /**
     * 获取商品列表
     */
    fun getShopList(category_id: String, is_shop: String, page: Int, page_size: Int): Observable<ShopListData> {
        // Each service response is replaced by the Observable that WebManager.flatResult returns
        // for it, so subscribers get ShopListData rather than the raw response. Whatever that
        // helper emits, errors included, becomes this method's output.
        return mService.getShopList(category_id, is_shop, page, page_size).flatMap {
            WebManager.flatResult(it)
        }
    }

    /**
     * 获取商品详情
     *
     */
    fun getGoodsDetail(goodsID: String, isShop: String): Observable<JsonObject> {
        // The payload stays a Gson JsonObject with no bean mapping, so callers read the fields
        // themselves.
        return mService.getGoodsDetail(goodsID, isShop).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取商品评论详情
     * @param [goods_id]
     * @param [page]
     * @param [pagesize]
     * @return [Observable<Any>]
     */
    fun getGoodsComment(goods_id: String, page: String, pagesize: String): Observable<Any> {
        // The payload is typed Any, so subscribers must cast it to whatever shape the comment
        // endpoint returns.
        return mService.getGoodsComment(goods_id, page, pagesize).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 商城下单
     * @param pay_type 支付方式 Alipay Wechat
     * @param service_type 服务类型shop，group，discount
     * @param type 支付类型 回调链接地址
     * @param is_test_order 是否为测试单 同is_locking
     * @param goods_quantity 商品数量
     * @param goods_id 商品Id
     * @param goods_name 商品名称
     * @param order_amount 订单金额
     * @param discount 优惠金额
     * @param goods_info 商品详细json
     * @param valid_time 有效期
     * @param valid_date 有效期date 时间戳
     * @param is_charge 是否是收费的
     * @param fee 运费
     * @param coupon 优惠券ID
     */
    fun addOrder(pay_type: String, service_type: String, type: String, is_test_order: String, goods_quantity: String, goods_id: String, goods_name: String, order_amount: String, discount: String, goods_info: String, valid_time: String, valid_date: String, is_charge: String, fee: String, addr_id: String, grounp_rule: String, coupon: String, user_code: String, code_discount: String, code_user_id: String, goods_rebate_mony: String, offline_coupons: String, address: String, coupon_receive_id: String?): Observable<AddOrderData> {
        // The user id from UserUtils.getUserID() is added as the first argument. The fifth
        // argument is always the literal "0", so the is_test_order value passed in never reaches
        // the service. Only coupon_receive_id may be null, and it is forwarded as given.
        return mService.addOrder(UserUtils.getUserID(), pay_type, service_type, type, "0", goods_quantity, goods_id, goods_name, order_amount, discount, goods_info, valid_time, valid_date, is_charge, fee, addr_id, grounp_rule, coupon, user_code, code_discount, code_user_id, goods_rebate_mony, offline_coupons, address, coupon_receive_id).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取用户地址列表
     */
    fun getUserAddressList(): Observable<BaseListObjectDto<AddressData>> {
        // There is no flatResult step, so the caller gets the whole list envelope and must check
        // its status fields itself.
        return mService.getUserAddressList()
    }

    /**
     * 添加或者编辑用户地址
     */
    fun addOrEditUserAddress(addr_name: String, addr_mobile: String, addr_province: String, province_id: String, addr_city: String, city_id: String, addr_region: String, region_id: String, addr_detail: String, addr_code: String, default: String, addr_id: String): Observable<BaseObjectDto<String>> {
        // All twelve values are forwarded in declaration order. Callers must keep the province,
        // city and region names in line with their ids, since nothing here checks them.
        return mService.addOrEditUserAddress(addr_name, addr_mobile, addr_province, province_id, addr_city, city_id, addr_region, region_id, addr_detail, addr_code, default, addr_id)
    }

    /**
     * 删除地址
     */
    fun deleteAddress(addr_id: String): Observable<BaseListObjectDto<Any>> {
        // The envelope comes back unwrapped, and its list payload is typed Any.
        return mService.deleteAddress(addr_id)
    }

    /**
     * 设置默认地址
     */
    fun setDefaultAddress(addr_id: String): Observable<BaseListObjectDto<Any>> {
        // Like deleteAddress, this takes only the address id and returns the raw list envelope.
        return mService.setDefaultAddress(addr_id)
    }

    /**
     * 获取用户默认地址
     */
    fun getDefaultAddress(): Observable<BaseObjectDto<AddressData>> {
        // The caller receives the object envelope and must check it before reading the AddressData
        // inside.
        return mService.getDefaultAddress()
    }

    /**
     * 获取邮费信息/自取地址
     */
    fun getDeliveryPrice(goods_id: String, address: String, goods_info: String): Observable<DeliveryPriceBean> {
        // The address and goods_info strings are sent as given, and the unwrapped
        // DeliveryPriceBean is returned.
        return mService.getDeliveryPrice(goods_id, address, goods_info).flatMap { WebManager.flatResult(it)}
    }


    /**
     * 获取顾问推荐列表
     *
     * @return [Observable<BaseObjectDto<FindRecommentData>>]
     */
    fun getRecommentList(): Observable<BaseObjectDto<FindRecommentData>> {
        // This overload returns the envelope still wrapped, while the is_free overload below
        // returns the bare FindRecommentData. Callers therefore handle the two overloads
        // differently.
        return mService.getRecommentList()
    }

    /**
     * 获取顾问推荐列表
     * @param [is_free]是否是免费课程 0收费 1免费 3精品课
     * @return [Observable]
     */
    fun getRecommentList(is_free: String): Observable<FindRecommentData> {
        // The is_free codes listed above are passed straight through, and nothing here checks
        // them.
        return mService.getRecommentList(is_free).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 兑换商品 兑换商城正版教材
     *
     * @param [pay_type]
     * @param [service_type]
     * @param [type]
     * @param [is_test_order]
     * @param [goods_quantity]
     * @param [goods_id]
     * @param [goods_name]
     * @param [order_amount]
     * @param [discount]
     * @param [goods_info]
     * @param [valid_time]
     * @param [valid_date]
     * @param [is_charge]
     * @param [fee]
     * @param [addr_id]
     * @param [orderid]
     * @return [Observable<BaseObjectDto<Any>>]
     */
    fun pushOrder(pay_type: String, service_type: String, type: String, is_test_order: String, goods_quantity: String, goods_id: String, goods_name: String, order_amount: String, discount: String, goods_info: String, valid_time: String, valid_date: String, is_charge: String, fee: String, addr_id: String, orderid: String): Observable<BaseObjectDto<Any>> {
        // The user id is read from SharedPreferencesUtil under the key "user_id", defaulting to
        // "0", and cast with as String. It must therefore have been stored as a String. As in
        // addOrder, the fifth argument is always "0" whatever is_test_order holds.
        return mService.pushOrder(SharedPreferencesUtil.getInstance().getValue("user_id", "0") as String, pay_type, service_type, type, "0", goods_quantity, goods_id, goods_name, order_amount, discount, goods_info, valid_time, valid_date, is_charge, fee, addr_id, orderid)
    }

    /**
     * 获取订单列表
     * @param [page]
     * @param [pagesize]
     * @return [Observable<BaseListObjectDto<OrderData>>]
     */
    fun getOrderList(page: String, pagesize: String): Observable<BaseListObjectDto<OrderData>> {
        // The user id comes from UserUtils, while page and pagesize stay strings and are passed on
        // unchanged.
        return mService.getOrderList(UserUtils.getUserID(), page, pagesize)
    }

    /**
     * 获取订单详情
     * @param [order_id]
     * @return [Observable<OrderDetailData>]
     */
    fun getOrderDetail(order_id: String): Observable<OrderDetailData> {
        // The unwrapped OrderDetailData is returned for the given order id.
        return mService.getOrderDetail(order_id).flatMap { WebManager.flatResult(it) }
    }

    /**
     * Both overloads call the service method spelled getGoodsAppraice and return the raw list
     * envelope. This one sends no is_shop value.
     */
    fun getGoodsAppraise(goods_id: String, page: String, pagesize: String): Observable<BaseListObjectDto<CommentItem>> {
        return mService.getGoodsAppraice(goods_id, page, pagesize)
    }
    /**
     * This overload is the same as the one above but also forwards is_shop.
     */
    fun getGoodsAppraise(goods_id: String, page: String, pagesize: String,is_shop:String): Observable<BaseListObjectDto<CommentItem>> {
        return mService.getGoodsAppraice(goods_id, page, pagesize,is_shop)
    }

    /**
     * 添加商品评论
     * @param [content]
     * @param [goods_id]
     * @param [order_id]
     * @param [star]
     * @return [Observable<Any>]
     */
    fun addGoodsComment(content: String, goods_id: String, order_id: String, star: String, img: String, nickname: String): Observable<Any> {
        // The img and nickname values are forwarded after star, in the order the service method
        // declares.
        return mService.addGoodsComment(content, goods_id, order_id, star, img, nickname).flatMap { WebManager.flatResult(it) }
    }

    /**
     * The freight lookup here is keyed by province and city ids instead of an address string, and
     * its result is unwrapped to DeliveryWithAddressData.
     */
    fun getDeliveryWithAddress(goods_id: String, province_id: String, city_id: String): Observable<DeliveryWithAddressData> {
        return mService.getDeliveryWithAddress(goods_id, province_id, city_id).flatMap { WebManager.flatResult(it) }
    }



    /**
     * 检验订单优惠券是否可以用
     */
    fun checkCouponIsUse(order_id: String, uid: String): Observable<String> {
        // The service already returns a plain String, so there is no envelope or flatResult step
        // here.
        return mService.checkCouponIsUse(order_id, uid)
    }

    /**
     * 获取商城首页数据
     */
    fun getShopHomeData(): Observable<ShopHomeData> {
        // The service result is unwrapped to the ShopHomeData bean for the home page.
        return mService.getShopHomeData().flatMap{ WebManager.flatResult(it)}

    }

    /**
     * 获取首页Tab
     */
    fun getShopTabData(): Observable<ArrayList<ShopHomeTabData>> {
        // The result is unwrapped into a java.util.ArrayList, matching the type the service
        // declares.
        return mService.getShopTabData().flatMap { WebManager.flatResult(it)}
    }

    /**
     * 获取商城Listi列表
     */
    fun getShopListData(category_id: String): Observable<ArrayList<ShopHomeListData>> {
        // The tab's category_id selects the list, and the result is unwrapped into an ArrayList of
        // ShopHomeListData.
        return mService.getShopListData(category_id).flatMap { WebManager.flatResult(it)}
    }

    /**
     * The goods and property ids are forwarded, and the unwrapped ShopAlreadyButData is returned.
     */
    fun alreadyBuy(goods_id: String, property_id: String): Observable<ShopAlreadyButData>{
        return mService.alreadyBuy(goods_id, property_id).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取名师精品和免费列表数据
     *
     * @param is_free 1是免费 0 是收费课程 3是精品
     * @return
     */
    fun getFreeOrBoutiqueCourse(is_free: String): Observable<List<ItemFreeOrBoutiqueCourse>> {
        // The result is unwrapped into a List, using the is_free codes described above.
        return mService.getFreeOrBoutiqueCourse(is_free).flatMap { WebManager.flatResult(it) }
    }
    /**
     * Unlike the older getGoodsAppraise, page and pagesize are Int here, and is_shop and goods_id
     * come last.
     */
    fun getAppraiseNew(type: String, page: Int, pagesize: Int,is_shop:String,goods_id:String): Observable<GoodsAppraiseNewData> {
        return mService.getAppraiseNew(type, page, pagesize,is_shop,goods_id).flatMap { WebManager.flatResult(it) }

    }
    /**
     * 分享增加积分
     */
    fun addCourseShare(year: String, type: String): Observable<BaseDto> {
        // After flatResult the emitted value is itself a BaseDto, and no further payload is
        // extracted.
        return mService.addCourseShare(year, type).flatMap { WebManager.flatResult(it) }
    }
    /**
     * 获取健康商品
     *
     * @param [goods_id]
     * @return [Observable<HealthShopListData>]
     */
    fun getHealthShopList(is_shop: String,goods_id: String,type: String): Observable<HealthShopListData> {
        // The arguments are forwarded in the order is_shop, goods_id, type.
        return mService.getHealthShopList(is_shop,goods_id,type).flatMap { WebManager.flatResult(it) }
    }

    /**
     * 获取商品订单页可以用的优惠券
     *
     * @param [amount]订单金额
     * @param [goods_id]
     * @param [type]
     * @return [Observable<List<CouponItemBean>>]
     */
    fun getCouponList(amount: String?, goods_id: String?, type: String?,page: Int?,page_size: Int?): Observable<List<CouponItemBean>> {
        // Every parameter is nullable and is forwarded unchanged, nulls included.
        return mService.getCouponList(amount,goods_id,type,page,page_size).flatMap { WebManager.flatResult(it) }
    }

}
