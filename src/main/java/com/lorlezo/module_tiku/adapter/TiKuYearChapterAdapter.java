/*
 * Binds one year row of a chapter list, showing the year title, answered/total progress, a lock
 * state and a "continue" marker. The marker appears on the row whose year equals doingYear, which
 * callers set through setDoingYear, and only for a logged-in user. Progress uses the item's answer
 * count and question list size, and logged-out users always see zero. The lock view depends on
 * is_unlock while online; when offline, progress is always shown and the lock is hidden.
 */
package com.lorlezo.module_tiku.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlezo.lib_model.bean.tiku.YearBean;
import com.lorlezo.lib_model.util.UserUtils;
import com.lorlezo.module_tiku.R;
import com.wind.me.xskinloader.SkinManager;

public class TiKuYearChapterAdapter extends BaseQuickAdapter<YearBean, BaseViewHolder> {

    /**
     * Year currently in progress; a change shows up only in rows bound after it is set.
     */
    private String doingYear;

    public TiKuYearChapterAdapter() {
        super(R.layout.item_year_chapter);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, YearBean item) {
        if (item == null) {
            return;
        }
        helper.setText(R.id.tv_title, item.getYear());
        // The marker needs all three conditions: doingYear is not blank, it equals this year, and
        // the user is logged in.
        if (!StringUtils.isTrimEmpty(doingYear) && doingYear.equals(item.getYear()) && UserUtils.INSTANCE.isOnlyLogin()) {
            helper.setVisible(R.id.img_continue,true);
        }else {
            helper.setVisible(R.id.img_continue,false);
        }
        // A year with no questions is greyed out in both title and count; getQuestionBeans must
        // not return null anywhere in this method.
        if (item.getQuestionBeans().size() > 0) {
            SkinManager.get().setTextViewColor(helper.getView(R.id.tv_num),
                    R.color.color_666666);
            SkinManager.get().setTextViewColor(helper.getView(R.id.tv_title), R.color.color_333333);
        } else {
            SkinManager.get().setTextViewColor(helper.getView(R.id.tv_num),
                    R.color.color_c5c5c5);
            SkinManager.get().setTextViewColor(helper.getView(R.id.tv_title), R.color.color_c5c5c5);
        }
        if (UserUtils.INSTANCE.isOnlyLogin()) {
            helper.setText(R.id.tv_num, item.getAnswer_num() + "/" + item.getQuestionBeans().size());
            // Integer percentage that rounds down, e.g. 3 answered of 8 gives 300 / 8 = 37. The
            // 100L multiplier makes the arithmetic long, and the size check guards against
            // dividing by zero.
            helper.setProgress(R.id.progress_bar_h, item.getQuestionBeans().size() > 0 ? new Double(item.getAnswer_num() * 100L / item.getQuestionBeans().size()).intValue() : 0);
        } else {
            helper.setText(R.id.tv_num, 0 + "/" + item.getQuestionBeans().size());
            // 0 divided by a positive size is always 0, so logged-out users get an empty bar.
            helper.setProgress(R.id.progress_bar_h, item.getQuestionBeans().size() > 0 ? new Double(0 / item.getQuestionBeans().size()).intValue() : 0);
        }
        // Only the exact value "0" locks the row; null or any other value shows progress and hides
        // the lock.
        if (item.getIs_unlock() != null) {
            if (item.getIs_unlock().equals("0")) {
                helper.getView(R.id.progress_bar_h).setVisibility(View.GONE);
                helper.getView(R.id.tv_num).setVisibility(View.GONE);
                helper.getView(R.id.tv_lock).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.progress_bar_h).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_num).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_lock).setVisibility(View.GONE);
            }
        } else {
            helper.getView(R.id.progress_bar_h).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_num).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_lock).setVisibility(View.GONE);
        }
        // This block runs after the one above and overrides it: online it applies the same
        // is_unlock rule again, while offline it always shows progress and hides the lock.
        if (NetworkUtils.isConnected()) {
            if (item.getIs_unlock() != null) {
                if (item.getIs_unlock().equals("0")) {
                    helper.getView(R.id.progress_bar_h).setVisibility(View.GONE);
                    helper.getView(R.id.tv_num).setVisibility(View.GONE);
                    helper.getView(R.id.tv_lock).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.progress_bar_h).setVisibility(View.VISIBLE);
                    helper.getView(R.id.tv_num).setVisibility(View.VISIBLE);
                    helper.getView(R.id.tv_lock).setVisibility(View.GONE);
                }
            } else {
                helper.getView(R.id.progress_bar_h).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_num).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_lock).setVisibility(View.GONE);
            }
        } else {
            helper.getView(R.id.progress_bar_h).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_num).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_lock).setVisibility(View.GONE);
        }

    }

    public String getDoingYear() {
        return doingYear;
    }

    public void setDoingYear(String doingYear) {
        this.doingYear = doingYear;
    }
}
