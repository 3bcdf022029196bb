package com.lorlezo.module_forum.bean;

import com.lorlezo.lib_model.bean.Forum.CategoryBean;

import java.util.Comparator;

/**
 * Orders experience tags by their numeric id, so a tag put back into its letter group returns to
 * its place.
 */
public class CompareId implements Comparator<CategoryBean.CateListBean.TagsArrBean> {

    @Override
    public int compare(CategoryBean.CateListBean.TagsArrBean o1, CategoryBean.CateListBean.TagsArrBean o2) {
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
