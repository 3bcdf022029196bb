/*
 * Drives the app under Robolectric from the launcher to the main screen, with a StandInServer
 * answering its network calls. The first test primes stored flags and permissions and registers a
 * bound FileDownloadService. It then runs the splash until it starts HomePageActivity and taps
 * each tab from last to first. For each tab it checks the pager page, the adapter's fragment type
 * and visibility, and, for the first two tabs, an item the server supplies. The second test turns
 * the ISTiKUONLINE metadata on, sends jump events to HomePageFragment and expects page 0 with no
 * Rx errors.
 */
package com.lorlezo.lorlezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import com.flyco.tablayout.CommonTabLayout;
import com.lorlezo.lib_model.util.SharedPreferencesUtil;
import com.lorlezo.lib_model.util.Util;
import com.lorlezo.lorlezo.activity.HomePageActivity;
import com.lorlezo.lorlezo.activity.SplashActivity;
import com.lorlezo.lorlezo.fragment.HomePageFragment;
import com.lorlezo.module_course.fragment.CourseHomeFragment;
import com.lorlezo.module_find.fragment.ShopHomeFragment;
import com.lorlezo.module_forum.fragment.ForumHomePageFragment;
import com.lorlezo.module_my.fragment.MyHomePageFragment;
import com.lorlezo.module_tiku.fragment.QuestionBankHomeFragment;
import com.lorlezo.module_tiku_online.fragment.QuestionBankHomeOnlineFragment;
import com.lorlezo.lib_model.service.FileDownloadService;
import com.lorlezo.standin.server.StandInServer;
import io.reactivex.plugins.RxJavaPlugins;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** A returning user goes from the launcher's splash to the main screen, whose tabs show each module's home. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Test
    public void splashOpensMainScreenAndEachTabShowsItsModule() throws Exception {
        StandInServer server = StandInServer.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            // Both values are stored before the splash is built, so its launch reads a returning
            // user's saved state.
            SharedPreferencesUtil.getInstance().putValue("isOnce", false);
            Util.INSTANCE.setUserAgreePrivacyPolicy(true);
            // Granting these in the shadow application makes permission checks during launch
            // report granted, with no request to answer.
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);

            // the system's side of bindService: the main screen's download service hands out its binder
            Intent download = new Intent(app, FileDownloadService.class);
            // Robolectric does not run a service for bindService by itself. This maps the intent
            // to a created FileDownloadService's onBind binder, so the main screen's connection
            // receives it.
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(download, download.getComponent(),
                    Robolectric.buildService(FileDownloadService.class, download).create().get().onBind(download));
            Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
            Intent main = null;
            // Each round sleeps 50 real ms so background work can finish, then advances the main
            // looper 250 ms so delayed splash tasks run. That gives up to 60 rounds, about 15 s of
            // looper time, before giving up.
            for (int i = 0; i < 60 && main == null; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
                main = shadowOf(splash).getNextStartedActivity();
            }
            assertNotNull("the splash opened no screen", main);
            assertEquals(HomePageActivity.class.getName(), main.getComponent().getClassName());

            // The main screen is built from the exact intent the splash started, so any extras it
            // set carry over.
            HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class, main).setup().get();
            ShadowLooper.idleMainLooper();
            CommonTabLayout tabs = home.findViewById(R.id.commonTabLayout);
            ViewPager pager = home.findViewById(R.id.viewpager);
            String[] titles = {"题库", "课程", "论坛", "商城", "我"};
            Class<?>[] homes = {QuestionBankHomeFragment.class, CourseHomeFragment.class, ForumHomePageFragment.class,
                    ShopHomeFragment.class, MyHomePageFragment.class};
            assertEquals(titles.length, tabs.getTabCount());
            // Walking from the last tab down means each click selects a different page than the
            // one the previous click left the pager on.
            for (int i = titles.length - 1; i >= 0; i--) {
                assertEquals(titles[i], tabs.getTitleView(i).getText().toString());
                ((ViewGroup) tabs.getChildAt(0)).getChildAt(i).performClick();
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                assertEquals(i, pager.getCurrentItem());
                // Position i is taken from the adapter, and the fragment must be of the expected
                // module class, resumed, flagged visible to the user, and have its view shown.
                Fragment shown = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
                assertTrue(homes[i].isInstance(shown));
                assertTrue(shown.isResumed() && shown.getUserVisibleHint() && shown.getView().isShown());
                // Only the question bank and course tabs are checked for server data. Each poll
                // sleeps for real and then idles the looper, so the response can reach the view.
                if (i <= 1) {
                    // the question bank tab lists the server's question sheet categories, the course tab its courses
                    String item = i == 0 ? "模拟试卷" : "内科学精讲班";
                    boolean found = false;
                    for (int t = 0; t < 60 && !found; t++) {
                        Thread.sleep(50);
                        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                        found = showsText(shown.getView(), item);
                    }
                    assertTrue(titles[i] + " tab shows no " + item, found);
                }
            }
        } finally {
            server.stop();
        }
    }

    /** With the online question bank on page 0, the question bank's and the mock exams' jumps go to that page. */
    @Test
    public void questionBankJumpsOpenTheOnlineBankPage() throws Exception {
        StandInServer server = StandInServer.start();
        List<Throwable> errors = new ArrayList<>();
        // Rx errors that reach no subscriber are collected here instead of crashing, and checked
        // at the end. The handler is reset in finally so later tests get the default again.
        RxJavaPlugins.setErrorHandler(errors::add);
        try {
            Application app = RuntimeEnvironment.getApplication();
            // The metadata flag is set in the package info before the main screen is created, so
            // the adapter puts the online bank fragment at page 0, as the next assertion checks.
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                    .applicationInfo.metaData.putBoolean("ISTiKUONLINE", true);
            HomePageActivity home = Screens.startMain();
            ViewPager pager = home.findViewById(R.id.viewpager);
            // The loop keeps the last HomePageFragment found; if none is attached, page stays null
            // and homeEvent fails.
            HomePageFragment page = null;
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                page = f instanceof HomePageFragment ? (HomePageFragment) f : page;
            }
            assertTrue(((FragmentPagerAdapter) pager.getAdapter()).getItem(0) instanceof QuestionBankHomeOnlineFragment);
            // Starting from page 4 each time means that landing on 0 proves the jump moved the
            // pager. The tiku home jump is checked at once, while the mock exam jump is given up
            // to 60 settle rounds.
            pager.setCurrentItem(4);
            page.homeEvent("jump_tiku_home");
            assertEquals(0, pager.getCurrentItem());
            pager.setCurrentItem(4);
            page.homeEvent("jump_tiku_mokao");
            for (int i = 0; i < 60 && pager.getCurrentItem() != 0; i++) {
                Screens.settle();
            }
            Screens.settle();
            assertEquals(0, pager.getCurrentItem());
            assertTrue(errors.toString(), errors.isEmpty());
        } finally {
            RxJavaPlugins.setErrorHandler(null);
            server.stop();
        }
    }

    /**
     * A depth-first search for a TextView whose whole text equals the given string. contentEquals
     * compares it as a CharSequence, so "模拟试卷" matches only that exact text, not text that merely
     * contains it. For a view that is not a ViewGroup, the loop condition fails at once.
     */
    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
