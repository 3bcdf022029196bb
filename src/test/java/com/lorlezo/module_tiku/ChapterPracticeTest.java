package com.lorlezo.module_tiku;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
import org.robolectric.shadows.ShadowDialog;

/** Job 15: chapter practice from the bank tab. */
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
    }

    /** Taps the row of a list that shows the text, as the list hands a tap on its row on. */
    static void tapRow(View root, String text) throws InterruptedException {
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
