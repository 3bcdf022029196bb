package com.lorlezo.module_my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import com.lorlezo.lorlezo.Screens;
import com.lorlezo.standin.server.StandInServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The collections hub shows the user's collected forum posts, comments and courses; the circle actions are kept. */
@RunWith(RobolectricTestRunner.class)
public class MyCollectionTest {
    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void forumAndCourseTabsShowTheUsersCollections() throws Exception {
        Screens.loginAs("1001");
        Activity home = Screens.startMain();
        View main = home.getWindow().getDecorView();
        Screens.tap(main, "我");
        Screens.tap(main, "我的收藏");
        Activity collections = Screens.next(home);
        View screen = collections.getWindow().getDecorView();
        ViewPager pager = screen.findViewById(R.id.my_coll_viewpager);
        assertEquals(4, pager.getAdapter().getCount()); // the bank has a forum: its tab is offered
        Screens.tap(screen, "论坛");
        String shown = Screens.await(pager, "心内科考点整理");
        assertTrue(shown, shown.contains("二战上岸协和：我的西综复习经验") && shown.contains("心内科考点整理"));
        Screens.tap(screen, "课程");
        shown = Screens.await(pager, "第一讲 心力衰竭");
        assertTrue(shown, shown.contains("第一讲 心力衰竭") && shown.contains("音频二 心律失常要点"));
    }

    /** The comment tab's experience page lists the experience comments the user collected, here one collected on its article. */
    @Test
    public void anExperienceCommentCollectedOnItsArticleShowsInTheCommentTab() throws Exception {
        Screens.loginAs("1001");
        Activity home = Screens.startMain();
        View main = home.getWindow().getDecorView();
        Screens.tap(main, "论坛");
        Screens.tap(main, "经验");
        Screens.tap(main, "二战上岸协和：我的西综复习经验");
        Activity article = Screens.next(home);
        View comment = rowOf(article.getWindow().getDecorView(), "二战的心态调整这部分写得太真实了。", R.id.adapter_coll_layout);
        assertTrue(comment.findViewById(R.id.adapter_coll_layout).performClick());
        Screens.settle();

        Screens.tap(main, "我");
        Screens.tap(main, "我的收藏");
        Activity collections = Screens.next(home);
        View screen = collections.getWindow().getDecorView();
        Screens.tap(screen, "评论");
        Screens.tap(screen, "经验");
        String shown = Screens.await(screen, "二战的心态调整这部分写得太真实了。");
        assertTrue(shown, shown.contains("二战的心态调整这部分写得太真实了。"));
    }

    /** An experience opened from the hub and taken back on its page is gone from the hub's list on return. */
    @Test
    public void anExperienceTakenBackOnItsPageIsGoneOnReturn() throws Exception {
        Screens.loginAs("1001");
        Activity home = Screens.startMain();
        View main = home.getWindow().getDecorView();
        Screens.tap(main, "我");
        Screens.tap(main, "我的收藏");
        Activity collections = Screens.next(home);
        View screen = collections.getWindow().getDecorView();
        Screens.tap(screen, "论坛");
        Screens.tap(screen, "经验");
        Screens.tap(screen, "二战上岸协和：我的西综复习经验");
        Activity article = Screens.next(collections);
        article.findViewById(R.id.iv_collection_e).performClick();
        assertTrue(Screens.awaitAnyWindow("取消收藏成功").contains("取消收藏成功"));
        article.finish();
        for (int i = 0; i < 60 && Screens.texts(screen).contains("二战上岸协和：我的西综复习经验"); i++) {
            Screens.settle();
        }
        assertFalse(Screens.texts(screen).contains("二战上岸协和：我的西综复习经验"));
    }

    /** A collected circle post: taking back the like and opposing it are kept; taking back the collection takes it off the list. */
    @Test
    public void likeOpposeAndCollectOnACollectedPostAreKept() throws Exception {
        Screens.loginAs("1001");
        Activity home = Screens.startMain();
        View main = home.getWindow().getDecorView();
        Screens.tap(main, "我");
        View post = rowOf(openCircles(home), "心内科考点整理", R.id.lt_up_circle);
        assertEquals("30", ((TextView) post.findViewById(R.id.tv_up_num)).getText().toString());
        assertTrue(post.findViewById(R.id.lt_up_circle).performClick()); // the user had liked it
        Screens.settle();
        assertTrue(post.findViewById(R.id.lt_down_circle).performClick());
        Screens.settle();

        View again = openCircles(home);
        post = rowOf(again, "心内科考点整理", R.id.lt_up_circle);
        assertEquals("29", ((TextView) post.findViewById(R.id.tv_up_num)).getText().toString());
        assertEquals("2", ((TextView) post.findViewById(R.id.tv_down_num)).getText().toString());
        assertTrue(post.findViewById(R.id.lt_collection_circle).performClick());
        for (int i = 0; i < 60 && Screens.texts(again).contains("心内科考点整理"); i++) {
            Screens.settle();
        }
        assertFalse(Screens.texts(again).contains("心内科考点整理"));
        View third = openCircles(home);
        assertFalse(Screens.await(third, "心内科考点整理").contains("心内科考点整理"));
    }

    // the circle page of the hub's forum tab, opened from the me tab
    private static View openCircles(Activity home) throws Exception {
        Screens.tap(home.getWindow().getDecorView(), "我的收藏");
        View screen = Screens.next(home).getWindow().getDecorView();
        Screens.tap(screen, "论坛");
        Screens.tap(screen, "圈子");
        Screens.settle();
        return screen;
    }

    // the list row showing the text: its nearest parent that holds the view id
    private static View rowOf(View root, String text, int id) throws InterruptedException {
        Screens.await(root, text);
        View view = Screens.find(root, text);
        assertNotNull("nothing shows " + text, view);
        while (view.findViewById(id) == null) {
            view = (View) view.getParent();
        }
        return view;
    }

}
