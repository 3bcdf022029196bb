package com.lorlezo.lorlezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import com.lorlezo.lib_model.util.SharedPreferencesUtil;
import com.lorlezo.lib_model.util.Util;
import com.lorlezo.lorlezo.activity.HomePageActivity;
import com.lorlezo.lorlezo.activity.SplashActivity;
import com.lorlezo.standin.server.StandInServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launch of a returning user: the start ad, its target, the skip button and the countdown to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {
    private StandInServer server;
    private Application app;

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
        app = RuntimeEnvironment.getApplication();
        SharedPreferencesUtil.getInstance().putValue("isOnce", false);
        Util.INSTANCE.setUserAgreePrivacyPolicy(true);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        Screens.bindServices();
        Screens.routeFromThisApp();
        // utilcode keeps the Application (and its screens) of the JVM's first test: point it at this one's
        com.blankj.utilcode.util.Utils.init(app);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The ad of the start data shows with the skip button; tapping it opens its page in the browser; skip opens the main screen. */
    @Test
    public void adOpensItsPageAndSkipGoesToMain() throws Exception {
        String page = server.baseUrl() + "page/exam-guide";
        installBrowser();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        View skip = splash.findViewById(R.id.rl_left_time);
        for (int i = 0; i < 60 && skip.getVisibility() != View.VISIBLE; i++) {
            Screens.settle();
        }
        assertEquals(View.VISIBLE, skip.getVisibility());

        splash.findViewById(R.id.iv_splash_ad).performClick();
        Intent browser = Screens.nextIntent(splash);
        assertNotNull("the ad opened nothing", browser);
        assertEquals(browser.toString(), Intent.ACTION_VIEW, browser.getAction());
        assertEquals(page, browser.getDataString());
        assertTrue(Screens.fetch(page).contains("报名指南"));

        skip.performClick();
        Activity main = Screens.next(splash);
        assertTrue(main instanceof HomePageActivity);
    }

    /** A deep link that is no push payload takes the normal start: the countdown runs out and the main screen opens. */
    @Test
    public void plainDeepLinkCountsDownToMain() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("lorlezo://open/home")).setClass(app, SplashActivity.class);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, link).setup().get();
        assertEquals("剩余 5", ((TextView) splash.findViewById(R.id.tv_time)).getText().toString());
        Activity main = Screens.next(splash);
        assertTrue(main instanceof HomePageActivity);
    }

    // a browser on the device that opens web pages
    private void installBrowser() throws Exception {
        ComponentName browser = new ComponentName("com.android.browser", "com.android.browser.BrowserActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter pages = new IntentFilter(Intent.ACTION_VIEW);
        pages.addCategory(Intent.CATEGORY_DEFAULT);
        pages.addDataScheme("http");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, pages);
    }
}
