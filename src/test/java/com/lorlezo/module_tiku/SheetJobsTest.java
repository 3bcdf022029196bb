package com.lorlezo.module_tiku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import com.lorlezo.module_tiku.adapter.ItemSheetPicAdapter;
import com.lorlezo.module_tiku.adapter.SheetOneListAdapter;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import com.blankj.utilcode.util.TimeUtils;
import com.lorlezo.lib_model.util.ADJumpUtils;
import com.lorlezo.lorlezo.Screens;
import com.lorlezo.standin.server.StandInServer;
import java.util.Date;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 20-30 and 71: question sheets, mock exams, error reports, news, check-in and share unlocks. */
@RunWith(RobolectricTestRunner.class)
public class SheetJobsTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The main screen's question-bank tab, on its sheets page, for user 1001. */
    private static Activity sheetsTab() throws Exception {
        Screens.loginAs("1001");
        Activity home = Screens.startMain();
        View main = home.getWindow().getDecorView();
        Screens.tap(main, "题单");
        Screens.await(main, "模拟试卷");
        return home;
    }

    /** Taps the item at position of the shown list whose adapter is of the class, once it holds it. */
    static void tapItem(Activity screen, Class<?> adapter, int position) throws InterruptedException {
        tapItem(screen, adapter, 0, position);
    }

    /** Taps the item at position of the index-th shown list whose adapter is of the class. */
    static void tapItem(Activity screen, Class<?> adapter, int index, int position) throws InterruptedException {
        for (int i = 0; i < 60; i++) {
            java.util.List<RecyclerView> lists = new java.util.ArrayList<>();
            lists(screen.getWindow().getDecorView(), adapter, lists);
            RecyclerView.ViewHolder item = lists.size() <= index ? null : lists.get(index).findViewHolderForAdapterPosition(position);
            if (item != null) {
                assertTrue(item.itemView.performClick());
                Screens.settle();
                return;
            }
            Screens.settle();
        }
        throw new AssertionError("no item " + position + " of " + adapter.getSimpleName());
    }

    private static void lists(View view, Class<?> adapter, java.util.List<RecyclerView> found) {
        if (view instanceof RecyclerView && view.isShown() && adapter.isInstance(((RecyclerView) view).getAdapter())) {
            found.add((RecyclerView) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            lists(((ViewGroup) view).getChildAt(i), adapter, found);
        }
    }

    /** The sheet "西综模拟卷（一）" opened from the sheets page. */
    private static Activity firstSheet(Activity home) throws Exception {
        tapItem(home, ItemSheetPicAdapter.class, 0);
        Activity sheet = Screens.next(home);
        Screens.await(sheet, "西综模拟卷（一）");
        return sheet;
    }

    // the search box of the page shown
    private static EditText shownSearchBox(View view) {
        if (view instanceof EditText && view.getId() == R.id.et_search && view.isShown()) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            EditText found = shownSearchBox(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The number of items of the shown list whose adapter is of the class, once it holds count. */
    static int items(Activity screen, Class<?> adapter, int count) throws InterruptedException {
        int shown = -1;
        for (int i = 0; i < 60 && shown != count; i++) {
            Screens.settle();
            java.util.List<RecyclerView> lists = new java.util.ArrayList<>();
            lists(screen.getWindow().getDecorView(), adapter, lists);
            shown = lists.isEmpty() ? -1 : lists.get(0).getAdapter().getItemCount();
        }
        return shown;
    }

    /**
     * Job 20: a multiple-choice question answered with one option is refused; answered wrong and
     * collected, it shows in the sheet's wrong and collected questions, which the server kept.
     */
    @Test
    public void answersAndCollectsASheetQuestion() throws Exception {
        Activity home = sheetsTab();
        Activity sheet = firstSheet(home);
        View card = sheet.getWindow().getDecorView();
        Screens.tap(card, "错题");
        Activity wrong = Screens.next(sheet);
        assertEquals(1, items(wrong, SheetOneListAdapter.class, 1));
        wrong.finish();

        tapItem(sheet, SheetOneListAdapter.class, 2);
        Activity question = Screens.next(sheet);
        View page = question.getWindow().getDecorView();
        Screens.await(page, "下列属于糖皮质激素作用的有");
        Screens.tap(page, "A.升高血糖");
        Screens.tap(page, "提交答案");
        assertTrue(Screens.awaitAnyWindow("多选题至少选择两个答案").contains("多选题至少选择两个答案"));
        Screens.tap(page, "B.抗炎");
        Screens.tap(page, "提交答案");
        page.findViewById(R.id.iv_s_c).performClick();
        Screens.settle();
        question.onBackPressed();
        for (int i = 0; i < 60 && !question.isFinishing(); i++) {
            Screens.settle();
        }
        assertTrue(question.isFinishing());

        Screens.tap(card, "错题");
        wrong = Screens.next(sheet);
        assertEquals(2, items(wrong, SheetOneListAdapter.class, 2));
        tapItem(wrong, SheetOneListAdapter.class, 1);
        assertTrue(Screens.await(Screens.next(wrong), "下列属于糖皮质激素作用的有").contains("下列属于糖皮质激素作用的有"));

        Screens.tap(card, "收藏");
        Activity collected = Screens.next(sheet);
        assertEquals(2, items(collected, SheetOneListAdapter.class, 2));
        tapItem(collected, SheetOneListAdapter.class, 1);
        assertTrue(Screens.await(Screens.next(collected), "下列属于糖皮质激素作用的有").contains("下列属于糖皮质激素作用的有"));
    }

    /**
     * Job 21: a mock exam whose window is open is started from its intro, sat and handed in (with
     * a question left, which the code asks about); the intro shows it handed in when reopened.
     */
    @Test
    public void sitsAMockExam() throws Exception {
        Activity home = sheetsTab();
        tapItem(home, ItemSheetPicAdapter.class, 1, 0);
        Activity intro = Screens.next(home);
        View screen = intro.getWindow().getDecorView();
        Screens.tap(screen, "开始考试");
        View rules = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Screens.tap(rules, "开始考试");
        Activity exam = Screens.next(intro);
        View paper = exam.getWindow().getDecorView();
        Screens.await(paper, "正常成人安静时的心率是");
        Screens.tap(paper, "B.60～100次/分");
        Screens.tap(paper, "提交答案");
        Screens.tap(paper, "交卷");
        assertTrue(Screens.awaitAnyWindow("还有1道题未做，是否交卷").contains("还有1道题未做，是否交卷"));
        Screens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "交卷");
        Activity end = Screens.next(exam);
        assertTrue(Screens.await(end, "成绩将在模考结束后公布").contains("成绩将在模考结束后公布"));
        intro.finish();

        tapItem(home, ItemSheetPicAdapter.class, 1, 0);
        String shown = Screens.await(Screens.next(home), "已交卷");
        assertTrue(shown, shown.contains("已交卷"));
    }

    /** Job 25: an empty report is refused; a report on a sheet question is sent and thanked for. */
    @Test
    public void reportsAnErrorInASheetQuestion() throws Exception {
        Activity home = sheetsTab();
        Activity sheet = firstSheet(home);
        tapItem(sheet, SheetOneListAdapter.class, 0);
        Activity question = Screens.next(sheet);
        Screens.tap(question.getWindow().getDecorView(), "纠错");
        Activity report = Screens.next(question);
        View form = report.getWindow().getDecorView();
        Screens.tap(form, "提交");
        assertTrue(Screens.awaitAnyWindow("内容不能为空").contains("内容不能为空"));
        Screens.type(form, R.id.et_title, "选项C的表述有误");
        Thread.sleep(300); // the button takes one tap in 300 ms
        Screens.tap(form, "提交");
        String shown = Screens.awaitAnyWindow("反馈成功");
        assertTrue(shown, shown.contains("反馈成功"));
        assertTrue(report.isFinishing());
    }

    /** Job 27: today's news, the schools page searched by a major, and an article opened. */
    @Test
    public void readsTheNews() throws Exception {
        Screens.loginAs("1001");
        Activity home = Screens.startMain();
        // the link of a banner (lorlezo://Router) to the news screen
        ADJumpUtils.INSTANCE.jumpActivityNew("lorlezo://Router?class_name=/module_tiku/DispensingNewsActivity&is_login=1", "1", home);
        Activity news = Screens.next(home);
        View screen = news.getWindow().getDecorView();
        String shown = Screens.await(screen, "西医综合考试大纲解析");
        assertTrue(shown, shown.contains("2027年考研初试成绩查询时间公布") && shown.contains("西医综合考试大纲解析"));

        Screens.tap(screen, "按院校搜索");
        EditText search = shownSearchBox(screen);
        View page = search;
        while (page.findViewById(R.id.recyclerView) == null) {
            page = (View) page.getParent();
        }
        shown = Screens.await(page, "复旦大学上海医学院");
        assertTrue(shown, shown.contains("北京大学医学部"));
        search.setText("儿科");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Screens.settle();
        for (int i = 0; i < 30 && Screens.texts(page).contains("北京大学医学部"); i++) {
            Screens.settle();
        }
        shown = Screens.texts(page);
        assertTrue(shown, shown.contains("复旦大学上海医学院") && !shown.contains("北京大学医学部"));

        Screens.tap(screen, "今日最新");
        Screens.tap(screen, "西医综合考试大纲解析");
        Activity article = Screens.next(news);
        assertTrue(Screens.await(article, "查看详情").contains("查看详情"));
    }

    /** Job 29: the calendar shows the days checked in; checking in adds today, kept when reopened. */
    @Test
    public void checksIn() throws Exception {
        Screens.loginAs("1001");
        Activity home = Screens.startMain();
        String link = "lorlezo://Router?class_name=/tiku/DaKaRiLiActivity&id=a1&is_login=1";
        ADJumpUtils.INSTANCE.jumpActivityNew(link, "1", home);
        Activity calendar = Screens.next(home);
        View screen = calendar.getWindow().getDecorView();
        String shown = Screens.await(screen, "已打卡2天");
        assertTrue(shown, shown.contains("2026-12-01") && shown.contains("2026-12-02"));
        Screens.tap(screen, "打卡");
        assertTrue(Screens.awaitAnyWindow("打卡成功").contains("打卡成功"));
        calendar.finish();

        ADJumpUtils.INSTANCE.jumpActivityNew(link, "1", home);
        View again = Screens.next(home).getWindow().getDecorView();
        String today = TimeUtils.date2String(new Date(), "yyyy-MM-dd");
        shown = Screens.await(again, "已打卡3天");
        assertTrue(shown, shown.contains(today) && shown.contains("今日已打卡"));
        assertFalse(again.findViewById(R.id.tv_daka_commit).isEnabled());
    }
}
