package com.lorlezo.module_tiku;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import com.lorlezo.lorlezo.Screens;
import com.lorlezo.standin.server.StandInServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Chapter practice from the bank tab. */
@RunWith(RobolectricTestRunner.class)
public class ChapterPracticeTest {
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
    public void answersAChapterAndRedoesIt() throws Exception {
        Screens.loginAs("1001");
        Activity home = Screens.startMain();
        View main = home.getWindow().getDecorView();
        Screens.await(main, "生理学");
        tapRow(main, "生理学");
        Screens.tap(main, "细胞的基本功能");
        Activity card = Screens.next(home);
        Screens.tap(card.getWindow().getDecorView(), "1");
        Activity question = Screens.next(card);
        View q = question.getWindow().getDecorView();
        Screens.tap(q, "D.膜上钠-钾泵的作用");
        Screens.tap(q, "提交答案");
        String shown = Screens.await(q, "[正确答案] D");
        assertTrue(shown, shown.contains("[正确答案] D") && shown.contains("本人作答1次，对1次"));
        // the count of the question's comments is the server's; one written here counts in when the question opens again
        assertTrue(shown, shown.contains("2条评论"));
        Screens.tap(q, "写评论...");
        View input = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Screens.type(input, R.id.reply_comment_et, "钠泵逆浓度差转运，消耗ATP。");
        Screens.tap(input, "发送");
        question.onBackPressed();

        // redo: the server clears the chapter's answers, and the question opens unanswered again
        Screens.tap(card.getWindow().getDecorView(), "重新做题");
        shown = Screens.awaitAnyWindow("确定清空答题记录并重新作答");
        assertTrue(shown, shown.contains("确定清空答题记录并重新作答"));
        Screens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "清空重做");
        Screens.settle();
        Screens.tap(card.getWindow().getDecorView(), "1");
        Activity again = Screens.next(card);
        shown = Screens.await(again, "提交答案");
        assertTrue(shown, shown.contains("提交答案"));
        assertFalse(shown, shown.contains("[正确答案]"));
        Screens.tap(again.getWindow().getDecorView(), "D.膜上钠-钾泵的作用");
        Screens.tap(again.getWindow().getDecorView(), "提交答案");
        shown = Screens.await(again, "3条评论");
        assertTrue(shown, shown.contains("3条评论"));

        // 生物化学 is sold: its lock opens the goods page, and once the user bought the goods it opens to its questions
        again.finish();
        card.finish();
        tapRow(main, "生理学"); // folded again
        tapRow(main, "生物化学");
        buy(home, "内科学精讲班");
        Activity restarted = restart();
        View bank = restarted.getWindow().getDecorView();
        assertTrue(showsLock(bank, "生物化学", false));
        tapRow(bank, "生物化学");
        ChapterShareUnlockTest.scrollToEnd(bank);
        Screens.tap(bank, "糖代谢");
        Activity bought = Screens.next(restarted);
        Screens.tap(bought.getWindow().getDecorView(), "6");
        shown = Screens.await(Screens.next(bought), "C.乳酸");
        assertTrue(shown, shown.contains("无氧条件下糖酵解的终产物是"));
    }

    /** Buys the goods on the goods page that a lock opened: its one option, paid with Alipay (the stand-in set paid by this call). */
    static void buy(Activity from, String goods) throws Exception {
        Activity page = Screens.next(from);
        Screens.await(page, goods);
        Screens.tap(page.getWindow().getDecorView(), "立即购买");
        Screens.payWithAlipay(Screens.next(page));
    }

    /** The app started again from the launcher, the screens it opened before left behind: the main screen. */
    static Activity restart() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return Screens.startMain();
    }

    /** Waits (up to 6 s) until the list row that shows the text shows "未解锁" or not, as locked says; whether it does. */
    static boolean showsLock(View root, String text, boolean locked) throws InterruptedException {
        Screens.await(root, text);
        for (int i = 0; i < 60 && Screens.texts(row(root, text)).contains("未解锁") != locked; i++) {
            Screens.settle();
        }
        return Screens.texts(row(root, text)).contains("未解锁") == locked;
    }

    /** Waits (up to 6 s) for the row of a list that shows the text, then taps it as the list hands a tap on its row on. */
    static void tapRow(View root, String text) throws InterruptedException {
        Screens.await(root, text);
        View view = row(root, text);
        AdapterView<?> list = (AdapterView<?>) view.getParent();
        int position = list.getPositionForView(view);
        list.performItemClick(view, position, list.getItemIdAtPosition(position));
        Screens.settle();
    }

    // the list row that shows the text
    static View row(View root, String text) {
        View view = Screens.find(root, text);
        while (!(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        return view;
    }

}
