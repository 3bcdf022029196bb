package com.lorlezo.lorlezo;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import com.alibaba.android.arouter.facade.Postcard;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** Test support: follows a route from a running screen as the app does, and brings up the screen it starts. */
public final class RouteOpener {
    private RouteOpener() {
    }

    /** Navigates the postcard from a running activity and returns the started activity, created and resumed. */
    public static Activity open(Postcard postcard) throws ClassNotFoundException {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        postcard.navigation(from);
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started for " + postcard.getPath(), intent);
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }
}
