package com.lorlezo.module_my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import androidx.viewpager.widget.ViewPager;
import com.lorlezo.lorlezo.Screens;
import com.lorlezo.standin.server.StandInServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 51: the collections hub shows the user's collected forum posts and courses. */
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
}
