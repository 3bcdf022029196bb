/*
 * Binds forum circle posts into a RecyclerView using two layouts: item type 1 shows a poll with a
 * list of option texts, and type 2 shows a normal post with author, keyword-highlighted text,
 * counts, and no image, one image or an image grid. convert sends each bean to the binder for its
 * view type. The normal binder reads the shared keyword field for highlighting and uses the tagKey
 * view tag to tell whether a late single-image load still belongs to the same row. Avatar, like,
 * delete and poll-option taps are forwarded to the CircleItemCallBack and are dropped while none
 * is set. Like results come back through OnDiggClickLis and update the bean and the row's views in
 * place.
 */
package com.lorlezo.lib_model.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.utils.TextUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlezo.lib_model.R;
import com.lorlezo.lib_model.bean.Forum.CircleBean;
import com.lorlezo.lib_model.help.ConvertImgUtils;
import com.lorlezo.lib_model.help.GlideHelp;
import com.lorlezo.lib_model.util.GPreviewBuilderUtils;
import com.lorlezo.lib_model.util.UserUtils;
import com.lorlezo.lib_model.util.explosionfield.ExplosionField;
import com.makeramen.roundedimageview.RoundedImageView;
import com.wind.me.xskinloader.SkinManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each bean's item type must be 1 or 2 to get a registered layout; convert binds nothing for any
 * other type.
 */
public class CircleMutiItemAdapter extends BaseMultiItemQuickAdapter<CircleBean.ListBean, BaseViewHolder> {

    private Context context;
    /**
     * Same list reference that is handed to the superclass as its data.
     */
    private List<CircleBean.ListBean> list;
    private CircleItemCallBack circleItemCallBack;
    /**
     * An empty string means no highlighting; it is read at bind time, so a new keyword only shows
     * on rows that are bound again.
     */
    private String keyword = "";
    /**
     * Attached to the Activity's window in the constructor and used only for the like animation.
     */
    private ExplosionField explosion;
    /**
     * A resource id is used as the tag key because View.setTag(int, Object) requires an
     * application resource id; the tag stored under it is the row's adapter position.
     */
    private int tagKey = R.drawable.default_icon;

    public void setCircleItemCallBack(CircleItemCallBack circleItemCallBack) {
        this.circleItemCallBack = circleItemCallBack;
    }

    public CircleMutiItemAdapter(Context context, List<CircleBean.ListBean> list) {
        super(list);
        this.context = new WeakReference<>(context).get();
        this.list = list;
        // The context is cast to Activity here and in the image-preview clicks, so a non-Activity
        // context throws ClassCastException.
        explosion = ExplosionField.attach2Window((Activity) this.context);
        // Type 1 is the poll layout and type 2 is the normal post layout.
        addItemType(1, R.layout.item_circle_toupiao);
        addItemType(2, R.layout.item_circle_normal);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CircleBean.ListBean bean) {
        // A null bean leaves the row showing whatever it was last bound to.
        if (bean != null) {
            switch (helper.getItemViewType()) {
                case 1:
                    showTouPiaoView(helper, bean);
                    break;
                case 2:
                    showNormalView(helper, bean);
                    break;
            }
        }
    }

