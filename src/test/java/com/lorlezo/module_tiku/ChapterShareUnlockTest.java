package com.lorlezo.module_tiku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import com.lorlezo.lorlezo.Screens;
import com.lorlezo.standin.server.StandInServer;
import com.umeng.socialize.ShareAction;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A chapter and a past-year paper locked for a share open once the user shares them. */
@RunWith(RobolectricTestRunner.class)
public class ChapterShareUnlockTest {
    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void stop() {
        ShareAction.completeShares(false);
        server.stop();
    }

    @Test
    public void sharedChapterOpens() throws Exception {
        Screens.loginAs("1001");
        Activity home = Screens.startMain();
        View main = home.getWindow().getDecorView();
        Screens.await(main, "生理学");
        scrollToEnd(main);
        Screens.await(main, "病理学");
        assertTrue(Screens.texts(ChapterPracticeTest.row(main, "病理学")).contains("未解锁"));

        // the user backs out of WeChat: still locked, the chapter does not open
        ChapterPracticeTest.tapRow(main, "病理学");
        shareToWeChat();
        assertTrue(Screens.awaitAnyWindow("取消分享").contains("取消分享"));
        assertTrue(Screens.texts(ChapterPracticeTest.row(main, "病理学")).contains("未解锁"));
        assertFalse(Screens.texts(main).contains("细胞和组织的适应"));

        // the user sends it: the chapter opens to its questions
        ShareAction.completeShares(true);
        ChapterPracticeTest.tapRow(main, "病理学");
        shareToWeChat();
        assertTrue(Screens.awaitAnyWindow("分享成功").contains("分享成功"));
        for (int i = 0; i < 60 && Screens.texts(ChapterPracticeTest.row(main, "病理学")).contains("未解锁"); i++) {
            Screens.settle();
        }
        assertFalse(Screens.texts(ChapterPracticeTest.row(main, "病理学")).contains("未解锁"));
        ChapterPracticeTest.tapRow(main, "病理学");
        scrollToEnd(main);
        Screens.tap(main, "细胞和组织的适应");
        Activity card = Screens.next(home);
        Screens.tap(card.getWindow().getDecorView(), "5");
        Activity question = Screens.next(card);
        String shown = Screens.await(question, "B.肥大");
        assertTrue(shown, shown.contains("细胞体积增大而数目不变的适应性改变是") && shown.contains("B.肥大"));

        // the server kept the unlock: the bank tab opened again shows the chapter open
        question.finish();
        card.finish();
        Activity again = Screens.startMain();
        View restarted = again.getWindow().getDecorView();
        Screens.await(restarted, "生理学");
        scrollToEnd(restarted);
        Screens.await(restarted, "病理学");
        for (int i = 0; i < 20; i++) {
            Screens.settle();
        }
        assertFalse(Screens.texts(ChapterPracticeTest.row(restarted, "病理学")).contains("未解锁"));
        ChapterPracticeTest.tapRow(restarted, "病理学");
        scrollToEnd(restarted);
        assertTrue(Screens.await(restarted, "细胞和组织的适应").contains("细胞和组织的适应"));
    }

    /** The year's lock takes its own path: the year tab's share card, then the paper's mode screen. */
    @Test
    public void sharedYearOpens() throws Exception {
        Screens.loginAs("1001");
        Activity home = Screens.startMain();
        View main = home.getWindow().getDecorView();
        Screens.await(main, "2024");
        scrollToEnd(main);
        Screens.await(main, "2022");
        assertTrue(Screens.texts(ChapterPracticeTest.row(main, "2022")).contains("未解锁"));

        // the user backs out of WeChat: still locked
        ChapterPracticeTest.tapRow(main, "2022");
        shareToWeChat();
        assertTrue(Screens.awaitAnyWindow("取消分享").contains("取消分享"));
        assertTrue(Screens.texts(ChapterPracticeTest.row(main, "2022")).contains("未解锁"));

        // the user sends it: the paper opens
        ShareAction.completeShares(true);
        ChapterPracticeTest.tapRow(main, "2022");
        shareToWeChat();
        assertTrue(Screens.awaitAnyWindow("分享成功").contains("分享成功"));
        for (int i = 0; i < 60 && Screens.texts(ChapterPracticeTest.row(main, "2022")).contains("未解锁"); i++) {
            Screens.settle();
        }
        ChapterPracticeTest.tapRow(main, "2022");
        Activity mode = Screens.next(home);
        String shown = Screens.await(mode, "考试模式");
        assertTrue(shown, shown.contains("2022年真题") && shown.contains("1题"));

        // the server kept the unlock
        mode.finish();
        View restarted = Screens.startMain().getWindow().getDecorView();
        Screens.await(restarted, "2024");
        scrollToEnd(restarted);
        Screens.await(restarted, "2022");
        for (int i = 0; i < 20; i++) {
            Screens.settle();
        }
        assertFalse(Screens.texts(ChapterPracticeTest.row(restarted, "2022")).contains("未解锁"));
    }

    // the share card the locked item offers → 微信好友
    private static void shareToWeChat() throws InterruptedException {
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("分享可免费解锁", Screens.texts(popup).split("\\|")[0]);
        Thread.sleep(350); // past the share buttons' tap throttle
        assertTrue(popup.findViewById(R.id.ll_wx_friend).performClick());
        Screens.settle();
    }

    // scrolls the screen's lists to their last row (a list shows only the rows that fit)
    static void scrollToEnd(View root) throws InterruptedException {
        scrollLists(root);
        Screens.settle();
    }

    private static void scrollLists(View view) {
        if (view instanceof android.widget.AbsListView) {
            ((android.widget.AbsListView) view).setSelection(((android.widget.AbsListView) view).getCount() - 1);
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            scrollLists(((android.view.ViewGroup) view).getChildAt(i));
        }
    }

}
