/*
 * Feeds an ExpandableListView with score rows: each group is a TiKuScoreSubjectItemBean, and that
 * bean's getTwoList() supplies its children. Group rows and child rows show the same things: a
 * title with the question count, the score, the right and wrong counts, a percentage with one
 * decimal and a progress bar. Group rows also show an expand arrow. The list passed in is kept by
 * reference, not copied. When source_type is 5, the score text is hidden at both levels.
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

public class TiKuScoreExpandAdapter extends BaseExpandableListAdapter {

    /**
     * Shared formatter for the percentage text; the pattern always gives one decimal, so 2 right
     * out of 3 prints 66.7.
     */
    private DecimalFormat df = new DecimalFormat("0.0");

    private List<TiKuScoreSubjectItemBean> list;

    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * Both view methods compare this with 5: at 5 the score text is hidden, and any other value
     * shows it.
     */
    private int source_type;

    public TiKuScoreExpandAdapter(int source_type, Context context, List<TiKuScoreSubjectItemBean> list) {
        this.source_type = source_type;
        // A null list is replaced by an empty one, so the adapter reports zero groups instead of
        // failing on list calls.
        this.list = list == null ? new ArrayList<>() : list;
        this.context = context;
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
        // Child ids only need to be unique within a group, because BaseExpandableListAdapter
        // combines them with the group id for the list view.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        // Each row is inflated once and then reused; the holder kept in the view tag holds the
        // looked-up views, so a rebind skips findViewById.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_group_matter_score, parent, false);
            holder = new GroupViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        TiKuScoreSubjectItemBean bean = list.get(groupPosition);
        // Texts and progress are written only when the bean is non-null and has a title; otherwise
        // a reused row keeps whatever it showed last.
        if (bean != null && !TextUtils.isEmpty(bean.getTitle())) {
            holder.tv_title.setText(bean.getTitle() + "(" + bean.getNumber() + ")题");
            if (source_type == 5) {
                holder.tv_score.setVisibility(View.GONE);
            } else {
                holder.tv_score.setVisibility(View.VISIBLE);
                holder.tv_score.setText("得分" + bean.getScore());
            }
            holder.tv_right.setText("对" + bean.getRight());
            holder.tv_wrong.setText("错" + bean.getWrong());
            // The right count is turned into a Double through a string, so this division is
            // floating point: 2 right out of 3 gives 66.666…, which prints as 66.7%.
            holder.tv_percent.setText(df.format(Double.valueOf(bean.getRight() + "") * 100 / bean.getNumber()) + "%");
            // Integer division truncates for the bar: 2 of 3 gives 66. A zero getNumber() shows an
            // empty bar here.
            holder.progress_bar_h.setProgress(bean.getNumber() == 0 ? 0 : bean.getRight() * 100 / bean.getNumber());
        }
        // Runs on every bind, even when the bean was skipped above, so a reused row always shows
        // the arrow for its current expand state.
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

        // Reading the child fails with ClassCastException if getTwoList() holds anything other than
        // TiKuScoreTypeItemBean.
        TiKuScoreTypeItemBean bean = list.get(groupPosition).getTwoList().get(childPosition);
        // Same rules as the group row: nothing is bound for a null bean or an empty title, and
        // source_type 5 hides the score.
        if (bean != null && !TextUtils.isEmpty(bean.getTitle())) {
            holder.tv_title.setText(bean.getTitle() + "(" + bean.getNumber() + ")题");
            if (source_type == 5) {
                holder.tv_score.setVisibility(View.GONE);
            } else {
                holder.tv_score.setVisibility(View.VISIBLE);
                holder.tv_score.setText("得分" + bean.getScore());
            }
            holder.tv_right.setText("对" + bean.getRight());
            holder.tv_wrong.setText("错" + bean.getWrong());
            holder.tv_percent.setText(df.format(Double.valueOf(bean.getRight() + "") * 100 / bean.getNumber()) + "%");
            // Truncated integer percentage; a zero getNumber() shows an empty bar.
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
        private TextView tv_title;
        private TextView tv_score;
        private TextView tv_right;
        private TextView tv_wrong;
        private TextView tv_percent;
        ProgressBar progress_bar_h;
        ImageView iv_open_type;

        /**
         * Looks up the row's views once, right after item_group_matter_score is inflated; an id
         * missing from that layout leaves its field null.
         */
        public GroupViewHolder(View view) {
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_score = (TextView) view.findViewById(R.id.tv_score);
            tv_right = (TextView) view.findViewById(R.id.tv_right);
            tv_wrong = (TextView) view.findViewById(R.id.tv_wrong);
            tv_percent = (TextView) view.findViewById(R.id.tv_percent);
            progress_bar_h = (ProgressBar) view.findViewById(R.id.progress_bar_h);
            iv_open_type = (ImageView) view.findViewById(R.id.iv_open_type);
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
         * Same lookups as the group holder but without the arrow view, since child rows show no
         * expand state.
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
