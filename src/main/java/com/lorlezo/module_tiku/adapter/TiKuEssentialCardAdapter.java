/*
 * Binds EssentialBean items to numbered answer-card cells. Each cell shows the item's s_num, and
 * its color follows is_right: "1" gives the green circle, "2" the red circle, and anything else,
 * null included, the plain circle. The continue marker appears on the cell whose point_id equals
 * doingQuestionID. setDoingQuestionID only stores the id, so the caller must refresh the adapter
 * for the marker to move.
 */
package com.lorlezo.module_tiku.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlezo.lib_model.bean.tiku.EssentialBean;
import com.lorlezo.module_tiku.R;
import com.wind.me.xskinloader.SkinManager;

public class TiKuEssentialCardAdapter extends BaseQuickAdapter<EssentialBean, BaseViewHolder> {

    private String doingQuestionID;


    public TiKuEssentialCardAdapter() {
        super(R.layout.item_tiku_answer_card);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, EssentialBean item) {
        if(item!=null){
            helper.setText(R.id.tv_num, item.getS_num() + "");
            TextView tv_num = helper.getView(R.id.tv_num);
            // Null and any value other than "1" or "2", such as "0", fall through to the plain
            // gray-text circle.
            if (item.getIs_right()!=null) {
                if (item.getIs_right().equals("1")) {
                    SkinManager.get().setViewBackground(tv_num, R.drawable.circle_bg_green);
                    SkinManager.get().setTextViewColor(tv_num, R.color.white);
                } else if (item.getIs_right().equals("2")) {
                    SkinManager.get().setViewBackground(tv_num, R.drawable.circle_bg_red);
                    SkinManager.get().setTextViewColor(tv_num, R.color.white);
                } else {
                    SkinManager.get().setViewBackground(tv_num, R.drawable.circle_bg);
                    SkinManager.get().setTextViewColor(tv_num, R.color.gray_333333);
                }
            }else{
                SkinManager.get().setViewBackground(tv_num, R.drawable.circle_bg);
                SkinManager.get().setTextViewColor(tv_num, R.color.gray_333333);
            }
            // equals is called on point_id, so a null doingQuestionID simply hides the marker on
            // every cell.
            if (item.getPoint_id().equals(doingQuestionID)) {
                helper.setVisible(R.id.img_continue, true);
            } else {
                helper.setVisible(R.id.img_continue, false);
            }
        }
    }


    public void setDoingQuestionID(String doingQuestionID) {
        this.doingQuestionID = doingQuestionID;
    }

}
