/*
 * Answers one chapter question right, logs out through the settings so the kept answers go up to
 * the server, and logs in again. The user's answer records for the Zhuanshuo bank are then read
 * straight from the main model and must hold both this answer and one the server already kept. The
 * past paper of 2024 then shows that second answer on its question.
 */
package com.lorlezo.module_tiku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import com.lorlezo.lib_model.bean.tiku.UserAnswerCacheBean;
import com.lorlezo.lib_model.model.AllModelSingleton;
import com.lorlezo.lorlezo.Screens;
import com.lorlezo.standin.server.StandInServer;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The answers kept on the device are handed to the server when the user logs out, and served back to the user. */
@RunWith(RobolectricTestRunner.class)
public class RecordSyncTest {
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
    public void uploadsTheAnswersOnLogout() throws Exception {
        Screens.loginAs("1001");
        Activity home = Screens.startMain();
        View main = home.getWindow().getDecorView();
        Screens.await(main, "生理学");
        ChapterPracticeTest.tapRow(main, "生理学");
        Screens.tap(main, "细胞的基本功能");
        Activity card = Screens.next(home);
        Screens.tap(card.getWindow().getDecorView(), "1");
        Activity question = Screens.next(card);
        View q = question.getWindow().getDecorView();
        // D is the right option, as the shown answer line confirms below.
        Screens.tap(q, "D.膜上钠-钾泵的作用");
        Screens.tap(q, "提交答案");
        Screens.await(q, "[正确答案] D");
        question.finish();
        card.finish();

        Screens.tap(main, "我");
        Screens.tap(main, "设置");
        Activity settings = Screens.next(home);
        Screens.tap(settings.getWindow().getDecorView(), "退出登录");
        // The logout only goes ahead once its confirm dialog is accepted.
        Screens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认");
        assertTrue(Screens.awaitAnyWindow("退出登录成功").contains("退出登录成功"));

        // the server keeps the answer beside the one the user gave on another device, and the sync took
        // that one into the device's records: logged in again, its question opens answered in its year
        Screens.loginAs("1001");
        // Blocks on the first result of the records call.
        List<UserAnswerCacheBean> kept = AllModelSingleton.INSTANCE.getMainModel().getUserAnswerRecord1("Zhuanshuo").blockingFirst().getData();
        // Two records: this device's answer and the one from the other device.
        assertEquals(2, kept.size());
        // The records' order is not relied on, so this device's is picked by its question id.
        UserAnswerCacheBean mine = "3001".equals(kept.get(0).getQuestion_id()) ? kept.get(0) : kept.get(1);
        assertEquals("D", mine.getAnswer());
        assertEquals("1", mine.getIs_right());
        Activity again = Screens.startMain();
        View restarted = again.getWindow().getDecorView();
        // The past-paper row shows 0/2 before any of its answers are counted; waiting for it makes
        // sure the list is drawn.
        Screens.await(restarted, "0/2");
        ChapterPracticeTest.tapRow(restarted, "2024");
        Activity year = Screens.next(again);
        Screens.tap(year.getWindow().getDecorView(), "练习模式");
        Activity card2 = Screens.next(year);
        // Question 3 of the 2024 paper is the one answered on the other device.
        Screens.tap(card2.getWindow().getDecorView(), "3");
        Activity answered = Screens.next(card2);
        String shown = Screens.await(answered, "[正确答案] A");
        assertTrue(shown, shown.contains("静息电位的产生主要是由于") && shown.contains("[正确答案] A"));
    }
}
