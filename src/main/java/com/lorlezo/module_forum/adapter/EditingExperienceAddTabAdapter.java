package com.lorlezo.module_forum.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlezo.lib_model.bean.Forum.CategoryBean;
import com.lorlezo.module_forum.R;

import java.util.List;

/**
 * Tags still to choose in the experience tab editor, one row per initial letter with its tags in a
 * grid. A tapped tag leaves its group and goes to the AddTabItem.
 */
public class EditingExperienceAddTabAdapter extends BaseQuickAdapter<CategoryBean.CateListBean, BaseViewHolder> {

    private AddTabItem mAddTabItem;

    public EditingExperienceAddTabAdapter() {
        super(R.layout.item_experience_add_tab);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CategoryBean.CateListBean item) {
        if (item == null) {
            return;
        }
        helper.setText(R.id.tv_tags_title, item.getTags_title() == null ? "" : item.getTags_title());
        RecyclerView tags = helper.getView(R.id.rv_tags);
        tags.setLayoutManager(new GridLayoutManager(mContext, 3));
        tags.setNestedScrollingEnabled(false);
        EditingExperienceMyAddTabItemAdapter tagAdapter = new EditingExperienceMyAddTabItemAdapter(true);
        tags.setAdapter(tagAdapter);
        tagAdapter.setNewData(item.getTags_arr());
        tagAdapter.setOnMyClickLisener((position, tagsArrBean) -> {
            List<CategoryBean.CateListBean.TagsArrBean> list = item.getTags_arr();
            if (list != null && list.remove(tagsArrBean)) {
                // An emptied letter group disappears from the list.
                if (list.isEmpty()) {
                    getData().remove(item);
                }
                notifyDataSetChanged();
                if (mAddTabItem != null) {
                    mAddTabItem.setList(tagsArrBean);
                }
            }
        });
    }

    public void setAddTabItem(AddTabItem addTabItem) {
        this.mAddTabItem = addTabItem;
    }

    /** Receives a tag chosen from the list. */
    public interface AddTabItem {
        void setList(CategoryBean.CateListBean.TagsArrBean data);
    }
}
