package com.lorlezo.module_forum.bean;

import com.lorlezo.lib_model.bean.Forum.CircleBeanTab;

import java.util.Comparator;

/**
 * Orders circle tags by their numeric id, so a tag put back into its category returns to its place.
 */
public class CompareCircleId implements Comparator<CircleBeanTab.CateListBean.CateInfoBean> {

    @Override
    public int compare(CircleBeanTab.CateListBean.CateInfoBean o1, CircleBeanTab.CateListBean.CateInfoBean o2) {
        return Long.compare(toLong(o1.getId()), toLong(o2.getId()));
    }

    /** An id that is not a number sorts last. */
    private static long toLong(String id) {
        try {
            return Long.parseLong(id == null ? "" : id.trim());
        } catch (NumberFormatException e) {
            return Long.MAX_VALUE;
        }
    }
}
