/*
 * Shows subject groups (view type 0) that expand inline into child rows (view type 1) in a
 * RecyclerView. BaseMultiItemQuickAdapter's expand and collapse insert or remove the children in
 * its flat data list. At most one group stays open, because proOneExpandPosition records the flat
 * index of the open group, or -1. That field changes only through expandParent, collapseParent and
 * the close-the-other step in a group click. Group clicks toggle expansion and report collapses to
 * the Listener. Child clicks report the child together with its parent group.
 */
package com.lorlezo.module_tiku.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jakewharton.rxbinding2.view.RxView;
import com.lorlezo.lib_model.bean.tiku.SubjectItemBean;
import com.lorlezo.module_tiku.R;
import com.wind.me.xskinloader.SkinManager;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class TiKuMyWrongSubjectExpandAdapter extends BaseMultiItemQuickAdapter<SubjectItemBean, BaseViewHolder> {

    /**
     * Flat index of the one expanded group, or -1 when none is open. It must match the current
     * data list, because it is passed straight to collapse.
     */
    private int proOneExpandPosition = -1;
    private Listener listener;

    public TiKuMyWrongSubjectExpandAdapter(Context context, List<SubjectItemBean> data) {
        super(data);
        // Each bean's item type picks its layout: 0 for a group row, 1 for a child row.
        addItemType(0, R.layout.item_group_matter_1);
        addItemType(1, R.layout.item_child_matter_1);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, final SubjectItemBean bean) {
        // Computed when the row is bound and captured by the click handlers below, so it reflects
        // the data layout at the time of the last bind.
        final int pPos = getParentPosition(bean);
        switch (helper.getItemViewType()) {
            case 0:
                if (bean != null) {
                    if (!TextUtils.isEmpty(bean.getTitle())) {
                        ((TextView) helper.getView(R.id.tv_title)).setText(bean.getTitle());
                    }
                    ((TextView) helper.getView(R.id.tv_collection_num)).setText(bean.getNumber() + "道");
                    if (bean.isExpanded()) {
                        SkinManager.get().setViewBackground(helper.getView(R.id.iv_open_type), R.drawable.ico_ti_ku_top);
                    } else {
                        SkinManager.get().setViewBackground(helper.getView(R.id.iv_open_type), R.drawable.ico_ti_ku_down);
                    }
                    if (bean.getNumber() == 0) {
                        SkinManager.get().setTextViewColor(helper.getView(R.id.tv_collection_num), R.color.color_c5c5c5);
                        SkinManager.get().setTextViewColor(helper.getView(R.id.tv_title), R.color.color_c5c5c5);
                    } else {
                        SkinManager.get().setTextViewColor(helper.getView(R.id.tv_collection_num), R.color.color_666666);
                        SkinManager.get().setTextViewColor(helper.getView(R.id.tv_title), R.color.color_333333);
                    }
                    // throttleFirst passes the first click and drops any others within the next
                    // 300 ms, so a double tap cannot expand and then collapse at once.
                    RxView.clicks(helper.itemView).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            int position = helper.getAdapterPosition();
                            // Only one group stays open: close the other one first, which shifts this group's position
                            if (proOneExpandPosition != -1 && position != proOneExpandPosition) {
                                collapse(proOneExpandPosition, false);
                                proOneExpandPosition = -1;
                                position = getData().indexOf(bean);
                            }
                            // A click on the open group collapses it and reports false with pPos
                            // to the listener; opening a group calls no listener method.
                            if (bean.isExpanded()) {
                                collapseParent(position);
                                if (listener != null) {
                                    listener.onParentExpand(false, pPos, bean);
                                }
                            } else {
                                expandParent(position, bean);
                            }
                        }
                    });
                }
                break;
            case 1:
                // Child rows skip the null check that group rows make, so the bean must be
                // non-null here.
                if (!TextUtils.isEmpty(bean.getTitle())) {
                    ((TextView) helper.getView(R.id.tv_title)).setText(bean.getTitle());
                }
                if (bean.getNumber() == 0) {
                    SkinManager.get().setTextViewColor(helper.getView(R.id.tv_collection_num), R.color.color_c5c5c5);
                    SkinManager.get().setTextViewColor(helper.getView(R.id.tv_title), R.color.color_c5c5c5);
                } else {
                    SkinManager.get().setTextViewColor(helper.getView(R.id.tv_collection_num), R.color.color_333333);
                    SkinManager.get().setTextViewColor(helper.getView(R.id.tv_title), R.color.color_333333);
                }
                ((TextView) helper.getView(R.id.tv_collection_num)).setText(bean.getNumber() + "道");
                RxView.clicks(helper.itemView).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (listener != null) {
                            // getItem(pPos) fetches the parent group at the index captured at bind
                            // time and passes it to the listener with the child.
                            listener.onChildClick(pPos, getItem(pPos), bean);
                        }
                    }
                });
                break;
        }
    }

    private void expandParent(int parentPosition, SubjectItemBean bean) {
        // Inserts the group's children after it, then remembers the index so a later click on
        // another group can close this one.
        expand(parentPosition, false);
        proOneExpandPosition = parentPosition;
    }

    private void collapseParent(int parentPosition) {
        // Removes the children of the group at this index and clears the record of an open group.
        LogUtils.i("collapse-->" + parentPosition);
        collapse(parentPosition, false);
        proOneExpandPosition = -1;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onChildClick(int position, SubjectItemBean parentBean, SubjectItemBean bean);

        void onParentExpand(boolean isExpand, int position, SubjectItemBean bean);
    }


}
