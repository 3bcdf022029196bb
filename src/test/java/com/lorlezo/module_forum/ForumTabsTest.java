/*
 * Adds a tab from each forum page's tab editor and checks it on the current main screen and on a
 * newly started one, so the choice must have been saved. Each test opens the editor with the
 * page's add button, taps an offered tab, leaves with back, and waits for the editor to finish
 * before looking at the main screen. Tabs the user already has are not among the offered ones.
 */
package com.lorlezo.module_forum;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import com.lorlezo.lorlezo.Screens;
import com.lorlezo.standin.server.StandInServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Adding a circle column and an experience category to the forum's tabs; the saved tabs come back on the next start. */
@RunWith(RobolectricTestRunner.class)
public class ForumTabsTest {
    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
        Screens.loginAs("1001");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void addsACircleTab() throws Exception {
        Activity home = Screens.startMain();
        View main = home.getWindow().getDecorView();
        Screens.tap(main, "论坛");
        String shown = Screens.await(main, "答疑");
        // The column to add is not shown before it is added.
        assertFalse(shown, shown.contains("院校信息"));
        main.findViewById(R.id.tv_add_tab).performClick();
        Activity editor = Screens.next(home);
        // recyclerView_add holds the tabs offered for adding.
        String offered = Screens.await(editor.findViewById(R.id.recyclerView_add), "院校信息");
        assertFalse(offered, offered.contains("备考经验")); // a tab of the user's
        Screens.tap(editor.getWindow().getDecorView(), "院校信息");
        // Back leaves the editor, which may not finish at once; up to 60 settles wait for it
        // before the assertion.
        editor.onBackPressed();
        for (int i = 0; i < 60 && !editor.isFinishing(); i++) {
            Screens.settle();
        }
        assertTrue(editor.isFinishing());
        // The current main screen shows the new tab without a restart.
        shown = Screens.await(main, "院校信息");
        assertTrue(shown, shown.contains("院校信息"));

        // A fresh main screen shows the added tab together with the earlier ones.
        View again = Screens.startMain().getWindow().getDecorView();
        Screens.tap(again, "论坛");
        shown = Screens.await(again, "院校信息");
        assertTrue(shown, shown.contains("院校信息") && shown.contains("备考经验") && shown.contains("答疑"));
    }

    @Test
    public void addsAnExperienceTab() throws Exception {
        Activity home = Screens.startMain();
        View main = home.getWindow().getDecorView();
        Screens.tap(main, "论坛");
        Screens.tap(main, "经验");
        String shown = Screens.await(main, "执业医师");
        assertFalse(shown, shown.contains("上岸心得"));
        // The experience page's add button is the second in addButtons, after the circle page's.
        addButtons(main).get(1).performClick();
        Activity editor = Screens.next(home);
        String offered = Screens.await(editor.findViewById(R.id.recyclerView_add), "上岸心得");
        assertFalse(offered, offered.contains("执业医师")); // a tab of the user's
        Screens.tap(editor.getWindow().getDecorView(), "上岸心得");
        editor.onBackPressed();
        for (int i = 0; i < 60 && !editor.isFinishing(); i++) {
            Screens.settle();
        }
        assertTrue(editor.isFinishing());
        shown = Screens.await(main, "上岸心得");
        assertTrue(shown, shown.contains("上岸心得"));

        View again = Screens.startMain().getWindow().getDecorView();
        Screens.tap(again, "论坛");
        shown = Screens.await(again, "上岸心得");
        assertTrue(shown, shown.contains("上岸心得") && shown.contains("执业医师"));
    }

    // the "+" buttons of the forum's pages: the circle page's, then the experience page's
    private static java.util.List<View> addButtons(View view) {
        java.util.List<View> found = new java.util.ArrayList<>();
        // Visibility is not checked here, so the buttons of both pages are collected, in tree
        // order.
        if (view.getId() == R.id.tv_add_tab) {
            found.add(view);
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            found.addAll(addButtons(((android.view.ViewGroup) view).getChildAt(i)));
        }
        return found;
    }
}
