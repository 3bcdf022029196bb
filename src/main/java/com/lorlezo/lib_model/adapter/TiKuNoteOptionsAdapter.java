/*
 * Lists a question's options and marks those whose key appears in the answer key passed to the
 * constructor. The key is split on commas, so "A,C" marks options A and C, "B" marks only B, and a
 * null key marks none. Text size follows TiKuHelper's font scale unless isChangeFontSize(false) is
 * called before binding.
 */
package com.lorlezo.lib_model.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlezo.lib_model.R;
import com.lorlezo.lib_model.bean.tiku.OptionBean;
import com.lorlezo.lib_model.help.TiKuHelper;
import com.wind.me.xskinloader.SkinManager;

import java.util.ArrayList;
import java.util.List;

public class TiKuNoteOptionsAdapter<T extends OptionBean> extends BaseQuickAdapter<T, BaseViewHolder> {

    private boolean isChangeFontSize=true;
    private List<String> answers=new ArrayList<>();

    public TiKuNoteOptionsAdapter(String key) {
        super(R.layout.item_question_note_options);
        if (key!=null){
            // Keys are matched exactly, so in "A, C" the part " C" keeps its space and would not
            // match option "C".
            if (key.contains(",")) {
                String[] items = key.split(",");
                if (items!=null&&items.length>0){
                    for (int i = 0; i <items.length ; i++) {
                        answers.add(items[i]);
                    }
                }
            } else {
                answers.add(key);
            }
        }
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, OptionBean optionBean) {
        if (optionBean!=null){

            holder.setText(R.id.item_tv_content,optionBean.getKey() + "." + optionBean.getValue());
            // The scale multiplies a 14sp base; a scale of 1.2, for example, gives 16.8sp.
            if (isChangeFontSize){
                ((TextView)holder.getView(R.id.item_tv_content)).setTextSize(TiKuHelper.INSTANCE.getFontSize()*14.0f);
            }

            // The icon is set in both branches so a recycled row never keeps a stale selection
            // mark.
            if (answers.contains(optionBean.getKey())){
                SkinManager.get().setImageDrawable(holder.getView(R.id.item_img_select), R.drawable.icon_options_select_yes);
            }else{
                SkinManager.get().setImageDrawable(holder.getView(R.id.item_img_select), R.drawable.icon_options_select_no);
            }
        }
    }

    /**
     * Affects only rows bound after the call.
     */
    public void isChangeFontSize(boolean changeFontSize){
        isChangeFontSize=changeFontSize;
    }

}
