package com.lorlezo.module_tiku;

import static org.junit.Assert.assertEquals;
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
import org.robolectric.shadows.ShadowDialog;

/** Random practice from the bank tab. */
@RunWith(RobolectricTestRunner.class)
public class RandomPracticeTest {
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
    public void startsARandomPractice() throws Exception {
        Screens.loginAs("1001");
        Activity home = Screens.startMain();
        View main = home.getWindow().getDecorView();
        Screens.tap(main, "进入随机组卷");
        Activity random = Screens.next(home);
        View screen = random.getWindow().getDecorView();
        // No one has started a random practice yet, so the screen must show 0.
        assertTrue(Screens.await(screen, "已有0人参与").contains("已有0人参与"));
        Screens.tap(screen, "开始答题");
        // Starting before any option is picked is refused with this message.
        assertTrue(Screens.awaitAnyWindow("请至少选择一项").contains("请至少选择一项"));
        Screens.tap(random.findViewById(R.id.rand_flow_subject), "生理学");
        Screens.tap(random.findViewById(R.id.rand_flow_type), "A型题");
        Screens.tap(random.findViewById(R.id.rand_flow_number), "50");
        Screens.tap(random.findViewById(R.id.rand_flow_from), "全部");
        Screens.tap(random.findViewById(R.id.rand_flow_mode), "练习模式");
        Thread.sleep(400); // past the button's tap throttle
        // The button's label carries the questions found for the choice: 2 here, though 50 were
        // asked for.
        Screens.tap(screen, "开始答题（共2题）");
        Activity card = Screens.next(random);
        assertEquals("TiKuAnswerCardRandomActivity", card.getClass().getSimpleName());
        String shown = Screens.await(card, "2");
        // The card numbers its two questions 1 and 2, in that order.
        assertTrue(shown, shown.contains("1|2|"));

        // the server counted the user in: the screen opened again shows it
        card.finish();
        random.finish();
        Screens.tap(main, "进入随机组卷");
        Activity again = Screens.next(home);
        // Reopened, the count is 1: the start was recorded by the server.
        assertTrue(Screens.await(again, "已有1人参与").contains("已有1人参与"));
    }

    /** A random exam with every question answered right is scored when handed in. */
    @Test
    public void scoresARandomExamAnsweredInFull() throws Exception {
        Screens.loginAs("1001");
        Activity home = Screens.startMain();
        Screens.tap(home.getWindow().getDecorView(), "进入随机组卷");
        Activity random = Screens.next(home);
        View screen = random.getWindow().getDecorView();
        Screens.await(screen, "已有0人参与");
        Screens.tap(random.findViewById(R.id.rand_flow_subject), "生理学");
        Screens.tap(random.findViewById(R.id.rand_flow_type), "A型题");
        Screens.tap(random.findViewById(R.id.rand_flow_number), "50");
        Screens.tap(random.findViewById(R.id.rand_flow_from), "全部");
        Screens.tap(random.findViewById(R.id.rand_flow_mode), "考试模式");
        Thread.sleep(400); // past the button's tap throttle
        Screens.tap(screen, "开始答题（共2题）");
        Activity exam = Screens.next(random);
        View e = exam.getWindow().getDecorView();
        // the two questions of 1 point each, in either order, both answered right
        Screens.tap(e, "D.膜上钠-钾泵的作用");
        Screens.tap(e, "B.白蛋白");
        // The first 交卷 only opens a confirm dialog; its own 交卷 hands the paper in.
        Screens.tap(e, "交卷");
        Screens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "交卷");
        Activity score = Screens.next(exam);
        assertEquals("TiKuScoreActivity", score.getClass().getSimpleName());
        // Two questions at 1 point each, both right, give 2.0, passed as a string extra.
        assertEquals("2.0", score.getIntent().getStringExtra("score"));
    }
}
