package com.lorlezo.module_tiku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import com.lorlezo.lorlezo.Screens;
import com.lorlezo.standin.server.StandInServer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Exam points of the bank that has them (护理健康题库), judged and collected, read back on reopening. */
@RunWith(RobolectricTestRunner.class)
public class ExamPointTest {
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
    public void judgesAndCollectsAnExamPoint() throws Exception {
        Screens.loginAs("1001");
        Activity home = Screens.startMain();
        View main = home.getWindow().getDecorView();
        Screens.tap(main, "西综");
        BankChoiceTest.enter(Screens.next(home), "护理健康题库", "health");

        // the bank asks for 学历 and 工作时间, which this user has not given: the app opens the profile screen, left with back
        Activity profile = Screens.next(home);
        assertEquals("PerfectUserInfoActivity", profile.getClass().getSimpleName());
        profile.finish();
        Screens.loginAs("1001"); // the user's login on this bank
        Screens.tap(main, "测试中心");
        String shown = Screens.await(main, "急救护理考点");
        assertTrue(shown, shown.contains("护理学基础考点") && shown.contains("急救护理考点"));
        // a group the user has not bought opens the shop's dialog, not its points; the user buys its goods there
        ChapterPracticeTest.tapRow(main, "急救护理考点");
        assertEquals("HealthShopListDialog", ShadowDialog.getLatestDialog().getClass().getSimpleName());
        Screens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "内科学精讲班");
        ChapterPracticeTest.buy(home, "内科学精讲班");

        ChapterPracticeTest.tapRow(main, "护理学基础考点");
        ChapterPracticeTest.tapRow(main, "生命体征");
        Activity card = Screens.next(home);
        Screens.await(card, "2");
        Screens.tap(card.getWindow().getDecorView(), "1");
        Activity point = Screens.next(card);
        View p = point.getWindow().getDecorView();
        Screens.tap(p, "查看答案");
        Screens.tap(p, "答对了");
        point.findViewById(R.id.iv_s_c).performClick();
        Screens.settle();
        Screens.tap(p, "写评论...");
        View input = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Screens.type(input, R.id.reply_comment_et, "腋温比口温低0.3～0.5℃。");
        Screens.tap(input, "发送");
        point.onBackPressed();
        // leaving the point pauses it, which sends its judgements (as Instrumentation.callActivityOnPause does)
        java.lang.reflect.Method pause = Activity.class.getDeclaredMethod("performPause");
        pause.setAccessible(true);
        pause.invoke(point);
        for (int i = 0; i < 10; i++) {
            Screens.settle();
        }

        // kept by the server: the point opens again judged once, right, and collected
        Screens.tap(card.getWindow().getDecorView(), "1");
        Activity again = Screens.next(card);
        shown = Screens.await(again, "本人作答1次");
        assertTrue(shown, shown.contains("本人作答1次，对1次") && shown.contains("1人收藏"));
        assertTrue(shown, shown.contains("1条评论"));

        // redo: the server drops the chapter's judgements, and the point opens unjudged again
        again.onBackPressed();
        Screens.tap(card.getWindow().getDecorView(), card.getString(R.string.redo));
        Screens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "清空重做");
        Screens.awaitAnyWindow("提交成功");
        for (int i = 0; i < 60 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            Screens.settle(); // the card's points load again
        }
        Screens.tap(card.getWindow().getDecorView(), "1");
        Activity redone = Screens.next(card);
        shown = Screens.await(redone, "查看答案");
        assertTrue(shown, shown.contains("答对了") && !shown.contains("本人作答"));

        // bought, 急救护理考点 opens to its chapters once the bank tab is pulled down (synced again)
        redone.finish();
        card.finish();
        ((SmartRefreshLayout) main.findViewById(R.id.tiKuRefreshLayout)).autoRefresh();
        ChapterShareUnlockTest.scrollToEnd(main);
        assertTrue(ChapterPracticeTest.showsLock(main, "急救护理考点", false));
        ChapterPracticeTest.tapRow(main, "急救护理考点");
        ChapterShareUnlockTest.scrollToEnd(main);
        assertTrue(Screens.await(main, "心肺复苏").contains("心肺复苏"));
    }

    /** 临床执业医师's 测试中心: a group locked until friends are invited shows how many the user invited of those it needs. */
    @Test
    public void inviteLockedGroupShowsItsInviteCounts() throws Exception {
        Screens.loginAs("1001");
        Activity home = Screens.startMain();
        View main = home.getWindow().getDecorView();
        PracticeShareUnlockTest.switchBank(home, main, "wpractitioner", "临床执业医师");
        Screens.tap(main, "测试中心");
        Screens.await(main, "呼吸系统考点|0/1");
        ChapterShareUnlockTest.scrollToEnd(main);
        ChapterPracticeTest.tapRow(main, "泌尿系统考点");
        String shown = Screens.awaitAnyWindow("已邀请");
        assertTrue(shown, shown.contains("已邀请 1/3 人"));
    }
}
