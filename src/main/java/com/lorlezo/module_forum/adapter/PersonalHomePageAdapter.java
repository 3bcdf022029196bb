/*
 * Binds PersonalHomePageBean posts into feed rows. Each row shows the avatar, badges, author,
 * location and time, title and content, an optional image grid, and counters with state icons for
 * up-vote, down-vote, collection and comments. Flags arrive as strings and are compared with the
 * literals "0", "1" and "2". State icons go through SkinManager, so the active skin supplies the
 * drawable. Taps on the three action areas go out through ItemOnClickIcon with the post id, an
 * action name and the row position; nothing here changes the row on a tap, so any update comes
 * from rebinding.
 */
package com.lorlezo.module_forum.adapter;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlezo.lib_model.R;
import com.lorlezo.lib_model.adapter.AnswerQuestionDetailsImageAdapter;
import com.lorlezo.lib_model.bean.Forum.PersonalHomePageBean;
import com.lorlezo.lib_model.help.ConvertImgUtils;
import com.lorlezo.lib_model.util.GPreviewBuilderUtils;
import com.lorlezo.lib_model.widget.CircleImageView;
import com.wind.me.xskinloader.SkinManager;

public class PersonalHomePageAdapter extends BaseQuickAdapter<PersonalHomePageBean, BaseViewHolder> {

    public PersonalHomePageAdapter() {
        super(R.layout.item_circle_personal);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, PersonalHomePageBean item) {

        if (item != null) {
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.ico_default_photo)
                    .error(R.drawable.ico_default_photo);
            // Glide shows the default photo while loading and on failure. The view is cast to
            // CircleImageView, so the layout must declare that type under this id.
            Glide.with(mContext).load(item.getAvatar()).apply(options).into((CircleImageView) helper.getView(R.id.iv_user_head_circle));
            // A null cycle_property leaves the badge as the previous bind set it; only the value
            // "2" shows it.
            if (item.getCycle_property() != null) {
                if (item.getCycle_property().equals("2")) {
                    helper.getView(R.id.iv_cycle_property).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.iv_cycle_property).setVisibility(View.GONE);
                }
            }

            // Comparing from the literal side makes a null is_official count as not official
            // instead of throwing; true is passed only for "1".
            if ("1".equals(item.getIs_official())) {
                helper.setGone(R.id.iv_official, true);
            } else {
                helper.setGone(R.id.iv_official, false);
            }

            if (!StringUtils.isEmpty(item.getAuthor())) {
                helper.setText(R.id.tv_user_name_circle, item.getAuthor());
            } else {
                helper.setText(R.id.tv_user_name_circle, "");
            }
            if (!StringUtils.isEmpty(item.getLocation())) {
                // With a location the line reads location, four spaces, then ctime, for example
                // "City    10:30"; without a location only ctime is shown.
                helper.setText(R.id.tv_content_count_circle, item.getLocation() + "    " + item.getCtime());
            } else {
                helper.setText(R.id.tv_content_count_circle, item.getCtime());
            }


            // Title and content are cleared when absent; counts are set only when present, so a
            // recycled row can keep the previous item's counts.
            if (!StringUtils.isEmpty(item.getTitle())) {
                helper.setText(R.id.tv_profile_circle, item.getTitle());
            } else {
                helper.setText(R.id.tv_profile_circle, "");
            }

            if (!StringUtils.isEmpty(item.getContent())) {
                helper.setText(R.id.tv_circle_content, item.getContent());
            } else {
                helper.setText(R.id.tv_circle_content, "");
            }


