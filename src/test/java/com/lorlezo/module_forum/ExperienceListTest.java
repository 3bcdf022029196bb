/*
 * Opens the forum's experience tab as user 1001 and, for two category tabs, checks that the page
 * now shown lists that category's article and not the other's. currentPage reads only the page the
 * category pager shows, because a ViewPager keeps neighbouring pages attached and the whole
 * window's text could hold both categories. It finds the ExperienceFragment by a depth-first
 * search of fragment managers. It then picks the child fragment whose view sits in the pager and
 * whose tag ends with the pager's current index.
 */
package com.lorlezo.module_forum;

import static org.junit.Assert.assertTrue;

import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import com.lorlezo.lorlezo.Screens;
import com.lorlezo.module_forum.fragment.ExperienceFragment;
import com.lorlezo.standin.server.StandInServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The forum's experience tab lists, under each category tab, the articles of that category. */
@RunWith(RobolectricTestRunner.class)
public class ExperienceListTest {
    @Test
    public void eachCategoryListsItsOwnArticles() throws Exception {
        // Started before the try, so finally only stops a server that did start.
        StandInServer server = StandInServer.start();
        try {
            Screens.loginAs("1001");
            FragmentActivity home = Screens.startMain();
            View main = home.getWindow().getDecorView();
            Screens.tap(main, "论坛");
            Screens.tap(main, "经验");

            Screens.tap(main, "执业医师");
            String shown = Screens.await(currentPage(home), "二战上岸协和");
            assertTrue(shown, shown.contains("二战上岸协和：我的西综复习经验") && !shown.contains("助理医师一次过"));

            Screens.tap(main, "助理医师");
            shown = Screens.await(currentPage(home), "助理医师一次过");
            assertTrue(shown, shown.contains("助理医师一次过：三个月刷题计划") && !shown.contains("二战上岸协和"));
        } finally {
            server.stop();
        }
    }

    /** The page the experience tab's category pager shows now. */
    private static View currentPage(FragmentActivity home) throws InterruptedException {
        // Settling first lets the tab tap's page change apply before the current item is read.
        Screens.settle();
        ExperienceFragment experience = find(home.getSupportFragmentManager());
        ViewPager pager = experience.getView().findViewById(R.id.view_pager);
        for (Fragment page : experience.getChildFragmentManager().getFragments()) {
            // FragmentPagerAdapter tags its pages "android:switcher:<viewId>:<position>". For
            // current item 1, a tag must end ":1", which a tag ending ":11" does not. Checking the
            // parent as well rules out fragments whose views are not in this pager.
            if (page.getView() != null && page.getView().getParent() == pager
                    && page.getTag().endsWith(":" + pager.getCurrentItem())) {
                return page.getView();
            }
        }
        throw new AssertionError("the category pager shows no page " + pager.getCurrentItem());
    }

    /**
     * Checks each fragment, then its children, before moving to the next sibling. It returns null
     * when none is found, and currentPage would then throw NullPointerException on getView.
     */
    private static ExperienceFragment find(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof ExperienceFragment) {
                return (ExperienceFragment) fragment;
            }
            ExperienceFragment found = find(fragment.getChildFragmentManager());
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
