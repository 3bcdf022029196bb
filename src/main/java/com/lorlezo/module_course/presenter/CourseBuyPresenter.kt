/*
 * Presenter for the course purchase screen. refresh reads the intent extras and calls
 * getGoodsDetail. That call turns the goods JSON into a three-level GoodsDetailData through
 * convertData, which also records the buyable property names. It then either shows a bottom layout
 * directly or calls getCateIdInfo to pick one from the category's pay and unlock state.
 * convertData fills isSingleGood, goodsPropertyIds and goodsByIdNames, and the layout methods read
 * them afterwards. Every network call subscribes on the io scheduler, delivers on the main thread,
 * and registers its disposable through addDispose. The class also handles video credentials, watch
 * progress, play counts, purchase checks and navigation to the video list.
 */
package com.lorlezo.module_course.presenter

import android.annotation.SuppressLint

import com.alibaba.android.arouter.launcher.ARouter
import com.aliyun.player.source.VidSts
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.lorlezo.aliyunplayer.constants.PlayParameter
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.course.CateIdInfo
import com.lorlezo.lib_model.bean.course.ItemVideoDetailsBean
import com.lorlezo.lib_model.bean.course.VidStsBean
import com.lorlezo.lib_model.bean.course.VideoSpeedOfProgressBean
import com.lorlezo.lib_model.bean.find.GoodsDetailData
import com.lorlezo.lib_model.bean.find.GoodsThreeItemData
import com.lorlezo.lib_model.bean.find.GoodsTwoItemData
import com.lorlezo.lib_model.bean.find.TempOneListGoodData
import com.lorlezo.lib_model.bean.find.TempTwoListGoodData
import com.lorlezo.lib_model.help.SqLiteHelper
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.FindModel
import com.lorlezo.lib_model.model.IMModel
import com.lorlezo.module_course.contract.CourseBuyContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class CourseBuyPresenter :BasePresenter<CourseBuyContract.View>(),CourseBuyContract.Presenter{
    /**
     * 存放视频信息的实体对象
     */
    private lateinit var mVidSts: VidSts
    /**
     * Source of category info, temporary video credentials, play counts and praise/share calls;
     * goods calls go through findModel instead.
     */
    val mModel: IMModel = AllModelSingleton.getIMModel()
    /**
     * The "is_chapter" extra parsed as an Int; it stays null when the extra is missing or empty.
     */
    var type: Int? = null
    /**
     * Last successful category response, replaced by both getCateIdInfo and goFreeUnlock;
     * goToCourseVideoList reads its fields as route extras.
     */
    var mCateIdInfo:CateIdInfo? = null
    var isUnlock = false//目录是否解锁
    var isPay = false//目录是否购买
    /**
     * Goods id from the intent; refresh closes the screen when it is empty.
     */
    var service_id:String? = null
    /**
     * Category id from the intent; it stays null when the extra is absent, empty or "0". A null
     * value makes getGoodsDetail choose its layout directly instead of querying the category, and
     * addSpeedProgressToDb needs it non-null.
     */
    var cate_id:Int? = null
    var findModel: FindModel = AllModelSingleton.getFindModel()
    var goodsDetailData:GoodsDetailData? = null
    /**
     * One entry per property id found in the goods tree, each a path of names: three names for
     * service_type "4", one for "1" and "2", and two for "3".
     */
    var goodsByIdNames =  ArrayList<List<String>>()
    /**
     * True only for service_type "1", or for "2" when its one_list has at most one item.
     */
    var isSingleGood = false
    /**
     * Property ids of the current goods. An empty list sends getGoodsDetail down the plain-goods
     * branch and keeps getCateIdInfo off its multi-product layouts.
     */
    var goodsPropertyIds:List<String> = ArrayList()

    /**
     * 刷新
     */
    override fun refresh(){
        // A non-numeric value makes toInt throw NumberFormatException.
        if (!mView.getIntent().getStringExtra("is_chapter").isNullOrEmpty()) {
            type  = mView.getIntent().getStringExtra("is_chapter").toInt()
        }
        service_id  = mView.getIntent().getStringExtra("service_id")
        if(!StringUtils.isEmpty(service_id)){
            // is_shop defaults to 0 and is sent to the server as the string "0".
            val shop = mView.getIntent().getIntExtra("is_shop", 0)
            // The response is delivered on the main thread after refresh returns, so cate_id,
            // assigned just below, is already set when the subscriber checks it.
            getGoodsDetail(service_id!!, shop)
            if (!mView.getIntent().getStringExtra("cate_id").isNullOrEmpty()) {
                if("0" != mView.getIntent().getStringExtra("cate_id")){
                    cate_id  = mView.getIntent().getStringExtra("cate_id").toInt()
                }
            }
        }else{
            mView.finishActivityLater()
        }
    }

    /**
     * 获取目录信息
     */
    override fun getCateIdInfo(cateId:String) {
        // Picks the bottom layout from is_pay and is_unlock. For example, is_pay "1" with
        // is_unlock "0" shows the unlocked-free layout. is_pay "0", is_unlock "0" with unlock_type
        // "20" shows the 0-buy layout, and any other unlock_type shows the buy layout.
        val disposable = mModel.getCateIdInfo(cateId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({

                    mCateIdInfo  = it
                    isUnlock = it.is_unlock == "1"
                    // Both branches below overwrite this value, so in the end isPay is false when
                    // is_pay is "1" and true otherwise.
                    isPay = it.is_pay != "1"
                    if(it.is_pay == "1"){
                        isPay = false
                        if(it.is_unlock == "1"){
                            // Needs convertData to have run first; getGoodsDetail only calls this
                            // method after conversion, so these fields describe the current goods.
                            if(!isSingleGood && goodsPropertyIds.size > 0){//多产品
                                mView.showBuyProperties(goodsByIdNames)
                                mView.showUnlockFreeLayout()
                                mView.showGoStudyLayout(isUnlock, isPay)
                            }else{
                                mView.showStudyLayout()
                            }
                        }else{
                            mView.showUnlockedFreeLayout()
                        }
                    }else {
                        isPay = true
                        if (isUnlock){
                            if(!isSingleGood && goodsPropertyIds.size > 0){//多产品,
                                mView.showBuyProperties(goodsByIdNames)
                                mView.showUn0BuyLayout()
                                mView.showGoStudyLayout(isUnlock, isPay)
                            }else {//单产品
                                mView.hideUn0BuyLayout()
                                mView.showStudyLayout()
                            }
                        }else{
                            // These unlock types are exactly the ones goFreeUnlock handles.
                            if (it.unlock_type == "10"
                                    || it.unlock_type == "20"
                                    || it.unlock_type == "30"
                                    || it.unlock_type == "1"
                                    || it.unlock_type == "40") {
                                mView.show0BuyLayout()
                            } else {
                                mView.showUn0BuyLayout()
                            }
                        }
                    }

                },{
                    it.printStackTrace()
                    mView.showError(WebManager.setThrowable(it))
                })
        addDispose(disposable)
    }

    /**
     * Ignores its argument and only posts the event string; the Boolean overload below also
     * switches the layout.
     */
    override fun showBottomLayout(mCateIdInfo:CateIdInfo?) {
        EventBus.getDefault().post("course_shop_detail_desc")
    }

    /**
     * true shows the free-unlock layout and false the buy layout; both then post
     * "course_shop_detail_desc" to EventBus subscribers.
     */
    fun showBottomLayout(isUnlock:Boolean) {
        if (isUnlock){
            mView.showUnlockFreeLayout()
        }else{
            mView.showUn0BuyLayout()
        }
        EventBus.getDefault().post("course_shop_detail_desc")
    }

    /**
     * Does nothing when the detail is null. For a single product it checks the purchase of the
     * first property directly; otherwise it opens the buy dialog so the user can pick a property.
     */
    override fun goBuyCourse(goodsDetailData: GoodsDetailData?){
        goodsDetailData?.run {
            if(isSingleGood){//单产品
                // isSingleGood is only true for service_type "1" or "2", whose items convertData
                // wraps in one-element outer lists. An empty list at any level throws
                // IndexOutOfBoundsException here.
                isAlreadyBuy(goodsDetailData.goods_id,goodsDetailData.one_list[0].two_list[0].three_list[0].property_id)
            }else{
                mView.showShopDetailBuyDialog(this)
            }
        }
    }
    

    @SuppressLint("CheckResult")
    override fun goFreeUnlock() {
        // Fetches the category again rather than reusing mCateIdInfo; a null cate_id is sent as
        // the string "null".
        val disposable = mModel.getCateIdInfo(cate_id.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mCateIdInfo = it
                    // An unlock_type outside these five values shows nothing.
                    when(mCateIdInfo?.unlock_type){
                        "1" -> {//分享
                            mView.showShareDialog(mCateIdInfo!!)
                        }
                        "10" -> {//加微信
                            mView.showWxService(mCateIdInfo!!)
                        }
                        "20" -> {//扫码注册
                            mView.showRegister(mCateIdInfo!!)
                        }
                        "30" -> {//关注公众号
                            mView.showWxPublic(mCateIdInfo!!)
                        }
                        "40" -> {//限时免费
                            mView.showUnlockingDialog(mCateIdInfo!!)
                        }
                    }

                },{
                    mView.showError(WebManager.setThrowable(it))
                })
        addDispose(disposable)
    }

    /**
     * Resets global player flags before requesting credentials; the same object is read wherever
     * PlayParameter is used, so the reset is shared with it.
     */
    override fun playVideo(aliyunId: String) {
        PlayParameter.IS_VIDEO = false
        PlayParameter.IS_MARQUEE = false
        PlayParameter.IS_PICTRUE = false
        PlayParameter.ADV_URL = ""
        getVidSts(aliyunId)
    }

    override fun replayVideo() {
    }

    override fun seekToHistoryPosition(duration: Int) {
    }

    /**
     * 获取accessKeyId、accessKeySecret、SecurityToken
     */
    @SuppressLint("CheckResult")
    override fun getVidSts(videoId: String) {
        // Requests temporary credentials, builds a VidSts for the given video id and hands it to
        // the view. On failure the error is only printed, so nothing plays.
        val disposable = mModel.getVidSts()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ bean: VidStsBean ->
                    mVidSts = VidSts()
                    mVidSts.setVid(videoId)
                    mVidSts.setAccessKeyId(bean.credentials.AccessKeyId)
                    mVidSts.setSecurityToken(bean.credentials.SecurityToken)
                    mVidSts.setAccessKeySecret(bean.credentials.AccessKeySecret)
                    mView.playVideoByVidSts(mVidSts)
                }, {
                    it.printStackTrace()
                })
        addDispose(disposable)
    }

    override fun addSpeedProgressToDb(currentPosition: Int, totalPosition: Int) {
        // Guards against division by zero and skips empty positions. Progress is an integer
        // percent, e.g. 30 of 120 gives 25. A currentPosition above 21,474,836 overflows the Int
        // product.
        if (currentPosition > 0 && totalPosition > 0) {
            val bean = VideoSpeedOfProgressBean()
            // Throws if no category id was passed to the screen.
            bean.setCate_id(cate_id!!)
            bean.setProgress(currentPosition * 100 / totalPosition)
            bean.setCurrent_progress(currentPosition.toLong())
            // insertOrReplace overwrites an existing row with the same key instead of adding a
            // duplicate.
            SqLiteHelper.getVideoSpeedOfProgressDao().insertOrReplaceInTx(bean)
        }

    }
    /**
     * 添加视频播放量
     */
    @SuppressLint("CheckResult")
    override fun addVideoPlayNum(itemVideo: ItemVideoDetailsBean) {
        // Fire and forget: success is ignored and failures are only printed.
        val disposable = mModel.addPlayVideoNum(itemVideo.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                }, {
                    it.printStackTrace()
                })
        addDispose(disposable)
    }

    @SuppressLint("CheckResult")
    override fun isAlreadyBuy(goods_id: String,property_id: String) {
        // Null is_buy or goods_message reach the view as empty strings.
        val disposable = findModel.alreadyBuy(goods_id,property_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.showAlreadyBuyResult(it.is_buy ?: "", it.goods_message ?: "")
                }, {
                    // Failures show as a toast here, not through showError.
                    ToastUtils.showShort(WebManager.setThrowable(it))
                })
        addDispose(disposable)
    }

    override fun goToCourseVideoList() {
        // Extras come from the last category response; each one is null if no category request has
        // succeeded yet.
        ARouter.getInstance().build("/course/CourseVideoListActivity")
                .withString("cate_name", mCateIdInfo?.title)
                .withString("id", mCateIdInfo?.id)
                .withString("is_chapter", mCateIdInfo?.is_chapter)
                .withString("service_id", mCateIdInfo?.service_id)
                .withString("from", "homePage")
                .navigation()
    }

    /**
     * 添加赞和分享
     */
    @SuppressLint("CheckResult")
    override fun addPraiseShare(cate_id: String) {
        // The result is ignored and errors are only logged.
        val disposable = mModel.addPraiseShare(cate_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                }, {
                    LogUtils.e("addPraiseShare----->$it")
                })
        addDispose(disposable)
    }

    override fun getGoodsDetail(goodsID: String,isShop :Int){
        // The wait dialog is hidden in both the success and the error callback.
        mView.showWaitDialog("加载中")
        val disposable = findModel.getGoodsDetail(goodsID,isShop.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ t ->
                    mView.hideDialog()
                    // convertData parses the response's toString output as JSON, which must
                    // contain service_type. A null result skips all layout work.
                    convertData(t.toString())?.run {
                        goodsDetailData = this
                        mView.updateGoodsInfo(this)
                        // Example without a category: non-empty ids and isSingleGood false show
                        // the property choices, the go-study layout and the buy layout. Empty ids
                        // show only the buy layout.
                        if(cate_id == null)  {//非目录进入判断是否需要购买
                            if(goodsPropertyIds.size > 0){//多产品或单产品
                                if(isSingleGood){//单产品
                                    mView.showStudyLayout()
                                } else{//多产品,
                                    mView.showBuyProperties(goodsByIdNames)
                                    mView.showGoStudyLayout(isUnlock, isPay)
                                    showBottomLayout(false)
                                }
                            } else {//普通商品
                               showBottomLayout(false)
                            }
                        }else{//目录进入刷新目录
                            // getCateIdInfo reads isSingleGood, goodsPropertyIds and
                            // goodsByIdNames, which convertData has just set.
                            getCateIdInfo(cate_id.toString())
                        }
                    }
                }, { t ->
                    mView.hideDialog()
                    t?.run {
                        this.printStackTrace()
                        mView.showError(WebManager.setThrowable(this))
                    }
                })
        addDispose(disposable)
    }



    /**
     * is_buy "0" shows the free-unlock layout; any other value, including null, shows the buy
     * layout.
     */
    fun alreadyBuy(goods_id: String,property_id: String){
        val disposable = findModel.alreadyBuy(goods_id,property_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if ("0" == it.is_buy){
                        showBottomLayout(true)
                    }else{
                        showBottomLayout(false)
                    }
                },{
                    ToastUtils.showShort(WebManager.setThrowable(it))
                })
        addDispose(disposable)
    }


    /**
     * Turns the four service_type shapes into one GoodsDetailData and stores it in the field. It
     * first clears goodsByIdNames and goodsPropertyIds so entries from an earlier load do not
     * survive.
     */
    private fun convertData(result: String):GoodsDetailData? {
        val jsonObject = JSONObject(result)
        val string = jsonObject.getString("service_type")
        val gson = Gson()
        goodsByIdNames.clear()
        (goodsPropertyIds as MutableList<String>).clear()
        // Type "4" already has three levels, so it is parsed straight into GoodsDetailData.
        if(string  == "4"){//普通商品
            isSingleGood = false
            goodsDetailData = gson.fromJson(jsonObject.toString(), GoodsDetailData::class.java)
            if(goodsDetailData != null){
                // The name lists are built only when the response has property ids.
                if(goodsDetailData?.propertyIds != null){
                    goodsPropertyIds = goodsDetailData!!.propertyIds
                    for(item in goodsDetailData!!.one_list){
                        for(item1 in item.two_list){
                            for(item2 in item1.three_list){
                                if(!goodsDetailData!!.propertyIds.isNullOrEmpty()){
                                    for(item3 in goodsDetailData!!.propertyIds){
                                        // Each leaf whose property_id is in propertyIds adds
                                        // [level-one name, level-two name, property_name].
                                        // Example: ids ["7"] and leaf "7" named "C" under "A"/"B"
                                        // gives ["A","B","C"]. A repeated id adds the entry twice.
                                        if(item3 == item2.property_id){
                                            val list = ArrayList<String>()
                                            list.add(item.name)
                                            list.add(item1.name)
                                            list.add(item2.property_name)
                                            goodsByIdNames.add(list)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

            }
        }else{
            // Types "1" to "3" are rebuilt into the same nested shape by wrapping their lists in
            // one-element outer lists.
            val listThree1 = ArrayList<GoodsThreeItemData>()
            val listTwo1 = ArrayList<GoodsTwoItemData>()
            when (string) {
                "1" -> {
                    val listData = gson.fromJson(jsonObject.toString(), TempOneListGoodData::class.java)
                    // string is "1" in this branch, so isSingleGood is always true here.
                    isSingleGood = if(string !="1" && (string !="2" || listData.one_list.size  > 1)){
                        false
                    } else true

                    if(listData.propertyIds != null){
                        goodsPropertyIds = listData.propertyIds
                        for(item in listData.one_list){
                            for(item1 in listData.propertyIds){
                               // Single-level goods give one-name entries holding just the
                               // property_name.
                               if(item1 == item.property_id){
                                   val list = ArrayList<String>()
                                   list.add(item.property_name)
                                   goodsByIdNames.add(list)
                               }
                           }
                       }
                    }

                    // Wraps the parsed items twice so that index 0 at the outer levels reaches
                    // them, as goBuyCourse expects.
                    listTwo1.add(GoodsTwoItemData("", "", listData.one_list))
                    listThree1.add(GoodsThreeItemData("", "", listTwo1))
                    // Copies every field of the parsed data in constructor order, putting the
                    // wrapped listThree1 in place of the original one_list.
                    goodsDetailData = GoodsDetailData(listData.alert_content,listData.alert_title,listData.cate_label_str,listData.comment_count,listData.comment_list,listData.content_img_url,listData.coupon,listData.coupon_val,listData.discount_range,listData.end_str,listData.free_web_url,listData.goods_code_discount,listData.goods_h5_url,listData.goods_id,listData.goods_info_id,listData.goods_name,listData.goods_rebate_mony,listData.grounp_rule,listData.grounp_rule_str,listData.img,listData.intro,listData.is_code,listData.is_coupon,listData.label_set,listThree1,listData.price_discount_range,listData.price_range,listData.recommend_list,listData.sale,listData.sel_info,listData.service_type,listData.share_content,listData.share_head,listData.share_title,listData.share_type,listData.share_url,listData.thumb_url,listData.type,listData.valid_date,listData.valid_time,listData.video,listData.offline_coupons,listData.fee_rule_label,listData.goods_desc,listData.common_problem,listData.label_imgs,listData.course_parameters,listData.expiration,listData.instructions,listData.propertyIds,listData.hour_num_count,listData.course_catalogue)
                }
                "2" -> {
                    val listData = gson.fromJson(jsonObject.toString(), TempOneListGoodData::class.java)
                    // string is "2" here, so the result is true only when one_list has at most one
                    // item; two items give false.
                    isSingleGood = if(string !="1" && (string !="2" || listData.one_list.size  > 1)){
                        false
                    } else true

                    if(listData.propertyIds != null){
                        goodsPropertyIds = listData.propertyIds
                        for(item in listData.one_list){
                            for(item1 in listData.propertyIds){
                                if(item1 == item.property_id){
                                    val list = ArrayList<String>()
                                    list.add(item.property_name)
                                    goodsByIdNames.add(list)
                                }
                            }
                        }
                    }

                    listTwo1.add(GoodsTwoItemData("", "", listData.one_list))
                    listThree1.add(GoodsThreeItemData("", "", listTwo1))
                    goodsDetailData = GoodsDetailData(listData.alert_content,listData.alert_title,listData.cate_label_str,listData.comment_count,listData.comment_list,listData.content_img_url,listData.coupon,listData.coupon_val,listData.discount_range,listData.end_str,listData.free_web_url,listData.goods_code_discount,listData.goods_h5_url,listData.goods_id,listData.goods_info_id,listData.goods_name,listData.goods_rebate_mony,listData.grounp_rule,listData.grounp_rule_str,listData.img,listData.intro,listData.is_code,listData.is_coupon,listData.label_set,listThree1,listData.price_discount_range,listData.price_range,listData.recommend_list,listData.sale,listData.sel_info,listData.service_type,listData.share_content,listData.share_head,listData.share_title,listData.share_type,listData.share_url,listData.thumb_url,listData.type,listData.valid_date,listData.valid_time,listData.video,listData.offline_coupons,listData.fee_rule_label,listData.goods_desc,listData.common_problem,listData.label_imgs,listData.course_parameters,listData.expiration,listData.instructions,listData.propertyIds,listData.hour_num_count,listData.course_catalogue)
                }
                "3" -> {//两级
                    // Two-level goods are never treated as a single product.
                    isSingleGood = false
                    val listData = gson.fromJson(jsonObject.toString(), TempTwoListGoodData::class.java)
                    for(i in 0 until listData.one_list.size){
                        // Each first-level item becomes one middle-level entry keeping its id,
                        // name and two_list.
                        listTwo1.add(GoodsTwoItemData(listData.one_list[i].id, listData.one_list[i].name, listData.one_list[i].two_list))
                    }
                    listThree1.add(GoodsThreeItemData("", "", listTwo1))
                    goodsDetailData = GoodsDetailData(listData.alert_content,listData.alert_title,listData.cate_label_str,listData.comment_count,listData.comment_list,listData.content_img_url,listData.coupon,listData.coupon_val,listData.discount_range,listData.end_str,listData.free_web_url,listData.goods_code_discount,listData.goods_h5_url,listData.goods_id,listData.goods_info_id,listData.goods_name,listData.goods_rebate_mony,listData.grounp_rule,listData.grounp_rule_str,listData.img,listData.intro,listData.is_code,listData.is_coupon,listData.label_set,listThree1,listData.price_discount_range,listData.price_range,listData.recommend_list,listData.sale,listData.sel_info,listData.service_type,listData.share_content,listData.share_head,listData.share_title,listData.share_type,listData.share_url,listData.thumb_url,listData.type,listData.valid_date,listData.valid_time,listData.video,listData.offline_coupons,listData.fee_rule_label,listData.goods_desc,listData.common_problem,listData.label_imgs,listData.course_parameters,listData.expiration,listData.instructions,listData.propertyIds,listData.hour_num_count,listData.course_catalogue)
                    if(goodsDetailData != null){
                        if(listData.propertyIds != null){
                            // goodsPropertyIds is replaced only by a non-empty list; otherwise it
                            // keeps the empty list left by the clear above.
                            if(!goodsDetailData!!.propertyIds.isNullOrEmpty()){
                                goodsPropertyIds = goodsDetailData!!.propertyIds
                            }
                            for(item in listData.one_list){
                                for(item1 in item.two_list){
                                    if(!goodsDetailData!!.propertyIds.isNullOrEmpty()){
                                        for(item2 in goodsDetailData!!.propertyIds){
                                            // Two-level goods give [first-level name,
                                            // property_name] entries.
                                            if(item2 == item1.property_id){
                                                val list = ArrayList<String>()
                                                list.add(item.name)
                                                list.add(item1.property_name)
                                                goodsByIdNames.add(list)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // For a service_type outside "1" to "4" no branch assigns, so the goodsDetailData from the
        // previous load is returned.
        return goodsDetailData
    }
}