            if (item.getType() != null) {
                if (item.getType().equals("2")) {
                    // Images appear only for type "2" with at least one URL. Any other non-null
                    // type hides the grid, and a null type leaves it as it was.
                    if (item.getImg_url() != null && item.getImg_url().size() > 0) {
                        helper.getView(R.id.circle_RecyclerView).setVisibility(View.VISIBLE);
                        // Each bind builds a fresh three-column grid manager and image adapter, so
                        // a recycled row never shows another post's images.
                        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
                        ((RecyclerView) helper.getView(R.id.circle_RecyclerView)).setLayoutManager(layoutManager);
                        AnswerQuestionDetailsImageAdapter answerImageAdapter = new AnswerQuestionDetailsImageAdapter();
                        ((RecyclerView) helper.getView(R.id.circle_RecyclerView)).setAdapter(answerImageAdapter);
                        answerImageAdapter.setNewData(item.getImg_url());
                        // Nested scrolling is turned off so the inner grid does not take scroll
                        // gestures away from the outer list.
                        helper.getView(R.id.circle_RecyclerView).setNestedScrollingEnabled(false);
                        answerImageAdapter.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                if (item.getImg_url().size() > 0) {
                                    // Opens the image preview at the tapped index, built from the
                                    // tapped view and this item's full URL list. mContext must be
                                    // an Activity for this cast to succeed.
                                    GPreviewBuilderUtils.INSTANCE.showDotImgView((Activity) mContext, ConvertImgUtils.INSTANCE.toImgList(view, item.getImg_url()), position);
                                }

                            }
                        });
                    } else {
                        helper.getView(R.id.circle_RecyclerView).setVisibility(View.GONE);
                    }
                } else {
                    helper.getView(R.id.circle_RecyclerView).setVisibility(View.GONE);
                }
            }

            // Counts are strings taken from the bean and shown exactly as given; an empty count
            // leaves the previous text in place.
            if (!StringUtils.isEmpty(item.getDigg_count())) {
                helper.setText(R.id.tv_up_num, item.getDigg_count());
            }
            if (item.getIs_digg() != null) {
                // Only "0" selects the unhighlighted icon; any other non-null value shows the
                // highlighted one.
                if (item.getIs_digg().equals("0")) {
                    SkinManager.get().setViewBackground(helper.getView(R.id.iv_up_hand), R.drawable.ico_d_z_n);
                } else {
                    SkinManager.get().setViewBackground(helper.getView(R.id.iv_up_hand), R.drawable.ico_d_z);
                }
            }
            if (!StringUtils.isEmpty(item.getOppos_count())) {
                helper.setText(R.id.tv_down_num, item.getOppos_count());
            }
            if (item.getIs_oppos() != null) {
                if (item.getIs_oppos().equals("0")) {
                    SkinManager.get().setViewBackground(helper.getView(R.id.iv_down_hand), R.drawable.ico_circle_down_n);

                } else {
                    SkinManager.get().setViewBackground(helper.getView(R.id.iv_down_hand), R.drawable.ico_circle_down_h);
                }
            }


            if (!StringUtils.isEmpty(item.getCollection_count())) {
                helper.setText(R.id.tv_collection_num, item.getCollection_count());
            }
            if (item.getIs_coll() != null) {
                if (item.getIs_coll().equals("0")) {
                    SkinManager.get().setViewBackground(helper.getView(R.id.iv_collection), R.drawable.ico_collection_circle_n);
                } else {
                    SkinManager.get().setViewBackground(helper.getView(R.id.iv_collection), R.drawable.ico_collection_circle_h);
                }
            }

            if (!StringUtils.isEmpty(item.getComment_count())) {
                helper.setText(R.id.tv_comment_num, item.getComment_count());
            }

            helper.getView(R.id.lt_up_circle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemOnClickIcon != null) {
                        // getAdapterPosition is read at tap time, so the reported position follows
                        // any inserts and removals made after binding. It can be
                        // RecyclerView.NO_POSITION (-1) while layout changes are pending.
                        mItemOnClickIcon.itemOnClickIcon(item.getId(), "circle_give_up", helper.getAdapterPosition());
                    }
                }
            });
            helper.getView(R.id.lt_down_circle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemOnClickIcon != null) {
                        mItemOnClickIcon.itemOnClickIcon(item.getId(), "circle_opposition", helper.getAdapterPosition());
                    }
                }
            });
            helper.getView(R.id.lt_collection_circle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemOnClickIcon != null) {
                        mItemOnClickIcon.itemOnClickIcon(item.getId(), "circle_collection", helper.getAdapterPosition());
                    }
                }
            });

        }
    }

    /**
     * While this listener is null, taps on the action areas do nothing.
     */
    private ItemOnClickIcon mItemOnClickIcon;

    public void setItemOnClickIcon(ItemOnClickIcon mItemOnClickIcon) {
        this.mItemOnClickIcon = mItemOnClickIcon;
    }

    /**
     * type is one of "circle_give_up", "circle_opposition" or "circle_collection", matching the
     * up-vote, down-vote and collection areas.
     */
    public interface ItemOnClickIcon {
        void itemOnClickIcon(String id, String type, int position);
    }
}
