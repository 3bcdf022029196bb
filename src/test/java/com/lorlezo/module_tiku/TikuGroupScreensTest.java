/*
 * Opens each /tiku route through RouteOpener with the extras its callers put on the ARouter
 * postcard, and checks that the started screen comes to show a given text. Each test starts a
 * StandInServer, loads the bank list, logs user 1001 in, and stops the server in a finally block,
 * so a failed assertion still stops it. The second test reaches the exam introduction by tapping
 * the first row of the exam list instead of by route. The static shows helper polls the screen's
 * visible text and lets the main looper run between checks.
 */
package com.lorlezo.module_tiku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.lorlezo.lib_model.adapter.AdapterFindExam;
import com.lorlezo.lib_model.bean.tiku.SheetExamChapte;
import com.lorlezo.lib_model.help.TiKuHelper;
import com.lorlezo.lib_model.model.AllModelSingleton;
import com.lorlezo.lib_model.util.SharedPreferencesUtil;
import com.lorlezo.lorlezo.RouteOpener;
import com.lorlezo.lorlezo.ShadowMMKV;
import com.lorlezo.module_tiku.bean.FindExamDataStore;
import com.lorlezo.lorlezo.Screens;
import com.lorlezo.standin.server.StandInServer;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The /tiku screens open by route with their callers' arguments. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class)
public class TikuGroupScreensTest {
    @Test
    public void tikuScreensOpenWithTheirCallersArguments() throws Exception {
        // Started first so the bank load below and each screen's first loads have a server to
        // answer them.
        StandInServer server = StandInServer.start();
        try {
            // the banks as the app loads them at start, the default bank current, and a logged-in
            // user stored the way the login screen stores it
            TiKuHelper.INSTANCE.updateTiKuGroup(AllModelSingleton.INSTANCE.getUserModel().getTiKuGroupList().blockingFirst());
            Screens.loginAs("1001");

            // The extras here match what each screen's callers pass. If a screen never shows the
            // expected text, its check fails after the 50 polling rounds in shows.
            shows(RouteOpener.open(ARouter.getInstance().build("/tiku/CustomsClearanceTextbooksActivity")
                    .withString("sheet_id", "e1").withString("is_coll", "0")), "第一章 生理学绪论");
            shows(RouteOpener.open(ARouter.getInstance().build("/tiku/DaKaRiLiActivity")), "打卡日历");
            shows(RouteOpener.open(ARouter.getInstance().build("/tiku/DaKaShareActivity")), "分享打卡");
            shows(RouteOpener.open(ARouter.getInstance().build("/tiku/DailyParcticeCardActivity")
                    .withString("title", "每日一练").withString("exam_id", "d1").withString("where_from", "0")), "2");
            shows(RouteOpener.open(ARouter.getInstance().build("/tiku/DailyPracticeDetailActivity")
                    .withString("title", "每日一练").withInt("position", 0).withBoolean("is_wrong", false)
                    .withString("exam_id", "d1")), "维持内环境稳态的重要调节方式是");
            shows(RouteOpener.open(ARouter.getInstance().build("/tiku/FindExamActivity")), "全真模拟考试");
            shows(RouteOpener.open(ARouter.getInstance().build("/tiku/MockaoGroupActivity")
                    .withString("category_id", "c1")), "西综模考");
            shows(RouteOpener.open(ARouter.getInstance().build("/tiku/FindExamIntroduceActivity")
                    .withString("sheet_id", "e1")), "我的成绩：231分");
            // Both extras go in as Serializable; a String is Serializable, so sheet_id travels the
            // same way the bean does.
            shows(RouteOpener.open(ARouter.getInstance().build("/tiku/HealthFindExamIntroduceActivity")
                    .withSerializable("sheet_id", "e1").withSerializable("find_exam_data", new SheetExamChapte("e1",
                            "西综全真模考（一）", "模考", "1", "2", "300", "3", "", "", "", "按考研西综题型组卷", "180", "", ""))),
                    "已考试人次 3人次");
            // Every extra of the exam detail screen is put as a String, numbers included, such as
            // a time of 10800 and a total score of 300.
            shows(RouteOpener.open(ARouter.getInstance().build("/tiku/FindExamDetailActivity")
                    .withString("exam_point_id", "e1").withString("find_exam_type", "0").withString("find_exam_time", "10800")
                    .withString("find_exam_submit_time", "0").withString("find_exam_submit_time_str", "")
                    .withString("find_exam_total_score", "300").withString("find_exam_question_total", "300")
                    .withString("find_exam_question_intro", "满分 300 分").withString("find_exam_title", "西综全真模考（一）")),
                    "维持内环境稳态的重要调节方式是");
            // the exam screen hands its questions to the answer card this way
            SPUtils.getInstance().put("mokao_question", GsonUtils.toJson(FindExamDataStore.Companion.getInstance().getItemSheetQuestionDetailsBeanList()));
            SPUtils.getInstance().put("mokao_answer", GsonUtils.toJson(FindExamDataStore.Companion.getInstance().getTempExamBeanList()));
            shows(RouteOpener.open(ARouter.getInstance().build("/tiku/FindExamAnswerCardActivity")
                    .withString("find_exam_title", "西综全真模考（一）").withInt("current_exam_position", 0)
                    .withString("find_exam_question_intro", "A型题")), "西综全真模考（一）");
            shows(RouteOpener.open(ARouter.getInstance().build("/tiku/ExamStatisticsActivity")
                    .withString("find_exam_user_score", "150").withString("find_exam_type", "0").withString("exam_point_id", "e1")
                    .withString("find_exam_title", "西综全真模考（一）").withString("find_exam_question_intro", "满分 300 分")
                    .withString("find_exam_total_score", "300").withInt("find_exam_question_total", 2)), "西综全真模考（一）");
            shows(RouteOpener.open(ARouter.getInstance().build("/tiku/ExamLookBackActivity")
                    .withString("find_exam_question_intro", "满分 300 分").withString("exam_point_id", "e1")
                    .withString("find_exam_title", "A型题")), "A型题");
            shows(RouteOpener.open(ARouter.getInstance().build("/tiku/MokaoEndPageActivity")), "模考已结束");
            shows(RouteOpener.open(ARouter.getInstance().build("/tiku/HistoryCaseWrongAndCollActivity").withInt("type", 2)), "我的收藏");
            shows(RouteOpener.open(ARouter.getInstance().build("/tiku/MyCollectActivity")), "我的收藏");
            shows(RouteOpener.open(ARouter.getInstance().build("/tiku/PerfectUserInfoActivity")), "完善信息");
            shows(RouteOpener.open(ARouter.getInstance().build("/tiku/LoginActivity")), "验证码登录");
        } finally {
            server.stop();
        }
    }

