package com.lorlezo.module_fushi;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lorlezo.lorlezo.RouteOpener;
import com.lorlezo.lorlezo.Screens;
import com.lorlezo.module_find.ShopTest;
import com.lorlezo.standin.server.StandInServer;
import com.umeng.socialize.ShareAction;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The re-exam home with its entries and ad, the school list (sort, search), a school's page and a locked school. */
@RunWith(RobolectricTestRunner.class)
public class ReExamTest {
    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
        Screens.loginAs("1001");
    }

    @After
    public void stop() {
        ShareAction.completeShares(false);
        server.stop();
    }

    /** The shop banner's ad opens the re-exam home; its open entry leads on, the ad to its web page. */
    @Test
    public void homeEntriesAndAdLeadOn() throws Exception {
        Activity main = Screens.startMain();
        ShopTest.openShopTab(main.getWindow().getDecorView());
        ViewGroup ads = (ViewGroup) ((ViewGroup) main.findViewById(R.id.shop_home_banner)).getChildAt(0);
        for (int i = 0; i < 60 && ads.getChildCount() < 2; i++) {
            Screens.settle();
        }
        assertTrue(ads.getChildAt(1).performClick()); // the second ad
        Activity home = Screens.next(main);
        View screen = home.getWindow().getDecorView();
        String shown = Screens.await(screen, "复试分数测算");
        assertTrue(shown, shown.contains("初试报考测算") && shown.contains("即将开放"));
        Screens.tap(screen, "初试报考测算");
        Activity reference = Screens.next(home);
        assertTrue(Screens.await(reference, "临床医学").contains("临床医学"));

        assertTrue(home.findViewById(R.id.iv_fushi_home_ad).performClick());
        Intent page = Screens.nextIntent(home);
        assertTrue(Screens.fetch(page.getStringExtra("web_view_url")).contains("复试备考指南"));
    }

    /** A major's schools sort by score and filter by a search; a school opens its lines for the major, its ad the goods it names. */
    @Test
    public void schoolsSortSearchAndOpen() throws Exception {
        Activity reference = RouteOpener.open(ARouter.getInstance().build("/module_fushi/ChushiBaoKaoActivity"));
        Screens.routeFromThisApp();
        Screens.tap(reference.getWindow().getDecorView(), "临床医学");
        Activity schools = Screens.next(reference);
        View screen = schools.getWindow().getDecorView();
        String shown = Screens.await(screen, "复旦大学上海医学院");
        assertTrue(shown, shown.indexOf("北京协和医学院") < shown.indexOf("复旦大学上海医学院"));
        Screens.tap(screen, "默认排序");
        shown = Screens.await(screen, "按分数排序");
        assertTrue(shown, shown.indexOf("复旦大学上海医学院") < shown.indexOf("北京协和医学院")); // 360 above 345

        Screens.type(screen, R.id.et_school_search, "协和");
        Screens.tap(screen, "搜索");
        for (int i = 0; i < 30 && Screens.texts(screen).contains("复旦大学上海医学院"); i++) {
            Screens.settle();
        }
        shown = Screens.texts(screen);
        assertTrue(shown, shown.contains("北京协和医学院"));
        assertFalse(shown, shown.contains("复旦大学上海医学院"));

        Screens.tap(screen, "北京协和医学院");
        Activity school = Screens.next(schools);
        shown = Screens.await(school, "北京协和医学院 临床医学");
        assertTrue(shown, shown.contains("北京协和医学院 临床医学"));
        assertTrue(school.findViewById(R.id.iv_bottom_ad).performClick());
        Activity goods = Screens.next(school);
        shown = Screens.await(goods, "考研西综真题精讲（纸质版）");
        assertTrue(shown, shown.contains("考研西综真题精讲（纸质版）"));
    }

    /** A locked school stays shut while its share is cancelled; once shared it opens, and it stays unlocked. */
    @Test
    public void aLockedSchoolOpensOnceShared() throws Exception {
        Activity schools = openClinicalSchools();
        View screen = schools.getWindow().getDecorView();
        Screens.tap(screen, "四川大学华西临床医学院");
        assertTrue(Screens.awaitAnyWindow("取消分享").contains("取消分享"));
        assertNull(Screens.nextIntent(schools));

        ShareAction.completeShares(true); // the user sends the share in WeChat
        Screens.tap(screen, "四川大学华西临床医学院");
        Activity school = Screens.next(schools);
        String shown = Screens.await(school, "四川大学华西临床医学院 临床医学（内科学）");
        assertTrue(shown, shown.contains("四川大学华西临床医学院 临床医学（内科学）") && shown.contains("38"));

        ShareAction.completeShares(false);
        Activity again = openClinicalSchools();
        Screens.tap(again.getWindow().getDecorView(), "四川大学华西临床医学院");
        school = Screens.next(again);
        shown = Screens.await(school, "四川大学华西临床医学院 临床医学（内科学）");
        assertTrue(shown, shown.contains("四川大学华西临床医学院 临床医学（内科学）"));
    }

    // the schools of the clinical major, from the initial-exam reference
    private static Activity openClinicalSchools() throws Exception {
        Activity reference = RouteOpener.open(ARouter.getInstance().build("/module_fushi/ChushiBaoKaoActivity"));
        Screens.routeFromThisApp();
        Screens.tap(reference.getWindow().getDecorView(), "临床医学");
        return Screens.next(reference);
    }
}
