package com.lorlezo.module_my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import com.lorlezo.lorlezo.Screens;
import com.lorlezo.module_course.activity.CourseBuyActivity;
import com.lorlezo.standin.server.StandInServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My coupons list the user's coupons still to use, and under their own tab those used or expired; a coupon opens its goods. */
@RunWith(RobolectricTestRunner.class)
public class MyCouponTest {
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
    public void unusedAndSpentCouponsAreListed() throws Exception {
        Screens.loginAs("1001");
        Activity home = Screens.startMain();
        View main = home.getWindow().getDecorView();
        Screens.tap(main, "我");
        Screens.tap(main, "我的优惠券");
        Activity coupons = Screens.next(home);
        String shown = Screens.await(coupons, "课程满减券");
        // The shown texts come back separated by "|" in screen order, so one contains check covers
        // a whole coupon card in order: amount, threshold, name, validity, rule and state.
        assertTrue(shown, shown.contains("未使用|已失效") && shown.contains("¥20|满100可用|课程满减券|2026-12-01-2027-01-31|满100减20|未使用"));
        // The second tab holds both kinds, so one expired coupon and one used coupon are checked
        // there.
        Screens.tap(coupons.getWindow().getDecorView(), "已失效");
        shown = Screens.await(coupons, "课程折扣券");
        assertTrue(shown, shown.contains("新人立减券") && shown.contains("满50可用") && shown.contains("已过期"));
        assertTrue(shown, shown.contains("课程折扣券") && shown.contains("无门槛") && shown.contains("已使用"));
    }

    /** An unused coupon that names its goods opens to list them; its course goods opens the course's page. */
    @Test
    public void aCouponOpensItsGoods() throws Exception {
        Screens.loginAs("1002");
        Activity home = Screens.startMain();
        View main = home.getWindow().getDecorView();
        Screens.tap(main, "我");
        Screens.tap(main, "我的优惠券");
        Activity coupons = Screens.next(home);
        View screen = coupons.getWindow().getDecorView();
        // Expanding the list of applicable goods turns this label into "收起", which the assertion
        // below expects in front of the goods names.
        Screens.tap(screen, "查看适用商品");
        String shown = Screens.await(screen, "内科学精讲班");
        assertTrue(shown, shown.contains("指定商品满减券") && shown.contains("收起|内科学精讲班|历年真题精析（纸质版）|"));
        Screens.tap(screen, "内科学精讲班");
        Activity course = Screens.next(coupons);
        assertEquals(CourseBuyActivity.class, course.getClass());
        // The course page receives service_id "9", the goods that the tapped coupon entry names.
        assertEquals("9", course.getIntent().getStringExtra("service_id"));
    }
}
