/*
 * Binds forum experience entries into list rows, using either a horizontal row with a thumbnail or
 * one of two vertical layouts: one shows a single large image and the other a three-column photo
 * grid. convert turns the entry's string type into an item type, then dispatches on the holder's
 * view type to showHorizontalView or showVerticalView. Both paths fill the same title, school,
 * time and comment-count views. Both load images with Glide using a shared default drawable, and
 * dim them to half opacity in night mode.
 */
package com.lorlezo.lib_model.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlezo.lib_model.R;
import com.lorlezo.lib_model.bean.Forum.ExperienceBean;
import com.lorlezo.lib_model.util.NightModeUtil;
import com.lorlezo.lib_model.util.SkinManagerUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class ExperienceItemAdapter  extends BaseMultiItemQuickAdapter<ExperienceBean, BaseViewHolder> {

    private Context context;
    private List<ExperienceBean> list;

    public ExperienceItemAdapter(Context context, List<ExperienceBean> data) {
        super(data);
        this.context = context;
        this.list = data;
        // Types 2 and 3 inflate the same vertical layout, so the layout alone cannot tell them
        // apart; showVerticalView receives the type as a parameter to choose which image views to
        // show.
        addItemType(1, R.layout.item_experience_horizontal);
        addItemType(2, R.layout.item_experience_vertical);
        addItemType(3, R.layout.item_experience_vertical);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ExperienceBean item) {
        // A null item or a null type string leaves the row's views unbound. An unrecognised string
        // such as "4" keeps the item's previous item type.
        if (item != null) {
            if (item.getType() != null) {
                if (item.getType().equals("1")) {
                    //水平布局
                    item.setItemType(1);
                } else if (item.getType().equals("2")) {
                    //纵向布局 内部集合为大图
                    item.setItemType(2);
                } else if (item.getType().equals("3")) {
                    //纵向布局 内部集合为9宫格小图
                    item.setItemType(3);
                }
                // The switch reads the view type the holder was created with, not the item type
                // set just above.
                switch (helper.getItemViewType()) {
                    case 1:
                        showHorizontalView(helper, item);
                        break;

                    case 2:
                        showVerticalView(helper, item, 2);
                        break;

                    case 3:
                        showVerticalView(helper, item, 3);
                        break;
                }

            }
        }
    }


    private void showVerticalView(BaseViewHolder helper, ExperienceBean item, int type) {
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_school_name, item.getSchool_name());
        helper.setText(R.id.tv_time, item.getC_time());
        // A missing or empty count is shown as zero, and any other value gets the suffix added, so
        // "12" becomes "12评论".
        if (StringUtils.isEmpty(item.getComment_count())) {
            helper.setText(R.id.tv_comment_num, "0评论");
        } else {
            helper.setText(R.id.tv_comment_num, item.getComment_count() + "评论");
        }
        // In the grid path, each bind attaches a new photo adapter and a new three-column layout
        // manager, so five URLs fill two rows of three and two.
        if (type==3){
            if (item.getImg_url() != null && item.getImg_url().size() > 0) {
                helper.getView(R.id.recycler_view).setVisibility(View.VISIBLE);
                helper.getView(R.id.iv_photo_big).setVisibility(View.GONE);

                ItemExperiencePhotoAdapter itemExperiencePhotoAdapter = new ItemExperiencePhotoAdapter();
                GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
                ((RecyclerView) helper.getView(R.id.recycler_view)).setLayoutManager(gridLayoutManager);
                ((RecyclerView) helper.getView(R.id.recycler_view)).setAdapter(itemExperiencePhotoAdapter);
                itemExperiencePhotoAdapter.setNewData(item.getImg_url());
            } else {
                helper.getView(R.id.recycler_view).setVisibility(View.GONE);
            }
        }else if (type==2){
            helper.getView(R.id.recycler_view).setVisibility(View.GONE);
            helper.getView(R.id.iv_photo_big).setVisibility(View.VISIBLE);
            RequestOptions options = new RequestOptions().placeholder(R.drawable.ico_default_img).error(R.drawable.ico_default_img).centerCrop();
            if (item.getImg_url() != null && item.getImg_url().size() > 0) {
                RoundedImageView iv_photo = helper.getView(R.id.iv_photo_big);
                Glide.with(mContext).load(item.getImg_url().get(0)).apply(options).into(iv_photo);
                // Alpha is set on both branches because a recycled view keeps whatever alpha an
                // earlier row gave it.
                if (NightModeUtil.isNightMode()){
                    iv_photo.setAlpha(0.5f);
                }else{
                    iv_photo.setAlpha(1.f);
                }
            } else {
                // Loading an empty string with the same options replaces any image left in the
                // recycled view with the default drawable.
                Glide.with(mContext).load("").apply(options).into((RoundedImageView) helper.getView(R.id.iv_photo_big));
            }
        }


    }

    private void showHorizontalView(BaseViewHolder helper, ExperienceBean item) {

        // When is_top is null the title is shown as plain text. When is_top is set but the title
        // is empty, the title view is cleared, even for a pinned entry.
        if (item.getIs_top() != null) {
            if (!StringUtils.isEmpty(item.getTitle())) {
                if (item.getIs_top().equals("1")) {
                    // The leading "a" is a placeholder character that the ImageSpan draws over,
                    // and the space separates the pin icon from the title.
                    String s = "a " + item.getTitle();
                    SpannableStringBuilder stringBuilder = new SpannableStringBuilder(s);
                    Drawable drawable = SkinManagerUtils.getDrawable(mContext, R.drawable.ico_top);
                    // ImageSpan draws using the drawable's bounds, so without this the icon would
                    // have zero size.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    // The span covers only index 0, the placeholder character, and is exclusive at
                    // both ends so text inserted at its edges stays plain.
                    stringBuilder.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    helper.setText(R.id.tv_title, stringBuilder);
                } else {
                    helper.setText(R.id.tv_title, item.getTitle());
                }
            } else {
                helper.setText(R.id.tv_title, "");
            }
        } else {
            helper.setText(R.id.tv_title, item.getTitle());
        }
        helper.setText(R.id.tv_school_name, item.getSchool_name());
        helper.setText(R.id.tv_time, item.getC_time());
        if (StringUtils.isEmpty(item.getComment_count())) {
            helper.setText(R.id.tv_comment_num, "0评论");
        } else {
            helper.setText(R.id.tv_comment_num, item.getComment_count() + "评论");
        }


        // This is the same image handling as the big-image path, but it targets the smaller
        // iv_photo thumbnail.
        RequestOptions options = new RequestOptions().placeholder(R.drawable.ico_default_img).error(R.drawable.ico_default_img).centerCrop();
        if (item.getImg_url() != null && item.getImg_url().size() > 0) {
            RoundedImageView iv_photo = helper.getView(R.id.iv_photo);
            Glide.with(mContext).load(item.getImg_url().get(0)).apply(options).into(iv_photo);
            if (NightModeUtil.isNightMode()){
                iv_photo.setAlpha(0.5f);
            }else{
                iv_photo.setAlpha(1.f);
            }
        } else {
            Glide.with(mContext).load("").apply(options).into((RoundedImageView)helper.getView(R.id.iv_photo));
        }
    }
}
