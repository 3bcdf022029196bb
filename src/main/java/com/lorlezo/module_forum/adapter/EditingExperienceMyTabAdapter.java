/*
 * Binds each default experience tab to an item_experience_tab row. The row shows the tab's title
 * and hides the add icon. Its background is set through the skin manager rather than directly on
 * the view.
 */
package com.lorlezo.module_forum.adapter;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlezo.lib_model.bean.Forum.CategoryBean;
import com.lorlezo.module_forum.R;
import com.wind.me.xskinloader.SkinManager;

/**
 * The fixed experience tabs at the top of the tab editor; they cannot be moved or removed.
 */
public class EditingExperienceMyTabAdapter extends BaseQuickAdapter<CategoryBean.DefaultCateBean, BaseViewHolder> {

    public EditingExperienceMyTabAdapter() {
        super(R.layout.item_experience_tab);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CategoryBean.DefaultCateBean item) {
        // A null item or one with an empty title is skipped entirely, and none of the three
        // settings below is applied.
        if (item != null && !StringUtils.isEmpty(item.getTitle())) {
            helper.setText(R.id.tv_content_tab, item.getTitle());
            // The shared tab layout has an add icon, and these fixed rows hide it.
            helper.setVisible(R.id.iv_add_tab, false);
            SkinManager.get().setViewBackground(helper.getView(R.id.ll_item), R.drawable.item_experience_tab_bg);
        }
    }
}
