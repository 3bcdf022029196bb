package com.lorlezo.module_forum.bean;

import com.lorlezo.lib_model.bean.Forum.CategoryBean;

import java.util.Comparator;

/**
 * Orders the letter groups of experience tags by their letter (tags_title), A before B.
 */
public class CompareTitleLetter implements Comparator<CategoryBean.CateListBean> {

    @Override
    public int compare(CategoryBean.CateListBean o1, CategoryBean.CateListBean o2) {
        return compareTitles(o1.getTags_title(), o2.getTags_title());
    }

    /** Ignores case; a missing title sorts last. */
    private static int compareTitles(String a, String b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : 1) : -1;
        }
        return a.compareToIgnoreCase(b);
    }
}
