/*
 * Lists years (type 1, YearItemBean) that expand inline into their units (type 2, YearUnitBean)
 * through BaseMultiItemQuickAdapter's expand and collapse. proOneExpandPosition keeps at most one
 * year open by holding the flat index of the open year, or -1. A year with units toggles open or
 * closed on click. A year without units has no arrow and sends the click to onGroupClick instead.
 * Unit clicks go to onChildClick along with their parent year, looked up by the parent index
 * captured when the row was bound.
 */
package com.lorlezo.module_tiku.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jakewharton.rxbinding2.view.RxView;
import com.lorlezo.lib_model.bean.tiku.YearItemBean;
import com.lorlezo.lib_model.bean.tiku.YearUnitBean;
import com.lorlezo.module_tiku.R;
import com.wind.me.xskinloader.SkinManager;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class TiKuMyYearExpandAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * Flat index of the one expanded year, or -1. It is set by expandParent, cleared by
     * collapseParent, and cleared when another year is clicked.
     */
    private int proOneExpandPosition = -1;
    private Listener listener;

    public TiKuMyYearExpandAdapter(Context context, List<MultiItemEntity> data) {
        super(data);
        // Layouts are keyed by item type: 1 for a year row, 2 for a unit row. The switch in
        // convert uses the same numbers.
        addItemType(1, R.layout.item_group_matter_1);
        addItemType(2, R.layout.item_child_matter_1);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, final MultiItemEntity bean) {
        // For a unit row this is the index of its year in the flat data at bind time, captured by
        // the unit click handler.
        final int pPos = getParentPosition(bean);
        switch (helper.getItemViewType()) {
            case 1:
                // Type 1 rows must hold YearItemBean; any other entity fails this cast.
                final YearItemBean yearItemBean = (YearItemBean) bean;
                if (!TextUtils.isEmpty(yearItemBean.getYear())) {
                    ((TextView) helper.getView(R.id.tv_title)).setText(yearItemBean.getYear());
                }
                // The arrow is shown only when the year has units, matching the click branch below
                // that expands only in that case.
                if (yearItemBean.getYearUnitBeans() != null && yearItemBean.getYearUnitBeans().size() > 0) {
                    helper.getView(R.id.iv_open_type).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.iv_open_type).setVisibility(View.GONE);
                }
                ((TextView) helper.getView(R.id.tv_collection_num)).setText(yearItemBean.getNumber() + "道");
                if (yearItemBean.isExpanded()) {
                    SkinManager.get().setViewBackground(helper.getView(R.id.iv_open_type), R.drawable.ico_ti_ku_top);
                } else {
                    SkinManager.get().setViewBackground(helper.getView(R.id.iv_open_type), R.drawable.ico_ti_ku_down);
                }
                if (yearItemBean.getNumber() == 0) {
                    SkinManager.get().setTextViewColor(helper.getView(R.id.tv_collection_num), R.color.color_c5c5c5);
                    SkinManager.get().setTextViewColor(helper.getView(R.id.tv_title), R.color.color_c5c5c5);
                } else {
                    SkinManager.get().setTextViewColor(helper.getView(R.id.tv_collection_num), R.color.color_666666);
                    SkinManager.get().setTextViewColor(helper.getView(R.id.tv_title), R.color.color_333333);
                }
                // Clicks within 300 ms after an accepted one are dropped by throttleFirst.
                RxView.clicks(helper.itemView).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        int position = helper.getAdapterPosition();
                        if (yearItemBean.getYearUnitBeans() != null && yearItemBean.getYearUnitBeans().size() > 0) {
                            // Example: year A at index 0 is open with 3 units in rows 1–3, and
                            // year B is at 4. Clicking B: 4 differs from 0, so collapse(0) removes
                            // rows 1–3 and B moves to index 1. indexOf then returns 1, and
                            // expandParent(1) opens B and records 1.
                            if (proOneExpandPosition != -1) {
                                if (position != proOneExpandPosition) {
                                    collapse(proOneExpandPosition, false);
                                    proOneExpandPosition = -1;
                                    position = getData().indexOf(bean);
                                }
                            }

                            // Only collapsing is reported to the listener here, with pPos;
                            // expanding sends no callback.
                            if (yearItemBean.isExpanded()) {
                                collapseParent(position);
                                if (listener != null) {
                                    listener.onParentExpand(false, pPos, yearItemBean);
                                }
                            } else {
                                expandParent(position, yearItemBean);
                            }
                        } else {
                            // With no units there is nothing to expand, so the click is handed to
                            // the host as a plain group click.
                            if (listener != null) {
                                listener.onGroupClick(yearItemBean);
                            }
                        }
                    }
                });
                break;
            case 2:
                // Type 2 rows must hold YearUnitBean; the count and colour rules read
                // getQuestion_num rather than getNumber.
                final YearUnitBean unitBean = (YearUnitBean) bean;
                if (!TextUtils.isEmpty(unitBean.getUnit_title())) {
                    ((TextView) helper.getView(R.id.tv_title)).setText(unitBean.getUnit_title());
                }
                if (unitBean.getQuestion_num() == 0) {
                    SkinManager.get().setTextViewColor(helper.getView(R.id.tv_collection_num), R.color.color_c5c5c5);
                    SkinManager.get().setTextViewColor(helper.getView(R.id.tv_title), R.color.color_c5c5c5);
                } else {
                    SkinManager.get().setTextViewColor(helper.getView(R.id.tv_collection_num), R.color.color_333333);
                    SkinManager.get().setTextViewColor(helper.getView(R.id.tv_title), R.color.color_333333);
                }
                ((TextView) helper.getView(R.id.tv_collection_num)).setText(unitBean.getQuestion_num() + "道");
                RxView.clicks(helper.itemView).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (listener != null) {
                            // The entity at the captured parent index is cast to YearItemBean,
                            // which holds while pPos still points at the year.
                            listener.onChildClick(pPos, (YearItemBean) getItem(pPos), unitBean);
                        }
                    }
                });
                break;
        }
    }

    private void expandParent(int parentPosition, YearItemBean bean) {
        // Inserts the year's units after it and records its index as the one open year.
        expand(parentPosition, false);
        proOneExpandPosition = parentPosition;
    }

    private void collapseParent(int parentPosition) {
        // Logs the index, removes the units, and clears the record of an open year.
        LogUtils.i("collapse-->" + parentPosition);
        collapse(parentPosition, false);
        proOneExpandPosition = -1;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onChildClick(int position, YearItemBean parentBean, YearUnitBean bean);

        void onParentExpand(boolean isExpand, int position, YearItemBean bean);

        void onGroupClick(YearItemBean yearItemBean);
    }
}
