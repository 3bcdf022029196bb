package com.lorlezo.module_tiku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import com.umeng.socialize.ShareAction;
import androidx.recyclerview.widget.RecyclerView;
import com.lorlezo.module_tiku.activity.TiKuQuestionDetailsActivity;
import com.lorlezo.module_tiku.adapter.ItemSheetPicAdapter;
import com.lorlezo.module_tiku.adapter.SheetOneListAdapter;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import com.blankj.utilcode.util.TimeUtils;
import com.lorlezo.lib_model.base.activity.BaseActivity;
import com.lorlezo.lib_model.model.AllModelSingleton;
import com.lorlezo.lib_model.util.ADJumpUtils;
import com.lorlezo.lorlezo.Screens;
import com.lorlezo.standin.server.StandInServer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import java.util.Date;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Question sheets, mock exams and their live class, error reports, news, check-in and share unlocks. */
@RunWith(RobolectricTestRunner.class)
public class SheetJobsTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void stopServer() {
        ShareAction.completeShares(false);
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

    /** Taps the item at position of the index-th shown list (from the end when negative) whose adapter is of the class. */
    static void tapItem(Activity screen, Class<?> adapter, int index, int position) throws InterruptedException {
        for (int i = 0; i < 60; i++) {
            java.util.List<RecyclerView> lists = new java.util.ArrayList<>();
            lists(screen.getWindow().getDecorView(), adapter, lists);
            int at = index < 0 ? lists.size() + index : index; // from the end when negative
            RecyclerView.ViewHolder item = at < 0 || lists.size() <= at ? null : lists.get(at).findViewHolderForAdapterPosition(position);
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

    /** Scrolls the sheets page to the category at position and taps its first sheet; the sheet's screen. */
    static Activity openSheet(Activity home, int category) throws Exception {
        java.util.List<RecyclerView> categories = new java.util.ArrayList<>();
        lists(home.getWindow().getDecorView(), com.lorlezo.module_tiku.adapter.TiKuSheetAdapter.class, categories);
        categories.get(0).scrollToPosition(category);
        RecyclerView.ViewHolder row = null;
        for (int i = 0; i < 60 && row == null; i++) {
            Screens.settle();
            row = categories.get(0).findViewHolderForAdapterPosition(category);
        }
        java.util.List<RecyclerView> grid = new java.util.ArrayList<>();
        lists(row.itemView, ItemSheetPicAdapter.class, grid);
        RecyclerView.ViewHolder sheet = null;
        for (int i = 0; i < 60 && sheet == null; i++) {
            Screens.settle();
            sheet = grid.get(0).findViewHolderForAdapterPosition(0);
        }
        assertTrue(sheet.itemView.performClick());
        return Screens.next(home);
    }

    /** The sheet "西综模拟卷（一）" opened from the sheets page. */
    private static Activity firstSheet(Activity home) throws Exception {
        Activity sheet = openSheet(home, 0);
        Screens.await(sheet, "西综模拟卷（一）");
        return sheet;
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
     * A multiple-choice question answered with one option is refused; answered wrong and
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

    /** The multiple-choice question answered with its right options (A, B, D) is counted right: no wrong question added. */
    @Test
    public void countsAMultipleChoiceAnswerRight() throws Exception {
        Activity sheet = firstSheet(sheetsTab());
        tapItem(sheet, SheetOneListAdapter.class, 2);
        Activity question = Screens.next(sheet);
        View page = question.getWindow().getDecorView();
        Screens.await(page, "下列属于糖皮质激素作用的有");
        Screens.tap(page, "A.升高血糖");
        Screens.tap(page, "B.抗炎");
        Screens.tap(page, "D.使红细胞数量增加");
        Screens.tap(page, "提交答案");
        question.onBackPressed();
        for (int i = 0; i < 60 && !question.isFinishing(); i++) {
            Screens.settle();
        }
        Screens.tap(sheet.getWindow().getDecorView(), "错题");
        assertEquals(1, items(Screens.next(sheet), SheetOneListAdapter.class, 1));
    }

    /** The sheet "西综分章练习卷" (in chapters) opened from its category's 全部 (2). */
    private static Activity chapterSheet(Activity home) throws Exception {
        Screens.tap(home.getWindow().getDecorView(), "全部 (2)");
        Activity more = Screens.next(home);
        tapItem(more, ItemSheetPicAdapter.class, 1);
        Activity sheet = Screens.next(more);
        Screens.await(sheet, "2/3"); // 生理学: 1001's answers to 104 and 106
        return sheet;
    }

    // taps 重新做题 on the screen and confirms 清空重做
    private static void redo(Activity screen) throws InterruptedException {
        Screens.tap(screen.getWindow().getDecorView(), "重新做题");
        Screens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "清空重做");
        for (int i = 0; i < 20; i++) {
            Screens.settle();
        }
    }

    /** A chapter's card redone (重新做题, 清空重做) clears the user's answers to its questions. */
    @Test
    public void redoesASheetChapter() throws Exception {
        Activity sheet = chapterSheet(sheetsTab());
        Screens.tap(sheet.getWindow().getDecorView(), "生理学");
        Screens.tap(sheet.getWindow().getDecorView(), "细胞的基本功能");
        redo(Screens.next(sheet));
        String shown = Screens.await(sheet, "1/3");
        assertTrue(shown, shown.contains("生理学|1/3"));
    }

    /**
     * A redo from a sheet's wrong book keeps its questions in the book; a question removed (移除) from it
     * keeps its answer.
     */
    @Test
    public void keepsTheWrongBookThroughARedo() throws Exception {
        Activity home = sheetsTab();
        Activity sheet = firstSheet(home);
        Screens.tap(sheet.getWindow().getDecorView(), "错题");
        Activity wrong = Screens.next(sheet);
        Screens.await(wrong, "重新做题");
        redo(wrong);
        String shown = Screens.await(wrong, "暂无数据");
        assertFalse(shown, shown.contains("暂无数据"));
        wrong.finish();
        sheet.finish();

        sheet = chapterSheet(home);
        Screens.tap(sheet.getWindow().getDecorView(), "错题");
        wrong = Screens.next(sheet);
        Screens.tap(wrong.getWindow().getDecorView(), "生理学");
        Screens.tap(wrong.getWindow().getDecorView(), "血液");
        Activity card = Screens.next(wrong);
        Screens.tap(card.getWindow().getDecorView(), "1");
        Activity question = Screens.next(card);
        Screens.await(question, "血浆胶体渗透压主要来自");
        question.findViewById(R.id.iv_del).performClick();
        Screens.settle();
        Screens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "移除");
        shown = Screens.await(sheet, "1/3");
        assertTrue(shown, shown.contains("生理学|2/3"));
    }

    /**
     * A mock exam whose window is open is started from its intro, sat and handed in (with
     * a question left, which the code asks about); the intro shows it handed in when reopened.
     */
    @Test
    public void sitsAMockExam() throws Exception {
        Activity home = sheetsTab();
        Activity intro = openSheet(home, 1);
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

        String shown = Screens.await(openSheet(home, 1), "已交卷");
        assertTrue(shown, shown.contains("已交卷"));
    }

    /**
     * A mock exam whose window has closed shows the user's score; its ranking lists its
     * sitters best first and the user's own place, and its analysis counts the user's answers (the seeded first's too,
     * whose look-back counts each question's answers).
     */
    @Test
    public void ranksAClosedMockExam() throws Exception {
        Activity home = sheetsTab();
        Activity intro = openSheet(home, 4);
        View screen = intro.getWindow().getDecorView();
        String shown = Screens.await(screen, "我的成绩：150分");
        assertTrue(shown, shown.contains("我的成绩：150分") && shown.contains("查看解析"));
        Screens.tap(screen, "排行榜");
        Activity rank = Screens.next(intro);
        shown = Screens.await(rank, "湘雅学姐");
        assertTrue(shown, shown.contains("|2|协和小白|150分|1|湘雅学姐|300分|2|协和小白|150分|")); // my place, then the list
        rank.finish();

        Screens.tap(screen, "查看解析");
        Activity analysis = Screens.next(intro);
        shown = Screens.await(analysis, "150.0");
        assertTrue(shown, shown.contains("150.0|分"));
        intro.finish();

        // the first of the ranking (user 1002, seeded): the analysis agrees with its score
        Screens.loginAs("1002");
        intro = openSheet(home, 4);
        Screens.tap(intro.getWindow().getDecorView(), "查看解析");
        analysis = Screens.next(intro);
        shown = Screens.await(analysis, "300.0");
        assertTrue(shown, shown.contains("300.0|分"));
        // its look-back counts the user's answer and all sitters' (1001's too)
        Screens.tap(analysis.getWindow().getDecorView(), "查看解析");
        Activity lookBack = Screens.next(analysis);
        Screens.await(lookBack, "|1|");
        Screens.tap(lookBack.getWindow().getDecorView(), "1");
        shown = Screens.await(Screens.next(lookBack), "本人作答1次");
        assertTrue(shown, shown.contains("本人作答1次，对1次") && shown.contains("全部考生作答2次，对2次"));
    }

    /**
     * The health bank: a mock exam's intro shows its score and question count; sat and handed in, its statistics
     * count the answers given, its look-back lists the one answered wrong, and the intro shows the score.
     */
    @Test
    public void sitsAHealthBankMockExam() throws Exception {
        Activity home = BankChoiceTest.startInHealthBank("1002");
        Screens.tap(home.getWindow().getDecorView(), "题单");
        pullDownSheets(home); // the sheets of the bank chosen
        Activity sheet = openSheet(home, 0);
        Screens.tap(sheet.getWindow().getDecorView(), "第一阶段");
        Screens.tap(sheet.getWindow().getDecorView(), "西综模考第1场");
        Activity intro = Screens.next(sheet);
        String shown = Screens.await(intro, "考试题量 2题");
        assertTrue(shown, shown.contains("试卷分数 300分|考试题量 2题"));
        Screens.tap(intro.getWindow().getDecorView(), "开始考试");
        Activity exam = Screens.next(intro);
        Screens.tap(exam.getWindow().getDecorView(), "B.16～20次/分");
        Screens.await(exam, "2/2");
        Screens.tap(exam.getWindow().getDecorView(), "A.枕部"); // the last question answered asks for the hand-in
        Screens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "交卷");
        Activity statistics = Screens.next(exam);
        shown = Screens.await(statistics, "对1");
        assertTrue(shown, shown.contains("150.0|分") && shown.contains("单选题(2)题|得分150.0|对1|错1|"));
        Screens.tap(statistics.getWindow().getDecorView(), "查看解析");
        Activity lookBack = Screens.next(statistics);
        Screens.find(lookBack.getWindow().getDecorView(), "做错的").performClick(); // a radio button, checked by the tap
        Screens.settle();
        shown = Screens.texts(lookBack.getWindow().getDecorView());
        assertTrue(shown, shown.contains("|2|") && !shown.contains("|1|"));
        shown = Screens.await(intro, "您上次成绩为150.0分");
        assertTrue(shown, shown.contains("已考试人次 1人次") && shown.contains("您上次成绩为150.0分"));
    }

