package com.lorlezo.module_my;

import static org.junit.Assert.assertFalse;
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

/** Job 53: my coupons list the user's coupons that are used or expired, each with why. */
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
    public void usedAndExpiredCouponsAreListed() throws Exception {
        Screens.loginAs("1001");
        Activity home = Screens.startMain();
        View main = home.getWindow().getDecorView();
        Screens.tap(main, "我");
        Screens.tap(main, "我的优惠券");
        Activity coupons = Screens.next(home);
        String shown = Screens.await(coupons, "课程折扣券");
        assertTrue(shown, shown.contains("新人立减券") && shown.contains("满50可用") && shown.contains("已过期"));
        assertTrue(shown, shown.contains("课程折扣券") && shown.contains("无门槛") && shown.contains("已使用"));
        assertFalse(shown, shown.contains("课程满减券")); // still to use
    }
}
