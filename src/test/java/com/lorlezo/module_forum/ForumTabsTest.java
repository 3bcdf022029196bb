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

/** Job 58: adding a circle column to the forum's tabs; the saved tabs come back on the next start. */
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
        assertFalse(shown, shown.contains("院校信息"));
        main.findViewById(R.id.tv_add_tab).performClick();
        Activity editor = Screens.next(home);
        Screens.tap(editor.getWindow().getDecorView(), "院校信息");
        editor.onBackPressed();
        for (int i = 0; i < 60 && !editor.isFinishing(); i++) {
            Screens.settle();
        }
        assertTrue(editor.isFinishing());
        shown = Screens.await(main, "院校信息");
        assertTrue(shown, shown.contains("院校信息"));

        View again = Screens.startMain().getWindow().getDecorView();
        Screens.tap(again, "论坛");
        shown = Screens.await(again, "院校信息");
        assertTrue(shown, shown.contains("院校信息") && shown.contains("备考经验") && shown.contains("答疑"));
    }
}
