package com.lorlezo.module_tiku;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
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

/** The share unlock of a locked 专项练习 chapter and of a locked exam-point group, read back on reopening. */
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
        unlocksByShare("专项练习", "哮喘专项", "哮喘临床表现", "慢阻肺专项|0/1", "取消分享");
    }

    @Test
    public void sharedExamPointGroupOpens() throws Exception {
        unlocksByShare("测试中心", "循环系统考点", "高血压考点", "呼吸系统考点|0/1", "分享取消");
    }

    // 临床执业医师's tab: the locked group opens its share card; a cancelled share leaves it locked, a sent one opens it for good
    private static void unlocksByShare(String tab, String locked, String child, String open, String cancelled) throws Exception {
        Screens.loginAs("1001");
        Activity home = Screens.startMain();
        View main = home.getWindow().getDecorView();
        switchBank(home, main, "wpractitioner", "临床执业医师");

        Screens.tap(main, tab);
        Screens.await(main, open);
        String shown = rows(main, locked);
        assertTrue(shown, shown.contains(locked + "||未解锁") && shown.contains(open));

        // the user backs out of WeChat: still locked
        ChapterPracticeTest.tapRow(main, locked);
        shareToWeChat();
        assertTrue(Screens.awaitAnyWindow(cancelled).contains(cancelled));
        ChapterPracticeTest.tapRow(main, locked);
        shown = rows(main, locked);
        assertTrue(shown, shown.contains("未解锁") && !shown.contains(child));
        shareToWeChat(); // cancelled again, closes the share card

        // the user sends it: the group opens
        ShareAction.completeShares(true);
        ChapterPracticeTest.tapRow(main, locked);
        shareToWeChat();
        for (int i = 0; i < 60 && rows(main, locked).contains(locked + "||未解锁"); i++) {
            Screens.settle();
        }
        for (int i = 0; i < 10; i++) {
            Screens.settle();
        }
        if (Screens.find(main, locked) == null) {
            scrollDown(main, open.split("\\|")[0]); // the unlocked group is stored again, after the others
        }
        ChapterPracticeTest.tapRow(main, locked);
        scrollDown(main, locked);
        shown = rows(main, child);
        assertTrue(shown, shown.contains(child) && !shown.contains("未解锁"));

        // kept by the server: the app started again reads the group unlocked
        home.finish();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the screens this run asked for (the bank's 完善资料 page) are behind the user
        }
        Activity again = Screens.startMain();
        View main2 = again.getWindow().getDecorView();
        Screens.tap(main2, tab);
        Screens.await(main2, open);
        for (int i = 0; i < 10; i++) {
            Screens.settle();
        }
        shown = rows(main2, locked);
        assertFalse(shown, shown.contains(locked + "||未解锁"));
        ChapterPracticeTest.tapRow(main2, locked);
        if (Screens.find(main2, child) == null) {
            scrollDown(main2, locked);
        }
        shown = rows(main2, child);
        assertTrue(shown, shown.contains(child));
    }

    // the texts of the list that shows the text
    private static String rows(View root, String text) {
        AdapterView<?> list = listOf(root, text);
        return list == null ? "" : Screens.texts(list);
    }

    // the user scrolls the list that shows the text to its last row
    private static void scrollDown(View root, String text) throws InterruptedException {
        AdapterView<?> list = listOf(root, text);
        list.setSelection(list.getCount() - 1);
        Screens.settle();
    }

    private static AdapterView<?> listOf(View root, String text) {
        View view = Screens.find(root, text);
        while (view != null && !(view instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        return (AdapterView<?>) view;
    }


    // the picker: downloads the bank when it is not on the device, then enters it; the user's login on it
    static void switchBank(Activity home, View main, String appType, String name) throws Exception {
        Screens.tap(main, "西综");
        BankChoiceTest.enter(Screens.next(home), name, appType);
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
