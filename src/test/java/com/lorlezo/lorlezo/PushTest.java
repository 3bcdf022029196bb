/*
 * Follows a first launch through the welcome screen and consent to the main screen, then checks
 * JPush registration and notification opening against a StandInServer. After consent, the JPush
 * registration id must be non-empty, and the server must record a 32-character alias for it,
 * polled over settle rounds. A launcher intent carrying a JMessageExtra payload of type 20 must
 * lead through HomePageActivity to CourseLiveListActivity. The server is stopped in finally.
 */
package com.lorlezo.lorlezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import cn.jpush.android.api.JPushInterface;
import com.lorlezo.lorlezo.activity.HomePageActivity;
import com.lorlezo.lorlezo.activity.SplashActivity;
import com.lorlezo.module_course.activity.CourseLiveListActivity;
import com.lorlezo.standin.server.StandInServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Consent starts push, whose registration id reaches the server with the device's alias; a notification opened goes to its target. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    @Test
    public void registersTheDeviceAndOpensANotificationsTarget() throws Exception {
        StandInServer server = StandInServer.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
            Screens.bindServices();
            Screens.routeFromThisApp();
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                    app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
            Activity welcome = Screens.next(splash);
            // Skipping the welcome raises the consent dialog. Agreeing is what the test expects to
            // start push and to open the main screen.
            Screens.tap(welcome.getWindow().getDecorView(), "跳过");
            Screens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意");
            assertTrue(Screens.next(welcome) instanceof HomePageActivity);

            // The id is read only after consent and the main screen, and the test requires it to
            // be non-empty already.
            String registration = JPushInterface.getRegistrationID(app);
            assertFalse(registration.isEmpty());
            String alias = null;
            // The alias reaches the server after registration, so it is polled for up to 60 settle
            // rounds rather than read once.
            for (int i = 0; i < 60 && alias == null; i++) {
                Screens.settle();
                alias = server.pushAlias(registration);
            }
            assertTrue("no push alias for " + registration, alias != null && alias.length() == 32);

            // the user taps a notification of a live course: the push service opens the launcher with its payload
            Intent notification = new Intent(app, SplashActivity.class)
                    .putExtra("JMessageExtra", "{\"msg_id\":\"7\",\"n_title\":\"直播提醒\",\"n_content\":\"内科学直播开始了\","
                            + "\"n_extras\":{\"type\":\"20\"},\"rom_type\":0}");
            // A fresh splash built from the notification intent must hop twice: first to the main
            // screen, then from it to the live course list.
            SplashActivity opened = Robolectric.buildActivity(SplashActivity.class, notification).setup().get();
            Activity home = Screens.next(opened);
            assertTrue(home instanceof HomePageActivity);
            Activity target = Screens.next(home);
            assertEquals(CourseLiveListActivity.class, target.getClass());
        } finally {
            server.stop();
        }
    }
}
