/*
 * Binds forum circle posts from CircleBean.ListBean into rows of item_fragment_circle, filling the
 * avatar, author, title, time, content, badges, and the counts and states for up, down, collection
 * and comments. Each bind also attaches click listeners: up, down and collection report the item
 * id, an action key and the row position to the one ItemOnClickIcon set through
 * setItemOnClickIcon, and delete reports the id alone. That listener is read at click time, so it
 * can be set after rows are bound. The ExplosionField given to the constructor is used only by the
 * up button.
 */
package com.lorlezo.lib_model.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlezo.lib_model.R;
import com.lorlezo.lib_model.bean.Forum.CircleBean;
import com.lorlezo.lib_model.util.NightModeUtil;
import com.lorlezo.lib_model.util.UserUtils;
import com.lorlezo.lib_model.util.explosionfield.ExplosionField;
import com.lorlezo.lib_model.widget.CircleImageView;
import com.wind.me.xskinloader.SkinManager;

public class CircleItemAdapter extends BaseQuickAdapter<CircleBean.ListBean, BaseViewHolder> {
    /**
     * May be null; the up-button listener checks it before use, so the effect is simply skipped.
     */
    private ExplosionField explosion;

    public CircleItemAdapter(ExplosionField explosion) {
        super(R.layout.item_fragment_circle);
        this.explosion = explosion;
    }


    @Override
    protected void convert(@NonNull BaseViewHolder helper, final CircleBean.ListBean item) {
        // Rows are recycled, so views are reset only on the branches below that set them. Fields
        // skipped on a null or empty value (counts, like states) keep whatever the
        // previous item put there.
        if (item == null) {
            return;
        }
        // The default photo shows while the avatar loads and stays if the load fails.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.ico_default_photo)
                .error(R.drawable.ico_default_photo);
        CircleImageView ivHead = helper.getView(R.id.iv_user_head_circle);
        ImageView ivOfficial = helper.getView(R.id.iv_official);
        Glide.with(mContext).load(item.getAvatar())
                .apply(options)
                .into(ivHead);

        // Both branches set alpha because a recycled avatar may still carry the other mode's
        // value.
        if (NightModeUtil.isNightMode()) {
            ivHead.setAlpha(0.5f);
        } else {
            ivHead.setAlpha(1f);
        }
        // Only the value "2" shows the cycle badge; a null value leaves the badge as it was.
        if (item.getCycle_property() != null) {
            if (item.getCycle_property().equals("2")) {
                helper.getView(R.id.iv_cycle_property).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.iv_cycle_property).setVisibility(View.GONE);
            }
        }

        if (!StringUtils.isEmpty(item.getAuthor())) {
            helper.setText(R.id.tv_user_name_circle, item.getAuthor());
        } else {
            helper.setText(R.id.tv_user_name_circle, "");
        }

        if (!StringUtils.isEmpty(item.getTitle())) {
            helper.setText(R.id.tv_profile_circle, item.getTitle());
            // setGone with true makes the view visible, so the title row shows only for a
            // non-empty title.
            helper.setGone(R.id.tv_profile_circle, true);
        } else {
            helper.setGone(R.id.tv_profile_circle, false);
        }
        helper.setText(R.id.push_time_tv, item.getUtime());
        if (!StringUtils.isEmpty(item.getContent())) {
            helper.setText(R.id.tv_circle_content, item.getContent());

        } else {
            helper.setText(R.id.tv_circle_content, "");
        }

        // Only the string "1" marks an official post; null or any other value hides the badge.
        if (item.getIs_official() != null && item.getIs_official().equals("1")) {
            ivOfficial.setVisibility(View.VISIBLE);
        } else {
            ivOfficial.setVisibility(View.GONE);
        }

        // Any non-null type hides the nested list; a null type leaves its previous visibility.
        if (item.getType() != null) {
            if (item.getType().equals("2")) {

                helper.getView(R.id.circle_RecyclerView).setVisibility(View.GONE);
            } else {

                helper.getView(R.id.circle_RecyclerView).setVisibility(View.GONE);
            }
        }

        // equals is called on the current user id, so getUserID must not return null here. A null
        // author_id simply hides the delete label.
        if (UserUtils.INSTANCE.getUserID().equals(item.getAuthor_id())) {
            helper.getView(R.id.tv_del).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.tv_del).setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty(item.getDigg_count())) {
            helper.setText(R.id.tv_up_num, item.getDigg_count());

        }
        // "0" picks the not-upvoted icon; any other non-null value picks the upvoted one.
        if (item.getIs_digg() != null) {
            if (item.getIs_digg().equals("0")) {

                SkinManager.get().setViewBackground(helper.getView(R.id.iv_up_hand), R.drawable.ico_d_z_n);
            } else {
                SkinManager.get().setViewBackground(helper.getView(R.id.iv_up_hand), R.drawable.ico_d_z);

            }
        }


        if (!StringUtils.isEmpty(item.getOppos_count())) {
            helper.setText(R.id.tv_down_num, item.getOppos_count());

        }
        // Same rule as the up state: "0" gives the plain down icon, and other values give the
        // highlighted one.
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

        // "0" gives the uncollected icon; any other non-null value gives the collected one.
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

                // Reads is_digg from the bean captured at bind time, so the effect plays only
                // while that bean still says not upvoted. The animation then returns scale and
                // alpha to 1.
                if ("0".equals(item.getIs_digg())) {
                    if (null != explosion) {
                        explosion.explode(helper.getView(R.id.lt_up_circle));
                        helper.getView(R.id.lt_up_circle).animate().scaleX(1.0f).scaleY(1.0f).alpha(1f).start();
                    }
                }
                if (mItemOnClickIcon != null) {
                    // The position is read when the click happens, not at bind time, so it still
                    // matches the row after items above it are inserted or removed.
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


        helper.getView(R.id.iv_user_head_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks from a user who is not logged in are ignored, and no route is opened.
                if (!UserUtils.INSTANCE.isLogin()) {
                    return;
                }
                ARouter.getInstance()
                        .build("/module_forum/PersonalHomePageActivity")
                        .withString("user_id", item.getAuthor_id())
                        .navigation();
            }
        });

        helper.getView(R.id.tv_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemOnClickIcon != null) {
                    // Only the id is sent; the receiver must find and remove the row itself.
                    mItemOnClickIcon.itemOnClickDelCircle(item.getId());
                }
            }
        });
    }


    /**
     * Stays null until setItemOnClickIcon is called; every listener above checks it before calling
     * it.
     */
    private ItemOnClickIcon mItemOnClickIcon;

    public void setItemOnClickIcon(ItemOnClickIcon listener) {
        this.mItemOnClickIcon = listener;
    }


    public interface ItemOnClickIcon {
        /**
         * In this adapter, type is always one of "circle_give_up", "circle_opposition" or
         * "circle_collection", and layoutPosition is the adapter position at click time.
         */
        void itemOnClickIcon(String forumId, String type, int layoutPosition);

        void itemOnClickDelCircle(String forumId);

    }
}
