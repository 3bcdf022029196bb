/*
 * Opens each /module_tiku route from the running app with the extras its callers pass, then checks
 * that the started screen has the expected class and comes to show a given text. The test first
 * stores the start state: the flags, the server's bank list and user 1001. It then walks the
 * question-sheet screens in order: a sheet and an exam are read from the lists the sheet screens
 * load, and are handed on to the later routes. Along the way the sheet screen is recreated to
 * check that its restored fragment lists the sheets again. The open and listed helpers poll the
 * view tree, call settle between rounds, and fail after 50 rounds.
 */
package com.lorlezo.module_tiku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlezo.lib_model.bean.tiku.ItemTextBooksChildBean;
import com.lorlezo.lib_model.bean.tiku.TiKuQuestionSheetMoreBean;
import com.lorlezo.lib_model.help.TiKuHelper;
import com.lorlezo.lib_model.model.AllModelSingleton;
import com.lorlezo.lib_model.util.SharedPreferencesUtil;
import com.lorlezo.lib_model.util.UserUtils;
import com.lorlezo.lib_model.util.Util;
import com.lorlezo.lorlezo.RouteOpener;
import com.lorlezo.lorlezo.Screens;
import com.lorlezo.module_tiku.activity.TiKuSheetMoreActivity;
import com.lorlezo.standin.server.StandInServer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The /module_tiku screens open by their routes from the running app, with the arguments their callers pass. */
@RunWith(RobolectricTestRunner.class)
public class TikuScreensTest {
    /**
     * ARouter's shared instance; each route below is built from it as a Postcard that carries the
     * extras.
     */
    private final ARouter router = ARouter.getInstance();

