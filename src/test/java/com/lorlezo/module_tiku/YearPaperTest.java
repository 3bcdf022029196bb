/*
 * Drives the home screen through past-year papers. A paper is opened, sat in exam mode with two
 * answers and handed in. Its score is then checked on the score screen, when the paper is opened
 * again, after a purchase unlocks another year, offline, and in the health bank. Each test gets
 * its own server, started before it and stopped after it.
 */
package com.lorlezo.module_tiku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;
import com.lorlezo.lorlezo.Screens;
import com.lorlezo.standin.server.StandInServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A past-year paper sat in exam mode and handed in. */
@RunWith(RobolectricTestRunner.class)
public class YearPaperTest {
    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void sitsAndHandsInAYear() throws Exception {
        Screens.loginAs("1001");
        Activity home = Screens.startMain();
        View main = home.getWindow().getDecorView();
        // Waits until the home screen shows 0/2 before tapping, so the screen has loaded when
        // tapRow looks for the 2024 row.
        Screens.await(main, "0/2");
        ChapterPracticeTest.tapRow(main, "2024");
        Activity mode = Screens.next(home);
        String shown = Screens.await(mode, "考试模式");
        assertTrue(shown, shown.contains("2024年真题") && shown.contains("2题") && shown.contains("2024年西医综合真题试卷")
                && shown.contains("03:00:00"));
        Screens.tap(mode.getWindow().getDecorView(), "考试模式");
        Activity exam = Screens.next(mode);
        View e = exam.getWindow().getDecorView();
        // A prefix check: 02:59:5 matches any time from 02:59:59 down to 02:59:50. This means the
        // three-hour countdown has started and has run for less than ten seconds.
        assertTrue(Screens.await(e, "02:59:5").contains("02:59:5"));
        Screens.tap(e, "A.K+外流");
        Screens.tap(e, "D.红细胞数量减少");
        Screens.tap(e, "交卷");
        // The first 交卷 tap opens a dialog. Tapping that dialog's own 交卷 confirms the hand-in,
        // which starts the score screen.
        Screens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "交卷");
        Activity score = Screens.next(exam);
        assertEquals("TiKuScoreActivity", score.getClass().getSimpleName());
        shown = Screens.await(score, "2.0");
        assertTrue(shown, shown.contains("2.0|分") && shown.contains("对1|错1") && shown.contains("2024年西医综合真题"));

        // the server kept the paper: the year opened again shows its last score
        score.finish();
        // Each screen opened on top is finished, so only the home screen remains when the 2024 row
        // is tapped again.
        exam.finish();
        mode.finish();
        ChapterPracticeTest.tapRow(main, "2024");
        Activity again = Screens.next(home);
        shown = Screens.await(again, "考试模式");
        assertTrue(shown, shown.contains("上次得分：2.0分"));
        // Read from the tv_person view itself rather than from the joined text, since a bare 1
        // would match many texts.
        assertEquals("1", ((TextView) again.findViewById(R.id.tv_person)).getText().toString()); // handed in once

        // 2023 is sold: its lock opens the goods page, and once the user bought the goods the paper opens
        again.finish();
        ChapterPracticeTest.tapRow(main, "2023");
        ChapterPracticeTest.buy(home, "内科学精讲班");
        // Restarted after the purchase so the home screen is built afresh and reads the 2023 lock
        // again.
        Activity restarted = ChapterPracticeTest.restart();
        assertTrue(ChapterPracticeTest.showsLock(restarted.getWindow().getDecorView(), "2023", false));
        ChapterPracticeTest.tapRow(restarted.getWindow().getDecorView(), "2023");
        shown = Screens.await(Screens.next(restarted), "考试模式");
        assertTrue(shown, shown.contains("2023年真题") && shown.contains("1题"));

        // a user who did not pay finds it locked
        Screens.loginAs("1002");
        // As 1002, after another restart, the same row must show its lock.
        assertTrue(ChapterPracticeTest.showsLock(ChapterPracticeTest.restart().getWindow().getDecorView(), "2023", true));
    }

    /** Offline, a paper shows the last score cached for it, not the one another paper loaded online. */
    @Test
    public void showsNoOtherPapersLastScoreOffline() throws Exception {
        Screens.loginAs("1001");
        Activity home = Screens.startMain();
        View main = home.getWindow().getDecorView();
        Screens.await(main, "0/2");
        ChapterPracticeTest.tapRow(main, "2024");
        Activity mode = Screens.next(home);
        Screens.await(mode, "考试模式");
        Screens.tap(mode.getWindow().getDecorView(), "考试模式");
        Activity exam = Screens.next(mode);
        View e = exam.getWindow().getDecorView();
        Screens.tap(e, "A.K+外流");
        Screens.tap(e, "D.红细胞数量减少");
        Screens.tap(e, "交卷");
        Screens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "交卷");
        // The score screen is finished at once; only the hand-in matters here, so that 2024's
        // result is on record before 2023 opens offline.
        Screens.next(exam).finish();
        exam.finish();
        mode.finish();
        // 2024's result loaded online
        ChapterPracticeTest.tapRow(main, "2024");
        Activity again = Screens.next(home);
        assertTrue(Screens.await(again, "上次得分：2.0分").contains("上次得分：2.0分"));
        again.finish();

        // 2023, bought, opened without a network
        ChapterPracticeTest.tapRow(main, "2023");
        ChapterPracticeTest.buy(home, "内科学精讲班");
        Activity restarted = ChapterPracticeTest.restart();
        assertTrue(ChapterPracticeTest.showsLock(restarted.getWindow().getDecorView(), "2023", false));
        // With no active network reported from here on, the 2023 paper opens without reaching the
        // server.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        ChapterPracticeTest.tapRow(restarted.getWindow().getDecorView(), "2023");
        String shown = Screens.await(Screens.next(restarted), "考试模式");
        // No last score may show at all: 2023 was never handed in, and 2024's 2.0 must not carry
        // over to it.
        assertTrue(shown, shown.contains("2023年真题") && !shown.contains("上次得分"));
    }

    /** The health bank's 历年真题 lists its year paper, whose unit opens its mode screen with its intro and questions. */
    @Test
    public void opensAUnitOfTheHealthBankYearPaper() throws Exception {
        Activity home = BankChoiceTest.startInHealthBank("1002");
        View main = home.getWindow().getDecorView();
        Screens.tap(main, "历年真题");
        ChapterPracticeTest.tapRow(main, "2024年护士资格真题");
        ChapterPracticeTest.tapRow(main, "专业实务");
        String shown = Screens.await(Screens.next(home), "2024年护士资格考试 专业实务");
        assertTrue(shown, shown.contains("2024年护士资格真题-专业实务") && shown.contains("2题")
                && shown.contains("2024年护士资格考试 专业实务") && shown.contains("共2题\n每题1分") && shown.contains("01:00:00"));
    }
}
