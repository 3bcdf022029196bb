package com.lorlezo.module_tiku;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import org.robolectric.shadows.ShadowDialog;
import com.lorlezo.lorlezo.Screens;
import com.lorlezo.standin.server.StandInServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 22: the wrong-question book: chapters answered wrong (practised again, removed), and the exam points of a bank that has them. */
@RunWith(RobolectricTestRunner.class)
public class WrongBookTest {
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
    public void listsWrongChaptersAndExamPoints() throws Exception {
        Screens.loginAs("1001");
        Activity home = Screens.startMain();
        View main = home.getWindow().getDecorView();
        // a chapter question answered wrong is in the book's chapters, and opens again to practise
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
        question.onBackPressed();
        card.finish();
        Screens.tap(main, "错题");
        Activity wrong = Screens.next(home);
        View chapters = wrong.getWindow().getDecorView();
        Screens.tap(chapters, "章节练习");
        Screens.tap(chapters, "生理学");
        String shown = Screens.await(chapters, "细胞的基本功能");
        assertTrue(shown, shown.contains("细胞的基本功能|1道|"));
        Screens.tap(chapters, "细胞的基本功能");
        Activity again = Screens.next(wrong);
        // removed from the book on its question, it is gone when the book opens again
        Screens.tap(again.getWindow().getDecorView(), "1");
        Activity redo = Screens.next(again);
        Screens.await(redo, "细胞膜内外正常Na+和K+浓度差的形成与维持是由于");
        redo.findViewById(R.id.iv_del).performClick();
        Screens.settle();
        Screens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "移除");
        for (int i = 0; i < 20; i++) {
            Screens.settle();
        }
        redo.finish();
        again.finish();
        wrong.finish();
        Thread.sleep(1100);
        Screens.tap(main, "错题");
        wrong = Screens.next(home);
        chapters = wrong.getWindow().getDecorView();
        Screens.tap(chapters, "章节练习");
        shown = Screens.await(chapters, "细胞的基本功能");
        assertFalse(shown, shown.contains("细胞的基本功能"));
        wrong.finish();

        // the nursing bank, which has exam points, downloaded and chosen in the bank picker
        Screens.tap(main, "西综");
        BankChoiceTest.enter(Screens.next(home), "护理健康题库", "health");
        Screens.tap(main, "错题");
        Activity book = Screens.next(home);
        View form = book.getWindow().getDecorView();
        if (Screens.await(form, "我的错题").contains("完善信息")) {
            // the bank asks for the education and working years its profile lacks, then the book opens
            for (String field : new String[] {"学历", "工作时间"}) {
                Screens.tap(form, field);
                ListView choices = firstList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
                choices.performItemClick(choices.getChildAt(0), 0, 0);
                Screens.settle();
            }
            Screens.tap(form, "开始学习");
            for (int i = 0; i < 60 && !book.isFinishing(); i++) {
                Screens.settle();
            }
            Thread.sleep(1100);
            Screens.tap(main, "错题");
            book = Screens.next(home);
        }
        View screen = book.getWindow().getDecorView();
        Screens.tap(screen, "测试中心");
        // the exam points' categories with the number of the user's wrong questions in each
        shown = Screens.await(screen, "内科护理考点");
        assertTrue(shown, shown.contains("基础护理考点|2道|内科护理考点|1道|"));
    }

    private static ListView firstList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            ListView found = firstList(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