    /** An unlocked mock exam inside its start and end time opens its paper's introduction from the exam list. */
    @Test
    public void anOpenMockExamOpensFromTheExamList() throws Exception {
        StandInServer server = StandInServer.start();
        try {
            TiKuHelper.INSTANCE.updateTiKuGroup(AllModelSingleton.INSTANCE.getUserModel().getTiKuGroupList().blockingFirst());
            Screens.loginAs("1001");
            Screens.routeFromThisApp();
            Activity exams = RouteOpener.open(ARouter.getInstance().build("/tiku/FindExamActivity"));
            // Taps row 0 of the list backed by AdapterFindExam; Screens.next then gives the screen
            // that the tap started.
            SheetJobsTest.tapItem(exams, AdapterFindExam.class, 0);
            Activity intro = Screens.next(exams);
            assertEquals("FindExamIntroduceActivity", intro.getClass().getSimpleName());
            // The introduction reached by a tap must show the same score line as the one opened by
            // route with sheet_id e1 in the first test.
            shows(intro, "我的成绩：231分");
        } finally {
            server.stop();
        }
    }

    /** Lets the screen's first loads answer, then checks it shows the text. */
    static void shows(Activity screen, String text) throws InterruptedException {
        // The text is checked before each sleep, so a screen that already shows it costs no wait.
        // Otherwise there are at most 50 rounds, each sleeping 100 ms of real time and running 100
        // ms of the main looper, about five seconds in all.
        for (int i = 0; i < 50 && !texts(screen.getWindow().getDecorView()).contains(text); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        // Read once more after the loop, so the failure message lists every visible text the
        // screen held when polling stopped.
        String shown = texts(screen.getWindow().getDecorView());
        assertTrue(screen.getClass().getSimpleName() + " shows " + shown, shown.contains(text));
    }

    /**
     * Gathers the text of each visible TextView, one per line, depth-first in child order. A view
     * that is INVISIBLE or GONE drops its whole subtree, so text on a hidden layer is never
     * gathered. A visible layout holding a title and a button gives their two texts, each followed
     * by a newline.
     */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