    @Test
    public void moduleTikuScreensOpenWithTheirCallersArguments() throws Exception {
        // Started first so the bank load and every screen's loads have a server to answer them; it
        // is stopped in finally even when an assertion fails.
        StandInServer server = StandInServer.start();
        try {
            // the start: banks from the server, the chosen bank, and a logged-in user, stored as the app stores them
            SharedPreferencesUtil.getInstance().putValue("isOnce", false);
            Util.INSTANCE.setUserAgreePrivacyPolicy(true);
            // blockingFirst waits for the first emission, so the banks are stored before any
            // screen opens.
            TiKuHelper.INSTANCE.updateTiKuGroup(AllModelSingleton.INSTANCE.getUserModel().getTiKuGroupList().blockingFirst());
            Screens.loginAs("1001");
            AllModelSingleton.INSTANCE.setMainModelUrl();

            // question sheets: a category's list (TiKuSheetAdapter), then a sheet picked from it (TiKuSheetMoreFragment)
            Activity more = open(router.build("/module_tiku/TiKuSheetMoreActivity").withString("cate_id", "1")
                    .withString("cate_name", "模拟试卷"), "TiKuSheetMoreActivity", "模拟试卷");
            // Waits until a list holds exactly 2 sheets. The first is kept, and the bean itself,
            // its id and its level are passed to the later sheet routes.
            TiKuQuestionSheetMoreBean sheet = (TiKuQuestionSheetMoreBean) listed(more, 2).get(0);
            assertEquals("西综模拟卷（一）", sheet.getSheet_title());
            // recreated (a rotation), the screen puts its restored fragment back in its container and lists the sheets again
            ActivityController<TiKuSheetMoreActivity> rotated = Robolectric.buildActivity(TiKuSheetMoreActivity.class, more.getIntent()).setup();
            // Waited on before recreate, so the recreation happens after the first list has loaded
            // rather than while it loads.
            listed(rotated.get(), 2);
            rotated.recreate();
            // After recreate, rotated.get() is the new instance. Its list must again reach 2 items
            // with the same first title.
            assertEquals("西综模拟卷（一）", ((TiKuQuestionSheetMoreBean) listed(rotated.get(), 2).get(0)).getSheet_title());
            // Opened with the listed bean and the id and level read from it, the way a sheet
            // picked from the list is passed on.
            Activity details = open(router.build("/module_tiku/TiKuSheetDetailsActivity").withSerializable("mTiKuQuestionSheetMoreBean", sheet)
                    .withString("sheet_id", sheet.getSheet_id()).withString("is_level", sheet.getIs_level()), "TiKuSheetDetailsActivity", "覆盖生理、生化");
            // listed waits for exactly three entries. A list that settles at another size fails
            // after the 50 rounds.
            assertEquals(3, listed(details, 3).size());
            open(router.build("/module_tiku/TiKuSheetQuestionDetailsActivity").withString("sheet_id", sheet.getSheet_id()).withInt("position", 0),
                    "TiKuSheetQuestionDetailsActivity", "1.维持细胞内外K+、Na+浓度差的主要机制是");
            // Sheet 2 at level 1 is opened by a literal id rather than the listed sheet, here and
            // for the wrong and collect screens below.
            open(router.build("/module_tiku/TiKuSheetDetailsActivity").withString("sheet_id", "2").withString("is_level", "1"),
                    "TiKuSheetDetailsActivity", "生理学");
            open(router.build("/module_tiku/TiKuSheetWrongActivity").withString("sheet_id", "2").withString("is_level", "1"),
                    "TiKuSheetWrongActivity", "生理学");
            open(router.build("/module_tiku/TiKuSheetCollectActivity").withString("sheet_id", "2").withString("is_level", "1"),
                    "TiKuSheetCollectActivity", "生理学");
            open(router.build("/module_tiku/TiKuSheetAnswerCardActivity").withString("sheet_id", sheet.getSheet_id()).withString("title", "西综模拟卷（一）")
                    .withString("chapter_parent_id", "0").withString("chapter_id", "0"), "TiKuSheetAnswerCardActivity", "西综模拟卷（一）");
            // The second category lists a single exam, whose bean and id go to the exam sheet
            // details screen.
            Activity exams = open(router.build("/module_tiku/TiKuSheetMoreActivity").withString("cate_id", "2")
                    .withString("cate_name", "模考大赛"), "TiKuSheetMoreActivity", "模考大赛");
            TiKuQuestionSheetMoreBean exam = (TiKuQuestionSheetMoreBean) listed(exams, 1).get(0);
            open(router.build("/module_tiku/TiKuExamSheetDetailsActivity").withSerializable("mTiKuQuestionSheetMoreBean", exam)
                    .withString("sheet_id", exam.getSheet_id()), "TiKuExamSheetDetailsActivity", "第一阶段");

            // the other screens of the group
            ArrayList<String> years = new ArrayList<>(Arrays.asList("2020"));
            ArrayList<String> subjects = new ArrayList<>(Arrays.asList("1"));
            ArrayList<String> types = new ArrayList<>(Arrays.asList("A"));
            ItemTextBooksChildBean lecture = new ItemTextBooksChildBean("11", "第一讲 心血管", "", "",
                    server.baseUrl() + "lecture/11.html?id=11", "0", "1", "3");
            open(router.build("/module_tiku/DispensingNewsActivity"), "DispensingNewsActivity", "招考资讯");
            open(router.build("/module_tiku/ElectiveExamActivity"), "ElectiveExamActivity", "选择考试");
            open(router.build("/module_tiku/ErrorCorrectionActivity").withString("question_id", "101").withBoolean("is_case", false),
                    "ErrorCorrectionActivity", "纠错");
            open(router.build("/module_tiku/MyWrongActivity"), "MyWrongActivity", "我的错题");
            open(router.build("/module_tiku/NewsDetailActivity").withString("web_view_title", "查看详情")
                    .withString("web_view_url", server.baseUrl() + "news/1.html?id=1"), "NewsDetailActivity", "查看详情");
            open(router.build("/module_tiku/TiKuAnswerCardActivity").withString("year", "2020").withString("like", "0").withInt("source_type", 3)
                    .withString("title", "2020年真题").withString("year_unit", "1"), "TiKuAnswerCardActivity", "2020年真题");
            open(router.build("/module_tiku/TiKuAnswerCardRandomActivity").withSerializable("years", years).withSerializable("subjects", subjects)
                    .withSerializable("type", types).withString("number", "10").withString("from", "1").withInt("source_type", 6),
                    "TiKuAnswerCardRandomActivity", "随机组卷答题卡");
            open(router.build("/module_tiku/TiKuEssentialCardActivity").withString("title", "心血管").withString("chapter_id", "1")
                    .withString("chapterTitle", "内科").withInt("type", 2), "TiKuEssentialCardActivity", "心血管");
            open(router.build("/module_tiku/TiKuEssentialDetailsActivity").withString("title", "心血管").withInt("position", 0).withInt("type", 0),
                    "TiKuEssentialDetailsActivity", "心血管");
            open(router.build("/module_tiku/TiKuExamQuestionDetailsActivity").withInt("position", 0).withString("time", "600")
                    .withInt("source_type", 5).withString("title", "随机组题"), "TiKuExamQuestionDetailsActivity", "随机组题");
            open(router.build("/module_tiku/TiKuMyNotesActivity"), "TiKuMyNotesActivity", "我的笔记");
            open(router.build("/module_tiku/TiKuMyNotesListActivity").withString("title", "我的笔记").withString("from", "4"),
                    "TiKuMyNotesListActivity", "我的笔记");
            open(router.build("/module_tiku/TiKuNotesActivity").withBoolean("is_from_sheet", true).withString("sheet_id", sheet.getSheet_id())
                    .withBoolean("is_case", false), "TiKuNotesActivity", "我的笔记");
            open(router.build("/module_tiku/TiKuQuestionDetailsActivity").withInt("position", 0).withInt("source_type", 1).withInt("type", 0)
                    .withString("chapter_id", "1").withString("year", "2020").withString("chapter_parent_id", "1").withString("like", "0")
                    .withString("title", "心血管").withString("year_unit", ""), "TiKuQuestionDetailsActivity", "心血管");
            open(router.build("/module_tiku/TiKuRandomActivity").withInt("from", 1), "TiKuRandomActivity", "开始答题");
            open(router.build("/module_tiku/TiKuScoreActivity").withInt("source_type", 5).withString("title", "随机组题"),
                    "TiKuScoreActivity", "随机组题");
            open(router.build("/module_tiku/TiKuSearchActivity"), "TiKuSearchActivity", "取消");
            open(router.build("/module_tiku/TiKuWebQuestionDetailsActivity").withSerializable("textbooksBean", lecture),
                    "TiKuWebQuestionDetailsActivity", "第一讲 心血管");
            open(router.build("/module_tiku/TiKuWriteNotesActivity").withString("questionId", "101").withString("type", "101")
                    .withString("sheet_id", sheet.getSheet_id()), "TiKuWriteNotesActivity", "写笔记");
            open(router.build("/module_tiku/TiKuWriteNotesEditTextActivity").withString("questionId", "101").withString("type", "101")
                    .withString("sheet_id", sheet.getSheet_id()).withBoolean("is_comment_note", false).withString("comment_id", "")
                    .withBoolean("is_case", false), "TiKuWriteNotesEditTextActivity", "完成");
        } finally {
            server.stop();
        }
    }

