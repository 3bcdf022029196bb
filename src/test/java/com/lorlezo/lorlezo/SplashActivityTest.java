package com.lorlezo.lorlezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import com.lorlezo.lib_model.util.SharedPreferencesUtil;
import com.lorlezo.lib_model.util.Util;
import com.lorlezo.lorlezo.activity.SplashActivity;
import com.lorlezo.standin.server.StandInServer;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The start: a returning user's splash, under MyApplication, loads the start data and counts down. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Test
    public void returningUserLoadsStartDataAndCountsDown() throws Exception {
        StandInServer server = StandInServer.start();
        try {
            assertTrue(MyApplication.getMyApplication() != null);
            // With isOnce false the splash takes the returning-user path; StartFirstRunTest covers
            // the true case, which leads to the welcome guide.
            SharedPreferencesUtil.getInstance().putValue("isOnce", false);
            Util.INSTANCE.setUserAgreePrivacyPolicy(true);

            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            TextView time = splash.findViewById(R.id.tv_time);
            assertEquals("剩余 5", time.getText().toString());

            // Polls at most 50 times at 100 ms, so about 5 s of real time. It idles the main
            // looper each time so that posted network callbacks can run, and stops as soon as
            // start_count is nonzero.
            for (int i = 0; i < 50 && (int) SharedPreferencesUtil.getInstance().getValue("start_count", 0) == 0; i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
            assertEquals(1, SharedPreferencesUtil.getInstance().getValue("start_count", 0));
            // The share image must begin with this server's address, which shows it came from this
            // run's response.
            assertTrue(String.valueOf(SharedPreferencesUtil.getInstance().getValue("exam_share_img", ""))
                    .startsWith(server.baseUrl()));

            // Only advancing the looper's clock moves the countdown. The sleeps above pass real
            // time only, so the label still reads 5 until this one-second step turns it into 4.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertEquals("剩余 4", time.getText().toString());
        } finally {
            server.stop();
        }
    }
}
