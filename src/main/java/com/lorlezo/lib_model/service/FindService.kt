/*
 * Declares, as a Retrofit interface, the HTTP calls the shop part of the app makes: home and tab
 * data, course and goods lists, goods detail, delivery prices, placing and reporting orders, order
 * lists and detail, goods comments, delivery addresses and coupons. Retrofit builds the
 * implementation, and every method returns an RxJava Observable that sends no request until it is
 * subscribed, then sends a new request for each subscription. GET methods put their arguments in
 * the query string, while every POST method is form-encoded and sends its arguments as body
 * fields. Each path begins with a slash, so Retrofit resolves it against the host of the base URL
 * and drops any path the base URL carries. The interface keeps no state, so calls may be made in
 * any order.
 */
package com.lorlezo.lib_model.service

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
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Retrofit finds the query key or form key of each argument in its annotation, not in its Kotlin
 * name, so a parameter can be renamed without changing the request. Parameters typed as non-null
 * String always send their key, even when the value is empty. Nullable ones, the four in
 * getCouponList and coupon_receive_id in addOrder, are left out of the body when null:
 * getCouponList(null, "7", null, 1, 20) sends only goods_id=7, page=1 and page_size=20. Two pairs
 * of overloads, getRecommentList and getGoodsAppraice, share one path each and differ only in
 * whether they send one extra query key.
 */
interface FindService {
    //获取商城主页数据
    @GET("/index.php/goods/course/get_show")
    fun getShopHomeData(): Observable<BaseObjectDto<ShopHomeData>>

    /**
     * 获取推荐课程列表
     * @param is_free 是否显示所有课程 传0显示一品课学习卡 传1显示精品课 不传显示全部
     */
    @GET("/index.php/goods/course/get_list")
    fun getRecommentList(@Query("is_free") is_free:String): Observable<BaseObjectDto<FindRecommentData>>

    /**
     * 获取推荐课程列表
     */
    @GET("/index.php/goods/course/get_list")
    fun getRecommentList(): Observable<BaseObjectDto<FindRecommentData>>

    /**
     * 参数    商品id    属性id（非必要参数，有属性才传入）
     * goods_id    property_id
     */
    @GET("/index.php/goods/order/is_buy")
    fun alreadyBuy(@Query("goods_id") goods_id:String,@Query("property_id") property_id:String):Observable<BaseObjectDto<ShopAlreadyButData>>

    /**
     * The Kotlin parameter yearyear goes out under the query key year, because the annotation sets
     * the key. A call addCourseShare("2", "1") requests
     * /index.php/User/Index/new_unlock?year=2&type=1. The result is a plain BaseDto with no typed
     * payload, so callers get no data object back.
     */
    @GET("/index.php/User/Index/new_unlock")
    fun addCourseShare(@Query("year") yearyear:String,@Query("type") type:String):Observable<BaseDto>

    /***
     *获取免费或精品课程
     * @param is_free 0免费课程 1精品课程 -1所有的课程类型
     */
    @GET("/index.php/goods/cate_vod/get_list")
    fun getFreeOrBoutiqueCourse(@Query("is_free") is_free:String):Observable<BaseListObjectDto<ItemFreeOrBoutiqueCourse>>

    /**
     *获取行医套餐及身边好物列表
     * @param goods_id 当为商城种商品时候，为商品id。表示列表页
     * 当为商城中精品课商品时候，为精品课id  表示推荐课程界面
     * @param is_shop 1商城进来的  0精品课进来
     */
    @GET("/index.php/goods/goods/goods_info")
    fun getGoodsDetail(@Query("goods_id") goods_id:String,@Query("is_shop") is_shop:String):Observable<BaseObjectDto<JsonObject>>

    /**
     * Query keys are added in the order the parameters are declared, and Retrofit URL-encodes each
     * value. A call getHealthShopList("1", "42", "2") requests
     * /index.php/goods/goods/healthShopListInfo?is_shop=1&goods_id=42&type=2, and the body is read
     * into a BaseObjectDto holding HealthShopListData. All three arguments are non-null Strings,
     * so every request carries all three keys.
     */
    @GET("/index.php/goods/goods/healthShopListInfo")
    fun getHealthShopList(@Query("is_shop") is_shop:String,@Query("goods_id") goods_id:String,@Query("type") type:String): Observable<BaseObjectDto<HealthShopListData>>


    /***
     * @param goods_id 商品id
     * @param address 地址
     * @param goods_info 商品信息
     */
    @FormUrlEncoded
    @POST("/index.php/goods/order/getDeliveryPrice")
    fun getDeliveryPrice(@Field("goods_id") goods_id:String, @Field("address") address:String,
                         @Field("goods_info") goods_info: String): Observable<BaseObjectDto<DeliveryPriceBean>>

    /***
     * @param goods_id 商品id
     * @param province_id 省id
     * @param city_id 市id
     */
    @GET("/index.php/Shop/Address/getDeliveryPriceNew")
    fun getDeliveryWithAddress(@Query("goods_id") goods_id:String, @Query("province_id") province_id:String,
                         @Query("city_id") city_id: String): Observable<BaseObjectDto<DeliveryWithAddressData>>