    private void showNormalView(BaseViewHolder helper, CircleBean.ListBean bean) {
        // Records this row's position on the single-image view so the asynchronous onResourceReady
        // below can compare it with the position captured at bind time.
        helper.getView(R.id.iv_img_1).setTag(tagKey, helper.getAdapterPosition());

        RoundedImageView ivPhoto = helper.getView(R.id.iv_photo);
        TextView tvNickName = helper.getView(R.id.tv_nick_name);
        TextView tvSchooliName = helper.getView(R.id.tv_school_name);
        TextView tvTitle = helper.getView(R.id.tv_title);
        TextView tvSeeCircle = helper.getView(R.id.tv_see_circle);
        TextView tvSeeNum = helper.getView(R.id.tv_see_num);
        ImageView ivUpHand = helper.getView(R.id.iv_up_hand);
        TextView tvUpNum = helper.getView(R.id.tv_up_num);
        TextView tvCommentNum = helper.getView(R.id.tv_comment_num);
        ImageView tvDel = helper.getView(R.id.tv_del);
        View lt_up_circle = helper.getView(R.id.lt_up_circle);

        LinearLayout ll_img_con_1 = helper.getView(R.id.ll_img_con_1);
        LinearLayout ll_img_con_2 = helper.getView(R.id.ll_img_con_2);
        RecyclerView rv_img_list = helper.getView(R.id.rv_img_list);
        RelativeLayout rl_img_con = helper.getView(R.id.rl_img_con);
        TextView tv_long_img = helper.getView(R.id.tv_long_img);
        // Both image containers start hidden, and the branch below reveals at most one of them.
        initImg(ll_img_con_1, ll_img_con_2);
        int position = helper.getAdapterPosition();

        tvNickName.setText(bean.getAuthor());
        // An empty school name falls back to a fixed label.
        if (TextUtils.isEmpty(bean.getPostgraduate_name())) {
            tvSchooliName.setText("蓝基因考生");
        } else {
            tvSchooliName.setText(bean.getPostgraduate_name());
        }
        Glide.with(context).load(bean.getAvatar()).into(ivPhoto);
        if (!TextUtils.isEmpty(bean.getContent())) {
            // A non-empty keyword is quoted before highlight compiles it, so characters such as
            // "(" or "*" in the keyword match literally.
            if (!keyword.equals("")) {
                tvTitle.setText(highlight(mContext, bean.getContent(), Pattern.quote(keyword), mContext.getResources().getColor(R.color.red_ed6b67), 0, 0));
            } else {
                tvTitle.setText(bean.getContent());
            }
        } else {
            tvTitle.setText("");
        }

        // The line count is only known after layout, so the check runs in a posted Runnable; more
        // than five lines clamps the text to five and shows the see-more view.
        tvTitle.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (tvTitle.getLineCount() > 5) {
                        tvSeeCircle.setVisibility(View.VISIBLE);
                        tvTitle.setMaxLines(5);
                    } else {
                        tvSeeCircle.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The badge is reset first so a recycled row does not keep it; only the exact value "1"
        // shows it.
        helper.getView(R.id.iv_official).setVisibility(View.GONE);
        if (!StringUtils.isEmpty(bean.getIs_official())) {
            if (bean.getIs_official().equals("1")) {
                helper.getView(R.id.iv_official).setVisibility(View.VISIBLE);
            }
        }
        // An empty digg count shows 0, so a recycled view does not keep another post's count.
        if (!StringUtils.isEmpty(bean.getDigg_count())) {
            tvUpNum.setText(bean.getDigg_count());
        } else {
            tvUpNum.setText("0");
        }

        // A null or "0" is_digg shows the not-liked icon, and any other value shows the liked
        // icon.
        if (bean.getIs_digg() != null) {
            if (bean.getIs_digg().equals("0")) {
                SkinManager.get().setViewBackground(ivUpHand, R.drawable.ico_d_z_n);
            } else {
                SkinManager.get().setViewBackground(ivUpHand, R.drawable.ico_d_z);
            }
        } else {
            SkinManager.get().setViewBackground(ivUpHand, R.drawable.ico_d_z_n);
        }
        if (!StringUtils.isEmpty(bean.getComment_count())) {
            tvCommentNum.setText(bean.getComment_count());
        } else {
            tvCommentNum.setText("0");
        }
        // The last-reply time is preferred and gets a prefix; the creation time is shown bare;
        // with neither, the text is cleared.
        if (!TextUtils.isEmpty(bean.getUtime())) {
            tvSeeNum.setText("最后回复" + bean.getUtime());
        } else if (!TextUtils.isEmpty(bean.getCtime())) {
            tvSeeNum.setText(bean.getCtime());
        } else {
            tvSeeNum.setText("");
        }
        // The delete icon appears only when the post's author id equals the current user's id.
        if (UserUtils.Static_2.getUserID().equals(bean.getAuthor_id())) {
            tvDel.setVisibility(View.VISIBLE);
        } else {
            tvDel.setVisibility(View.GONE);
        }

        if (bean.getImg_url() != null && bean.getImg_url().size() > 0) {
            // Copies the URLs so the subList below never views the bean's own list.
            List<String> img = new ArrayList<>();
            img.addAll(bean.getImg_url());
            // 最多显示9张图片
            if (img.size() > 9) {
                img = img.subList(0, 9);
            }
            List<String> finalImgList = img;
            if (finalImgList.size() == 1) {
                ll_img_con_1.setVisibility(View.VISIBLE);
                // The placeholder square is two thirds of the screen width minus 40dp; at 1080px
                // wide and density 3 this is (1080 - 90 - 30) / 3 * 2 = 640px, until the bitmap
                // arrives and resizes it.
                int maxWidth = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(30f) - SizeUtils.dp2px(10f)) / 3 * 2;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(maxWidth, maxWidth);
                rl_img_con.setLayoutParams(params);
                tv_long_img.setVisibility(View.GONE);
                // The bitmap is loaded at original size into no view; the listener sizes the box
                // and displays the image itself, and returns true so Glide does nothing more with
                // it.
                Glide.with(mContext).asBitmap().load(finalImgList.get(0)).listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        // 列表项已被复用时不再处理
                        int pos = -1;
                        if (helper.getView(R.id.iv_img_1).getTag(tagKey) != null
                                && helper.getView(R.id.iv_img_1).getTag(tagKey) instanceof Integer) {
                            pos = (int) helper.getView(R.id.iv_img_1).getTag(tagKey);
                        }
                        // A different position means the row has since been rebound to another
                        // item, so the result is consumed without touching the views.
                        if (position != pos) {
                            return true;
                        } else {
                            if (resource != null) {
                                int width = resource.getWidth();
                                int height = resource.getHeight();
                                int appScreenWidth = ScreenUtils.getAppScreenWidth();
                                int appScreenHeight = ScreenUtils.getAppScreenHeight();
                                // Uses the same two-thirds width formula as the placeholder, but
                                // with the app screen width.
                                int maxSize = (appScreenWidth
                                        - SizeUtils.dp2px(30f)
                                        - SizeUtils.dp2px(10f)) / 3 * 2;
                                int maxHeight = appScreenWidth - SizeUtils.dp2px(30f - SizeUtils.dp2px(10f));
                                // The image's height is scaled to the maxSize width, with integer
                                // truncation. A 1200x600 image with maxSize 640 gives 600 * 640 /
                                // 1200 = 320, which is below 640, so the box becomes 640x320. A
                                // 600x1200 image gives 1280, so the height falls back to
                                // maxHeight.
                                if ((height * maxSize / width) < maxSize) {
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(maxSize, (height * maxSize / width));
                                    rl_img_con.setLayoutParams(params);
                                } else {
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(maxSize, maxHeight);
                                    rl_img_con.setLayoutParams(params);
                                }
                                // The long-image label shows when the image is taller relative to
                                // its width than the screen. For example, a 600x1500 image has
                                // ratio 2.5, which exceeds 2340 / 1080 ≈ 2.17. The label was
                                // hidden at bind time, so only such images show it.
                                float ratio = (float) height / width;
                                float screenRatio = (float) appScreenHeight / appScreenWidth;
                                if (ratio > screenRatio) {
                                    tv_long_img.setVisibility(View.VISIBLE);
                                }
                                // The decoded bitmap is loaded into the view with center-crop so
                                // it fills the box sized above.
                                Glide.with(context).load(resource)
                                        .apply(new RequestOptions().centerCrop())
                                        .into((ImageView) helper.getView(R.id.iv_img_1));
                            }
                            return true;
                        }
                    }
                }).into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                helper.getView(R.id.iv_img_1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the preview on index 0, built from the single image view and the
                        // URL list.
                        GPreviewBuilderUtils.INSTANCE.showDotImgView((Activity) context, ConvertImgUtils.INSTANCE.toImgList(helper.getView(R.id.iv_img_1), finalImgList), 0);
                    }
                });

            } else {
                int maxCount;
                // With four images the grid uses two columns and the row's weight sum is 3; with
                // any other count from 2 to 9 it uses three columns and a weight sum of 2.
                ll_img_con_2.setWeightSum(2);
                if (finalImgList.size() == 4) {
                    maxCount = 2;
                    ll_img_con_2.setWeightSum(maxCount + 1);
                } else {
                    maxCount = 3;
                }

                ll_img_con_2.setVisibility(View.VISIBLE);
                GridLayoutManager layoutManager = new GridLayoutManager(context, maxCount);
                rv_img_list.setLayoutManager(layoutManager);
                // A new inner adapter is created on every bind, so the grid always shows this
                // bean's list.
                CircleListImageAdapter circleListImageAdapter = new CircleListImageAdapter(30);
                rv_img_list.setAdapter(circleListImageAdapter);
                circleListImageAdapter.setNewData(finalImgList);

                circleListImageAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // Here position is the tapped cell within the inner grid, so the preview
                        // opens on that image.
                        GPreviewBuilderUtils.INSTANCE.showDotImgView((Activity) context, ConvertImgUtils.INSTANCE.toImgList(rv_img_list, finalImgList), position);
                    }
                });

            }
        } else {
            // With no image URLs, both image containers stay hidden.
            ll_img_con_1.setVisibility(View.GONE);
            ll_img_con_2.setVisibility(View.GONE);
        }


        // Listeners are reassigned on every bind, so they capture the bean currently shown in the
        // row.
        ivPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (circleItemCallBack != null) {
                    circleItemCallBack.onAvatarClick(bean, bean.getAuthor_id());
                }
            }
        });

        lt_up_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The burst animation plays only when is_digg is exactly "0", and before the host
                // reports any result; the follow-up animation returns the view to full scale and
                // opacity.
                if ("0".equals(bean.getIs_digg())) {
                    if (explosion != null) {
                        explosion.explode(lt_up_circle);
                        lt_up_circle.animate().scaleX(1f).scaleY(1f).alpha(1f).start();
                    }
                }
                if (circleItemCallBack != null) {
                    // The position is read at click time, not captured at bind time.
                    circleItemCallBack.onDiggClick(bean.getId(), helper.getAdapterPosition(), new OnDiggClickLis() {
                        @Override
                        public void result(boolean isSuccess) {
                            // The current count is parsed here; an empty count starts from 0, and
                            // a non-numeric one throws NumberFormatException. On failure the bean
                            // and views are left unchanged.
                            int diggCount = 0;
                            if (TextUtils.isEmpty(bean.getDigg_count())) {
                                diggCount = 0;
                            } else {
                                diggCount = Integer.valueOf(bean.getDigg_count());
                            }
                            if (isSuccess) {
                                // A null is_digg counts as not yet liked.
                                if (bean.getIs_digg() == null || bean.getIs_digg().equals("0")) {
                                    bean.setIs_digg("1");
                                    diggCount += 1;
                                } else {
                                    bean.setIs_digg("0");
                                    diggCount -= 1;
                                }
                                bean.setDigg_count(String.valueOf(diggCount));
                                // The views captured at bind time are updated directly rather than
                                // rebinding the row.
                                if (!StringUtils.isEmpty(bean.getDigg_count())) {
                                    tvUpNum.setText(bean.getDigg_count());
                                }
                                if (bean.getIs_digg() != null) {
                                    if (bean.getIs_digg().equals("0")) {
                                        SkinManager.get().setViewBackground(ivUpHand, R.drawable.ico_d_z_n);
                                    } else {
                                        SkinManager.get().setViewBackground(ivUpHand, R.drawable.ico_d_z);
                                    }
                                }
                            }
                        }
                    });
                }
            }
        });

        tvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (circleItemCallBack != null) {
                    // The position is read at click time; removing the item from the list is left
                    // to the callback.
                    circleItemCallBack.onDeleteClick(bean.getId(), helper.getAdapterPosition());
                }
            }
        });
    }


    /**
     * Binds a poll row. getToupiaoBean() must be non-null here. A new TouPiaoAdapter is built on
     * each bind from the reason list, and a tap on an option passes that option's text and index
     * to the callback. The avatar loads with GlideHelp's default options.
     */
    private void showTouPiaoView(BaseViewHolder helper, CircleBean.ListBean bean) {
        RoundedImageView ivPhoto = helper.getView(R.id.iv_photo);
        TextView tvTitle = helper.getView(R.id.tv_title);
        RecyclerView rvToupiao = helper.getView(R.id.rv_toupiao);
        TextView tvToupiaoTitle = helper.getView(R.id.tv_toupiao_title);
        TextView tvToupiaoNum = helper.getView(R.id.tv_toupiao_num);
        ImageView ivUpHand = helper.getView(R.id.iv_up_hand);
        TextView tvUpNum = helper.getView(R.id.tv_up_num);
        TextView tvCommentNum = helper.getView(R.id.tv_comment_num);
        TouPiaoAdapter touPiaoAdapter = new TouPiaoAdapter(R.layout.item_circle_toupiao_reason, bean.getToupiaoBean().getReasonList());
        rvToupiao.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        rvToupiao.setAdapter(touPiaoAdapter);
        touPiaoAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (circleItemCallBack != null) {
                    circleItemCallBack.onToupiaoOptionSelect(bean.getToupiaoBean().getReasonList().get(position), position);
                }
            }
        });
        tvTitle.setText(bean.getContent());
        tvToupiaoTitle.setText(bean.getToupiaoBean().getTitle());
        Glide.with(context).load(bean.getAvatar()).apply(GlideHelp.INSTANCE.defaultOptions()).into(ivPhoto);
    }

    /**
     * Shows one poll option string per row in the tv_reason text view.
     */
    static class TouPiaoAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public TouPiaoAdapter(int layoutResId, @Nullable List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, String item) {
            TextView tvReason = helper.getView(R.id.tv_reason);
            tvReason.setText(item);
        }
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * The adapter performs no requests and no list changes for these events; the host does that
     * work.
     */
    public interface CircleItemCallBack {
        void onAvatarClick(CircleBean.ListBean bean, String uid);

        /**
         * The host is expected to call diggClickLis.result once its request completes; only a true
         * result changes the bean and views.
         */
        void onDiggClick(String postID, int position, OnDiggClickLis diggClickLis);

        void onDeleteClick(String postID, int position);

        void onToupiaoOptionSelect(String content, int position);
    }

    public interface OnDiggClickLis {
        void result(boolean isSuccess);
    }

    /**
     * Compiles keyWord as a regular expression and colors each non-overlapping match, widening
     * each span by start characters on the left and end characters on the right. For example,
     * "abcabc" with "bc" and offsets 0, 0 gets colored spans at [1,3) and [4,6). The normal view
     * passes a quoted keyword and zero offsets.
     */
    public static SpannableString highlight(Context context, String searchText, String keyWord, int color, int start, int end) {
        SpannableString spannableString = new SpannableString(searchText);
        Pattern p = Pattern.compile(keyWord);
        Matcher m = p.matcher(searchText);
        while (m.find()) {
            spannableString.setSpan(new ForegroundColorSpan(color), m.start() - start, m.end() + end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        super.onViewRecycled(holder);
    }

    /**
     * Hides both image containers so the binder starts each row from a no-image state.
     */
    private void initImg(LinearLayout ll_img_con_1, LinearLayout ll_img_con_2) {
        ll_img_con_1.setVisibility(View.GONE);
        ll_img_con_2.setVisibility(View.GONE);
    }
}
