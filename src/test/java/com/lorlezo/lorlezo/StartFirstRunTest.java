/*
 * Checks that a fresh install, launched from its launcher entry, leads from the splash to the
 * welcome guide. A local StandInServer is started, ARouter is re-initialised on this test's
 * Application, and the first-run flag is confirmed before the splash is built from the real
 * launcher intent. One idle of the main looper then lets the splash act. The test checks the
 * countdown label, the WelcomeActivity the app started, that the splash finishes, and that the
 * guide's pager has pages. The server is stopped in the finally block even when an assertion
 * fails.
 */
package com.lorlezo.lorlezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lorlezo.lib_model.util.SharedPreferencesUtil;
import com.lorlezo.lorlezo.activity.SplashActivity;
import com.lorlezo.lorlezo.activity.WelcomeActivity;
import com.lorlezo.standin.server.StandInServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** On a first run the app starts from its launcher under MyApplication and the splash opens the welcome guide. */
@RunWith(RobolectricTestRunner.class)
public class StartFirstRunTest {
    @Test
    public void firstRunGoesFromSplashToWelcome() throws Exception {
        StandInServer server = StandInServer.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            // ARouter keeps the application of an earlier test in this JVM: bind it to this one's
            ARouter.getInstance().destroy();
            ARouter.init(app);
            assertNotNull(MyApplication.getMyApplication());
            // getValue returns its default true only when nothing stored the flag, so a false here
            // would mean a returning user and the splash would not take the first-run path.
            assertEquals(true, SharedPreferencesUtil.getInstance().getValue("isOnce", true));

            Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
            // idleMainLooper without a duration runs only what is already due, so the label still
            // reads 5 because the countdown has not ticked yet.
            ShadowLooper.idleMainLooper();
            assertEquals("剩余 5", ((TextView) splash.findViewById(R.id.tv_time)).getText().toString());

            // The next screen is read from the Application's shadow, not the splash's, because
            // ARouter starts screens from the application.
            Intent next = shadowOf(app).getNextStartedActivity();
            assertNotNull("the splash opened no screen", next);
            assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(splash.isFinishing());

            WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, next).setup().get();
            ViewPager guide = welcome.findViewById(R.id.viewPager);
            assertTrue(guide.getAdapter().getCount() > 0);
        } finally {
            server.stop();
        }
    }
}
