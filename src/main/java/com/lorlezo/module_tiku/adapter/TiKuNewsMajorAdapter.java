/*
 * Binds each InformationData item to an item_tiku_news row in a BaseQuickAdapter list, showing the
 * school name, enrolment count, date, a lock marker and a flow of major tags. updateSearch
 * supplies the context and the inflater that the tag views are built with, so it has to be called
 * before any row with majors is bound. setIs_unlock sets an adapter-wide unlock flag that every
 * row reads. An item with no title gets a blank row.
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

import java.util.HashSet;
import java.util.Set;

public class TiKuNewsMajorAdapter extends BaseQuickAdapter<InformationData, BaseViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private String searchs;

    /**
     * This is the only place the inflater is set, and the tag getView below depends on it.
     */
    public void updateSearch(String searchs, Context context) {
        this.searchs = searchs;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public TiKuNewsMajorAdapter() {
        super(R.layout.item_tiku_news);
    }

    @Override
    protected void convert(@NonNull final BaseViewHolder holder, InformationData data) {
        // Rows with no title are shown blank, so a recycled view keeps none of its old content.
        if (data != null && !TextUtils.isEmpty(data.getTitle())) {
            try {
                holder.setText(R.id.tv_title, data.getSchool_name());
                // The count follows a fixed label; for example, a num of 30 shows as 招生人数：30.
                holder.setText(R.id.tv_num, "招生人数：" + data.getNum());
                holder.setText(R.id.tv_date, data.getCtime());

                // The lock shows only when the item's is_unlock is exactly "0" and the adapter's
                // is_unlock is 0. An item value of "1", a blank item value, or a prior
                // setIs_unlock(1) each hide it.
                if (StringUtils.isTrimEmpty(data.getIs_unlock()) || !"0".equals(data.getIs_unlock()) || is_unlock != 0) {
                    holder.setVisible(R.id.tv_lock, false);
                } else {
                    holder.setVisible(R.id.tv_lock, true);
                }

                final TagFlowLayout flowLayout_major = holder.getView(R.id.flowLayout_major);
                // Holds the positions of majors whose is_select is "1". getView adds to it as each
                // tag view is built, and the set is then passed to setSelectedList so those tags
                // show as selected.
                final Set<Integer> set = new HashSet<>();
                if (data.getMajor() != null && data.getMajor().size() > 0) {
                    flowLayout_major.setVisibility(View.VISIBLE);
                    // A new TagAdapter is made on each bind, so the tags always match this item's
                    // majors.
                    flowLayout_major.setAdapter(new TagAdapter<NewsMajorBean>(data.getMajor()) {
                        @Override
                        public View getView(FlowLayout parent, int position, NewsMajorBean s) {
                            TextView tv = (TextView) inflater.inflate(
                                    R.layout.item_major_tag,
                                    flowLayout_major, false);
                            NewsMajorBean bean = s;
                            tv.setText(bean.getMajor_name());
                            if ("1".equals(bean.getIs_select())) {
                                set.add(position);
                            }
                            return tv;
                        }
                    });
                } else {
                    // With no majors, the flow is hidden entirely.
                    flowLayout_major.setVisibility(View.GONE);
                }
                flowLayout_major.getAdapter().setSelectedList(set);


            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            holder.setText(R.id.tv_title, "");
            holder.setText(R.id.tv_num, "");
            holder.setText(R.id.tv_date, "");
            holder.setVisible(R.id.tv_lock, false);
            holder.getView(R.id.flowLayout_major).setVisibility(View.GONE);
        }

    }

    /**
     * Adapter-wide flag, 0 by default, which leaves the lock to each item's own value.
     */
    private int is_unlock;

    /**
     * Rows already on screen pick up the new value only when they are rebound.
     */
    public void setIs_unlock(int is_unlock) {
        this.is_unlock = is_unlock;
    }
}
