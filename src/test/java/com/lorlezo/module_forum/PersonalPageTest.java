package com.lorlezo.module_forum;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import com.lorlezo.lorlezo.Screens;
import com.lorlezo.standin.server.StandInServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 65: a post author's forum page with their posts; unfollowing and following again, kept. */
@RunWith(RobolectricTestRunner.class)
public class PersonalPageTest {
    private static final String POST = "生理和生化各刷了两遍，病理总是记不住，大家一轮都是怎么安排的？";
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
    public void showsTheAuthorsPostsAndKeepsTheFollow() throws Exception {
        Activity page = openAuthor();
        String shown = Screens.await(page, POST);
        assertTrue(shown, shown.contains("湘雅学姐") && shown.contains(POST) && shown.contains("已关注"));
        Screens.tap(page.getWindow().getDecorView(), "已关注");
        assertTrue(Screens.awaitAnyWindow("取消关注成功").contains("取消关注成功"));

        Activity again = openAuthor();
        shown = Screens.await(again, "+  关注");
        assertTrue(shown, shown.contains("+  关注"));
        Screens.tap(again.getWindow().getDecorView(), "+  关注");
        assertTrue(Screens.awaitAnyWindow("关注成功").contains("关注成功"));
        shown = Screens.await(openAuthor(), "已关注");
        assertTrue(shown, shown.contains("已关注"));
    }

    // the forum tab, the post, its author's avatar
    private static Activity openAuthor() throws Exception {
        Activity home = Screens.startMain();
        View main = home.getWindow().getDecorView();
        Screens.tap(main, "论坛");
        Screens.tap(main, POST);
        Activity post = Screens.next(home);
        Screens.await(post, "湘雅学姐");
        post.findViewById(R.id.iv_photo).performClick();
        return Screens.next(post);
    }
}
