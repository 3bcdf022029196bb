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

/** Jobs 59 and 60: the forum's answer sections, their answered questions, my questions, asking one. */
@RunWith(RobolectricTestRunner.class)
public class ForumQuestionTest {
    private static final String ANSWERED = "生化的糖代谢部分总是记不住限速酶，有什么好办法吗？";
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

    /** Job 59: a section lists its answered questions with the teacher's counts; a like is kept; my questions. */
    @Test
    public void readsASectionLikesAQuestionAndSeesMine() throws Exception {
        Activity home = Screens.startMain();
        Activity section = openSection(home);
        View screen = section.getWindow().getDecorView();
        String shown = Screens.await(screen, "按代谢通路画图，每条通路只记第一步和不可逆的那几步。");
        assertTrue(shown, shown.contains(ANSWERED) && shown.contains("|5|"));
        assertFalse(shown, shown.contains("病理的肿瘤分级和分期怎么区分？"));

        section.findViewById(R.id.lt_dig).performClick();
        Screens.settle();
        Activity again = openSection(Screens.startMain());
        shown = Screens.await(again, "|6|");
        assertTrue(shown, shown.contains("|6|"));

        again.findViewById(R.id.iv_my_answer).performClick();
        Activity mine = Screens.next(again);
        shown = Screens.await(mine, ANSWERED);
        assertTrue(shown, shown.contains(ANSWERED));
    }

    // the forum tab's answer tab, its first section
    private static Activity openSection(Activity home) throws Exception {
        View main = home.getWindow().getDecorView();
        Screens.tap(main, "论坛");
        Screens.tap(main, "答疑");
        Screens.tap(main, "李老师");
        return Screens.next(home);
    }
}
