/*
 * Drives the forum's answer tab: a teacher section's answered questions, a like, the user's own
 * questions, asking a question with two chosen pictures, and commenting on answers and on found
 * questions. Each test gets its own server and logs in as 1001 but starts its screens itself, one
 * even by route. openSection and openComments navigate by tapping texts, and Screens.next returns
 * the activity each tap started. Reloads start a fresh main screen and navigate again, so counts
 * and comments seen there come from the server. Popups and dialogs sit outside the activity's view
 * tree and are reached through WindowManagerGlobal's window list or ShadowDialog.
 */
package com.lorlezo.module_forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import java.io.File;
import java.io.FileOutputStream;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lorlezo.lorlezo.RouteOpener;
import com.lorlezo.lorlezo.Screens;
import com.lorlezo.standin.server.StandInServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The forum's answer sections, their answered questions, my questions, asking one, commenting on an answer. */
@RunWith(RobolectricTestRunner.class)
public class ForumQuestionTest {
    /**
     * The answered question in the first section; used to wait for the section, to open its
     * comments and to find it among my questions.
     */
    private static final String ANSWERED = "生化的糖代谢部分总是记不住限速酶，有什么好办法吗？";
    private StandInServer server;

    /**
     * Only the server and the login are set up here, because each test starts at a different
     * screen.
     */
    @Before
    public void start() throws Exception {
        server = StandInServer.start();
        Screens.loginAs("1001");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** A section lists its answered questions with the teacher's counts; a like is kept; my questions. */
    @Test
    public void readsASectionLikesAQuestionAndSeesMine() throws Exception {
        Activity home = Screens.startMain();
        Activity section = openSection(home);
        View screen = section.getWindow().getDecorView();
        String shown = Screens.await(screen, "按代谢通路画图，每条通路只记第一步和不可逆的那几步。");
        // The answered question shows with a like count of 5.
        assertTrue(shown, shown.contains(ANSWERED) && shown.contains("|5|"));
        // The other question in the data must not be listed in this section.
        assertFalse(shown, shown.contains("病理的肿瘤分级和分期怎么区分？"));

        // The click on lt_dig likes the question; settle lets it complete before the screens are
        // reopened.
        section.findViewById(R.id.lt_dig).performClick();
        Screens.settle();
        // A fresh main screen and section, so the count of 6 must come from the server.
        Activity again = openSection(Screens.startMain());
        shown = Screens.await(again, "|6|");
        assertTrue(shown, shown.contains("|6|"));

        // iv_my_answer opens my questions, which include the answered one.
        again.findViewById(R.id.iv_my_answer).performClick();
        Activity mine = Screens.next(again);
        shown = Screens.await(mine, ANSWERED);
        assertTrue(shown, shown.contains(ANSWERED));
    }

    /** An empty question is refused; one with two pictures is sent, shows under my questions with both and counts in its corner. */
    @Test
    public void asksAQuestionWithAPicture() throws Exception {
        Activity home = Screens.startMain();
        Activity section = openSection(home);
        Screens.await(section, ANSWERED);
        // lt_send_comment opens the ask screen.
        section.findViewById(R.id.lt_send_comment).performClick();
        Activity ask = Screens.next(section);
        View screen = ask.getWindow().getDecorView();
        // Submitting with nothing typed is refused.
        Screens.tap(screen, "提交");
        assertTrue(Screens.awaitAnyWindow("请输入问题").contains("请输入问题"));

        // The first cell of the picture grid opens a popup, which Robolectric records as the
        // application's latest popup window.
        RecyclerView pictures = ask.findViewById(R.id.recycler_view);
        pictures.getChildAt(0).performClick();
        Screens.settle();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // select_photo starts a picker activity that never runs; its intent is taken and answered
        // below.
        popup.findViewById(R.id.select_photo).performClick();
        Screens.settle();
        Intent asked = shadowOf(ask).getNextStartedActivity();
        // The result carries two 8x8 PNG files as ClipData: the first file creates the clip, the
        // second is added to it, so both arrive in one result.
        Intent chosen = new Intent();
        for (int i = 0; i < 2; i++) {
            File picture = File.createTempFile("question", ".png");
            try (FileOutputStream out = new FileOutputStream(picture)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            if (i == 0) {
                chosen.setClipData(ClipData.newRawUri("", Uri.fromFile(picture)));
            } else {
                chosen.getClipData().addItem(new ClipData.Item(Uri.fromFile(picture)));
            }
        }
        // Delivers the result to the ask screen as if the picker had returned OK.
        shadowOf(ask).receiveResult(asked, Activity.RESULT_OK, chosen);
        Screens.settle();
        Screens.type(screen, R.id.et_content, "心电图的电轴怎么快速判断？");
        Thread.sleep(1000); // past the button's tap throttle
        Screens.tap(screen, "提交");
        // The success prompt also asks to wait for a reply, and the ask screen finishes.
        assertTrue(Screens.awaitAnyWindow("提交成功").contains("提交成功,请等待回复"));
        assertTrue(ask.isFinishing());

        section.findViewById(R.id.iv_my_answer).performClick();
        Activity mine = Screens.next(section);
        String shown = Screens.await(mine, "心电图的电轴怎么快速判断？");
        assertTrue(shown, shown.contains("心电图的电轴怎么快速判断？") && shown.contains(ANSWERED));
        // The first visible user_list is the new question's picture list, and it holds both
        // pictures.
        assertEquals(2, ((RecyclerView) shown(mine.getWindow().getDecorView(), R.id.user_list)).getAdapter().getItemCount());
        // the corner counts it
        View main = Screens.startMain().getWindow().getDecorView();
        Screens.tap(main, "论坛");
        Screens.tap(main, "答疑");
        // The answer tab's corner now reads 3 people asking.
        shown = Screens.await(main, "|3人提问|");
        assertTrue(shown, shown.contains("|3人提问|"));
    }

    /** An answer's comments; an empty comment is refused, a written one is kept. */
    @Test
    public void commentsOnAnAnswer() throws Exception {
        // The comments open from the section's answered question.
        Activity section = openSection(Screens.startMain());
        Activity comments = openComments(section);
        String shown = awaitInList(comments, "三羧酸循环也可以这么记。"); // below the first one's reply
        assertTrue(shown, shown.contains("画图这个方法很有用，糖酵解一下就记住了。") && shown.contains("三羧酸循环也可以这么记。"));

        // comment_bottom_layout opens lib_comment's reply dialog, hence the ids from its R class.
        comments.findViewById(com.lorlezo.lib_comment.R.id.comment_bottom_layout).performClick();
        Screens.settle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Sending an empty comment is refused.
        dialog.findViewById(com.lorlezo.lib_comment.R.id.reply_comment_send).performClick();
        assertTrue(Screens.awaitAnyWindow("请输入评论内容").contains("请输入评论内容"));
        Screens.type(dialog, com.lorlezo.lib_comment.R.id.reply_comment_et, "限速酶画在箭头上更好记");
        dialog.findViewById(com.lorlezo.lib_comment.R.id.reply_comment_send).performClick();
        shown = awaitInList(comments, "限速酶画在箭头上更好记");
        assertTrue(shown, shown.contains("限速酶画在箭头上更好记"));

        // Reopened from a fresh main screen, the list still holds the new comment, so the server
        // kept it.
        Activity again = openComments(openSection(Screens.startMain()));
        shown = awaitInList(again, "限速酶画在箭头上更好记");
        assertTrue(shown, shown.contains("限速酶画在箭头上更好记"));
    }

    /** From the answer tab's search: the found question's comment screen lists its comments, takes a new one and opens a comment's replies. */
    @Test
    public void commentsOnAFoundQuestion() throws Exception {
        Activity home = Screens.startMain();
        View main = home.getWindow().getDecorView();
        Screens.tap(main, "论坛");
        Screens.tap(main, "答疑");
        // The search button is used only once the section list has loaded.
        Screens.await(main, "李老师");
        main.findViewById(R.id.iv_customer_search_layout).performClick();
        Activity search = Screens.next(home);
        TextView box = search.findViewById(R.id.et_content);
        box.setText("限速酶");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(Screens.await(search, "李老师").contains("李老师")); // the teacher of its corner
        // Tapping the found question opens its comment screen.
        Screens.tap(search.getWindow().getDecorView(), ANSWERED);
        Activity comments = Screens.next(search);
        String shown = Screens.await(comments, "三羧酸循环也可以这么记。");
        assertTrue(shown, shown.contains("画图这个方法很有用，糖酵解一下就记住了。"));
        // a comment with a reply opens its thread
        for (View replies : shownViews(comments.getWindow().getDecorView(), R.id.lt_comment)) {
            replies.performClick();
        }
        Activity thread = Screens.next(comments);
        shown = Screens.await(thread, "同意，画完图再做题就不乱了。");
        assertTrue(shown, shown.contains("画图这个方法很有用，糖酵解一下就记住了。") && shown.contains("同意，画完图再做题就不乱了。"));

        // lt_send_comment opens a popup window rather than a dialog, so the windows are scanned
        // for the one holding the input.
        comments.findViewById(R.id.lt_send_comment).performClick();
        Screens.settle();
        View popup = null;
        // The loop keeps the last window that holds the input, not the first.
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            popup = window.findViewById(R.id.dialog_reply_user_write_comment) != null ? window : popup;
        }
        Screens.type(popup, R.id.dialog_reply_user_write_comment, "先记住三个不可逆反应");
        popup.findViewById(R.id.dialog_reply_user_bottom_send).performClick();
        assertTrue(Screens.awaitAnyWindow("发布成功").contains("发布成功"));
        shown = Screens.await(comments, "先记住三个不可逆反应");
        assertTrue(shown, shown.contains("先记住三个不可逆反应"));
    }

    /** A question comment's menu offers report on another's comment and delete and edit on mine; replying names the one replied to. */
    @Test
    public void commentMenuFollowsTheCommentsAuthor() throws Exception {
        // Opens question 31's comment screen straight by route instead of navigating to it.
        Activity comments = RouteOpener.open(ARouter.getInstance().build("/module_forum/AnswerQuestionCommentActivity").withString("faq_content_id", "31"));
        View screen = comments.getWindow().getDecorView();
        Screens.await(screen, "三羧酸循环也可以这么记。");
        // A comment of the user's own is posted first, so the menu can be checked on another's
        // comment and on mine.
        comments.findViewById(R.id.lt_send_comment).performClick();
        Screens.settle();
        View compose = latestWindow(R.id.dialog_reply_user_write_comment);
        Screens.type(compose, R.id.dialog_reply_user_write_comment, "先记住三个不可逆反应");
        compose.findViewById(R.id.dialog_reply_user_bottom_send).performClick();
        Screens.await(screen, "先记住三个不可逆反应");

        // Tapping another user's comment opens its menu, where the third item reads report.
        Screens.tap(screen, "三羧酸循环也可以这么记。");
        View menu = latestWindow(R.id.tv_item_3);
        assertEquals("举报", ((TextView) menu.findViewById(R.id.tv_item_3)).getText().toString());
        // iv_item_1 starts a reply, and the input's hint names the author of the comment being
        // replied to.
        menu.findViewById(R.id.iv_item_1).performClick();
        Screens.settle();
        compose = latestWindow(R.id.dialog_reply_user_write_comment);
        String hint = ((TextView) compose.findViewById(R.id.dialog_reply_user_write_comment)).getHint().toString();
        assertTrue(hint, hint.startsWith("回复@华西考研人"));
        // Cancelling closes the compose popup before the next menu is opened.
        compose.findViewById(R.id.tv_cancel).performClick();

        Screens.tap(screen, "先记住三个不可逆反应");
        menu = latestWindow(R.id.tv_item_3);
        // On the user's own comment the third item reads delete, and the fourth (edit) is shown.
        assertEquals("删除", ((TextView) menu.findViewById(R.id.tv_item_3)).getText().toString());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.lt_item_4).getVisibility());
    }

    // the last opened window (a popup) holding a view of this id
    private static View latestWindow(int id) {
        // Scans every window and keeps the last one that contains the id; null when none does.
        View found = null;
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            found = window.findViewById(id) != null ? window : found;
        }
        return found;
    }

    // scrolls through the comment list until it shows the text; gives the texts seen on the way
    private static String awaitInList(Activity comments, String text) throws InterruptedException {
        // The list comes from lib_comment, hence its R class.
        RecyclerView list = comments.findViewById(com.lorlezo.lib_comment.R.id.comment_recycle);
        StringBuilder shown = new StringBuilder();
        // Up to 30 rounds each settle and then visit every position, stopping once the text is
        // seen; if it never shows, the texts gathered so far are returned for the assertion to
        // print.
        for (int i = 0; i < 30 && !shown.toString().contains(text); i++) {
            Screens.settle();
            for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
                // Scrolling followed by an explicit measure and layout at the list's current size
                // binds the rows around p before their texts are read.
                list.scrollToPosition(p);
                list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
                list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
                // Texts are appended at every step, so rows can repeat; callers only check whether
                // the result contains a text.
                shown.append(Screens.texts(list));
            }
        }
        return shown.toString();
    }

    // the comments of the section's answered question
    private static Activity openComments(Activity section) throws Exception {
        // Tapping the answered question's text opens its comments.
        Screens.tap(section.getWindow().getDecorView(), ANSWERED);
        return Screens.next(section);
    }

    // the shown views with this id
    private static java.util.List<View> shownViews(View view, int id) {
        java.util.List<View> found = new java.util.ArrayList<>();
        // Collects every visible match, nested ones too; a hidden view adds nothing, and its
        // children are not visited.
        if (view.getVisibility() == View.VISIBLE && view.getId() == id) {
            found.add(view);
        }
        for (int i = 0; view.getVisibility() == View.VISIBLE && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found.addAll(shownViews(((ViewGroup) view).getChildAt(i), id));
        }
        return found;
    }

    // the first shown view with this id (a question's picture list); null if none
    private static View shown(View view, int id) {
        // A hidden view ends the search for its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        // Depth-first in child order; the first match found is returned.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    // the forum tab's answer tab, its first section
    private static Activity openSection(Activity home) throws Exception {
        // Taps the forum tab, then the answer tab, then the section's teacher entry; the section
        // screen is the activity that the last tap started.
        View main = home.getWindow().getDecorView();
        Screens.tap(main, "论坛");
        Screens.tap(main, "答疑");
        Screens.tap(main, "李老师");
        return Screens.next(home);
    }
}
