package com.lorlezo.module_tiku;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import com.lorlezo.lorlezo.Screens;
import com.lorlezo.standin.server.StandInServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 74: an answer, the wrong answer it makes and a collection written by practice are read back after the app starts again. */
@RunWith(RobolectricTestRunner.class)
public class LocalDbTest {
    @Test
    public void practiceIsReadBackAfterARestart() throws Exception {
        StandInServer server = StandInServer.start();
        try {
            Screens.loginAs("1001");
            Activity home = Screens.startMain();
            View main = home.getWindow().getDecorView();
            Screens.await(main, "生理学");
            ChapterPracticeTest.tapRow(main, "生理学");
            Screens.tap(main, "细胞的基本功能");
            Activity card = Screens.next(home);
            Screens.tap(card.getWindow().getDecorView(), "1");
            Activity question = Screens.next(card);
            View q = question.getWindow().getDecorView();
            Screens.tap(q, "A.膜在安静时对K+通透性大");
            Screens.tap(q, "提交答案");
            Screens.await(q, "[正确答案] D");
            q.findViewById(R.id.iv_s_c).performClick();
            Screens.settle();
            question.onBackPressed();
            card.onBackPressed();
            home.finish();

            // the app again: the chapter's done count, the wrong book and the collections come from what was written
            Activity again = Screens.startMain();
            View restarted = again.getWindow().getDecorView();
            Screens.await(restarted, "生理学");
            ChapterPracticeTest.tapRow(restarted, "生理学");
            String shown = Screens.await(restarted, "1/2");
            assertTrue(shown, shown.contains("细胞的基本功能||1/2"));
            Screens.tap(restarted, "错题");
            shown = Screens.await(Screens.next(again), "1道");
            assertTrue(shown, shown.contains("生理学|1道"));
            Screens.tap(restarted, "收藏");
            shown = Screens.await(Screens.next(again), "2道");
            assertTrue(shown, shown.contains("生理学|2道"));
        } finally {
            server.stop();
        }
    }
}
