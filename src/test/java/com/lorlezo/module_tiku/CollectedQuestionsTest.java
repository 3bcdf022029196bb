package com.lorlezo.module_tiku;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import com.lorlezo.lorlezo.Screens;
import com.lorlezo.standin.server.StandInServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The collected questions of the bank, kept on the device and synced with the server. */
@RunWith(RobolectricTestRunner.class)
public class CollectedQuestionsTest {
    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The question page of the first question of the chapter 细胞的基本功能, from the bank tab. */
    private static Activity firstQuestion(Activity home) throws Exception {
        View main = home.getWindow().getDecorView();
        if (!Screens.await(main, "生理学").contains("细胞的基本功能")) { // the subject's chapters open once
            ChapterPracticeTest.tapRow(main, "生理学");
        }
        Thread.sleep(2100); // a chapter takes one tap in 2 s
        Screens.tap(main, "细胞的基本功能");
        Activity card = Screens.next(home);
        Screens.tap(card.getWindow().getDecorView(), "1");
        Activity question = Screens.next(card);
        Screens.await(question, "细胞膜内外正常Na+和K+浓度差的形成与维持是由于");
        return question;
    }

    /** The collections screen opened from the bank tab's 收藏, its chapters expanded; every text it shows. */
    private static String collections(Activity home) throws Exception {
        Screens.tap(home.getWindow().getDecorView(), "收藏");
        Activity screen = Screens.next(home);
        View list = screen.getWindow().getDecorView();
        Screens.await(list, "生理学");
        ChapterPracticeTest.tapRow(list, "生理学");
        String shown = Screens.await(list, "血液");
        screen.finish();
        return shown;
    }

    @Test
    public void collectsAQuestionAndTakesItBack() throws Exception {
        Screens.loginAs("1001");
        Activity home = Screens.startMain();
        // what the server keeps for the user (血液) shows, and nothing collected yet in 细胞的基本功能
        String shown = collections(home);
        assertTrue(shown, shown.contains("血液") && !shown.contains("细胞的基本功能"));

        Activity question = firstQuestion(home);
        question.findViewById(R.id.iv_s_c).performClick();
        Screens.settle();
        question.onBackPressed();
        Screens.settle();
        shown = collections(home);
        assertTrue(shown, shown.contains("血液") && shown.contains("细胞的基本功能"));

        // the collected question is on its section's card in 收藏, and opens
        Screens.tap(home.getWindow().getDecorView(), "收藏");
        Activity collected = Screens.next(home);
        ChapterPracticeTest.tapRow(collected.getWindow().getDecorView(), "生理学");
        ChapterPracticeTest.tapRow(collected.getWindow().getDecorView(), "细胞的基本功能");
        Activity card = Screens.next(collected);
        Screens.tap(card.getWindow().getDecorView(), "1");
        Activity page = Screens.next(card);
        shown = Screens.await(page, "细胞膜内外正常Na+和K+浓度差的形成与维持是由于");
        assertTrue(shown, shown.contains("细胞膜内外正常Na+和K+浓度差的形成与维持是由于"));
        page.finish();
        card.finish();
        collected.finish();

        question = firstQuestion(home);
        question.findViewById(R.id.iv_s_c).performClick();
        Screens.settle();
        question.onBackPressed();
        Screens.settle();
        shown = collections(home);
        assertTrue(shown, shown.contains("血液") && !shown.contains("细胞的基本功能"));
    }

    /** A collected question of a past paper (西综 2024's question 3) is on its year's card in 收藏's 历年真题, and opens. */
    @Test
    public void listsACollectedPastPaperQuestionOnItsYearsCard() throws Exception {
        Screens.loginAs("1002");
        Activity home = Screens.startMain();
        View main = home.getWindow().getDecorView();
        Screens.await(main, "0/2");
        ChapterPracticeTest.tapRow(main, "2024");
        Activity mode = Screens.next(home);
        Screens.await(mode, "练习模式");
        Screens.tap(mode.getWindow().getDecorView(), "练习模式");
        Activity card = Screens.next(mode);
        Screens.tap(card.getWindow().getDecorView(), "3");
        Activity question = Screens.next(card);
        Screens.await(question, "静息电位的产生主要是由于");
        question.findViewById(R.id.iv_s_c).performClick();
        Screens.settle();
        question.onBackPressed();
        card.finish();
        mode.finish();
        Screens.tap(main, "收藏");
        Activity collected = Screens.next(home);
        View screen = collected.getWindow().getDecorView();
        Screens.tap(screen, "历年真题");
        Screens.await(screen, "1道");
        Screens.tap(screen, "2024");
        Activity yearCard = Screens.next(collected);
        Screens.tap(yearCard.getWindow().getDecorView(), "3");
        String shown = Screens.await(Screens.next(yearCard), "静息电位的产生主要是由于");
        assertTrue(shown, shown.contains("静息电位的产生主要是由于"));
    }

    /** On 临床执业医师: a collected question of no year (a 专项 one) gives 收藏's 历年真题 no row. */
    @Test
    public void listsNoYearForACollectedQuestionOfNone() throws Exception {
        Screens.loginAs("1001");
        Activity home = Screens.startMain();
        View main = home.getWindow().getDecorView();
        PracticeShareUnlockTest.switchBank(home, main, "wpractitioner", "临床执业医师");
        Screens.tap(main, "章节练习");
        ChapterPracticeTest.tapRow(main, "内科学");
        Screens.tap(main, "呼吸系统疾病");
        Activity card = Screens.next(home);
        Screens.tap(card.getWindow().getDecorView(), "1");
        Activity question = Screens.next(card);
        Screens.await(question, "慢性阻塞性肺疾病最主要的病因是");
        question.findViewById(R.id.iv_s_c).performClick();
        Screens.settle();
        question.onBackPressed();
        card.finish();
        Screens.tap(main, "收藏");
        View screen = Screens.next(home).getWindow().getDecorView();
        Screens.tap(screen, "章节练习");
        Screens.await(screen, "内科学");
        Screens.tap(screen, "历年真题");
        String shown = Screens.await(screen, "道");
        assertTrue(shown, shown.contains("测试中心|暂无数据|内科学|1道|")); // 历年真题's page empty, the question under its chapter
    }
}
