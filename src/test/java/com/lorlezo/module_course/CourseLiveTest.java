package com.lorlezo.module_course;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import com.lorlezo.lorlezo.Screens;
import com.lorlezo.standin.server.StandInServer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import java.util.Calendar;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The live calendar, locked until the course is bought through its goods page; then a live to come is booked (once),
 * and the one on air opens its live room.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseLiveTest {
    private StandInServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void liveIsBookedOnceAndTheOneOnAirOpensItsRoom() throws Exception {
        server = StandInServer.start();
        Screens.loginAs("1002");
        Activity home = Screens.startMain();
        View main = home.getWindow().getDecorView();
        Screens.tap(main, "课程");
        // 我的课程 opened before any purchase: it checks for a live on air as it opens, and one found starts a 10 s live-tip timer that outlives the test
        Screens.tap(main, "我的课程");
        // the live sold as its own goods (直播 心衰病例串讲): bought and paid, its page offers studying and 我的直播 lists it
        Screens.tap(main, "直播 心衰病例串讲");
        Activity live = Screens.next(home);
        Screens.tap(live.getWindow().getDecorView(), "立即购买");
        Screens.payWithAlipay(Screens.next(live));
        Screens.await(live, "去学习");
        assertTrue(live.findViewById(R.id.ll_go_study).isShown());
        live.finish();
        Screens.tap(main, "我的直播");
        Activity myLives = Screens.next(home);
        String shown = Screens.await(myLives, "进入直播");
        assertTrue(shown, shown.contains("直播 心衰病例串讲") && shown.contains("进入直播") && !shown.contains("直播 心衰答疑"));
        Screens.tap(myLives.getWindow().getDecorView(), "进入直播"); // its live is on air: its room
        shown = Screens.await(Screens.next(myLives), "直播间 room-31");
        assertTrue(shown, shown.contains("直播间 room-31"));

        // the course's own lives stay locked, the one on air too
        Activity calendar = calendar(home);
        View screen = calendar.getWindow().getDecorView();
        shown = Screens.texts(screen);
        assertTrue(shown, shown.matches("(?s).*直播 心衰答疑\\|[^|]*\\|预约\\|.*"));

        // not bought: the live opens the course's goods page, where the course is bought and paid
        Screens.tap(screen, "直播 心衰答疑");
        Activity page = Screens.next(calendar);
        Screens.tap(page.getWindow().getDecorView(), "立即购买");
        Activity confirm = Screens.next(page);
        Screens.payWithAlipay(confirm);
        // the pay-success screen it opens is left unbuilt: its course-tab refresh starts a 10 s live-tip timer that outlives the test
        Screens.await(page, "去学习");
        assertTrue(page.findViewById(R.id.ll_go_study).isShown());
        page.finish();
        calendar.finish();
        calendar = calendar(home);
        screen = calendar.getWindow().getDecorView();
        shown = Screens.texts(screen);
        assertTrue(shown, shown.contains("进入直播"));

        // the live in two days: book it, once
        Calendar later = Calendar.getInstance();
        later.add(Calendar.DAY_OF_MONTH, 2);
        Screens.tap(screen, (later.get(Calendar.MONTH) + 1) + "月" + later.get(Calendar.DAY_OF_MONTH) + "日");
        shown = Screens.await(screen, "直播 高血压病例");
        assertTrue(shown, shown.contains("|预约|"));
        Screens.tap(screen, "预约");
        shown = Screens.await(screen, "已预约");
        assertTrue(shown, shown.contains("已预约"));
        Screens.tap(screen, "已预约");
        assertTrue(Screens.awaitAnyWindow("已经预约该直播").contains("已经预约该直播"));

        // today's live on air: its room
        Calendar today = Calendar.getInstance();
        Screens.tap(screen, (today.get(Calendar.MONTH) + 1) + "月" + today.get(Calendar.DAY_OF_MONTH) + "日");
        Screens.tap(screen, "进入直播");
        Activity room = Screens.next(calendar);
        shown = Screens.await(room, "直播间 room-33");
        assertTrue(shown, shown.contains("直播间 room-33"));

        // the booking is the server's: the calendar opened again shows it
        calendar.finish();
        screen = calendar(home).getWindow().getDecorView();
        Screens.tap(screen, (later.get(Calendar.MONTH) + 1) + "月" + later.get(Calendar.DAY_OF_MONTH) + "日");
        shown = Screens.await(screen, "已预约");
        assertTrue(shown, shown.contains("直播 高血压病例") && shown.contains("已预约"));

        // 推荐, pulled to refresh: the course's live on air, which its buyer enters; the free course has no live to book
        Screens.tap(main, "全部课程");
        View stale = Screens.find(main, "正在直播 立即进入 >>");
        ((SmartRefreshLayout) main.findViewById(R.id.recomment_refresh_layout)).autoRefresh();
        for (int i = 0; i < 60 && Screens.find(main, "正在直播 立即进入 >>") == stale; i++) {
            Screens.settle();
        }
        shown = Screens.await(main, "正在直播 立即进入 >>");
        assertTrue(shown, shown.contains("内科学精讲班|精讲|李老师 王老师|199.00|共3节课|正在直播 立即进入 >>|"));
        Screens.tap(main, "正在直播 立即进入 >>");
        shown = Screens.await(Screens.next(home), "直播间 room-33");
        assertTrue(shown, shown.contains("直播间 room-33"));
        shown = Screens.scrollUntil(main, "共2节课");
        assertTrue(shown, shown.contains("生理学公开课|免费|张老师|0.00|共2节课|查看精彩回放|"));
    }

    /** In the live calendar, the live of a course freed by rating the app opens the rating dialog, not the goods page. */
    @Test
    public void liveOfACourseFreedByRatingOpensTheRatingDialog() throws Exception {
        server = StandInServer.start();
        Screens.loginAs("1001");
        Activity home = Screens.startMain();
        Screens.tap(home.getWindow().getDecorView(), "课程");
        Activity calendar = calendar(home);
        View screen = calendar.getWindow().getDecorView();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 5);
        Screens.tap(screen, (day.get(Calendar.MONTH) + 1) + "月" + day.get(Calendar.DAY_OF_MONTH) + "日");
        Screens.tap(screen, "直播 药理学答疑");
        String shown = Screens.awaitAnyWindow("去应用市场给我们好评");
        assertTrue(shown, shown.contains("去应用市场给我们好评，即可免费解锁该直播课"));
        assertNull(shadowOf(calendar).getNextStartedActivity());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    // 直播日历 of the course tab, once it lists today's live
    private static Activity calendar(Activity home) throws Exception {
        Screens.tap(home.getWindow().getDecorView(), "直播日历");
        Activity calendar = Screens.next(home);
        Screens.await(calendar, "直播 心衰答疑");
        return calendar;
    }
}
