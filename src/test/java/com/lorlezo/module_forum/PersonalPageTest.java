package com.lorlezo.module_forum;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import com.lorlezo.lorlezo.Screens;
import com.lorlezo.standin.server.StandInServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A post author's forum page with their posts, offering no delete; unfollowing and following again, kept; the
 * user's own page with the posts they collected.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalPageTest {
    /**
     * The post title is used to tap the post in the forum list and to find it on later pages, so
     * it must match the server's text exactly.
     */
    private static final String POST = "生理和生化各刷了两遍，病理总是记不住，大家一轮都是怎么安排的？";
    private StandInServer server;

    @Before
    public void start() throws Exception {
        // Each test starts its own server and logs in afterwards, so the screens open as user
        // 1001; stopServer shuts the server down after each test.
        server = StandInServer.start();
        Screens.loginAs("1001");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void showsTheAuthorsPostsAndKeepsTheFollow() throws Exception {
        Activity page = openAuthor();
        String shown = Screens.await(page, POST);
        // "删除" must be absent because this is another user's page, and "已关注" shows that 1001
        // already follows the author before any tap.
        assertTrue(shown, shown.contains("湘雅学姐") && shown.contains(POST) && shown.contains("已关注") && !shown.contains("删除"));
        Screens.tap(page.getWindow().getDecorView(), "已关注");
        // The toast may appear outside the page's window, so every window is searched.
        assertTrue(Screens.awaitAnyWindow("取消关注成功").contains("取消关注成功"));

        // The label is read on a newly opened page, not the old one, so "+  关注" shows that the
        // server kept the unfollow.
        Activity again = openAuthor();
        // The label has two spaces after the plus, exactly as the app shows it.
        shown = Screens.await(again, "+  关注");
        assertTrue(shown, shown.contains("+  关注"));
        Screens.tap(again.getWindow().getDecorView(), "+  关注");
        assertTrue(Screens.awaitAnyWindow("关注成功").contains("关注成功"));
        // A third opening confirms that the follow made again is kept.
        shown = Screens.await(openAuthor(), "已关注");
        assertTrue(shown, shown.contains("已关注"));
    }

    /** A post collected on its screen shows in the collected tab of the user's own page. */
    @Test
    public void ownPageShowsTheCollectedPosts() throws Exception {
        Activity home = Screens.startMain();
        View main = home.getWindow().getDecorView();
        Screens.tap(main, "论坛");
        Screens.tap(main, POST);
        Activity post = Screens.next(home);
        Screens.await(post, "湘雅学姐");
        post.findViewById(R.id.iv_collection_e).performClick();
        // The collect request is answered asynchronously. Ten settle passes let the answer arrive
        // before the own page is opened; with fewer, the collected tab could load before the
        // server records the post.
        for (int i = 0; i < 10; i++) {
            Screens.settle(); // the collect's answer arrives
        }

        main.findViewById(R.id.ll_personal_layout).performClick();
        Activity mine = Screens.next(home);
        View screen = mine.getWindow().getDecorView();
        Screens.await(screen, "收藏");
        Screens.tap(screen, "收藏");
        // The awaited text covers only the rows that are laid out. scrolledThrough adds rows
        // further down the list, so both collected posts are found even when one is off screen.
        String shown = Screens.await(screen, "把心内科常考的心电图和用药整理成了表格，需要的同学自取。") + scrolledThrough(screen);
        assertTrue(shown, shown.contains("协和小白") && shown.contains(POST)
                && shown.contains("把心内科常考的心电图和用药整理成了表格，需要的同学自取。"));
    }

    // the texts of every shown list, scrolled item by item from its start to its end
    private static String scrolledThrough(View view) {
        StringBuilder texts = new StringBuilder();
        // Hidden views add nothing, so lists on tabs that are not shown are left out.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            RecyclerView list = (RecyclerView) view;
            // The list scrolls to each position, and a measure and layout at its current size
            // binds that row straight away rather than on a later frame. Texts are appended at
            // every step, so rows repeat in the result; the callers only use contains, so repeats
            // do no harm.
            for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
                list.scrollToPosition(p);
                list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
                list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
                texts.append(Screens.texts(list));
            }
        }
        // The recursion also walks into the RecyclerView's own children and into any nested lists.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(scrolledThrough(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    // the forum tab, the post, its author's avatar
    private static Activity openAuthor() throws Exception {
        // A new main screen is started for each opening, so the author page always comes from a
        // fresh request.
        Activity home = Screens.startMain();
        View main = home.getWindow().getDecorView();
        Screens.tap(main, "论坛");
        Screens.tap(main, POST);
        Activity post = Screens.next(home);
        // Waiting for the author's name makes sure the post has loaded before its avatar,
        // iv_photo, is clicked.
        Screens.await(post, "湘雅学姐");
        post.findViewById(R.id.iv_photo).performClick();
        return Screens.next(post);
    }
}
