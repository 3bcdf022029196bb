package com.lorlezo.lorlezo;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.flyco.tablayout.CommonTabLayout;
import com.lorlezo.lorlezo.activity.HomePageActivity;
import com.lorlezo.lorlezo.activity.SplashActivity;
import com.lorlezo.lorlezo.activity.WelcomeActivity;
import com.lorlezo.lib_model.service.FileDownloadService;
import com.lorlezo.standin.server.StandInServer;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command (README): runs the app from its launcher activity under Robolectric against the
 * stand-in server, follows it from the splash (and, on a first run, the welcome guide) to the main screen
 * and selects each of its tabs, and leaves a picture and a text dump of each screen it shows in target/screens/.
 * Not part of the test suite (its name is no test name); run with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    private final File out = new File(System.getProperty("screens.dir", "target/screens"));
    private int shots;

    @Test
    public void run() throws Exception {
        out.mkdirs();
        StandInServer server = StandInServer.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            // the user allows storage and calendar when the app asks
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
            // the system's side of bindService: the main screen's download service hands out its binder
            Intent download = new Intent(app, FileDownloadService.class);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(download, download.getComponent(),
                    Robolectric.buildService(FileDownloadService.class, download).create().get().onBind(download));
            Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity screen = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
            for (int step = 0; step < 6 && screen != null; step++) {
                settle(8);
                shoot(screen, screen.getClass().getSimpleName());
                if (screen instanceof WelcomeActivity) {
                    agreeOnWelcome(screen);
                } else if (screen instanceof HomePageActivity) {
                    showTabs(screen);
                    break;
                }
                screen = next(screen);
            }
        } finally {
            server.stop();
        }
    }

    /** On the welcome guide the user taps "skip" and agrees to the privacy policy, which goes on to the main screen. */
    private static void agreeOnWelcome(Activity welcome) throws InterruptedException {
        welcome.findViewById(R.id.tv_jump).performClick();
        settle(1);
        Dialog privacy = ShadowDialog.getLatestDialog();
        if (privacy != null && privacy.isShowing()) {
            privacy.findViewById(R.id.tv_agree).performClick();
            settle(1);
        }
    }

    /** Selects each tab of the main screen in turn and shoots it. */
    private void showTabs(Activity home) throws Exception {
        CommonTabLayout tabs = home.findViewById(R.id.commonTabLayout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            ((ViewGroup) tabs.getChildAt(0)).getChildAt(i).performClick();
            settle(4);
            shoot(home, home.getClass().getSimpleName() + "-" + i + "-" + tabs.getTitleView(i).getText());
        }
    }

    /** Runs the main looper for the given seconds of app time, letting background requests answer. */
    private static void settle(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 4; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
        }
    }

    /** The activity the given one started, brought up the way the system would. */
    private static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void shoot(Activity activity, String label) throws Exception {
        String name = String.format("%02d-%s", ++shots, label);
        View root = activity.getWindow().getDecorView();
        try (PrintWriter dump = new PrintWriter(new File(out, name + ".txt"), "UTF-8")) {
            dump(root, "", dump);
        }
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream(new File(out, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("screen: " + new File(out, name + ".png"));
    }

    private static void dump(View view, String indent, PrintWriter out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() > 0 ? safeName(view) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        out.println(indent + view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), indent + "  ", out);
            }
        }
    }

    private static String safeName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }
}