    /**
     * A mock exam's live class is locked for a user who has not bought its
     * course, whose goods its button opens; bought, the button opens the live room.
     */
    @Test
    public void opensTheLiveClassOfAMockExam() throws Exception {
        Activity home = sheetsTab();
        Activity intro = openSheet(home, 4);
        Screens.tap(intro.getWindow().getDecorView(), "内科学精讲班");
        Activity goods = Screens.next(intro);
        assertEquals("9", goods.getIntent().getStringExtra("goods_id"));
        Screens.tap(goods.getWindow().getDecorView(), "立即购买");
        Activity confirm = Screens.next(goods);
        Screens.payWithAlipay(confirm);
        Screens.next(confirm).finish(); // my orders
        intro.finish();

        intro = openSheet(home, 4);
        Screens.tap(intro.getWindow().getDecorView(), "内科学精讲班");
        Activity room = Screens.next(intro);
        String shown = Screens.await(room, "直播间 room-33"); // the course's live on air (a live of next week comes first in the data)
        assertTrue(shown, shown.contains("直播间 room-33"));
        assertFalse(((BaseActivity) intro).getDialog().isShowing()); // the wait dialog of the login closed
    }

    // taps the text in whichever window of the app shows it (a pop-up over the screen)
    private static void tapInAnyWindow(String text) throws InterruptedException {
        Screens.awaitAnyWindow(text);
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (Screens.texts(window).contains(text + "|")) {
                Screens.tap(window, text);
                return;
            }
        }
        throw new AssertionError("no window shows " + text);
    }

    /**
     * A locked sheet offers the share; a cancelled share leaves it locked, a completed one
     * unlocks it on the server, and its questions open.
     */
    @Test
    public void unlocksASheetBySharing() throws Exception {
        Activity home = sheetsTab();
        Activity sheet = openSheet(home, 2);
        Screens.await(sheet, "生理学高频考点卷");
        tapItem(sheet, SheetOneListAdapter.class, 0);
        tapInAnyWindow("微信好友");
        assertTrue(Screens.awaitAnyWindow("分享取消").contains("分享取消"));
        tapItem(sheet, SheetOneListAdapter.class, 0);
        assertNull(shadowOf(sheet).getNextStartedActivity());

        ShareAction.completeShares(true);
        Thread.sleep(300); // the share buttons take one tap in 300 ms
        tapInAnyWindow("微信好友");
        assertTrue(Screens.awaitAnyWindow("分享成功").contains("分享成功"));
        for (int i = 0; i < 20; i++) {
            Screens.settle();
        }
        tapItem(sheet, SheetOneListAdapter.class, 0);
        Activity question = Screens.next(sheet);
        assertTrue(Screens.await(question, "骨骼肌兴奋-收缩耦联的关键离子是").contains("骨骼肌兴奋-收缩耦联的关键离子是"));
    }

    /**
     * An empty note is refused (the question shows its comments' count); a note on a sheet question is listed when the question's
     * notes are opened again, and deleting it empties the list. A note on a chapter question of the bank
     * is listed on the question and in 我的笔记, and is gone once deleted.
     */
    @Test
    public void writesAndDeletesNotesOnASheetAndABankQuestion() throws Exception {
        Activity home = sheetsTab();
        Activity sheet = firstSheet(home);
        tapItem(sheet, SheetOneListAdapter.class, 0);
        Activity question = Screens.next(sheet);
        View page = question.getWindow().getDecorView();
        String shown = Screens.await(page, "2条评论"); // its comments, 1002's and 1001's
        assertTrue(shown, shown.contains("维持细胞内外K+、Na+浓度差的主要机制是") && shown.contains("2条评论"));
        page.findViewById(R.id.iv_b_j).performClick();
        Activity notes = Screens.next(question);
        Screens.tap(notes.getWindow().getDecorView(), "写笔记");
        Activity edit = Screens.next(notes);
        View form = edit.getWindow().getDecorView();
        Screens.tap(form, "完成");
        assertTrue(Screens.awaitAnyWindow("请填写笔记内容").contains("请填写笔记内容"));
        Screens.type(form, R.id.et_tg_content, "钠泵每次转运消耗一个ATP");
        Thread.sleep(1100); // the button takes one tap a second
        Screens.tap(form, "完成");
        for (int i = 0; i < 60 && !edit.isFinishing(); i++) {
            Screens.settle();
        }
        assertTrue(edit.isFinishing());
        notes.finish();

        Thread.sleep(300);
        page.findViewById(R.id.iv_b_j).performClick();
        notes = Screens.next(question);
        shown = Screens.await(notes, "钠泵每次转运消耗一个ATP");
        assertTrue(shown, shown.contains("钠泵每次转运消耗一个ATP"));
        // the sheet's notes list it too
        Screens.tap(sheet.getWindow().getDecorView(), "笔记");
        Activity sheetNotes = Screens.next(sheet);
        shown = Screens.await(sheetNotes, "钠泵每次转运消耗一个ATP");
        assertTrue(shown, shown.contains("钠泵每次转运消耗一个ATP"));
        sheetNotes.finish();

        // a long press deletes it
        deleteTheOnlyNote(notes);
        assertFalse(Screens.texts(notes.getWindow().getDecorView()).contains("钠泵每次转运消耗一个ATP"));

        // on a chapter question of the bank tab
        Activity bank = Screens.startMain();
        View main = bank.getWindow().getDecorView();
        Screens.await(main, "生理学");
        ChapterPracticeTest.tapRow(main, "生理学");
        Screens.tap(main, "细胞的基本功能");
        Activity card = Screens.next(bank);
        Screens.tap(card.getWindow().getDecorView(), "1");
        Activity chapterQuestion = Screens.next(card);
        Activity bankNotes = writeNote(chapterQuestion, "钠泵逆浓度差转运K+和Na+");
        bankNotes.finish();
        Thread.sleep(300);
        chapterQuestion.findViewById(R.id.iv_b_j).performClick();
        bankNotes = Screens.next(chapterQuestion);
        shown = Screens.await(bankNotes, "钠泵逆浓度差转运K+和Na+");
        assertTrue(shown, shown.contains("钠泵逆浓度差转运K+和Na+"));
        Screens.tap(main, "笔记");
        Activity myNotes = Screens.next(bank);
        Screens.tap(myNotes.getWindow().getDecorView(), "按时间");
        shown = Screens.await(Screens.next(myNotes), "钠泵逆浓度差转运K+和Na+");
        assertTrue(shown, shown.contains("我的笔记") && shown.contains("钠泵逆浓度差转运K+和Na+"));
        // kept on the device as written (no sync), 我的笔记's 章节练习 lists the note under its chapter
        Screens.tap(main, "笔记");
        myNotes = Screens.next(bank);
        Screens.tap(myNotes.getWindow().getDecorView(), "章节练习");
        shown = Screens.await(myNotes, "生理学");
        assertTrue(shown, shown.contains("生理学|1道|"));
        deleteTheOnlyNote(bankNotes);
        assertFalse(Screens.texts(bankNotes.getWindow().getDecorView()).contains("钠泵逆浓度差转运K+和Na+"));
    }

    /** The sheet's notes stay listed when a load-more brings no further notes (here the server is gone). */
    @Test
    public void sheetNotesStayWhenALoadMoreBringsNothing() throws Exception {
        Activity home = sheetsTab();
        Activity sheet = firstSheet(home);
        tapItem(sheet, SheetOneListAdapter.class, 0);
        writeNote(Screens.next(sheet), "钠泵每次转运消耗一个ATP").finish();
        Screens.tap(sheet.getWindow().getDecorView(), "笔记");
        Activity notes = Screens.next(sheet);
        assertTrue(Screens.await(notes, "钠泵每次转运消耗一个ATP").contains("钠泵每次转运消耗一个ATP"));
        server.stop();
        Screens.pullUp(notes.findViewById(R.id.smart_refresh));
        String shown = Screens.texts(notes.getWindow().getDecorView());
        assertTrue(shown, shown.contains("钠泵每次转运消耗一个ATP"));
    }

    /**
     * On exam points (护理健康题库): 我的笔记's 测试中心 lists nothing before a note; a note on an exam point
     * is listed there under its group, with the count, once the notes are synced. The bank's 题单 opens its sheet.
     */
    @Test
    public void listsANoteOnAnExamPoint() throws Exception {
        Screens.loginAs("1002");
        Activity home = Screens.startMain();
        View main = home.getWindow().getDecorView();
        Screens.tap(main, "西综");
        BankChoiceTest.enter(Screens.next(home), "护理健康题库", "health");
        Screens.next(home).finish(); // the profile the bank asks this user to complete
        Screens.loginAs("1002"); // the user's login on this bank
        Screens.tap(main, "笔记");
        Activity myNotes = Screens.next(home);
        Screens.tap(myNotes.getWindow().getDecorView(), "测试中心");
        String shown = Screens.await(myNotes, "道");
        assertFalse(shown, shown.contains("道"));
        myNotes.finish();

        Screens.tap(main, "测试中心");
        ChapterPracticeTest.tapRow(main, "护理学基础考点");
        ChapterPracticeTest.tapRow(main, "生命体征");
        Activity card = Screens.next(home);
        Screens.await(card, "2");
        Screens.tap(card.getWindow().getDecorView(), "2");
        writeNote(Screens.next(card), "安静时脉搏60～100次/分");
        // and a note on a chapter question
        Screens.tap(main, "章节练习");
        ChapterPracticeTest.tapRow(main, "护理学基础");
        Thread.sleep(2100); // a chapter takes one tap in 2 s
        Screens.tap(main, "护理程序");
        Activity chapterCard = Screens.next(home);
        Screens.tap(chapterCard.getWindow().getDecorView(), "1");
        writeNote(Screens.next(chapterCard), "护理程序的第一步是评估");
        syncNotesByLoggingOut(home, "1002");
        Screens.tap(main, "笔记");
        myNotes = Screens.next(home);
        Screens.tap(myNotes.getWindow().getDecorView(), "测试中心");
        shown = Screens.await(myNotes, "护理学基础考点");
        assertTrue(shown, shown.contains("护理学基础考点|1道|"));
        Screens.tap(myNotes.getWindow().getDecorView(), "章节练习");
        shown = Screens.await(myNotes, "护理学基础|");
        assertTrue(shown, shown.contains("护理学基础|1道|"));
        myNotes.finish();

        // the bank's 题单 lists its one sheet category, whose sheet opens to its exams
        Screens.tap(main, "题单");
        Screens.await(main, "模考大赛");
        shown = Screens.await(openSheet(home, 0), "第一阶段");
        assertTrue(shown, shown.contains("第一阶段|第二阶段"));
    }

    /**
     * On a past paper (西综): a note on 2024's question 3 is listed in 我的笔记's 历年真题 under its
     * year, and the title of its question (查看原题) opens it as a past paper's.
     */
    @Test
    public void listsANoteOnAPastPaperQuestion() throws Exception {
        Screens.loginAs("1001");
        Activity home = Screens.startMain();
        View main = home.getWindow().getDecorView();
        Screens.await(main, "0/2");
        ChapterPracticeTest.tapRow(main, "2024");
        Activity mode = Screens.next(home);
        Screens.await(mode, "练习模式");
        Screens.tap(mode.getWindow().getDecorView(), "练习模式");
        Activity card = Screens.next(mode);
        Screens.tap(card.getWindow().getDecorView(), "3");
        writeNote(Screens.next(card), "静息电位接近K+平衡电位");
        Screens.tap(main, "笔记");
        Activity myNotes = Screens.next(home);
        Screens.tap(myNotes.getWindow().getDecorView(), "历年真题");
        String shown = Screens.await(myNotes, "1道");
        assertTrue(shown, shown.contains("2024|1道"));
        Screens.tap(myNotes.getWindow().getDecorView(), "2024");
        Activity yearNotes = Screens.next(myNotes);
        Screens.tap(yearNotes.getWindow().getDecorView(), "查看原题");
        assertTrue(yearNotes.findViewById(R.id.tv_note_question_title).performClick());
        Intent question = Screens.nextIntent(yearNotes);
        assertEquals(TiKuQuestionDetailsActivity.class.getName(), question.getComponent().getClassName());
        assertEquals(3, question.getIntExtra("source_type", 0));
    }

    /**
     * On 临床执业医师 (a bank with a case bank): a note the server keeps for the user (written on
     * another device) is listed in 我的笔记's 专项练习 once the logout synced the bank.
     */
    @Test
    public void listsASyncedNoteOfABankWithACaseBank() throws Exception {
        Screens.loginAs("1001");
        Activity home = Screens.startMain();
        View main = home.getWindow().getDecorView();
        PracticeShareUnlockTest.switchBank(home, main, "wpractitioner", "临床执业医师");
        AllModelSingleton.INSTANCE.getMainModel().addNoteContent("1", "4001", "", "", "吸烟是慢阻肺最主要的病因", "wpractitioner").blockingFirst();
        syncNotesByLoggingOut(home, "1001");
        Screens.tap(main, "笔记");
        Activity myNotes = Screens.next(home);
        Screens.tap(myNotes.getWindow().getDecorView(), "专项练习");
        String shown = Screens.await(myNotes, "1道");
        assertTrue(shown, shown.contains("慢阻肺专项|1道|"));
    }

    // writes a note on a question screen with its 笔记 button (写笔记, the text, 完成); the question's notes screen
    static Activity writeNote(Activity question, String text) throws Exception {
        question.findViewById(R.id.iv_b_j).performClick();
        Activity notes = Screens.next(question);
        Screens.tap(notes.getWindow().getDecorView(), "写笔记");
        Activity edit = Screens.next(notes);
        Screens.type(edit.getWindow().getDecorView(), R.id.et_tg_content, text);
        Screens.tap(edit.getWindow().getDecorView(), "完成");
        for (int i = 0; i < 60 && !edit.isFinishing(); i++) {
            Screens.settle();
        }
        return notes;
    }

    // logs out from the settings, which syncs the notes to the device, and logs the user in again once the bank
    // tab reloaded; back on the bank tab
    private static void syncNotesByLoggingOut(Activity home, String userId) throws Exception {
        View main = home.getWindow().getDecorView();
        Screens.tap(main, "我");
        Screens.tap(main, "设置");
        Activity settings = Screens.next(home);
        Screens.tap(settings.getWindow().getDecorView(), "退出登录");
        Screens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认");
        Screens.await(main, "点击登录");
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            Screens.settle(); // the bank tab reloads for the logged-out user
        }
        Screens.loginAs(userId);
        Screens.tap(main, "题库");
    }

    // deletes the one note a notes screen lists by a long press on it, as confirmed
    private static void deleteTheOnlyNote(Activity notes) throws InterruptedException {
        RecyclerView list = null;
        java.util.List<RecyclerView> lists = new java.util.ArrayList<>();
        lists(notes.getWindow().getDecorView(), com.chad.library.adapter.base.BaseQuickAdapter.class, lists);
        for (RecyclerView candidate : lists) {
            if (candidate.getAdapter().getItemCount() == 1) {
                list = candidate;
            }
        }
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        Screens.settle();
        Screens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertTrue(Screens.awaitAnyWindow("删除成功").contains("删除成功"));
        for (int i = 0; i < 20; i++) {
            Screens.settle();
        }
    }

    /**
     * A lecture sheet is collected and lists its chapters; a section opened from them shows its comments' count
     * and is collected, and the lectures' own collection lists it when opened (taken back there, it leaves it); the sheet shows itself collected when reopened,
     * and its locked chapter shows its lock and opens once shared.
     */
    @Test
    public void collectsALectureSection() throws Exception {
        Activity home = sheetsTab();
        Activity lectures = openSheet(home, 3);
        View list = lectures.getWindow().getDecorView();
        Screens.tap(list, "收藏");
        Screens.await(list, "已收藏");
        Screens.tap(list, "第一章 生理学绪论");
        Screens.tap(list, "第二节 机体的内环境与稳态");
        Activity section = Screens.next(lectures);
        View page = section.getWindow().getDecorView();
        String shown = Screens.await(page, "2条评论"); // its comments, 1002's and 1003's
        assertTrue(shown, shown.contains("第二节 机体的内环境与稳态") && shown.contains("2条评论"));
        page.findViewById(R.id.iv_s_c).performClick();
        for (int i = 0; i < 20; i++) {
            Screens.settle();
        }
        section.finish();

        Screens.tap(list, "我的收藏");
        Activity collected = Screens.next(lectures);
        View mine = collected.getWindow().getDecorView();
        Screens.tap(mine, "第一章 生理学绪论");
        shown = Screens.await(mine, "第二节 机体的内环境与稳态");
        assertTrue(shown, shown.contains("第二节 机体的内环境与稳态") && !shown.contains("第一节 生命活动的基本特征"));
        // taken back on its page, it is gone from the collection on return
        Screens.tap(mine, "第二节 机体的内环境与稳态");
        section = Screens.next(collected);
        Screens.await(section, "2条评论");
        section.findViewById(R.id.iv_s_c).performClick();
        section.finish();
        for (int i = 0; i < 60 && Screens.texts(mine).contains("第二节 机体的内环境与稳态"); i++) {
            Screens.settle();
        }
        assertFalse(Screens.texts(mine).contains("第二节 机体的内环境与稳态"));

        // the lecture sheet, collected, shows it when opened again from the sheets page, pulled down
        collected.finish();
        lectures.finish();
        pullDownSheets(home);
        Activity reopened = openSheet(home, 3);
        shown = Screens.await(reopened, "已收藏");
        assertTrue(shown, shown.contains("已收藏"));

        // its locked chapter shows its lock and opens once shared
        list = reopened.getWindow().getDecorView();
        Screens.await(list, "第二章 细胞的基本功能");
        View locked = Screens.rowOf(list, "第二章 细胞的基本功能", R.id.tv_lock);
        assertEquals(View.VISIBLE, locked.findViewById(R.id.tv_lock).getVisibility());
        ShareAction.completeShares(true);
        Screens.tap(list, "第二章 细胞的基本功能");
        tapInAnyWindow("微信好友");
        assertTrue(Screens.awaitAnyWindow("分享成功").contains("分享成功"));
        for (int i = 0; i < 20; i++) {
            Screens.settle();
        }
        // 第一章 opened, then 第二章: 第一章 closes and 第二章 opens
        Screens.tap(list, "第一章 生理学绪论");
        Screens.await(list, "第二节 机体的内环境与稳态");
        Screens.tap(list, "第二章 细胞的基本功能");
        shown = Screens.await(list, "第一节 细胞膜的物质转运功能");
        assertTrue(shown, shown.contains("第一节 细胞膜的物质转运功能") && !shown.contains("第二节 机体的内环境与稳态"));
    }

    // pulls the sheets page down, which loads it again
    static void pullDownSheets(Activity home) throws InterruptedException {
        java.util.List<RecyclerView> categories = new java.util.ArrayList<>();
        lists(home.getWindow().getDecorView(), com.lorlezo.module_tiku.adapter.TiKuSheetAdapter.class, categories);
        View refresh = categories.get(0);
        while (!(refresh instanceof SmartRefreshLayout)) {
            refresh = (View) refresh.getParent();
        }
        ((SmartRefreshLayout) refresh).autoRefresh();
        for (int i = 0; i < 20; i++) {
            Screens.settle();
        }
    }

    // the search box of the page shown
    private static EditText shownSearchBox(View view) {
        if (view instanceof EditText && view.getId() == R.id.et_search && view.isShown()) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = shownSearchBox(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** An empty report is refused; a report on a sheet question is sent and thanked for. */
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

    /** A sheet shows its comments' count, which a comment written on it raises when the sheet is opened again. */
    @Test
    public void countsTheCommentsOfASheet() throws Exception {
        Activity home = sheetsTab();
        Activity sheet = firstSheet(home);
        assertEquals("2|", Screens.await(sheet.findViewById(R.id.ll_comment_top), "2")); // 1002's and 1001's
        sheet.findViewById(R.id.ll_comment_top).performClick();
        Activity comments = Screens.next(sheet);
        View screen = comments.getWindow().getDecorView();
        Screens.tap(screen, "写评论…");
        View input = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Screens.type(input, R.id.reply_comment_et, "生化部分的题量偏少。");
        Screens.tap(input, "发送");
        Screens.await(screen, "生化部分的题量偏少。");
        comments.finish();
        sheet.finish();
        assertEquals("3|", Screens.await(firstSheet(home).findViewById(R.id.ll_comment_top), "3"));
    }

    /** Today's news, the schools page searched by a major, and an article opened. */
    @Test
    public void readsTheNews() throws Exception {
        Screens.loginAs("1001");
        Activity home = Screens.startMain();
        // a link whose only parameter is the screen (no '&') opens it too
        ADJumpUtils.INSTANCE.jumpActivityNew("lorlezo://Router?class_name=/module_tiku/DispensingNewsActivity", "1", home);
        Activity first = Screens.next(home);
        assertTrue(Screens.await(first.getWindow().getDecorView(), "西医综合考试大纲解析").contains("西医综合考试大纲解析"));
        first.finish();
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

    /** The calendar shows the days checked in; checking in adds today, kept when reopened. */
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
        Activity reopened = Screens.next(home);
        View again = reopened.getWindow().getDecorView();
        String today = TimeUtils.date2String(new Date(), "yyyy-MM-dd");
        shown = Screens.await(again, "已打卡3天");
        assertTrue(shown, shown.contains(today) && shown.contains("今日已打卡"));
        assertFalse(again.findViewById(R.id.tv_daka_commit).isEnabled());

        // the share card of today's check-in
        again.findViewById(R.id.iv_daka_share).performClick();
        Thread.sleep(400);
        Activity card = Screens.next(reopened);
        shown = Screens.await(card, today);
        assertTrue(shown, shown.contains("分享打卡") && shown.contains(today) && shown.contains("今日答题"));
    }
}