    /***
     * 商城用的购买接口  里面包含了支付宝和微信的支付
     * @param uid 当前登录用户的id
     * @param pay_type 当传值为1：则选择支付方式为支付宝支付。
     * 当传值为 2μ则选择支付方式为微信支付。当为0其他值也是表示为支付宝支付。
     * @param type 此处如果为1，表示为用户直接购买的。因为后台的订单通过此值来判断是否购买的。所以如果为 1则程序按照购买逻辑生成订单
     * @param is_test_order 是否为测试订单 1为测试，0为不是  用作统计用途
     * @param goods_quantity 购买数量
     * @param goods_id 商品的id
     * @param goods_name 商品的名字
     * @param order_amount 此商品的总价格
     * @param discount 此商品总的折扣
     * @param goods_info 此次商品购买的，商品ID，和属性ID。Json形式传值。
     * 切记勿漏老版本购买接口同类字段goods_property_id  原先字段只是用于传递属性id  现字段传递属性id和商品id
     * @param valid_time 优惠券有效时间周期。 如果商品有这个就传
     * @param valid_date 优惠券有效日期。 如果商品有这个就传
     * @param is_charge 优惠券是否有效。 如果商品有这个就传
     * @param fee 当所下订单为配货订单时需要传递。配送费用。需要在计算的时候计算配送费用
     * @param addr_id 用户选择地址时传递的id
     * @param grounp_rule 是否含有用户指定规则  如果有就传
     * @param offline_coupons 线下优惠券
     */
    @FormUrlEncoded
    @POST("/index.php/goods/order/add_order")
    fun addOrder(@Field("uid") uid:String, @Field("pay_type") pay_type:String, @Field("service_type") service_type:String,
                 @Field("type") type:String, @Field("is_test_order") is_test_order:String, @Field("goods_quantity") goods_quantity:String,
                 @Field("goods_id") goods_id:String, @Field("goods_name") goods_name:String, @Field("order_amount") order_amount:String,
                 @Field("discount") discount:String, @Field("goods_info") goods_info: String, @Field("valid_time") valid_time:String,
                 @Field("valid_date") valid_date:String, @Field("is_charge") is_charge:String, @Field("fee") fee:String,
                 @Field("addr_id") addr_id:String, @Field("grounp_rule") grounp_rule:String, @Field("coupon") coupon:String,
                 @Field("user_code") user_code:String,@Field("code_discount") code_discount:String,
                 @Field("code_user_id") code_user_id:String, @Field("goods_rebate_mony") goods_rebate_mony:String, @Field("offline_coupons") offline_coupons:String,
                 @Field("address") address:String,
                 @Field("coupon_receive_id") coupon_receive_id: String?
    ): Observable<BaseObjectDto<AddOrderData>>

    /**
     * 用作支付完后回调通知，是否支付成功
     *1为成功 ，0为失败，此处0进行此通知接口重复调用。
     * @param type 2
     */
    @FormUrlEncoded
    @POST("/index.php/goods/order/put_order")
    fun pushOrder(@Field("uid") uid:String, @Field("pay_type") pay_type:String, @Field("service_type") service_type:String,
                 @Field("type") type:String, @Field("is_test_order") is_test_order:String, @Field("goods_quantity") goods_quantity:String,
                 @Field("goods_id") goods_id:String, @Field("goods_name") goods_name:String, @Field("order_amount") order_amount:String,
                 @Field("discount") discount:String, @Field("goods_info") goods_info: String, @Field("valid_time") valid_time:String,
                 @Field("valid_date") valid_date:String, @Field("is_charge") is_charge:String, @Field("fee") fee:String,
                 @Field("addr_id") addr_id:String, @Field("orderid") orderid:String):Observable<BaseObjectDto<Any>>

    /***
     *获取订单列表
     * @param uid 当前登录用户的id
     * @param page 第几页
     * @param pagesize 每页的数据量
     */
    @GET("/index.php/goods/order/lists")
    fun getOrderList(@Query("uid") uid:String, @Query("page") page:String,
                           @Query("pagesize") pagesize:String) : Observable<BaseListObjectDto<OrderData>>

    /***
     *订单详情
     * @param orderid 订单id
     */
    @GET("/index.php/goods/order/order_info")
    fun getOrderDetail(@Query("orderid") orderid:String) : Observable<BaseObjectDto<OrderDetailData>>

    /***
     *配货商品，商品商品的评价
     * @param content 评论内容
     * @param goods_id 商品的ID
     * @param order_id 订单的ID
     * @param star 几星  【若有图片，传历史过时链接。非必传
     */
    @FormUrlEncoded
    @POST("/index.php/goods/GoodsComment/post")
    fun addGoodsComment(@Field("content") content:String, @Field("goods_id") goods_id:String,
                        @Field("order_id") order_id:String, @Field("star") star:String,
                        @Field("img") img:String,
                        @Field("nickname") nickname:String) : Observable<BaseDto>

