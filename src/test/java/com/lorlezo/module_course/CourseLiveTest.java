package com.lorlezo.module_course;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import com.lorlezo.lorlezo.Screens;
import com.lorlezo.standin.server.StandInServer;
import java.util.Calendar;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 36: a buyer's live calendar: a live to come is booked (once), and the one on air opens its live room. */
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
        Screens.tap(main, "直播日历");
        Activity calendar = Screens.next(home);
        View screen = calendar.getWindow().getDecorView();
        String shown = Screens.await(screen, "直播 心衰答疑");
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
        Screens.tap(main, "直播日历");
        calendar = Screens.next(home);
        screen = calendar.getWindow().getDecorView();
        Screens.await(screen, "直播 心衰答疑");
        Screens.tap(screen, (later.get(Calendar.MONTH) + 1) + "月" + later.get(Calendar.DAY_OF_MONTH) + "日");
        shown = Screens.await(screen, "已预约");
        assertTrue(shown, shown.contains("直播 高血压病例") && shown.contains("已预约"));
    }
}
