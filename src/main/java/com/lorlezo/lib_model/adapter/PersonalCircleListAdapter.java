/*
 * Binds each post bean to a dated row: year, day, title, content, like count and like icon, an
 * optional three-column picture grid that opens a preview, and a delete link. Like and delete taps
 * go out through the listener set with setItemOnClickIcon, carrying the post id, an action string
 * and the row's position. With no listener set, taps do nothing.
 */
package com.lorlezo.lib_model.adapter;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlezo.lib_model.R;
import com.lorlezo.lib_model.bean.Forum.PersonalHomePageBean;
import com.lorlezo.lib_model.help.ConvertImgUtils;
import com.lorlezo.lib_model.util.GPreviewBuilderUtils;
import com.lorlezo.lib_model.util.UserUtils;
import com.wind.me.xskinloader.SkinManager;

/**
 * A user's posts on the home page, grouped by date: the year shows on the first post of a year,
 * the day on every post, delete only on the user's own. Like and delete taps go to the ItemOnClickIcon.
 */
public class PersonalCircleListAdapter extends BaseQuickAdapter<PersonalHomePageBean, BaseViewHolder> {

    /**
     * Null until setItemOnClickIcon is called. Each tap checks it when it happens, so a listener
     * set later still receives taps on rows already bound.
     */
    private ItemOnClickIcon mItemOnClickIcon;

    public PersonalCircleListAdapter() {
        super(R.layout.item_personal_circle_list);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, PersonalHomePageBean item) {
        if (item == null) {
            return;
        }
        // BaseViewHolder.setGone takes a visible flag, where true shows the view, so an empty or
        // null year hides the year row.
        helper.setGone(R.id.tv_personal_year, !StringUtils.isEmpty(item.getYear()));
        helper.setText(R.id.tv_personal_year, item.getYear() == null ? "" : item.getYear());
        helper.setText(R.id.tv_personal_day, item.getDay() == null ? "" : item.getDay());
        helper.setText(R.id.tv_personal_title, item.getTitle() == null ? "" : item.getTitle());
        helper.setText(R.id.tv_personal_content, item.getContent() == null ? "" : item.getContent());
        // Null text fields fall back to empty text and a null like count to "0", so a recycled row
        // never keeps the previous post's values.
        helper.setText(R.id.tv_personal_up_num, item.getDigg_count() == null ? "0" : item.getDigg_count());
        // "0" means not liked; any other value shows the liked icon.
        SkinManager.get().setViewBackground(helper.getView(R.id.iv_personal_up), "0".equals(item.getIs_digg()) ? R.drawable.ico_d_z_n : R.drawable.ico_d_z);

        RecyclerView images = helper.getView(R.id.rv_personal_images);
        // A new grid adapter and layout manager are built on every bind. A post with a null or
        // empty picture list hides the grid entirely.
        if (item.getImg_url() != null && item.getImg_url().size() > 0) {
            images.setVisibility(View.VISIBLE);
            images.setLayoutManager(new GridLayoutManager(mContext, 3));
            images.setNestedScrollingEnabled(false);
            AnswerQuestionDetailsImageAdapter imageAdapter = new AnswerQuestionDetailsImageAdapter();
            images.setAdapter(imageAdapter);
            imageAdapter.setNewData(item.getImg_url());
            // The preview receives the tapped cell's view and the whole URL list and opens at the
            // tapped position. mContext is cast to Activity, so the list must be inflated with an
            // activity context.
            imageAdapter.setOnItemClickListener((adapter, view, position) ->
                    GPreviewBuilderUtils.INSTANCE.showDotImgView((Activity) mContext, ConvertImgUtils.INSTANCE.toImgList(view, item.getImg_url()), position));
        } else {
            images.setVisibility(View.GONE);
        }

        helper.getView(R.id.ll_personal_up).setOnClickListener(v -> {
            if (mItemOnClickIcon != null) {
                // The position is read when the tap happens, not at bind time, so it stays correct
                // after rows above are inserted or removed.
                mItemOnClickIcon.itemOnClickIcon(item.getId(), "circle_give_up", helper.getAdapterPosition());
            }
        });
        helper.setGone(R.id.tv_personal_delete, UserUtils.getUserID().equals(item.getAuthor_id()));
        helper.getView(R.id.tv_personal_delete).setOnClickListener(v -> {
            if (mItemOnClickIcon != null) {
                mItemOnClickIcon.itemOnClickIcon(item.getId(), "circle_delete", helper.getAdapterPosition());
            }
        });
    }

    public void setItemOnClickIcon(ItemOnClickIcon itemOnClickIcon) {
        this.mItemOnClickIcon = itemOnClickIcon;
    }

    /** type is "circle_give_up" or "circle_delete". */
    public interface ItemOnClickIcon {
        void itemOnClickIcon(String circle_id, String type, int position);
    }
}
