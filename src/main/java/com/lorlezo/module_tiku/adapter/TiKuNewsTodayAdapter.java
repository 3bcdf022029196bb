/*
 * Binds each InformationData into an item_tiku_news row: the school name without highlighting, the
 * enrollment count, the time, a lock marker and the majors as tags. updateSearch must have run
 * first, because convert checks the term for null and uses the inflater created there to build
 * each tag. setIs_unlock sets the adapter-wide flag that gates the lock marker together with each
 * item's unlock value.
 */
package com.lorlezo.module_tiku.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlezo.lib_model.bean.tiku.InformationData;
import com.lorlezo.lib_model.bean.tiku.NewsMajorBean;
import com.lorlezo.module_tiku.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;

public class TiKuNewsTodayAdapter extends BaseQuickAdapter<InformationData, BaseViewHolder> {

    public TiKuNewsTodayAdapter() {
        super(R.layout.item_tiku_news);
    }

    private String searchs;

    /**
     * Does not notify the adapter; rows reflect the new state once they are bound again.
     */
    public void updateSearch(String val, Context context) {
        this.searchs = val;
        this.context = context;
        inflater = LayoutInflater.from(context);

    }

    private Context context;
    private int is_unlock;


    @Override
    protected void convert(@NonNull BaseViewHolder helper, InformationData item) {
        // searchs is not used for display here, yet rows still bind only after updateSearch has
        // run, because the inflater is set there too. Rows not bound are shown blank, so a
        // recycled view keeps none of its old content.
        if (item == null || TextUtils.isEmpty(item.getTitle()) || searchs == null) {
            helper.setText(R.id.tv_title, "");
            helper.setText(R.id.tv_num, "");
            helper.setText(R.id.tv_date, "");
            helper.setVisible(R.id.tv_lock, false);
            helper.getView(R.id.flowLayout_major).setVisibility(View.GONE);
            return;
        }
        try {

            // The guard above tests the title, while this line shows the school name, so a row
            // with a title but no school name is bound with an empty title text.
            helper.setText(R.id.tv_title, item.getSchool_name());
            helper.setText(R.id.tv_num, "招生人数：" + item.getNum());
            helper.setText(R.id.tv_date, item.getCtime());
            // The lock is shown only for an item value of exactly "0" while the adapter flag is 0;
            // any other value of either hides it.
            if (!StringUtils.isTrimEmpty(item.getIs_unlock()) && "0".equals(item.getIs_unlock()) && is_unlock == 0) {
                helper.setVisible(R.id.tv_lock, true);
            } else {
                helper.setVisible(R.id.tv_lock, false);
            }


            TagFlowLayout flowLayout_major = helper.getView(R.id.flowLayout_major);
            if (item.getMajor() != null && item.getMajor().size() > 0) {
                flowLayout_major.setVisibility(View.VISIBLE);
                // A new TagAdapter is set on every bind. Tags carry only the major name and none
                // is marked selected, since is_select is not read here.
                flowLayout_major.setAdapter(new TagAdapter<NewsMajorBean>(item.getMajor()) {
                    @Override
                    public View getView(FlowLayout parent, int position, NewsMajorBean o) {
                        TextView textView = (TextView) inflater.inflate(R.layout.item_major_tag, flowLayout_major, false);
                        textView.setText(o.getMajor_name() );
                        return textView;
                    }
                });
            } else {
                // Hidden here; the branch above makes the layout visible again for items with majors.
                flowLayout_major.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // An exception stops the remaining steps for this row, leaving whatever was set before
            // it.
            e.printStackTrace();
        }

    }

    private String getMajor(ArrayList<NewsMajorBean> major) {
        StringBuffer majorBuffer = new StringBuffer();
        if (major != null && major.size() > 0) {
            for (NewsMajorBean m : major) {
                majorBuffer.append(m.getMajor_name() + " ");
            }
        }
        return majorBuffer.toString();
    }

    private LayoutInflater inflater;

    public void setIs_unlock(int is_unlock) {
        this.is_unlock = is_unlock;
    }
}
