/*
 * Binds one row per question-sheet category. Each row has a title, an optional "全部 (n)" link that
 * opens the category's full list, and a nested grid of sheets cut down to the category's show_num.
 * Tapping a sheet does nothing unless the user is logged in; otherwise sheet_type, and for type
 * "50" also the health flag and unlock state, decide which screen ARouter opens. getShowList
 * produces the trimmed list that both fills the grid and is indexed by the click handler, so the
 * two always refer to the same items.
 */
package com.lorlezo.module_tiku.adapter

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_model.bean.tiku.TiKuQuestionSheetBean
import com.lorlezo.lib_model.bean.tiku.TiKuQuestionSheetMoreBean
import com.lorlezo.lib_model.help.TiKuHelper
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_tiku.R
import q.rorbin.badgeview.DisplayUtil
import java.util.concurrent.TimeUnit

class TiKuSheetAdapter : BaseQuickAdapter<TiKuQuestionSheetBean, BaseViewHolder>(R.layout.item_fragment_question_sheet) {

    @SuppressLint("CheckResult")
    override fun convert(helper: BaseViewHolder, item: TiKuQuestionSheetBean?) {

        item?.let {
            val options = RequestOptions
                    .bitmapTransform(RoundedCorners(SizeUtils.dp2px(4f)))
                    .placeholder(R.drawable.ico_default_photo)
                    .error(R.drawable.ico_default_photo)
                    .centerCrop()

            // An empty title is set to "" explicitly, so a recycled row does not keep the previous
            // category's title.
            if(!TextUtils.isEmpty(it.cate_title)){
                helper.setText(R.id.tv_name, it.cate_title)
            }else{
                helper.setText(R.id.tv_name, "")
            }
            // The link is visible only when is_more is exactly "1", but its text is set on every
            // bind either way.
            helper.setVisible(R.id.tv_more, "1" == it.is_more)
            helper.setText(R.id.tv_more, "全部 (${it.sheet_num})")
            val tvMore: View = helper.getView(R.id.tv_more)
            // throttleFirst drops any further taps within 300 ms of one that got through, which
            // stops the more-list screen from opening twice.
            RxView.clicks(tvMore)
                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                    .subscribe { _ ->
                        ARouter.getInstance().build("/module_tiku/TiKuSheetMoreActivity")
                                .withString("cate_id", it.cate_id)
                                .withString("cate_name",it.cate_title).navigation()
                    }
            val sheetList: MutableList<TiKuQuestionSheetMoreBean>? = it.sheet_list
            val showNum: String = it.show_num
            val data: List<TiKuQuestionSheetMoreBean>? = getShowList(sheetList, showNum)
            val adapter = ItemSheetPicAdapter()
            val recyclerView:RecyclerView = helper.getView(R.id.recycler_view)
            // Column count is the screen width divided by 110dp in pixels, using integer division.
            // For example, a screen 1080 px wide at density 3 gives 1080 / 330 = 3 columns.
            val spanCount = (ScreenUtils.getScreenWidth()/DisplayUtil.dp2px(mContext,110f))
            recyclerView.layoutManager = GridLayoutManager(mContext,spanCount)
            recyclerView.adapter = adapter
            // With nested scrolling off, the inner grid moves with the outer list instead of
            // scrolling on its own.
            recyclerView.isNestedScrollingEnabled = false
            adapter.setNewData(data)
            adapter.setOnItemClickListener { _, _, position ->
                if(!UserUtils.isLogin()){
                    return@setOnItemClickListener
                }
                // position indexes the same trimmed list that was given to the grid adapter.
                val bean = data!![position]
                // Type "50" on a health bank opens the exam sheet details if is_unlock is "1", or
                // otherwise the shop page with service_id passed as goods_id. On any other bank,
                // type "50" opens the exam introduction instead. Types "60" and "70" open the case
                // sheet details and the clearance screen respectively.
                if("50" == bean.sheet_type){
                    if(TiKuHelper.getIsHealth(TiKuHelper.getTiKuType())){
                        if("1" == bean.is_unlock){
                            //护考
                            ARouter.getInstance().build("/module_tiku/TiKuExamSheetDetailsActivity")
                                    .withSerializable("mTiKuQuestionSheetMoreBean",bean)
                                    .withString("sheet_id",bean.sheet_id)
                                    .navigation()
                        }else{
                            ARouter.getInstance().build("/find/ShopDetailActivity")
                                    .withString("goods_id",bean.service_id)
                                    .withInt("is_shop",1)
                                    .navigation()
                        }
                    }else{
                        ARouter.getInstance().build("/tiku/FindExamIntroduceActivity")
                                .withString("sheet_id",bean.sheet_id)
                                .navigation()
                    }
                }else if("60"==bean.sheet_type){
                    //案例
                    ARouter.getInstance().build("/module_tiku/TiKuSheetDetailsActivity")
                            .withSerializable("mTiKuQuestionSheetMoreBean",bean)
                            .withString("sheet_id",bean.sheet_id)
                            .withString("sheet_type","60")
                            .withString("is_level",bean.is_level)
                            .withBoolean("is_case",true)
                            .navigation()
                } else if("70"==bean.sheet_type){
                    //通关题库
                    ARouter.getInstance().build("/tiku/CustomsClearanceTextbooksActivity")
                            .withString("sheet_id",bean.sheet_id)
                            .withString("is_coll",bean.is_coll)
                            .navigation()
                } else{
                    // Every other sheet_type opens the standard sheet details, passing is_level
                    // but not sheet_type or the is_case flag.
                    ARouter.getInstance().build("/module_tiku/TiKuSheetDetailsActivity")
                            .withSerializable("mTiKuQuestionSheetMoreBean",bean)
                            .withString("sheet_id",bean.sheet_id)
                            .withString("is_level",bean.is_level)
                            .navigation()
                }
            }
        }
    }

    /**
     * A blank showNum gives an empty list. A list longer than showNum is cut to its first showNum
     * items, so 5 sheets with show_num "3" give the first 3. Otherwise the original list is
     * returned unchanged, including a null list, so 2 sheets with show_num "3" stay as 2.
     */
    private fun getShowList(sheetList: MutableList<TiKuQuestionSheetMoreBean>?,
                            showNum: String): List<TiKuQuestionSheetMoreBean>? {
        val data = mutableListOf<TiKuQuestionSheetMoreBean>()
        if(StringUtils.isTrimEmpty(showNum)){
            return data
        }
        sheetList?.let {
            if(it.size>showNum.toInt()){
                for(index in 0 until showNum.toInt()){
                    data.add(it[index])
                }
                return data
            }
        }
        return sheetList
    }
}
