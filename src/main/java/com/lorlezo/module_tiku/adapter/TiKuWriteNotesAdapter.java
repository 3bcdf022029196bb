/*
 * Binds one note row: the current user's avatar and name, the note's time and expandable content,
 * and an optional reply comment with text and a photo. The avatar and name come from UserUtils for
 * every row, not from the note item. The comment text and photo views are shown or hidden
 * separately, each depending on whether its own field is empty. Tapping the photo builds an image
 * list from the same comment_img value and opens a preview at index 0.
 */
package com.lorlezo.module_tiku.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlezo.lib_model.bean.tiku.ImgViewBean;
import com.lorlezo.lib_model.bean.tiku.TIKuNoteBean;
import com.lorlezo.lib_model.help.ConvertImgUtils;
import com.lorlezo.lib_model.util.GPreviewBuilderUtils;
import com.lorlezo.lib_model.util.UserUtils;
import com.lorlezo.lib_model.widget.ExpandableTextView;
import com.lorlezo.module_tiku.R;
import com.lorlezo.module_tiku.widget.CircleImageViewPhoto;

import java.util.List;

public class TiKuWriteNotesAdapter extends BaseQuickAdapter<TIKuNoteBean, BaseViewHolder> {

    /**
     * Cast to Activity when the photo preview opens, so the adapter must be created with an
     * Activity context.
     */
    private Context context;
    public TiKuWriteNotesAdapter(Context context) {
        super(R.layout.item_write_notes_note);
        this.context = context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, TIKuNoteBean item) {
        if (item == null) {
            return;
        }
        // One set of options is shared by the avatar and comment photo loads, and the same default
        // image is used as both placeholder and error image.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.ico_default_img) //图片加载出来前，显示的图片
                .error(R.drawable.ico_default_img);
        Glide.with(mContext)
                .load(UserUtils.INSTANCE.getUserIcon())
                .apply(options)
                .into((CircleImageViewPhoto)helper.getView(R.id.iv_head));
        // Setting an empty string when there is no name stops a recycled row from showing text
        // left over from an earlier bind.
        if (!StringUtils.isEmpty(UserUtils.INSTANCE.getUserName())){
            helper.setText(R.id.tv_name, UserUtils.INSTANCE.getUserName());
        }else {
            helper.setText(R.id.tv_name, "");
        }
        // Each ExpandableTextView call receives a new SparseBooleanArray together with the current
        // adapter position.
        helper.setText(R.id.tv_note_time, item.getCtime());
        ((ExpandableTextView) helper.getView(R.id.expand_text_view)).setText(
                item.getContent(),
                new SparseBooleanArray(),
                helper.getAdapterPosition()
        );
        // GONE rather than INVISIBLE, so a row without a comment takes no space for it; the photo
        // below follows the same rule.
        if (StringUtils.isEmpty(item.getComment_content())) {
            helper.getView(R.id.tv_comment_content).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.tv_comment_content).setVisibility(View.VISIBLE);
            ((ExpandableTextView)helper.getView(R.id.tv_comment_content)).setText(item.getComment_content(),
                    new SparseBooleanArray(),
                    helper.getAdapterPosition());
        }
        LogUtils.i("devtag",item.getComment_img());
        if (StringUtils.isEmpty(item.getComment_img())) {
            helper.getView(R.id.iv_comment_photo).setVisibility(View.GONE);
        }else {
            helper.getView(R.id.iv_comment_photo).setVisibility(View.VISIBLE);
            String url = "";
            if (item.getComment_img().startsWith("http")) {
                url = item.getComment_img();
            } else {
                url = "http://"+item.getComment_img();
            }
            Glide.with(mContext)
                    .load(url)
                    .apply(options)
                    .into((ImageView)helper.getView(R.id.iv_comment_photo));
            ConvertImgUtils.INSTANCE.toImgList(helper.getView(R.id.iv_comment_photo),item.getComment_img());
            helper.getView(R.id.iv_comment_photo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The list is rebuilt from the item on each tap, and the preview only opens
                    // when it has at least one image.
                    List<ImgViewBean> list = ConvertImgUtils.INSTANCE.toImgList(helper.getView(R.id.iv_comment_photo),item.getComment_img());
                    if (list != null && list.size()>0){
                        GPreviewBuilderUtils.INSTANCE.showDotImgView((Activity)context,list,0);
                    }
                }
            });
        }
    }
}