    /***
     *评论列表
     * @param goods_id 商品ID
     * @param page 页数
     * @param pagesize 每页显示条数
     */
    @GET("/index.php/goods/GoodsComment/lists")
    fun getGoodsComment(@Query("goods_id") goods_id:String, @Query("page") page:String,
                           @Query("pagesize") pagesize:String) : Observable<BaseObjectDto<Any>>

    /***
     * 获取用户的所有收货地址
     */
    @GET("/index.php/Shop/Address/getList")
    fun getUserAddressList() : Observable<BaseListObjectDto<AddressData>>

    /***
     *删除收货地址
     * @param addr_id 要删除的收货地址的id
     */
    @FormUrlEncoded
    @POST("/index.php/Shop/Address/deleteUserAddress")
    fun deleteAddress(@Field("addr_id") addr_id:String) : Observable<BaseListObjectDto<Any>>

    /***
     *保存为默认收货地址
     * @param addr_id 设置为默认地址的id
     */
    @FormUrlEncoded
    @POST("/index.php/Shop/Address/saveDefault")
    fun setDefaultAddress(@Field("addr_id") addr_id:String) : Observable<BaseListObjectDto<Any>>

    /***
     * 获取用户默认的地址
     */
    @GET("/index.php/Shop/Address/getUserAddress")
    fun getDefaultAddress() : Observable<BaseObjectDto<AddressData>>

    /***
     * 添加或者编辑用户的地址
     * @param  addr_id 地址
     */
    @FormUrlEncoded
    @POST("/index.php/Shop/Address/post")
    fun addOrEditUserAddress(@Field("addr_name") addr_name:String, @Field("addr_mobile") addr_mobile:String,
                                   @Field("addr_province") addr_province:String, @Field("province_id") province_id:String,
                                   @Field("addr_city") addr_city:String, @Field("city_id") city_id:String,
                                   @Field("addr_region") addr_region:String, @Field("region_id") region_id:String,
                                   @Field("addr_detail") addr_detail:String, @Field("addr_code") addr_code:String,
                                   @Field("default") isDefault:String, @Field("addr_id") addr_id:String) : Observable<BaseObjectDto<String>>

    /***
     * 获取用户未使用的优惠券
     * @param amount 商品价格
     * @param goods_id 商品id
     * @param type 无配送商品1  配送商品2
     */
    @FormUrlEncoded
    @POST("/index.php/goods/Coupon/couponList")
    fun getCouponList(@Field("amount") amount:String?, @Field("goods_id") goods_id:String?,
                            @Field("type") type:String?, @Field("page") page:Int?,
                            @Field("page_size") page_size:Int?) : Observable<BaseListObjectDto<CouponItemBean>>

    /***
     * 检查优惠券是否有使用
     * @param orderid 订单号
     * @param uid 当前登录用户的id
     */
    @FormUrlEncoded
    @POST("/index.php/goods/order/pull_order")
    fun checkCouponIsUse(@Field("orderid") orderid:String,
                             @Field("uid") uid:String) : Observable<String>

    /**
     * 商城列表
     * @param category_id 该接口需要传 商品的分类ID 多叉 ｜ 隔开
     * 默认不传就是取全部 传了精品课 商品分类id：0 ：精品课    1 ：试讲名师名课 2 ：配货类
     * 2 ：   156｜157｜158｜159
     */
    @GET("/index.php/goods/goods/lists")
    fun getShopList(@Query("category_id") category_id:String,@Query("is_shop") is_shop:String,@Query("page") page:Int,@Query("page_size") page_size:Int): Observable<BaseObjectDto<ShopListData>>

    /**
     * 商城tab
     */
    @GET("/index.php/goods/goods/category")
    fun getShopTabData(): Observable<BaseListObjectDto<ShopHomeTabData>>

    /**
     * 获取商品列表
     * @param category_id 当为商城中精品课商品时候，为精品课分类id
     */
    @GET("/index.php/goods/goods/new_lists")
    fun getShopListData(@Query("category_id") category_id:String): Observable<BaseListObjectDto<ShopHomeListData>>

    /**
     * 获取配货商品评价列表
     * @param type 1最新 2 好评 3中评 4 差评  -1 为默认，表示全部
     */
    @GET("/index.php/goods/GoodsComment/new_list")
    fun getAppraiseNew(@Query("type") type:String, @Query("page") page:Int,
                       @Query("pagesize") pagesize:Int, @Query("is_shop") is_shop:String,
                       @Query("goods_id") goods_id:String): Observable<BaseObjectDto<GoodsAppraiseNewData>>

    /**
     * 获取配货商品评价列表
     */
    @GET("/index.php/goods/GoodsComment/lists")
    fun getGoodsAppraice(@Query("goods_id") goods_id:String, @Query("page") page:String,
                         @Query("pagesize") pagesize:String, @Query("is_shop") is_shop:String): Observable<BaseListObjectDto<CommentItem>>

    /**
     * 获取配货商品评价列表
     */
    @GET("/index.php/goods/GoodsComment/lists")
    fun getGoodsAppraice(@Query("goods_id") goods_id:String, @Query("page") page:String,
                         @Query("pagesize") pagesize:String): Observable<BaseListObjectDto<CommentItem>>

}
