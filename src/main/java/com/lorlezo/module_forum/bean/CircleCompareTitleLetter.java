package com.lorlezo.module_forum.bean;

import com.lorlezo.lib_model.bean.Forum.CircleCategoryBeanTab;

import java.util.Comparator;

/**
 * Orders the chosen circle tabs by title before they are saved.
 */
public class CircleCompareTitleLetter implements Comparator<CircleCategoryBeanTab> {

    @Override
    public int compare(CircleCategoryBeanTab o1, CircleCategoryBeanTab o2) {
        return compareTitles(o1.getTitle(), o2.getTitle());
    }

    /** Ignores case; a missing title sorts last. */
    private static int compareTitles(String a, String b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : 1) : -1;
        }
        return a.compareToIgnoreCase(b);
    }
}
