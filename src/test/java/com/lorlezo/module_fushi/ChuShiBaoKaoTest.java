package com.lorlezo.module_fushi;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lorlezo.lorlezo.RouteOpener;
import com.lorlezo.lorlezo.Screens;
import com.lorlezo.standin.server.StandInServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The initial-exam reference; a major lists the schools that offer it, a hot school shows its majors' lines. */
@RunWith(RobolectricTestRunner.class)
public class ChuShiBaoKaoTest {
    @Test
    public void pickingAMajorOrASchoolShowsTheServersAnswerForIt() throws Exception {
        StandInServer server = StandInServer.start();
        try {
            Screens.loginAs("1001");
            Activity reference = RouteOpener.open(ARouter.getInstance().build("/module_fushi/ChushiBaoKaoActivity"));
            View screen = reference.getWindow().getDecorView();
            Screens.routeFromThisApp();
            Screens.tap(screen, "基础医学");
            Activity schools = Screens.next(reference);
            String shown = Screens.await(schools, "北京协和医学院");
            // The school that is absent shows that the list is filtered by the chosen major, not
            // simply listing every school.
            assertTrue(shown, shown.contains("北京协和医学院") && !shown.contains("复旦大学上海医学院"));

            Screens.tap(screen, "复旦大学上海医学院");
            Activity school = Screens.next(reference);
            // Here the negative check shows that the school page lists that school's own majors,
            // not another school's.
            shown = Screens.await(school, "临床医学（外科学）");
            assertTrue(shown, shown.contains("临床医学（外科学）") && !shown.contains("基础医学（人体解剖与组织胚胎学）"));
        } finally {
            server.stop();
        }
    }
}
