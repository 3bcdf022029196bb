package com.lorlezo.module_course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.lorlezo.lib_model.bean.course.NewCateVodListBean;
import com.lorlezo.lib_model.model.AllModelSingleton;
import com.lorlezo.lorlezo.Screens;
import com.lorlezo.module_course.activity.NetVideoPlayActivity;
import com.lorlezo.standin.server.StandInServer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A course's lessons: the unlocked one plays and counts as watched, the locked one neither plays nor is chosen for download. */
@RunWith(RobolectricTestRunner.class)
public class CourseLessonsTest {
    private StandInServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    /** A live course's lessons: the one on air reads 直播中 and its time, the one to come 未开始; a tap on the one on air opens its room. */
    @Test
    public void aLiveCoursesLessonOnAirIsShownLive() throws Exception {
        server = StandInServer.start();
        Activity lessons = liveCourseLessons();
        String shown = Screens.await(lessons, "直播二 抗高血压药物");
        assertTrue(shown, shown.matches("(?s).*直播一 抗菌药物合理使用\\|直播中\\|\\d\\d-\\d\\d \\d\\d:\\d\\d-\\d\\d:\\d\\d\\|.*")
                && shown.contains("直播二 抗高血压药物|未开始|"));
        Screens.tap(lessons.getWindow().getDecorView(), "直播一 抗菌药物合理使用");
        shown = Screens.await(Screens.next(lessons), "直播间 room-71");
        assertTrue(shown, shown.contains("直播间 room-71"));
    }

    // 课程 → 我的课程 → the live course freed by rating the app, the last of the list: its lessons
    static Activity liveCourseLessons() throws Exception {
        Screens.loginAs("1001");
        Activity home = Screens.startMain();
        View main = home.getWindow().getDecorView();
        Screens.tap(main, "课程");
        Screens.tap(main, "我的课程");
        RecyclerView mine = main.findViewById(R.id.rv_video);
        Screens.await(mine, "病理学公开课");
        Screens.scrollToEnd(mine);
        Screens.tap(mine, "药理学直播课");
        return Screens.next(home);
    }

    @Test
    public void unlockedLessonPlaysAndCountsLockedOneDoesNot() throws Exception {
        server = StandInServer.start();
        Screens.loginAs("1001");
        Activity home = Screens.startMain();
        View main = home.getWindow().getDecorView();
        Screens.tap(main, "课程");
        Screens.tap(main, "我的课程");
        RecyclerView mine = main.findViewById(R.id.rv_video);
        Screens.tap(mine, "病理学公开课");
        Activity lessons = Screens.next(home);
        String shown = Screens.await(lessons, "病理二 炎症");
        assertTrue(shown, shown.contains("共2节课") && shown.contains("已解锁1节"));

        // the locked lesson: a toast, no player
        Screens.tap(lessons.getWindow().getDecorView(), "病理二 炎症");
        assertTrue(Screens.awaitAnyWindow("该视频未解锁").contains("该视频未解锁"));
        assertEquals(null, shadowOf(lessons).getNextStartedActivity());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // the unlocked one plays, and the course counts it as watched
        Screens.tap(lessons.getWindow().getDecorView(), "病理一 细胞损伤");
        Activity player = Screens.next(lessons);
        assertEquals(NetVideoPlayActivity.class, player.getClass());
        // a pull to refresh of my courses reads the watched lesson back
        View refresh = mine;
        while (!(refresh instanceof SmartRefreshLayout)) {
            refresh = (View) refresh.getParent();
        }
        ((SmartRefreshLayout) refresh).autoRefresh();
        shown = Screens.await(mine, "已学习 1/2节课");
        assertTrue(shown, shown.contains("已学习 1/2节课"));
    }

    /** A course's catalogue, put in a Bundle and read back across a Parcel, keeps its lessons. */
    @Test
    public void aCourseCatalogueCrossesABundleWithItsLessons() throws Exception {
        server = StandInServer.start();
        NewCateVodListBean catalogue = AllModelSingleton.INSTANCE.getIMModel().getCateVodListNew(8, 2).blockingFirst();
        Bundle bundle = new Bundle();
        bundle.putSerializable("catalogue", catalogue);
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(bundle);
        parcel.setDataPosition(0);
        NewCateVodListBean read = (NewCateVodListBean) parcel.readBundle(getClass().getClassLoader()).getSerializable("catalogue");
        parcel.recycle();
        assertEquals(2, read.getClass_list().size());
        assertEquals(catalogue.getClass_list(), read.getClass_list());
        assertEquals(catalogue.getUnlock().getUnlock_num(), read.getUnlock().getUnlock_num());
    }

    /** A course in chapters, bought and paid on its goods page: its lessons are counted, and one locked before plays. */
    @Test
    public void boughtCourseInChaptersCountsItsLessonsAndPlaysALockedOne() throws Exception {
        server = StandInServer.start();
        Screens.loginAs("1001");
        Activity lessons = boughtChapteredCourse(Screens.startMain());
        String shown = Screens.await(lessons, "共3节课");
        assertTrue(shown, shown.contains("共3节课") && shown.contains("已解锁3节"));
        Screens.tap(lessons.getWindow().getDecorView(), "第二章 休克 (1)");
        Screens.tap(lessons.getWindow().getDecorView(), "感染性休克");
        Activity player = Screens.next(lessons);
        assertEquals(NetVideoPlayActivity.class, player.getClass());
        Screens.await(player, "感染性休克");
        assertTrue(Screens.texts(player.findViewById(R.id.player)).contains("感染性休克"));
    }

    /** 1001's 课程 tab: 外科学章节班's goods page, bought and paid, then 去学习: its lessons. */
    static Activity boughtChapteredCourse(Activity home) throws Exception {
        Activity page = boughtCoursePage(home, "外科学章节班");
        Screens.tap(page.getWindow().getDecorView(), "去学习");
        return Screens.next(page);
    }

    /** 1001's 课程 tab: the course's goods page, bought and paid. */
    static Activity boughtCoursePage(Activity home, String title) throws Exception {
        View main = home.getWindow().getDecorView();
        Screens.tap(main, "课程");
        Screens.scrollUntil(main, title);
        Screens.tap(main, title);
        Activity page = Screens.next(home);
        Screens.tap(page.getWindow().getDecorView(), "立即购买");
        Activity confirm = Screens.next(page);
        Screens.payWithAlipay(confirm);
        Screens.nextIntent(confirm); // the pay-success screen, left unbuilt
        return page;
    }
}
