/*
 * Binds each InformationData into an item_tiku_news row: the school name with every match of the
 * search term colored through an HTML font tag, the enrollment count, the time, a lock marker, and
 * the item's majors as tags in a TagFlowLayout. updateSearch must run before rows bind, since it
 * supplies both the term and the LayoutInflater that the tag views are built from. setIs_unlock
 * holds an adapter-wide flag that, together with each item's own unlock value, decides whether the
 * lock marker shows.
 */
package com.lorlezo.module_tiku.adapter;

import android.content.Context;
import android.text.Html;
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

public class TiKuNewsSchoolAdapter extends BaseQuickAdapter<InformationData, BaseViewHolder> {

    public TiKuNewsSchoolAdapter() {
        super(R.layout.item_tiku_news);
    }

    private String searchs;

    /**
     * Stores the term and creates the inflater. It does not notify the adapter, so rows already on
     * screen change only when they are bound again.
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
        // Nothing is bound until updateSearch has run, and items with an empty school name are
        // skipped.
        if (item == null || TextUtils.isEmpty(item.getSchool_name()) || searchs == null) {
            return;
        }
        try {
            // Wrap the search term in a highlight tag
            String str = "<font color=\"#f16e69\">" + searchs + "</font>";
            // Each match is wrapped directly in the font tag.
            String title = item.getSchool_name().replace(searchs, str);
            helper.setText(R.id.tv_title, Html.fromHtml(title));
            helper.setText(R.id.tv_num, "招生人数：" + item.getNum());
            helper.setText(R.id.tv_date, item.getCtime());
            // The lock shows only when the item's value is exactly "0" and the adapter flag is 0;
            // an item value of "1" or a flag of 1 hides it. Both branches set visibility, so a
            // reused view never keeps its old lock state.
            if (!StringUtils.isTrimEmpty(item.getIs_unlock()) && "0".equals(item.getIs_unlock()) && is_unlock == 0) {
                helper.setVisible(R.id.tv_lock, true);
            } else {
                helper.setVisible(R.id.tv_lock, false);
            }

            TagFlowLayout flowLayout_major = helper.getView(R.id.flowLayout_major);
            // The flow layout is shown when there are majors and hidden when there are none.
            if (item.getMajor() != null && item.getMajor().size() > 0) {
                flowLayout_major.setVisibility(View.VISIBLE);
                flowLayout_major.setAdapter(new TagAdapter<NewsMajorBean>(item.getMajor()) {
                    @Override
                    public View getView(FlowLayout parent, int position, NewsMajorBean o) {
                        // Each tag is a new view inflated without attaching, because the flow
                        // layout adds it itself; a fresh view starts unselected, so only the "1"
                        // case needs setting.
                        TextView textView = (TextView) inflater.inflate(R.layout.item_major_tag, flowLayout_major, false);
                        textView.setText(o.getMajor_name());
                        if ("1".equals(o.getIs_select())) {
                            textView.setSelected(true);
                        }
                        return textView;
                    }
                });
            } else {
                flowLayout_major.setVisibility(View.GONE);
            }
        } catch (Exception e) {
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

    /**
     * Does not notify the adapter; the new flag applies to rows as they are bound next.
     */
    public void setIs_unlock(int is_unlock) {
        this.is_unlock = is_unlock;
    }
}
