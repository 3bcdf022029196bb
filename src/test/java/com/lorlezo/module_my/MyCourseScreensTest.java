package com.lorlezo.module_my;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lorlezo.lib_model.help.TiKuHelper;
import com.lorlezo.lib_model.util.SharedPreferencesUtil;
import com.lorlezo.lib_model.util.UserUtils;
import com.lorlezo.lorlezo.RouteOpener;
import com.lorlezo.lorlezo.Screens;
import com.lorlezo.standin.server.StandInServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** A /my and a /course screen open by route, as a logged-in user, and show the server's data. */
@RunWith(RobolectricTestRunner.class)
public class MyCourseScreensTest {
    @Test
    public void orderListAndCourseCatalogueOpenFilledFromTheServer() throws Exception {
        StandInServer server = StandInServer.start();
        try {
            // logged in as the app's login stores it: the flag, the account list, then the bank's user
            Screens.loginAs("1001");

            // 我的 → 我的订单: the user's own orders only
            Activity orders = RouteOpener.open(ARouter.getInstance().build("/my/MyOrderActivity"));
            String shown = awaitText(orders, "外科学冲刺班");
            assertTrue(shown, shown.contains("内科学精讲班") && shown.contains("202612010001"));
            assertTrue(shown, !shown.contains("202612030003"));

            // a course card → its catalogue, with the caller's extras; not bought: one free lesson unlocked
            Activity catalogue = RouteOpener.open(ARouter.getInstance().build("/course/CourseVideoListActivity")
                    .withString("cate_name", "内科学精讲班").withString("id", "5").withString("is_chapter", "0")
                    .withString("service_id", "9").withString("from", "homePage"));
            shown = awaitText(catalogue, "共3节课");
            assertTrue(shown, shown.contains("内科学精讲班") && shown.contains("已解锁1节") && shown.contains("第二讲 心律失常"));
        } finally {
            server.stop();
        }
    }

    // the screen's visible texts once the given one shows (or after 5 s)
    private static String awaitText(Activity activity, String expected) throws InterruptedException {
        String shown = "";
        for (int i = 0; i < 50 && !shown.contains(expected); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            StringBuilder texts = new StringBuilder();
            collect(activity.getWindow().getDecorView(), texts);
            shown = texts.toString();
        }
        return shown;
    }

    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