    /** Opens the route from a running screen and waits until the started screen shows the text. */
    private static Activity open(Postcard postcard, String screen, String shown) throws Exception {
        // RouteOpener.open returns the started screen. Its simple name is checked at once, with
        // the route path as the message, before any waiting.
        Activity activity = RouteOpener.open(postcard);
        assertEquals(postcard.getPath(), screen, activity.getClass().getSimpleName());
        // Checks before settling, so a screen that already shows the text returns without delay.
        // Otherwise there are at most 50 settle rounds, about five seconds of real time.
        for (int i = 0; i < 50 && !shows(activity.getWindow().getDecorView(), shown); i++) {
            settle();
        }
        // Checked again after the loop, since the loop also ends when the 50 rounds run out.
        assertTrue(postcard.getPath() + " shows " + shown, shows(activity.getWindow().getDecorView(), shown));
        return activity;
    }

    /** The items of the screen's list, once it holds the given number. */
    private static java.util.List<?> listed(Activity activity, int count) throws InterruptedException {
        // Each round searches the view tree first and settles only when no list of that size is
        // found, so a list already loaded returns at once. Asking for 2 while the screen holds 3
        // keeps waiting until the rounds run out, then throws.
        for (int i = 0; i < 50; i++) {
            java.util.List<?> data = adapterData(activity.getWindow().getDecorView(), count);
            if (data != null) {
                return data;
            }
            settle();
        }
        throw new AssertionError(activity.getClass().getSimpleName() + " lists no " + count + " items");
    }

    /**
     * Searches depth-first in child order and returns the first BaseQuickAdapter list whose size
     * equals count; null means none was found. A RecyclerView whose list has another size is still
     * searched as a ViewGroup, so a list nested inside its rows can match. Unlike shows, this
     * search does not check visibility, so a hidden list counts.
     */
    private static java.util.List<?> adapterData(View view, int count) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof BaseQuickAdapter) {
            java.util.List<?> data = ((BaseQuickAdapter<?, ?>) ((RecyclerView) view).getAdapter()).getData();
            if (data.size() == count) {
                return data;
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                java.util.List<?> data = adapterData(((ViewGroup) view).getChildAt(i), count);
                if (data != null) {
                    return data;
                }
            }
        }
        return null;
    }

    /**
     * True when a visible TextView at or under view contains the text. An INVISIBLE or GONE view
     * hides its whole subtree, and the search stops at the first match.
     */
    private static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    // lets the server's answers arrive and the main looper run
    private static void settle() throws InterruptedException {
        // Each call costs 100 ms of wall time plus 100 ms of main-looper time. This is what bounds
        // the 50-round loops in open and listed to about five seconds.
        Thread.sleep(100);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }
}
