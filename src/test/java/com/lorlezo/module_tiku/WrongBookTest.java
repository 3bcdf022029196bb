package com.lorlezo.module_tiku;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import org.robolectric.shadows.ShadowDialog;
import com.lorlezo.lib_model.help.SqLiteHelper;
import com.lorlezo.lib_model.help.TiKuHelper;
import com.lorlezo.lib_model.model.AllModelSingleton;
import com.lorlezo.lorlezo.Screens;
import com.lorlezo.standin.server.StandInServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The wrong-question book: chapters answered wrong (practised again, removed), and the exam points of a bank that has them (and the collected ones). */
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
        Screens.next(home).finish(); // the profile the bank asks this user to complete
        Screens.loginAs("1001"); // the user's login on this bank
        // an exam point judged wrong and collected
        Screens.tap(main, "测试中心");
        ChapterPracticeTest.tapRow(main, "护理学基础考点");
        ChapterPracticeTest.tapRow(main, "生命体征");
        card = Screens.next(home);
        Screens.await(card, "2");
        Screens.tap(card.getWindow().getDecorView(), "2");
        Activity point = Screens.next(card);
        Screens.tap(point.getWindow().getDecorView(), "查看答案");
        Screens.tap(point.getWindow().getDecorView(), "答错了");
        point.findViewById(R.id.iv_s_c).performClick();
        Screens.settle();
        point.onBackPressed();
        // leaving the point pauses it, which sends its judgements (as Instrumentation.callActivityOnPause does)
        java.lang.reflect.Method pause = Activity.class.getDeclaredMethod("performPause");
        pause.setAccessible(true);
        pause.invoke(point);
        card.finish();
        // the wrong and the collected book list it under its group in 测试中心, and open its card on it
        for (String book : new String[] {"错题", "收藏"}) {
            Thread.sleep(1100);
            Screens.tap(main, book);
            Activity points = Screens.next(home);
            View screen = points.getWindow().getDecorView();
            Screens.tap(screen, "测试中心");
            shown = Screens.await(screen, "急救护理考点");
            assertTrue(shown, shown.contains("护理学基础考点|1道|急救护理考点|0道|"));
            ChapterPracticeTest.tapRow(screen, "护理学基础考点");
            ChapterPracticeTest.tapRow(screen, "生命体征");
            Activity pointCard = Screens.next(points);
            Screens.await(pointCard, "|2|"); // the point's number in its chapter
            Screens.tap(pointCard.getWindow().getDecorView(), "2");
            shown = Screens.await(Screens.next(pointCard), "本人作答1次");
            assertTrue(shown, shown.contains("本人作答1次，对0次") && shown.contains("1人收藏"));
        }
    }

    /**
     * On 临床执业医师's case bank: the bank's 题单 opens its case sheet on the case chapters, and a case question
     * answered wrong there is listed in the book's case entry (the sheet's 错题).
     */
    @Test
    public void listsAWrongCaseQuestion() throws Exception {
        Screens.loginAs("1001");
        Activity home = Screens.startMain();
        View main = home.getWindow().getDecorView();
        PracticeShareUnlockTest.switchBank(home, main, "wpractitioner", "临床执业医师");
        Screens.tap(main, "题单");
        Screens.await(main, "模拟试卷");
        SheetJobsTest.pullDownSheets(home); // the bank's sheets
        Screens.await(main, "病例病史");
        Activity sheet = SheetJobsTest.openSheet(home, 5);
        View page = sheet.getWindow().getDecorView();
        ChapterPracticeTest.tapRow(page, "呼吸系统病例");
        Screens.tap(page, "慢性阻塞性肺疾病病例");
        Activity card = Screens.next(sheet);
        Screens.tap(card.getWindow().getDecorView(), "1");
        Activity question = Screens.next(card);
        View q = question.getWindow().getDecorView();
        Screens.tap(q, "B.支气管哮喘");
        Screens.tap(q, "提交答案");
        String shown = Screens.await(q, "[正确答案] A");
        assertTrue(shown, shown.contains("吸烟40年") && shown.contains("[正确答案] A"));
        question.onBackPressed();
        card.finish();
        Screens.tap(page, "错题");
        shown = Screens.await(Screens.next(sheet), "呼吸系统病例");
        assertTrue(shown, shown.contains("呼吸系统病例|1道|"));

        // leaving the question (its pause) hands the wrong answer to the server, under the case bank
        java.lang.reflect.Method pause = Activity.class.getDeclaredMethod("performPause");
        pause.setAccessible(true);
        pause.invoke(question);
        boolean kept = false;
        for (int i = 0; i < 60 && !kept; i++) {
            Screens.settle();
            kept = !AllModelSingleton.INSTANCE.getMainModel().getWrongAnswerRecord1("wpractitioner_case").blockingFirst().getData().isEmpty();
        }
        assertTrue("the server keeps the case question's wrong answer", kept);
        Thread.sleep(300);
        Screens.settle();
        // a new install (another device): the user's local records are gone; the login syncs them from the server
        SqLiteHelper.getInstance().resetUser();
        RuntimeEnvironment.getApplication().deleteDatabase("user_1001_wpractitioner.db");
        RuntimeEnvironment.getApplication().deleteDatabase("user_1001_wpractitioner_case.db");
        Screens.loginAs("1001");
        TiKuHelper.INSTANCE.changeUserTiKu();
        for (int i = 0; i < 60 && SqLiteHelper.getInstance().getCaseUserDaoSession().getWrongAnswerBeanDao().count() == 0; i++) {
            Screens.settle();
        }
        for (int i = 0; i < 10; i++) {
            Screens.settle();
        }
        Screens.tap(page, "错题");
        shown = Screens.await(Screens.next(sheet), "呼吸系统病例");
        assertTrue(shown, shown.contains("呼吸系统病例|1道|"));
    }
}
