package com.lorlezo.module_tiku;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.lorlezo.lorlezo.Screens;
import com.lorlezo.standin.server.StandInServer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.umeng.socialize.ShareAction;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 17 and 18: the share unlock of a locked 专项练习 chapter and of a locked exam-point group, read back on reopening. */
@RunWith(RobolectricTestRunner.class)
public class PracticeShareUnlockTest {
    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void stopServer() {
        ShareAction.completeShares(false);
        server.stop();
    }

    @Test
    public void sharedDisorderChapterOpens() throws Exception {
        Screens.loginAs("1001");
        Activity home = Screens.startMain();
        View main = home.getWindow().getDecorView();
        switchBank(home, main, "wpractitioner", "临床执业医师");

        Screens.tap(main, "专项练习");
        String shown = Screens.await(main, "慢阻肺专项|0/1");
        assertTrue(shown, shown.contains("哮喘专项||未解锁") && shown.contains("慢阻肺专项|0/1"));

        // the user backs out of WeChat: still locked
        ChapterPracticeTest.tapRow(main, "哮喘专项");
        shareToWeChat();
        assertTrue(Screens.awaitAnyWindow("取消分享").contains("取消分享"));
        ChapterPracticeTest.tapRow(main, "哮喘专项");
        assertFalse(Screens.texts(main).contains("哮喘临床表现"));
        shareToWeChat(); // cancelled again, closes the share card

        // the user sends it: the chapter opens
        ShareAction.completeShares(true);
        ChapterPracticeTest.tapRow(main, "哮喘专项");
        shareToWeChat();
        for (int i = 0; i < 60 && Screens.texts(main).contains("未解锁"); i++) {
            Screens.settle();
        }
        for (int i = 0; i < 10; i++) {
            Screens.settle();
        }
        ChapterPracticeTest.tapRow(main, "哮喘专项");
        shown = Screens.await(main, "哮喘临床表现");
        assertTrue(shown, shown.contains("哮喘临床表现") && !shown.contains("未解锁"));

        // kept by the server: the app started again reads the chapter unlocked
        home.finish();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the screens this run asked for (the bank's 完善资料 page) are behind the user
        }
        Activity again = Screens.startMain();
        View main2 = again.getWindow().getDecorView();
        Screens.tap(main2, "专项练习");
        Screens.await(main2, "哮喘专项");
        for (int i = 0; i < 10; i++) {
            Screens.settle();
        }
        shown = Screens.texts(main2);
        assertFalse(shown, shown.contains("未解锁"));
        ChapterPracticeTest.tapRow(main2, "哮喘专项");
        shown = Screens.await(main2, "哮喘临床表现");
        assertTrue(shown, shown.contains("哮喘临床表现"));
    }

    // the picker: downloads the bank when it is not on the device, then enters it; the user's login on it
    private static void switchBank(Activity home, View main, String appType, String name) throws Exception {
        Screens.tap(main, "西综");
        Activity picker = Screens.next(home);
        RecyclerView banks = picker.findViewById(R.id.rv_tiku_type);
        Screens.settle();
        BankChoiceTest.tapBank(banks, name);
        BankChoiceTest.confirmDownload();
        for (int i = 0; i < 100 && !BankChoiceTest.downloaded(appType); i++) {
            Screens.settle();
        }
        BankChoiceTest.tapBank(banks, name);
        Screens.tap(picker.getWindow().getDecorView(), "确定进入(" + name + ")");
        for (int i = 0; i < 60 && !picker.isFinishing(); i++) {
            Screens.settle();
        }
        Screens.loginAs("1001");
        // the bank tab pulled down: the bank synced again and its lists drawn for the user logged in on it
        ((SmartRefreshLayout) main.findViewById(R.id.tiKuRefreshLayout)).autoRefresh();
        for (int i = 0; i < 20; i++) {
            Screens.settle();
        }
    }

    // the share card → 微信好友
    private static void shareToWeChat() throws InterruptedException {
        Thread.sleep(350); // past the card's tap throttle
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(popup.findViewById(R.id.ll_wx_friend).performClick());
        Screens.settle();
    }
}
