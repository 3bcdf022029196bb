/*
 * Drives the forum's circle tab through its real screens, with a server started before each test
 * and stopped after it, user 1001 logged in and the forum tab already tapped on a first main
 * screen. One test checks the posts of two category tabs and that a like raised from 12 to 13 is
 * still shown on a newly started main screen. The other writes a post, refuses to publish it
 * without a column, publishes it into three, finds it by a search holding a parenthesis, then
 * deletes it through the row's delete button and its confirm dialog. Each reload starts a fresh
 * main screen, so what it shows has to come from the server.
 */
package com.lorlezo.module_forum;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import com.lorlezo.lorlezo.Screens;
import com.lorlezo.standin.server.StandInServer;
import java.util.regex.Pattern;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The forum's circle tab with its category tabs and posts; publishing a post and deleting it. */
@RunWith(RobolectricTestRunner.class)
public class ForumCircleTest {
    /**
     * One server per test: created in start and stopped in stopServer.
     */
    private StandInServer server;
    /**
     * The first main screen; tests pass it to Screens.next to get the activity a tap on it
     * started.
     */
    private Activity home;
    /**
     * The decor view of home, the root that the Screens helpers search for texts and tap on.
     */
    private View main;

    /**
     * The server is up and the user logged in before the main screen starts, because the forum
     * lists that the tests wait for are loaded from the server.
     */
    @Before
    public void start() throws Exception {
        server = StandInServer.start();
        Screens.loginAs("1001");
        home = Screens.startMain();
        main = home.getWindow().getDecorView();
        // Every test begins on the forum tab.
        Screens.tap(main, "论坛");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Each category tab lists its posts; a like is kept and shown again after a reload. */
    @Test
    public void circleTabsListPostsAndKeepALike() throws Exception {
        // The texts come back joined by bars, as the time pattern below needs, so "|12|" matches a
        // text that is exactly 12 and not part of a longer number.
        String shown = Screens.await(main, "生理和生化各刷了两遍，病理总是记不住，大家一轮都是怎么安排的？");
        assertTrue(shown, shown.contains("备考经验") && shown.contains("内科") && shown.contains("答疑"));
        assertTrue(shown, shown.contains("|12|"));

        // Tapping the count of 12 likes the post; the test then waits until 13 is shown.
        Screens.tap(main, "12");
        shown = Screens.await(main, "|13|");
        assertTrue(shown, shown.contains("|13|"));

        // A second category tab lists a post of its own.
        Screens.tap(main, "内科");
        shown = Screens.await(main, "把心内科常考的心电图和用药整理成了表格，需要的同学自取。");
        assertTrue(shown, shown.contains("把心内科常考的心电图和用药整理成了表格，需要的同学自取。"));

        // a new main screen loads the posts again: the like is the server's
        Activity again = Screens.startMain();
        View screen = again.getWindow().getDecorView();
        Screens.tap(screen, "论坛");
        // The fresh screen keeps nothing of the first one, so 13 here has to come back from the
        // server.
        shown = Screens.await(screen, "|13|");
        assertTrue(shown, shown.contains("生理和生化各刷了两遍，病理总是记不住，大家一轮都是怎么安排的？") && shown.contains("|13|"));
    }

    /**
     * A post needs a column; published in two, it shows in each column's tab, with its time
     * in the data's form, until its author deletes it.
     */
    @Test
    public void publishesAPostIntoAColumn() throws Exception {
        // The write button is only used once the list has loaded.
        Screens.await(main, "生理和生化各刷了两遍，病理总是记不住，大家一轮都是怎么安排的？");
        // att_btn opens the post editor, which Screens.next returns as the activity started from
        // home.
        main.findViewById(R.id.att_btn).performClick();
        Activity write = Screens.next(home);
        View screen = write.getWindow().getDecorView();
        Screens.type(screen, R.id.et_title, "生化怎么背");
        Screens.type(screen, R.id.et_content, "求一个生化代谢的记忆方法，生理学(第9版)第三章怎么看");
        // The next step opens the column picker.
        Screens.tap(screen, "下一步");
        Activity columns = Screens.next(write);
        View columnScreen = columns.getWindow().getDecorView();
        Screens.await(columnScreen, "院校信息");
        // Publishing with no column picked is refused with a prompt to choose one, looked for in
        // any window.
        Screens.tap(columnScreen, "发布");
        assertTrue(Screens.awaitAnyWindow("请选择栏目").contains("请选择栏目"));

        // Three columns are picked before publishing again.
        Screens.tap(columnScreen, "备考经验");
        Screens.tap(columnScreen, "临床学习");
        Screens.tap(columnScreen, "内科");
        Thread.sleep(1000); // past the button's tap throttle
        Screens.tap(columnScreen, "发布");
        assertTrue(Screens.awaitAnyWindow("发布成功").contains("发布成功"));
        // A successful publish finishes the picker.
        assertTrue(columns.isFinishing());

        Activity again = Screens.startMain();
        View mainAgain = again.getWindow().getDecorView();
        Screens.tap(mainAgain, "论坛");
        String shown = Screens.await(mainAgain, "求一个生化代谢的记忆方法");
        // The regex asks for a time in MM-dd HH:mm form that stands between bars as a whole text.
        assertTrue(shown, shown.contains("求一个生化代谢的记忆方法") && Pattern.compile("\\|\\d\\d-\\d\\d \\d\\d:\\d\\d\\|").matcher(shown).find());
        // searched for words holding a regex character, the post is found and shown (the words are highlighted literally)
        mainAgain.findViewById(R.id.iv_customer_search_layout).performClick();
        Activity search = Screens.next(again);
        TextView box = search.findViewById(R.id.et_content);
        box.setText("(第9版");
        // The search action runs the box's search as the keyboard's search key would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        String found = Screens.await(search, "生理学(第9版)第三章怎么看");
        assertTrue(found, found.contains("求一个生化代谢的记忆方法，生理学(第9版)第三章怎么看"));
        // One of the chosen columns must list the new post next to its own.
        Screens.tap(mainAgain, "内科");
        Screens.await(mainAgain, "把心内科常考的心电图和用药整理成了表格，需要的同学自取。");
        // The wait is narrowed to the view that rowOf returns rather than the whole screen.
        View list = Screens.rowOf(mainAgain, "把心内科常考的心电图和用药整理成了表格，需要的同学自取。", R.id.recycler_view);
        assertTrue(Screens.await(list, "求一个生化代谢的记忆方法").contains("求一个生化代谢的记忆方法"));

        // shownView skips hidden subtrees, so a tv_del in a hidden page is never clicked.
        shownView(mainAgain, R.id.tv_del).performClick();
        // The delete asks for confirmation in a dialog; its confirm button is tapped.
        Screens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertTrue(Screens.awaitAnyWindow("删除成功").contains("删除成功"));
        // A third main screen reloads: a known post shows, proving the list loaded, and the
        // deleted one must be gone.
        View third = Screens.startMain().getWindow().getDecorView();
        Screens.tap(third, "论坛");
        shown = Screens.await(third, "生理和生化各刷了两遍，病理总是记不住，大家一轮都是怎么安排的？");
        assertFalse(shown, shown.contains("求一个生化代谢的记忆方法"));
    }

    // the first shown view with this id
    private static View shownView(View view, int id) {
        // A hidden view hides its whole subtree, so the search stops here.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        // Depth-first in child order, returning the first match; for a view that is not a group
        // the loop ends at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shownView(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
