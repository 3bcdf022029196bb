/*
 * End-to-end Robolectric tests of the comment features. Before each test the setup starts a
 * StandInServer, signs in user 1001, opens the main activity and switches to its me tab. Each test
 * drives the screens by tapping shown texts and checks what the server-backed lists show. The
 * shared home activity and its decor view let a test go back to the main tabs after opening other
 * activities. The helpers find a comment row by climbing from a shown text to the view that holds
 * the like layout, poll with Screens.settle for up to 60 rounds, and click through click, which
 * asserts that a listener handled the tap.
 */
package com.lorlezo.lib_comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.lorlezo.lorlezo.Screens;
import com.lorlezo.module_forum.activity.ExperienceItemDetailsActivity;
import com.lorlezo.module_tiku.BankChoiceTest;
import com.lorlezo.module_tiku.activity.DailyPracticeDetailActivity;
import com.lorlezo.module_tiku.activity.TiKuEssentialDetailsActivity;
import com.lorlezo.standin.server.StandInServer;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Comments on a question, saving one as a note, my (collected) comments, a user's page and follows. */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {
    /**
     * These comment texts are expected from the server for user 1001. Rows are found by them, so
     * each must be unique on its screen.
     */
    private static final String MY_COMMENT = "这道题的关键是区分心房颤动和心房扑动的心电图表现。";
    private static final String SHEET_COMMENT = "我选错了，没注意是多选。";
    private static final String MY_EXPERIENCE_COMMENT = "按这个时间表复习，二轮刷题时心里有底多了。";
    private static final String DAILY_COMMENT = "今天的每日一练有点难，糖酵解的限速酶又忘了。";

    private StandInServer server;
    /**
     * The main activity. Screens.next(home) returns activities started from its tabs.
     */
    private Activity home;
    /**
     * Decor view of home, used to tap tab titles and the me tab's menu entries.
     */
    private View main;

    @Before
    public void start() throws Exception {
        // The server starts before sign-in and before the main screen, so the first loads already
        // reach it.
        server = StandInServer.start();
        Screens.loginAs("1001");
        home = Screens.startMain();
        main = home.getWindow().getDecorView();
        // Every test begins on the me tab, where the 我的评论, 我的关注, 我的收藏 and 我的消息 entries are tapped.
        Screens.tap(main, "我");
    }

    @After
    public void stopServer() {
        // As an @After method this runs even when the test fails.
        server.stop();
    }

    /**
     * A question's comments: an empty reply is refused; a reply joins the comment's thread; a like
     * and an edit of one's own comment are kept when "my comments" is opened again.
     */
    @Test
    public void repliesLikesAndEditsQuestionComments() throws Exception {
        Activity mine = openMyComments();
        View screen = mine.getWindow().getDecorView();
        Screens.await(screen, MY_COMMENT);

        // A tap on a comment's text opens its action sheet as a dialog. latestDialog reads the
        // newest dialog, so each dialog is looked up right after the tap that opens it.
        Screens.tap(screen, MY_COMMENT);
        Screens.tap(latestDialog(), "回复");
        View input = latestDialog();
        // A single space is typed, so the refusal shows that blank text counts as empty.
        Screens.type(input, R.id.reply_comment_et, " ");
        Screens.tap(input, "发送");
        // awaitAnyWindow searches every window, so a prompt outside the screen's view tree is also
        // found.
        assertTrue(Screens.awaitAnyWindow("请输入评论内容").contains("请输入评论内容"));
        Screens.type(input, R.id.reply_comment_et, "补充：房扑常呈2:1下传。");
        Screens.tap(input, "发送");
        // A reply count of 3 shows the reply was added to this comment's thread. awaitRowText
        // finds the row again on each round because the list may rebind.
        awaitRowText(screen, MY_COMMENT, R.id.tv_adapter_reply_num, "3");

        // This like is checked only after the screen is reopened, where the count must read 4.
        click(rowOf(screen, MY_COMMENT).findViewById(R.id.adapter_digg_layout));
        Screens.tap(screen, MY_COMMENT);
        Screens.tap(latestDialog(), "编辑");
        input = latestDialog();
        Screens.type(input, R.id.reply_comment_et, "关键是区分房颤和房扑的心电图。");
        Screens.tap(input, "发送");
        Screens.await(screen, "关键是区分房颤和房扑的心电图。");

        // The row is now found by its edited text, because the old text should no longer show.
        click(rowOf(screen, "关键是区分房颤和房扑的心电图。").findViewById(R.id.adapter_reply_layout));
        Activity thread = Screens.next(mine);
        Screens.await(thread, "F波和锯齿状的f波确实容易混，记住频率就好。");
        // The new reply is expected after the existing one, so the thread is scrolled before it is
        // awaited.
        Screens.scrollToEnd(thread.getWindow().getDecorView());
        String shown = Screens.await(thread, "补充：房扑常呈2:1下传。");
        assertTrue(shown, shown.contains("补充：房扑常呈2:1下传。"));

        // A fresh screen loads again from the server, so the counts below show what the server
        // kept, not local state.
        Activity again = openMyComments();
        View row = rowOf(again.getWindow().getDecorView(), "关键是区分房颤和房扑的心电图。");
        assertEquals("4", ((TextView) row.findViewById(R.id.tv_adapter_digg_count)).getText().toString());
        assertEquals("3", ((TextView) row.findViewById(R.id.tv_adapter_reply_num)).getText().toString());
        // The edit replaced the original text, so the old text must be gone from the whole screen.
        assertFalse(Screens.texts(again.getWindow().getDecorView()).contains(MY_COMMENT));
    }

    /**
     * From the question itself: my comment's original question opens; a comment written there shows
     * among my comments on the question, beside the others' hot comment.
     */
    @Test
    public void writesACommentOnTheQuestion() throws Exception {
        Activity question = openQuestionOfMyComment();
        View page = question.getWindow().getDecorView();
        // The question page's placeholder ends in three dots; the comment screen's ends in an
        // ellipsis character (see the next test). Each tap must use its own form.
        Screens.tap(page, "写评论...");
        View input = latestDialog();
        Screens.type(input, R.id.reply_comment_et, "钠泵每次泵出3个Na+、泵入2个K+。");
        Screens.tap(input, "发送");
        // Lets the send finish before the comment screen is opened, so the new comment is already
        // on the server.
        Screens.settle();

        click(page.findViewById(R.id.iv_comment));
        Activity comments = Screens.next(question);
        // Both calls return shown texts; they are joined so one assertion covers the top of the
        // list and the scrolled part.
        String shown = Screens.await(comments, MY_COMMENT) + Screens.scrollUntil(comments.getWindow().getDecorView(), "钠泵每次泵出3个Na+、泵入2个K+。");
        assertTrue(shown, shown.contains("我的评论") && shown.contains("钠泵每次泵出3个Na+、泵入2个K+。") && shown.contains(MY_COMMENT));
        // This is another user's comment, so its absence shows this view lists only my comments.
        assertFalse(shown, shown.contains("房扑的F波频率在250-350次/分，房颤的f波更快更乱。"));
    }

    /**
     * The question's comment screen (reached after answering it): hot and new comments, with their replies;
     * a comment written from the bottom bar and a collected comment are there when the screen is opened again.
     */
    @Test
    public void questionCommentScreenKeepsNewAndCollectedComments() throws Exception {
        Activity question = openQuestionOfMyComment();
        View page = question.getWindow().getDecorView();
        // The question is answered before its comment link is looked for, because the link is
        // awaited only after submitting.
        Screens.tap(page, "D.膜上钠-钾泵的作用");
        Thread.sleep(400);
        Screens.tap(page, "提交答案");
        // openCommentScreen finds the link by its "条评论" ending, because the number before it
        // changes.
        Activity comments = openCommentScreen(question);
        View screen = comments.getWindow().getDecorView();
        String shown = Screens.await(screen, "房扑的F波频率在250-350次/分，房颤的f波更快更乱。");
        assertTrue(shown, shown.contains("热门评论") && shown.contains(MY_COMMENT));
        // my comment's replies show under it, each with its floor
        Screens.await(screen, "谢谢，整理进笔记了。");
        View reply = Screens.find(screen, "谢谢，整理进笔记了。");
        // Climbs from the reply text to the item holding the floor number, so the number read
        // belongs to this reply.
        while (reply.findViewById(R.id.reply_item_position_num) == null) {
            reply = (View) reply.getParent();
        }
        // This reply is expected to be the second floor of the thread.
        assertEquals("2", ((TextView) reply.findViewById(R.id.reply_item_position_num)).getText().toString());

        // The placeholder ends in an ellipsis character, unlike the question page's three dots.
        Screens.tap(screen, "写评论…");
        View input = latestDialog();
        Screens.type(input, R.id.reply_comment_et, "钠泵是原发性主动转运的典型例子。");
        Screens.tap(input, "发送");
        Screens.await(screen, "钠泵是原发性主动转运的典型例子。");
        // Collects the other user's hot comment; it must be listed under 收藏 after the reopen.
        click(rowOf(screen, "房扑的F波频率在250-350次/分，房颤的f波更快更乱。").findViewById(R.id.adapter_coll_layout));

        // Finishing and reopening makes the screen load everything from the server again.
        comments.finish();
        comments = openCommentScreen(question);
        screen = comments.getWindow().getDecorView();
        Screens.await(screen, "热门评论");
        // The new comment is looked for under the 最新 tab.
        Screens.tap(screen, "最新");
        shown = Screens.await(screen, "钠泵是原发性主动转运的典型例子。");
        assertTrue(shown, shown.contains("钠泵是原发性主动转运的典型例子。"));
        Screens.tap(screen, "收藏");
        // The search is limited to the collected list, so the same text elsewhere on the screen
        // cannot match.
        View collected = screen.findViewById(R.id.comment_coll_recycle);
        shown = Screens.await(collected, "房扑的F波频率在250-350次/分，房颤的f波更快更乱。");
        assertTrue(shown, shown.contains("收藏评论") && shown.contains("房扑的F波频率在250-350次/分，房颤的f波更快更乱。"));
        // My comment was not collected, so it must not show in the collected list.
        assertFalse(shown, shown.contains(MY_COMMENT));
    }

    // from my comments: the original question of my chapter comment
    private Activity openQuestionOfMyComment() throws Exception {
        Activity mine = openMyComments();
        View screen = mine.getWindow().getDecorView();
        // My comments open on a tab, so the chapter tab is selected before its row is looked for.
        Screens.tap(screen, "章节练习");
        // 查看原题 expands the question's summary inside the row instead of opening a screen.
        click(Screens.find(rowOf(screen, MY_COMMENT), "查看原题"));
        // The row is found again after the click because the list may have rebound its items.
        View row = rowOf(screen, MY_COMMENT);
        Screens.await(row, "D.膜上钠-钾泵的作用");
        // A click on the expanded summary opens the question, which is the next activity started
        // from my comments.
        click(row.findViewById(R.id.adapter_question_info_layout));
        return Screens.next(mine);
    }

    // the question's "N条评论" link
    private static Activity openCommentScreen(Activity question) throws Exception {
        View page = question.getWindow().getDecorView();
        // Waits for any text containing "条评论" before searching for one that ends with it.
        Screens.await(page, "条评论");
        View link = findEnding(page, "条评论");
        // On failure the message lists every text on the page.
        assertNotNull(Screens.texts(page), link);
        click(link);
        return Screens.next(question);
    }

    private static View findEnding(View view, String suffix) {
        // A view that is not visible hides its subtree. The search is depth-first in child order
        // and returns the first match, or null.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().endsWith(suffix)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findEnding(((ViewGroup) view).getChildAt(i), suffix);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * "Write a note" on my comment on a sheet question refuses an empty note, then saves it; the
     * sheet's notes list shows it. One written on my comment on a chapter question shows in the question's notes.
     */
    @Test
    public void savesACommentAsANote() throws Exception {
        // opened[0] is the sheet, which stays open under the question, and opened[1] is its first
        // question.
        Activity[] opened = openSheetQuestion();
        Activity question = opened[1];
        click(question.findViewById(R.id.iv_comment));
        Activity comments = Screens.next(question);
        View screen = comments.getWindow().getDecorView();
        Screens.tap(screen, SHEET_COMMENT);
        // 记笔记 opens a note form that shows the comment's text, checked just below.
        Screens.tap(latestDialog(), "记笔记");
        Activity note = Screens.next(comments);
        View form = note.getWindow().getDecorView();
        assertTrue(Screens.await(form, SHEET_COMMENT).contains(SHEET_COMMENT));
        // Tapped before any text is typed, so the refusal prompt is expected.
        Screens.tap(form, "完成");
        assertTrue(Screens.awaitAnyWindow("请输入笔记内容").contains("请输入笔记内容"));
        Screens.type(form, R.id.comment_write_note_et, "多选题先数清正确选项个数。");
        Thread.sleep(500); // past the button's tap throttle
        Screens.tap(form, "完成");
        // After a save the form finishes itself. Up to 60 settle rounds wait for that, and the
        // next line fails if it never finishes.
        for (int i = 0; i < 60 && !note.isFinishing(); i++) {
            Screens.settle();
        }
        assertTrue(note.isFinishing());

        // The sheet activity is still open, so its 笔记 entry is tapped on its own view.
        Screens.tap(opened[0].getWindow().getDecorView(), "笔记");
        Activity notes = Screens.next(opened[0]);
        String shown = Screens.await(notes, "多选题先数清正确选项个数。");
        assertTrue(shown, shown.contains("多选题先数清正确选项个数。"));

        // Goes back to the me tab on the main activity to start the second, chapter-question part.
        Screens.tap(main, "我");
        Activity chapterQuestion = openQuestionOfMyComment();
        View page = chapterQuestion.getWindow().getDecorView();
        Screens.tap(page, "D.膜上钠-钾泵的作用");
        Thread.sleep(400);
        Screens.tap(page, "提交答案");
        Activity questionComments = openCommentScreen(chapterQuestion);
        Screens.tap(questionComments.getWindow().getDecorView(), MY_COMMENT);
        Screens.tap(latestDialog(), "记笔记");
        Activity chapterNote = Screens.next(questionComments);
        Screens.type(chapterNote.getWindow().getDecorView(), R.id.comment_write_note_et, "房颤看f波，房扑看F波。");
        Screens.tap(chapterNote.getWindow().getDecorView(), "完成");
        // Waits for the chapter note form to close. This part has no empty-note check, so the note
        // is saved on the first tap.
        for (int i = 0; i < 60 && !chapterNote.isFinishing(); i++) {
            Screens.settle();
        }
        // iv_b_j on the question page opens the question's notes, which must show both the note
        // and the comment it was written on.
        click(page.findViewById(R.id.iv_b_j));
        shown = Screens.await(Screens.next(chapterQuestion), "房颤看f波，房扑看F波。");
        assertTrue(shown, shown.contains("房颤看f波，房扑看F波。") && shown.contains(MY_COMMENT));
    }

    /** On a sheet question: a comment written on the question shows among my comments on it, beside my earlier one, without others'. */
    @Test
    public void writesACommentOnASheetQuestion() throws Exception {
        Activity question = openSheetQuestion()[1];
        View page = question.getWindow().getDecorView();
        Screens.tap(page, "写评论...");
        View input = latestDialog();
        Screens.type(input, R.id.reply_comment_et, "钠泵逆浓度差转运，消耗ATP。");
        Screens.tap(input, "发送");
        // Lets the send finish before the comments are opened.
        Screens.settle();

        click(page.findViewById(R.id.iv_comment));
        Activity comments = Screens.next(question);
        Screens.await(comments, "钠泵逆浓度差转运，消耗ATP。");
        // The earlier comment is expected after the new one, so the list is scrolled before it is
        // awaited.
        Screens.scrollToEnd(comments.getWindow().getDecorView());
        String shown = Screens.await(comments, SHEET_COMMENT);
        assertTrue(shown, shown.contains(SHEET_COMMENT));
        // Another user's comment on the question; its absence shows this list holds only my
        // comments.
        assertFalse(shown, shown.contains("这题选C，题干里的关键词是“进行性”。"));
    }

    /**
     * On a lecture section: a comment written on the section shows among the section's comments beside
     * others', and in the lectures' "评论" (my lecture comments) without others'.
     */
    @Test
    public void writesACommentOnALectureSection() throws Exception {
        // The sheet category at position 3 holds the lectures; its first item opens the lecture
        // list.
        Activity lectures = openSheet(3);
        View list = lectures.getWindow().getDecorView();
        // The chapter is tapped first to expand it, so that its section shows and can be tapped.
        Screens.tap(list, "第一章 生理学绪论");
        Screens.tap(list, "第二节 机体的内环境与稳态");
        Activity section = Screens.next(lectures);
        View page = section.getWindow().getDecorView();
        Screens.await(page, "第二节 机体的内环境与稳态");
        Screens.tap(page, "写评论...");
        View input = latestDialog();
        Screens.type(input, R.id.reply_comment_et, "内环境稳态靠负反馈维持。");
        Screens.tap(input, "发送");
        Screens.settle();

        // The comment count view on the section page opens the section's comment list.
        click(page.findViewById(R.id.tv_question_comment_num));
        Activity comments = Screens.next(section);
        Screens.await(comments, "内环境稳态靠负反馈维持。");
        Screens.scrollToEnd(comments.getWindow().getDecorView());
        // Another user's comment, expected after the new one.
        String shown = Screens.await(comments, "希望补充一下鉴别诊断的表格。");
        assertTrue(shown, shown.contains("希望补充一下鉴别诊断的表格。"));
        // Both screens are finished so the lecture list is on top again, and its view, kept in
        // list, can be tapped.
        comments.finish();
        section.finish();

        Screens.tap(list, "评论");
        Activity mine = Screens.next(lectures);
        // The lectures' 评论 list holds only my comments, so the other user's comment must be
        // absent.
        shown = Screens.await(mine, "内环境稳态靠负反馈维持。");
        assertFalse(shown, shown.contains("希望补充一下鉴别诊断的表格。"));
    }

    /**
     * On an exam point (opened from a message about my comment on it): its comments show; a comment
     * written there joins them, and the point counts it when opened again.
     */
    @Test
    public void writesACommentOnAnExamPoint() throws Exception {
        Screens.tap(main, "我的消息");
        Activity messages = Screens.next(home);
        View list = messages.getWindow().getDecorView();
        ((androidx.viewpager.widget.ViewPager) list.findViewById(R.id.my_message_viewpager)).setCurrentItem(1);
        Screens.await(list, "回复了你的经验评论");
        // The like message is expected further down, so the list is scrolled to its end before it
        // is awaited.
        Screens.scrollToEnd(list);
        Screens.await(list, "赞了你的考点评论");
        // Opens the first shown "查看考点" link; its point starts with two comments.
        Screens.tap(list, "查看考点");
        Activity point = Screens.next(messages);
        View page = point.getWindow().getDecorView();
        Screens.await(page, "2条评论");
        click(Screens.find(page, "2条评论"));
        Activity comments = Screens.next(point);
        View screen = comments.getWindow().getDecorView();
        Screens.await(screen, "这个考点每年必考，记牢三联征。");
        // Uses the ellipsis-character placeholder of the comment screen.
        Screens.tap(screen, "写评论…");
        View input = latestDialog();
        Screens.type(input, R.id.reply_comment_et, "Beck三联征：低血压、心音遥远、颈静脉怒张。");
        Screens.tap(input, "发送");
        String shown = Screens.await(screen, "Beck三联征：低血压、心音遥远、颈静脉怒张。");
        assertTrue(shown, shown.contains("Beck三联征：低血压、心音遥远、颈静脉怒张。"));
        // Both screens are finished so the messages list is on top again for the reopen.
        comments.finish();
        point.finish();

        Screens.tap(list, "查看考点");
        point = Screens.next(messages);
        // Reopened, the point must count the new comment: 2 become 3.
        assertTrue(Screens.await(point, "3条评论").contains("3条评论"));
    }

    // the first sheet of the category at position of the bank tab's sheets page
    private Activity openSheet(int category) throws Exception {
        Screens.tap(main, "题库");
        Screens.tap(main, "题单");
        // The label is awaited so the sheet categories have loaded before the list is searched.
        Screens.await(main, "模拟试卷");
        // Lists are found by adapter class: the outer list by its categories adapter, the grid
        // inside a category item by its own adapter.
        RecyclerView categories = list(main, com.lorlezo.module_tiku.adapter.TiKuSheetAdapter.class);
        // Scrolls the category into place so its item view is laid out and item can find it.
        categories.scrollToPosition(category);
        RecyclerView grid = list(item(categories, category), com.lorlezo.module_tiku.adapter.ItemSheetPicAdapter.class);
        click(item(grid, 0));
        // The sheet is started from the main activity, so it is the next activity of home.
        return Screens.next(home);
    }

    // the sheet "西综模拟卷（一）" and its first question: {sheet, question}
    private Activity[] openSheetQuestion() throws Exception {
        Activity sheet = openSheet(0);
        Screens.await(sheet, "西综模拟卷（一）");
        RecyclerView questions = null;
        // The question list shows only after the sheet has loaded, so it is polled for up to 60
        // settle rounds. If it never shows, item fails on a null list.
        for (int i = 0; i < 60 && questions == null; i++) {
            Screens.settle();
            questions = list(sheet.getWindow().getDecorView(), com.lorlezo.module_tiku.adapter.SheetOneListAdapter.class);
        }
        click(item(questions, 0));
        Activity question = Screens.next(sheet);
        // Waits for the question's stem, so the question has loaded before it is returned.
        Screens.await(question, "维持细胞内外K+、Na+浓度差的主要机制是");
        return new Activity[] {sheet, question};
    }

    // the first shown list whose adapter is of the class
    private static RecyclerView list(View view, Class<?> adapter) {
        // Only a shown RecyclerView with a matching adapter counts; a hidden one, such as one on
        // another tab, is skipped. The search is depth-first and returns the first match, or null.
        if (view instanceof RecyclerView && view.isShown() && adapter.isInstance(((RecyclerView) view).getAdapter())) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = list(((ViewGroup) view).getChildAt(i), adapter);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    // the item view at position of the list, once it is laid out
    private static View item(RecyclerView list, int position) throws InterruptedException {
        RecyclerView.ViewHolder holder = null;
        // findViewHolderForAdapterPosition returns null until the item is bound, so it is polled
        // for up to 60 settle rounds; the assertion fails if the item never binds.
        for (int i = 0; i < 60 && holder == null; i++) {
            Screens.settle();
            holder = list.findViewHolderForAdapterPosition(position);
        }
        assertNotNull(holder);
        return holder.itemView;
    }

    /**
     * My comments from the me tab list the chapter, daily, experience and circle tabs; 查看经验 opens the
     * article of my experience comment; a comment collected there shows among my collected comments, and my own
     * uncollected experience comment does not.
     */
    @Test
    public void listsMyCommentsAndMyCollectedComments() throws Exception {
        Activity mine = openMyComments();
        View screen = mine.getWindow().getDecorView();
        String shown = Screens.await(screen, MY_COMMENT);
        // The experience and circle tab titles show beside the chapter list.
        assertTrue(shown, shown.contains("经验") && shown.contains("圈子"));
        Screens.tap(screen, "经验");
        assertTrue(Screens.await(screen, MY_EXPERIENCE_COMMENT).contains(MY_EXPERIENCE_COMMENT));
        click(Screens.find(rowOf(screen, MY_EXPERIENCE_COMMENT), "查看经验"));
        Activity article = Screens.next(mine);
        assertEquals(ExperienceItemDetailsActivity.class, article.getClass());
        // The article is opened by the experience id of my comment, passed as a string extra.
        assertEquals("61", article.getIntent().getStringExtra("experience_id"));
        // The tab is tapped on my comments' own view, which is still open under the article.
        Screens.tap(screen, "章节练习");
        click(rowOf(screen, MY_COMMENT).findViewById(R.id.adapter_coll_layout));
        // The collect count must rise to 2 at once, read right after the click settles.
        assertEquals("2", ((TextView) rowOf(screen, MY_COMMENT).findViewById(R.id.tv_adapter_coll_num)).getText().toString());

        Screens.tap(main, "我的收藏");
        Activity collected = Screens.next(home);
        View coll = collected.getWindow().getDecorView();
        // Switches the collections screen to its comments tab.
        Screens.tap(coll, "评论");
        shown = Screens.await(coll, MY_COMMENT);
        assertTrue(shown, shown.contains(MY_COMMENT));
        assertEquals("2", ((TextView) rowOf(coll, MY_COMMENT).findViewById(R.id.tv_adapter_coll_num)).getText().toString());
        Screens.tap(coll, "经验");
        // My experience comment was never collected, so the experience tab must not show it after
        // the wait.
        assertFalse(Screens.await(coll, MY_EXPERIENCE_COMMENT).contains(MY_EXPERIENCE_COMMENT));
    }

    /**
     * My follow list opens a followed user's page (followed, two fans); unfollowing there takes the
     * user off my list; following again from a reply's avatar puts the user back, with the count.
     */
    @Test
    public void followsAndUnfollowsAUser() throws Exception {
        Activity follows = openFollows();
        Screens.tap(follows.getWindow().getDecorView(), "湘雅学姐");
        Activity page = Screens.next(follows);
        View screen = page.getWindow().getDecorView();
        Screens.await(screen, "已关注");
        // The user starts with two fans; awaitText waits until the count has loaded.
        awaitText(screen, R.id.user_home_page_follow_count, "2");
        Screens.tap(screen, "已关注");
        // Unfollowing lowers the count to 1 at once, read without waiting.
        assertEquals("1", ((TextView) screen.findViewById(R.id.user_home_page_follow_count)).getText().toString());
        Screens.settle();

        follows = openFollows();
        Screens.settle();
        // The list is opened again, so it reflects the unfollow on the server.
        assertFalse(Screens.await(follows, "湘雅学姐").contains("湘雅学姐"));

        Activity mine = openMyComments();
        click(rowOf(mine.getWindow().getDecorView(), MY_COMMENT).findViewById(R.id.adapter_reply_layout));
        Activity thread = Screens.next(mine);
        Screens.await(thread, "F波和锯齿状的f波确实容易混，记住频率就好。");
        View reply = Screens.find(thread.getWindow().getDecorView(), "F波和锯齿状的f波确实容易混，记住频率就好。");
        // Climbs from the reply text to the item that holds the replier's avatar.
        while (reply.findViewById(R.id.adapter_reply_user_icon) == null) {
            reply = (View) reply.getParent();
        }
        click(reply.findViewById(R.id.adapter_reply_user_icon));
        page = Screens.next(thread);
        screen = page.getWindow().getDecorView();
        // The count is back to 1 because of the earlier unfollow.
        awaitText(screen, R.id.user_home_page_follow_count, "1");
        // The follow button's label before following.
        Screens.tap(screen, "十 关注");
        assertTrue(Screens.texts(screen).contains("已关注"));

        follows = openFollows();
        Screens.tap(follows.getWindow().getDecorView(), "湘雅学姐");
        page = Screens.next(follows);
        Screens.await(page, "已关注");
        // After following again, the user is back on my list with two fans.
        awaitText(page.getWindow().getDecorView(), R.id.user_home_page_follow_count, "2");
    }

    /**
     * The rules on a daily question's comment: a reply with a picture from the gallery is kept on its
     * thread; deleting one's own comment removes it for good.
     */
    @Test
    public void dailyCommentReplyAndDeleteAreKept() throws Exception {
        String daily = DAILY_COMMENT;
        Activity mine = openMyComments();
        View screen = mine.getWindow().getDecorView();
        Screens.tap(screen, "每日一练");
        // Here the reply area first shows an action sheet, whose 回复 opens the input dialog.
        click(rowOf(screen, daily).findViewById(R.id.adapter_reply_layout));
        Screens.tap(latestDialog(), "回复");
        View input = latestDialog();
        Screens.type(input, R.id.reply_comment_et, "限速酶：己糖激酶、PFK-1、丙酮酸激酶。");
        // 相册 starts a picker activity for a result. The test answers it with an 8×8 PNG written to
        // a temp file, whose file URI is the result data.
        Screens.tap(input, "相册");
        File picture = File.createTempFile("reply", ".png");
        picture.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The intent the screen started for its result, used to send the picked picture back.
        Intent asked = shadowOf(mine).getNextStartedActivityForResult().intent;
        shadowOf(mine).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Screens.settle();
        Screens.tap(latestDialog(), "发送");
        // The daily comment had no replies before, so its count must become 1.
        awaitRowText(screen, daily, R.id.tv_adapter_reply_num, "1");
        click(rowOf(screen, daily).findViewById(R.id.adapter_reply_layout));
        Activity thread = Screens.next(mine);
        Screens.await(thread, "限速酶：己糖激酶、PFK-1、丙酮酸激酶。");
        View reply = Screens.find(thread.getWindow().getDecorView(), "限速酶：己糖激酶、PFK-1、丙酮酸激酶。");
        // Climbs to the reply's item, which holds the picture view of the current user's reply.
        while (reply.findViewById(R.id.current_user_comment_img) == null) {
            reply = (View) reply.getParent();
        }
        assertEquals(View.VISIBLE, reply.findViewById(R.id.current_user_comment_img).getVisibility());
        // edited, it keeps its picture
        Screens.tap(thread.getWindow().getDecorView(), "限速酶：己糖激酶、PFK-1、丙酮酸激酶。");
        Screens.tap(latestDialog(), "编辑");
        input = latestDialog();
        Screens.type(input, R.id.reply_comment_et, "限速酶：己糖激酶、PFK-1和丙酮酸激酶。");
        Screens.tap(input, "发送");
        Screens.await(thread, "限速酶：己糖激酶、PFK-1和丙酮酸激酶。");
        reply = Screens.rowOf(thread.getWindow().getDecorView(), "限速酶：己糖激酶、PFK-1和丙酮酸激酶。", R.id.current_user_comment_img);
        assertEquals(View.VISIBLE, reply.findViewById(R.id.current_user_comment_img).getVisibility());

        Screens.tap(screen, daily);
        Screens.tap(latestDialog(), "删除");
        // Polls for up to 60 settle rounds until the deleted comment is no longer shown.
        for (int i = 0; i < 60 && Screens.texts(screen).contains(daily); i++) {
            Screens.settle();
        }
        assertFalse(Screens.texts(screen).contains(daily));
        // A fresh load from the server: another comment still shows, so the deleted one is missing
        // for good, not just still loading.
        Activity again = openMyComments();
        assertTrue(Screens.await(again, MY_COMMENT).contains(MY_COMMENT));
        assertFalse(Screens.texts(again.getWindow().getDecorView()).contains(daily));
    }

    /** In a comment's thread, a reply's typed text, mention included, is kept when the gallery is left without a picture. */
    @Test
    public void aReplyKeepsItsTextWhenNoPictureIsPicked() throws Exception {
        Activity mine = openMyComments();
        click(rowOf(mine.getWindow().getDecorView(), MY_COMMENT).findViewById(R.id.adapter_reply_layout));
        Activity thread = Screens.next(mine);
        Screens.tap(thread.getWindow().getDecorView(), "F波和锯齿状的f波确实容易混，记住频率就好。");
        Screens.tap(latestDialog(), "回复");
        // The input dialog already holds text when it opens; the new text is added to it, so the
        // check covers that text too.
        TextView text = latestDialog().findViewById(R.id.reply_comment_et);
        String typed = text.getText() + "房扑的F波规则，房颤的f波不规则。";
        Screens.type(latestDialog(), R.id.reply_comment_et, typed);
        Screens.tap(latestDialog(), "相册");
        Intent asked = shadowOf(thread).getNextStartedActivityForResult().intent;
        // A cancelled pick returns with no data.
        shadowOf(thread).receiveResult(asked, Activity.RESULT_CANCELED, null);
        Screens.settle();
        // The dialog is read again after the pick, and the whole typed text must be unchanged.
        assertEquals(typed, ((TextView) latestDialog().findViewById(R.id.reply_comment_et)).getText().toString());
    }

    /** 查看原题 on my daily comment shows its question; a tap on it opens the question. */
    @Test
    public void myDailyCommentOpensItsQuestion() throws Exception {
        Activity mine = openMyComments();
        View screen = mine.getWindow().getDecorView();
        Screens.tap(screen, "每日一练");
        // 查看原题 expands the daily question inside the row; the numbered stem is awaited there.
        click(Screens.find(rowOf(screen, DAILY_COMMENT), "查看原题"));
        View row = rowOf(screen, DAILY_COMMENT);
        Screens.await(row, "2.红细胞的主要功能是");
        click(row.findViewById(R.id.adapter_question_info_layout));
        Activity question = Screens.next(mine);
        assertEquals(DailyPracticeDetailActivity.class, question.getClass());
        // The question screen must show the stem and option A.
        assertTrue(Screens.await(question, "红细胞的主要功能是").contains("A.运输气体"));
    }

    /** On 临床执业医师: 查看原题 on my exam-point comment shows the point; a tap on it opens the point. */
    @Test
    public void myPointCommentOpensItsPoint() throws Exception {
        Screens.tap(main, "题库");
        Screens.tap(main, "西综");
        // Switches the bank to the named one with its key before my comments are opened.
        BankChoiceTest.enter(Screens.next(home), "临床执业医师", "wpractitioner");
        Screens.next(home).finish(); // the profile the bank asks this user to complete
        Screens.tap(main, "我");
        Activity mine = openMyComments();
        View screen = mine.getWindow().getDecorView();
        // The exam-point comments are under the 测试中心 tab.
        Screens.tap(screen, "测试中心");
        click(Screens.find(rowOf(screen, "配合口诀记忆效果很好。"), "查看原题"));
        View point = rowOf(screen, "配合口诀记忆效果很好。").findViewById(R.id.adapter_exam_point_info_tv);
        // startsWith because the point's text goes on after the shown part.
        assertTrue(((TextView) point).getText().toString().startsWith("1.心包填塞的Beck三联征是低血压、心音遥远"));
        click(point);
        Activity details = Screens.next(mine);
        assertEquals(TiKuEssentialDetailsActivity.class, details.getClass());
        // The point screen gets the chapter title as an extra.
        assertEquals("第一章 心血管系统", details.getIntent().getStringExtra("title"));
    }

    /** On a daily question's comment screen: a like shows no error; a collected comment is under 收藏 at once. */
    @Test
    public void likesAndCollectsADailyQuestionsComment() throws Exception {
        Screens.tap(main, "题库");
        Screens.tap(main, "每日一练 生理学");
        Activity card = Screens.next(home);
        // On the daily card, the tap on 1 opens the first question.
        Screens.tap(card.getWindow().getDecorView(), "1");
        Activity question = Screens.next(card);
        View page = question.getWindow().getDecorView();
        // The comment is written before answering. The comment screen is reached only after
        // submitting the answer.
        Screens.tap(page, "写评论...");
        View input = latestDialog();
        Screens.type(input, R.id.reply_comment_et, "反射是神经调节的基本方式。");
        Screens.tap(input, "发送");
        Screens.tap(page, "C.反射");
        Screens.tap(page, "提交答案");
        Activity comments = openCommentScreen(question);
        View screen = comments.getWindow().getDecorView();
        click(rowOf(screen, "反射是神经调节的基本方式。").findViewById(R.id.adapter_digg_layout));
        // Waits for the error text; the test passes only if it never shows in any window.
        String shown = Screens.awaitAnyWindow("数据解析错误");
        assertFalse(shown, shown.contains("数据解析错误"));
        click(rowOf(screen, "反射是神经调节的基本方式。").findViewById(R.id.adapter_coll_layout));
        Screens.tap(screen, "收藏");
        // The collected comment must be under 收藏 at once, without reopening the screen.
        shown = Screens.await(screen.findViewById(R.id.comment_coll_recycle), "反射是神经调节的基本方式。");
        assertTrue(shown, shown.contains("反射是神经调节的基本方式。"));
    }

    /**
     * The rules on someone else's comment: the action sheet offers a report, not edit or delete; the reasons are
     * the server's; a report, on a reply and on a circle post's comment from the forum tab, shows the server's answer.
     */
    @Test
    public void anotherUsersCommentIsReportedNotEdited() throws Exception {
        Activity mine = openMyComments();
        click(rowOf(mine.getWindow().getDecorView(), MY_COMMENT).findViewById(R.id.adapter_reply_layout));
        Activity thread = Screens.next(mine);
        Screens.tap(thread.getWindow().getDecorView(), "F波和锯齿状的f波确实容易混，记住频率就好。");
        View sheet = latestDialog();
        String offered = Screens.texts(sheet);
        // On another user's reply the sheet must offer 举报 but neither 编辑 nor 删除.
        assertTrue(offered, offered.contains("举报") && !offered.contains("编辑") && !offered.contains("删除"));
        Screens.tap(sheet, "举报");
        View report = latestDialog();
        // Waits for the reasons, because they load from the server.
        String reasons = Screens.await(report, "人身攻击");
        assertTrue(reasons, reasons.contains("广告") && reasons.contains("人身攻击") && reasons.contains("内容错误"));
        Screens.tap(report, "广告");
        // Clears earlier toasts before submitting, so the success message found next comes from
        // this report.
        ShadowToast.reset();
        Screens.tap(report, "提交");
        // The report dialog closes on submit.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(Screens.awaitAnyWindow("请求成功").contains("请求成功")); // the server's message

        // The same report flow on a comment under a circle post, reached from the forum tab's 内科
        // section.
        Screens.tap(main, "论坛");
        Screens.tap(main, "内科");
        Screens.tap(main, "把心内科常考的心电图和用药整理成了表格，需要的同学自取。");
        Activity post = Screens.next(home);
        Screens.tap(post.getWindow().getDecorView(), "表格很清楚，已经打印出来了。");
        Screens.tap(latestDialog(), "举报");
        report = latestDialog();
        Screens.tap(report, "人身攻击");
        ShadowToast.reset();
        Screens.tap(report, "提交");
        String shown = Screens.awaitAnyWindow("请求成功");
        assertTrue(shown, shown.contains("请求成功") && !ShadowDialog.getLatestDialog().isShowing());
    }

    private Activity openFollows() throws Exception {
        Screens.tap(main, "我的关注");
        return Screens.next(home);
    }

    /**
     * The entry is tapped on the main activity's view, so the screen is the next activity started
     * from home.
     */
    private Activity openMyComments() throws Exception {
        Screens.tap(main, "我的评论");
        return Screens.next(home);
    }

    private static View latestDialog() {
        // The newest dialog Robolectric recorded; its decor view lets dialogs be searched like
        // screens.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    // the comment row (the item holding the like button) that shows the text
    private static View rowOf(View root, String text) throws InterruptedException {
        // Waits for the text first, so a row still loading is not missed.
        Screens.await(root, text);
        View view = Screens.find(root, text);
        assertNotNull("nothing shows " + text, view);
        // findViewById also matches the view itself, so climbing stops at the first ancestor
        // holding the like layout: the comment's item.
        while (view.findViewById(R.id.adapter_digg_layout) == null) {
            view = (View) view.getParent();
        }
        return view;
    }

    // waits until the row showing content shows text in the view id
    private static void awaitRowText(View root, String content, int id, String text) throws InterruptedException {
        // The row is found again on each round because a rebind may replace it. contentEquals
        // compares the shown CharSequence directly.
        for (int i = 0; i < 60 && !text.contentEquals(((TextView) rowOf(root, content).findViewById(id)).getText()); i++) {
            Screens.settle();
        }
        assertEquals(text, ((TextView) rowOf(root, content).findViewById(id)).getText().toString());
    }

    private static void awaitText(View root, int id, String text) throws InterruptedException {
        for (int i = 0; i < 60 && !text.contentEquals(((TextView) root.findViewById(id)).getText()); i++) {
            Screens.settle();
        }
        assertEquals(text, ((TextView) root.findViewById(id)).getText().toString());
    }

    private static void click(View view) throws InterruptedException {
        // performClick returns true only when a click listener handled the click, so a view with
        // no listener fails here. The settle lets the click's work finish.
        assertTrue(view.performClick());
        Screens.settle();
    }

}
