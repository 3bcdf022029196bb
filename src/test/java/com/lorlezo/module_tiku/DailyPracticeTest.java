package com.lorlezo.module_tiku;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import com.lorlezo.lorlezo.Screens;
import com.lorlezo.module_tiku.activity.DailyPracticeDetailActivity;
import com.lorlezo.standin.server.StandInServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Daily practice from the bank tab. */
@RunWith(RobolectricTestRunner.class)
public class DailyPracticeTest {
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
    public void answersTheDaysQuestionsAndGetsThemBack() throws Exception {
        Screens.loginAs("1001");
        Activity home = Screens.startMain();
        View main = home.getWindow().getDecorView();
        Screens.tap(main, "每日一练 生理学");
        Activity card = Screens.next(home);
        assertTrue(Screens.await(card, "2").contains("每日一练 生理学"));
        Screens.tap(card.getWindow().getDecorView(), "1");
        Activity detail = Screens.next(card);
        View d = detail.getWindow().getDecorView();
        Screens.tap(d, "C.反射");
        Screens.tap(d, "提交答案");
        String shown = Screens.await(d, "[正确答案] C");
        // Right after submitting, the rate reads 0%; the reopened page later reads 100% for the
        // same question.
        assertTrue(shown, shown.contains("[正确答案] C") && shown.contains("全部考生正确率0%"));
        d.findViewById(R.id.iv_s_c).performClick();
        Screens.settle();
        Screens.tap(d, "写评论...");
        View input = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Screens.type(input, R.id.reply_comment_et, "反射弧由五个部分组成。");
        Screens.tap(input, "发送");
        detail.onBackPressed(); // hands the answers in
        // The back press does not finish the page at once, so up to 60 settle rounds are allowed
        // before the assertion below fails the test.
        for (int i = 0; i < 60 && !detail.isFinishing(); i++) {
            Screens.settle();
        }
        assertTrue(detail.isFinishing());

        // reopened, the question comes back answered, with the server's rate over the answers it kept
        Screens.tap(main, "每日一练 生理学");
        Activity again = Screens.next(home);
        Screens.tap(again.getWindow().getDecorView(), "1");
        Activity reopened = Screens.next(again);
        shown = Screens.await(reopened, "全部考生正确率100%");
        assertTrue(shown, shown.contains("[正确答案] C") && shown.contains("全部考生正确率100%"));
        // The comment sent before leaving is counted on the reopened page.
        assertTrue(shown, shown.contains("1条评论"));

        // the second question answered wrong and collected: the wrong book's daily practice holds it, the collections both
        reopened.onBackPressed();
        Screens.tap(again.getWindow().getDecorView(), "2");
        Activity second = Screens.next(again);
        View s = second.getWindow().getDecorView();
        Screens.tap(s, "B.止血");
        Screens.tap(s, "提交答案");
        // The correct answer is A, so the B tap makes this a wrong answer.
        Screens.await(s, "[正确答案] A");
        s.findViewById(R.id.iv_s_c).performClick();
        Screens.settle();
        second.onBackPressed();
        for (int i = 0; i < 60 && !second.isFinishing(); i++) {
            Screens.settle();
        }
        // Each pair is a book's button and the row that book must show: the wrong book lists only
        // the second question (1题), and the collections list both collected questions (2题).
        for (String[] book : new String[][] {{"错题", "每日一练 生理学|1题"}, {"收藏", "每日一练 生理学|2题"}}) {
            Screens.tap(main, book[0]);
            Activity list = Screens.next(home);
            Screens.tap(list.getWindow().getDecorView(), "每日一练");
            shown = Screens.await(list, book[1]);
            assertTrue(shown, shown.contains(book[1]));
        }

        // 每日一练 生化冲刺 is sold: its lock opens the buy dialog of its goods, and once bought the exam opens
        reopened.finish();
        again.finish();
        Screens.tap(main, "每日一练 生化冲刺");
        Screens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "内科学精讲班");
        ChapterPracticeTest.buy(home, "内科学精讲班");
        // Restarting clears the activities started so far, so the next screen looked up comes from
        // the new main screen.
        Activity restarted = ChapterPracticeTest.restart();
        Screens.tap(restarted.getWindow().getDecorView(), "每日一练 生化冲刺");
        Activity bought = Screens.next(restarted);
        Screens.tap(bought.getWindow().getDecorView(), "1");
        shown = Screens.await(Screens.next(bought), "B.磷酸果糖激酶-1");
        assertTrue(shown, shown.contains("糖酵解的关键酶是"));
    }

    /** On a daily question: 查看原题 on its note in 我的笔记 (按时间), and a tap on an option, open the question. */
    @Test
    public void aDailyNoteOpensItsQuestion() throws Exception {
        Screens.loginAs("1001");
        Activity home = Screens.startMain();
        View main = home.getWindow().getDecorView();
        Screens.tap(main, "每日一练 生理学");
        Activity card = Screens.next(home);
        Screens.await(card, "2");
        Screens.tap(card.getWindow().getDecorView(), "1");
        // Writes a note on the first daily question through the helper of SheetJobsTest.
        SheetJobsTest.writeNote(Screens.next(card), "反射弧由五个部分组成。");
        Screens.tap(main, "笔记");
        Activity myNotes = Screens.next(home);
        Screens.tap(myNotes.getWindow().getDecorView(), "按时间");
        Activity byTime = Screens.next(myNotes);
        Screens.tap(byTime.getWindow().getDecorView(), "查看原题");
        // With 查看原题 tapped first, a tap on the note's option opens the question.
        Screens.tap(byTime.getWindow().getDecorView(), "C.反射");
        Activity question = Screens.next(byTime);
        String shown = Screens.await(question, "神经调节的基本方式是");
        // The type check holds the opened screen to the daily question page, not another question
        // screen.
        assertTrue(shown, question instanceof DailyPracticeDetailActivity && shown.contains("神经调节的基本方式是"));
    }
}
