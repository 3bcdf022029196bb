/*
 * Shows the same score display as TiKuScoreExpandAdapter with the nesting swapped: each group is a
 * TiKuScoreTypeItemBean, and its getTwoList() supplies TiKuScoreSubjectItemBean children. It uses
 * the same group and child layouts and binds the same fields: a title with the question count, the
 * score, right and wrong counts, a percentage with one decimal and an integer progress bar. There
 * is no source_type, so the score text is always written.
 */
package com.lorlezo.module_tiku.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorlezo.lib_model.bean.tiku.TiKuScoreSubjectItemBean;
import com.lorlezo.lib_model.bean.tiku.TiKuScoreTypeItemBean;
import com.lorlezo.module_tiku.R;
import com.wind.me.xskinloader.SkinManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class TiKuScoreTypeExpandAdapter extends BaseExpandableListAdapter {

    /**
     * One-decimal pattern for the percentage text; for example, 1 right out of 8 prints 12.5%.
     */
    private DecimalFormat df = new DecimalFormat("0.0");

    private List<TiKuScoreTypeItemBean> list;

    private LayoutInflater layoutInflater;

    public TiKuScoreTypeExpandAdapter(Context context, List<TiKuScoreTypeItemBean> list) {
        // A null list becomes an empty one, so the group count is 0. The Context is used only to
        // get the inflater and is not kept.
        this.list = list == null ? new ArrayList<>() : list;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getGroupCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose getTwoList() is null reports no children.
        return list.get(groupPosition).getTwoList() != null ? list.get(groupPosition).getTwoList().size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).getTwoList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids only have to be unique within their group, because BaseExpandableListAdapter
        // combines them with the group id.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        // Inflate once, then reuse the row; the holder in the view tag saves repeated findViewById
        // calls.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_group_matter_score, parent, false);
            holder = new GroupViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        TiKuScoreTypeItemBean bean = list.get(groupPosition);
        // Binding happens only for a non-null bean with a title; otherwise a reused row keeps its
        // previous contents.
        if (bean != null && !TextUtils.isEmpty(bean.getTitle())) {
            holder.tv_title.setText(bean.getTitle() + "(" + bean.getNumber() + ")题");
            // The score is always set, and its visibility is never changed here, so it stays as
            // the layout declares it.
            holder.tv_score.setText("得分" + bean.getScore());
            holder.tv_right.setText("对" + bean.getRight());
            holder.tv_wrong.setText("错" + bean.getWrong());
            // Converting through a Double makes the division floating point: 3 right out of 4
            // gives 75.0%.
            holder.tv_percent.setText(df.format(Double.valueOf(bean.getRight() + "") * 100 / bean.getNumber()) + "%");
            // Integer percentage; a zero getNumber() shows 0.
            holder.progress_bar_h.setProgress(bean.getNumber() == 0 ? 0 : bean.getRight() * 100 / bean.getNumber());
        }

        // Set on every bind, even when the bean was skipped, so a reused row's arrow matches its
        // current expand state.
        if (isExpanded) {
            SkinManager.get().setViewBackground(holder.iv_open_type, R.drawable.ico_ti_ku_top);
        } else {
            SkinManager.get().setViewBackground(holder.iv_open_type, R.drawable.ico_ti_ku_down);
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_child_matter_score, parent, false);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        // Child beans come from the group's getTwoList(); getChildrenCount already reports 0 when
        // that list is null.
        TiKuScoreSubjectItemBean bean = list.get(groupPosition).getTwoList().get(childPosition);
        if (bean != null && !TextUtils.isEmpty(bean.getTitle())) {
            holder.tv_title.setText(bean.getTitle() + "(" + bean.getNumber() + ")题");
            holder.tv_score.setText("得分" + bean.getScore());
            holder.tv_right.setText("对" + bean.getRight());
            holder.tv_wrong.setText("错" + bean.getWrong());
            holder.tv_percent.setText(df.format(Double.valueOf(bean.getRight() + "") * 100 / bean.getNumber()) + "%");
            // Integer division for the bar, with 0 for a zero question count; for example, 1 of 3
            // fills the bar to 33.
            holder.progress_bar_h.setProgress(bean.getNumber() == 0 ? 0 : bean.getRight() * 100 / bean.getNumber());
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows receive click and selection events.
        return true;
    }

    ///////////////////////////////////////////////////////////////////////////
    // 组视图
    ///////////////////////////////////////////////////////////////////////////
    private class GroupViewHolder {
        private ImageView iv_open_type;
        private TextView tv_title;
        private TextView tv_score;
        private TextView tv_right;
        private TextView tv_wrong;
        private TextView tv_percent;
        ProgressBar progress_bar_h;

        public GroupViewHolder(View view) {
            // Looks up each row view once after inflation; an id missing from
            // item_group_matter_score leaves its field null.
            iv_open_type = (ImageView) view.findViewById(R.id.iv_open_type);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_score = (TextView) view.findViewById(R.id.tv_score);
            tv_right = (TextView) view.findViewById(R.id.tv_right);
            tv_wrong = (TextView) view.findViewById(R.id.tv_wrong);
            tv_percent = (TextView) view.findViewById(R.id.tv_percent);
            progress_bar_h = (ProgressBar) view.findViewById(R.id.progress_bar_h);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 子视图
    ///////////////////////////////////////////////////////////////////////////
    private class ChildViewHolder {
        TextView tv_title;
        TextView tv_score;
        TextView tv_right;
        TextView tv_wrong;
        TextView tv_percent;
        ProgressBar progress_bar_h;

        /**
         * Same lookups as the group holder, without the arrow, because child rows show no expand
         * state.
         */
        public ChildViewHolder(View view) {
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_score = (TextView) view.findViewById(R.id.tv_score);
            tv_right = (TextView) view.findViewById(R.id.tv_right);
            tv_wrong = (TextView) view.findViewById(R.id.tv_wrong);
            tv_percent = (TextView) view.findViewById(R.id.tv_percent);
            progress_bar_h = (ProgressBar) view.findViewById(R.id.progress_bar_h);
        }
    }


}
