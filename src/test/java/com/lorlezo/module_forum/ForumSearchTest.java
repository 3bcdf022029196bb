/*
 * Tests the forum's search screens opened from the circle page and from the experience page, with
 * a server and a login per test. The search helper fills the box, fires the keyboard's search
 * action and settles. An empty search must be refused, and each search must show its match while
 * leaving out another post or article from the data.
 */
package com.lorlezo.module_forum;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import com.lorlezo.lorlezo.Screens;
import com.lorlezo.standin.server.StandInServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Searching the forum's posts and its experience articles from the forum tab's search. */
@RunWith(RobolectricTestRunner.class)
public class ForumSearchTest {
    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
        Screens.loginAs("1001");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void searchesPostsAndArticles() throws Exception {
        Activity home = Screens.startMain();
        View main = home.getWindow().getDecorView();
        Screens.tap(main, "论坛");
        main.findViewById(R.id.iv_customer_search_layout).performClick();
        Activity posts = Screens.next(home);
        // With empty words the screen asks for search content instead of searching.
        search(posts, "");
        assertTrue(Screens.awaitAnyWindow("请输入搜索内容").contains("请输入搜索内容"));
        search(posts, "心电图");
        String shown = Screens.await(posts, "把心内科常考的心电图和用药整理成了表格，需要的同学自取。");
        assertTrue(shown, shown.contains("把心内科常考的心电图和用药整理成了表格，需要的同学自取。"));
        // A post without the searched word is left out.
        assertTrue(shown, !shown.contains("生理和生化各刷了两遍，病理总是记不住，大家一轮都是怎么安排的？"));

        // On the experience page the same search id opens the article search.
        Screens.tap(main, "经验");
        main.findViewById(R.id.iv_customer_search_layout).performClick();
        Activity articles = Screens.next(home);
        search(articles, "三个月");
        shown = Screens.await(articles, "助理医师一次过：三个月刷题计划");
        assertTrue(shown, shown.contains("助理医师一次过：三个月刷题计划") && !shown.contains("二战上岸协和：我的西综复习经验"));
    }

    // types the words into the search box and presses the keyboard's search key
    private static void search(Activity screen, String words) throws InterruptedException {
        // Every search screen here uses et_content as its box.
        TextView box = screen.findViewById(R.id.et_content);
        box.setText(words);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Screens.settle();
    }
}
