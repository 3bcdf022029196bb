/*
 * Shows tag titles as list items in a gray skin text color, with the add icon hidden. Rows whose
 * item is null or whose title is empty are left unbound. Each tap on a row is throttled and then
 * passed, with its adapter position and tag, to an OnMyClickLisener if one is set.
 */
package com.lorlezo.module_forum.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jakewharton.rxbinding2.view.RxView;
import com.lorlezo.lib_model.bean.Forum.CategoryBean;
import com.lorlezo.module_forum.R;
import com.wind.me.xskinloader.SkinManager;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class EditingExperienceMyAddTabItemAdapter extends BaseQuickAdapter<CategoryBean.CateListBean.TagsArrBean, BaseViewHolder> {

    /**
     * Set once by the constructor and read only in convert when setting iv_add_tab visibility.
     */
    boolean addTab = false;

    public EditingExperienceMyAddTabItemAdapter(boolean addTab) {
        super(R.layout.item_experience_tab);
        this.addTab = addTab;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CategoryBean.CateListBean.TagsArrBean item) {
        if (item != null && !StringUtils.isEmpty(item.getTitle())) {
            helper.setText(R.id.tv_content_tab, item.getTitle());

            SkinManager.get().setTextViewColor(helper.getView(R.id.tv_content_tab),R.color.gray_666666);
            if(addTab){
                helper.getView(R.id.iv_add_tab).setVisibility(View.GONE);
            }else{
                helper.getView(R.id.iv_add_tab).setVisibility(View.GONE);
            }

            // A new click subscription is made on each bind. throttleFirst keeps the first tap and
            // drops taps within the next 300 ms. For example, taps at 0, 100 and 350 ms deliver
            // those at 0 and 350.
            RxView.clicks(helper.itemView)
                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            if (onMyClickLisener != null)
                                onMyClickLisener.onItemClick(helper.getAdapterPosition(),item);
                        }
                    });
        }
    }

    /**
     * Package-visible and null until setOnMyClickLisener is called, so the click consumer checks
     * it first.
     */
    OnMyClickLisener onMyClickLisener;

    public interface OnMyClickLisener{
         void onItemClick(int position,CategoryBean.CateListBean.TagsArrBean tagsArrBean);
    }

    public void setOnMyClickLisener(OnMyClickLisener onMyClickLisener){
        this.onMyClickLisener = onMyClickLisener;
    }
}
