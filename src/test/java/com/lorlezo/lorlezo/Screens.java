package com.lorlezo.lorlezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;
import com.alipay.sdk.app.PayTask;
import com.aliyun.player.IPlayer;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorlezo.aliyunplayer.widget.AliyunVodPlayerView;
import com.lorlezo.lib_model.help.TiKuHelper;
import com.lorlezo.lib_model.service.FileDownloadService;
import com.lorlezo.lib_model.service.TiKuDownloadService;
import com.lorlezo.lib_model.util.Md5Util;
import com.lorlezo.lib_model.util.SharedPreferencesUtil;
import com.lorlezo.lib_model.util.UUID10Utils;
import com.lorlezo.lib_model.util.UserUtils;
import com.lorlezo.lib_model.util.Util;
import com.lorlezo.lorlezo.activity.HomePageActivity;
import com.lorlezo.lorlezo.activity.SplashActivity;
import com.lorlezo.standin.server.StandInServer;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Test support: the app's start, the screens it opens, and what a user sees and taps on them. */
public final class Screens {
    private Screens() {
    }

    /** The app from the launcher, for a returning user who agreed to the privacy policy: the main screen. */
    public static HomePageActivity startMain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        newEventBusFor(app);
        SharedPreferencesUtil.getInstance().putValue("isOnce", false);
        Util.INSTANCE.setUserAgreePrivacyPolicy(true);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        // external storage mounted, as on a device: in the test's own folder (Robolectric's), not at the file system's root
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        bindServices();
        routeFromThisApp();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        return (HomePageActivity) next(splash);
    }

    /**
     * ARouter keeps the Application of its first init for navigations without a context; the tests of a
     * JVM share its classes, so it is pointed at this test's Application and main looper.
     */
    public static void routeFromThisApp() throws ReflectiveOperationException {
        Class<?> router = Class.forName("com.alibaba.android.arouter.launcher._ARouter");
        Field context = router.getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
        Field handler = router.getDeclaredField("mHandler");
        handler.setAccessible(true);
        handler.set(null, new Handler(Looper.getMainLooper()));
    }

    /**
     * The tests of a JVM share EventBus's default instance, and the screens of an earlier test stay
     * subscribed to it: each test's application gets a new one, as a new process of the app would.
     */
    private static void newEventBusFor(Application app) throws ReflectiveOperationException {
        if (app != eventBusApp) {
            Field instance = EventBus.class.getDeclaredField("defaultInstance");
            instance.setAccessible(true);
            instance.set(null, null);
            eventBusApp = app;
        }
    }

    private static Application eventBusApp;

    /** The system's side of bindService: the app's download services hand out their binders. */
    public static void bindServices() {
        Application app = RuntimeEnvironment.getApplication();
        Intent files = new Intent(app, FileDownloadService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(files, files.getComponent(),
                Robolectric.buildService(FileDownloadService.class, files).create().get().onBind(files));
        Intent banks = new Intent(app, TiKuDownloadService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(banks, banks.getComponent(),
                Robolectric.buildService(TiKuDownloadService.class, banks).create().get().onBind(banks));
    }

    /** The screen the app opened next (from this one or, as ARouter does, from the application), created and resumed. */
    public static Activity next(Activity from) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = null;
        for (int i = 0; i < 60 && intent == null; i++) {
            settle();
            intent = shadowOf(from).getNextStartedActivity();
            if (intent == null) {
                intent = shadowOf(app).getNextStartedActivity();
            }
        }
        assertNotNull("no screen opened from " + from.getClass().getSimpleName(), intent);
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return activity;
    }

    /** Lets the app's network answers arrive and the main thread run what they post. */
    public static void settle() throws InterruptedException {
        Thread.sleep(50);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** Waits (up to 6 s) until the screen shows the text; gives every text it shows. */
    public static String await(Activity activity, String text) throws InterruptedException {
        return await(activity.getWindow().getDecorView(), text);
    }

    /** Waits (up to 6 s) until the view shows the text; gives every text it shows. */
    public static String await(View root, String text) throws InterruptedException {
        String shown = texts(root);
        for (int i = 0; i < 60 && !shown.contains(text); i++) {
            settle();
            shown = texts(root);
        }
        return shown;
    }

    /** Waits (up to 6 s) until the player plays; fails if it does not. */
    public static void awaitStarted(AliyunVodPlayerView video) throws InterruptedException {
        for (int i = 0; i < 60 && video.getPlayerState() != IPlayer.PlayerState.Started; i++) {
            settle();
        }
        assertEquals(IPlayer.PlayerState.Started, video.getPlayerState());
    }

    /** Waits (up to 6 s) until a window of the app (a screen, a dialog, a toast) shows the text; gives every text shown. */
    public static String awaitAnyWindow(String text) throws InterruptedException {
        String shown = "";
        for (int i = 0; i < 60 && !shown.contains(text); i++) {
            settle();
            StringBuilder texts = new StringBuilder();
            for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
                collect(window, texts);
            }
            Toast toast = ShadowToast.getLatestToast();
            if (toast != null && toast.getView() != null) {
                collect(toast.getView(), texts);
            }
            shown = texts.toString();
        }
        return shown;
    }

    /** The texts of the visible views, each followed by '|'. */
    public static String texts(View root) {
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        return texts.toString();
    }

    /** Taps the visible view that shows exactly this text, or its nearest clickable parent. */
    public static void tap(View root, String text) throws InterruptedException {
        await(root, text);
        View view = find(root, text);
        assertNotNull("nothing shows " + text, view);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        assertTrue(text + " can't be tapped", view.performClick());
        settle();
    }

    /**
     * Pays the order shown on a confirm-order screen with Alipay, the payment stand-in set paid by this call of
     * the test (and set back to unpaid after); gives every text shown once the app answered "支付成功".
     */
    public static String payWithAlipay(Activity confirm) throws InterruptedException {
        PayTask.completePayments(true);
        try {
            View screen = confirm.getWindow().getDecorView();
            tap(screen, "支付宝支付");
            tap(screen, "立即支付");
            String shown = awaitAnyWindow("支付成功");
            assertTrue(shown, shown.contains("支付成功"));
            return shown;
        } finally {
            PayTask.completePayments(false);
        }
    }

    /** Types into the view with this id. */
    public static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    /**
     * Waits for the captcha's dialog (whatever the home showed after it) and the server's captcha for this
     * device, types the captcha as the user reads it, and confirms.
     */
    public static void enterCaptcha(StandInServer server) throws InterruptedException {
        String uuid = Md5Util.MD5Encode(UUID10Utils.INSTANCE.getMacAddress());
        View captcha = null;
        for (int i = 0; i < 60 && (captcha == null || server.captchaShown(uuid) == null); i++) {
            settle();
            for (Dialog shown : ShadowDialog.getShownDialogs()) {
                if (shown.isShowing() && firstEditText(shown.getWindow().getDecorView()) != null) {
                    captcha = shown.getWindow().getDecorView();
                }
            }
        }
        firstEditText(captcha).setText(server.captchaShown(uuid));
        tap(captcha, "确定");
    }

    /**
     * Stores the login of a user of the stand-in server's users.json as the login screens store it: the
     * flag, the account list of the answer, then the current bank's user.
     */
    public static void loginAs(String userId) throws Exception {
        JsonObject info = null;
        try (InputStreamReader in = new InputStreamReader(
                Screens.class.getResourceAsStream("/com/lorlezo/standin/server/users.json"), StandardCharsets.UTF_8)) {
            for (com.google.gson.JsonElement user : JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("users")) {
                if (userId.equals(user.getAsJsonObject().get("user_id").getAsString())) {
                    info = user.getAsJsonObject();
                }
            }
        }
        assertNotNull("no user " + userId, info);
        info.remove("password");
        String appType = TiKuHelper.INSTANCE.getTiKuType();
        JsonArray list = new JsonArray();
        // the answer holds the user's account in each bank of the server's list (data.json's groups)
        try (InputStreamReader in = new InputStreamReader(
                Screens.class.getResourceAsStream("/com/lorlezo/standin/server/data.json"), StandardCharsets.UTF_8)) {
            for (com.google.gson.JsonElement group : JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("groups")) {
                for (com.google.gson.JsonElement category : group.getAsJsonObject().getAsJsonArray("category")) {
                    for (com.google.gson.JsonElement bank : category.getAsJsonObject().getAsJsonArray("cate_list")) {
                        JsonObject account = new JsonObject();
                        account.add("app_id", bank.getAsJsonObject().get("app_id"));
                        account.add("info", info);
                        list.add(account);
                    }
                }
            }
        }
        SharedPreferencesUtil.getInstance().putValue("is_login", true);
        SharedPreferencesUtil.getInstance().putValue("last_app_id", TiKuHelper.INSTANCE.getAppId(appType));
        SharedPreferencesUtil.getInstance().putValue("last_app_type", appType);
        SPUtils.getInstance().put("user_info", list.toString());
        UserUtils.Static.changeNowUserInfoForEvent(appType, false);
    }

    /** The row around the shown text: the nearest view holding it that holds a view of the id too. */
    public static View rowOf(View root, String text, int id) {
        View row = find(root, text);
        while (row.findViewById(id) == null) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** The shown text view that holds exactly the text; null if none. */
    public static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.append(((TextView) view).getText()).append('|');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
    /** The next intent the app started from this screen or the application (a page for the browser, a file, a screen); null if none within 6 s. */
    public static Intent nextIntent(Activity from) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 60; i++) {
            settle();
            Intent intent = shadowOf(from).getNextStartedActivity();
            if (intent == null) {
                intent = shadowOf(app).getNextStartedActivity();
            }
            if (intent != null) {
                return intent;
            }
        }
        return null;
    }

    /** What a browser gets at the address (as text), as the user's browser or WebView would load it; "" for an error. */
    public static String fetch(String url) throws java.io.IOException {
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        try {
            if (connection.getResponseCode() != 200) {
                return "";
            }
            java.io.ByteArrayOutputStream body = new java.io.ByteArrayOutputStream();
            try (java.io.InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            }
            return new String(body.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }

    /** Scrolls the lists of the screen to their last item (a list shows only the rows that fit the screen). */
    public static void scrollToEnd(View view) throws InterruptedException {
        scrollLists(view);
        settle();
    }

    private static void scrollLists(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            ((RecyclerView) view).scrollToPosition(((RecyclerView) view).getAdapter().getItemCount() - 1);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            scrollLists(((ViewGroup) view).getChildAt(i));
        }
    }

    /** Scrolls the list in the refresh layout to its end and pulls it up there with a finger, which asks for more. */
    public static void pullUp(View refreshLayout) throws InterruptedException {
        scrollToEnd(refreshLayout);
        float x = refreshLayout.getWidth() / 2f;
        float y = refreshLayout.getHeight() - 10;
        float step = 150 * refreshLayout.getResources().getDisplayMetrics().density;
        long t = android.os.SystemClock.uptimeMillis();
        int[] actions = {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_MOVE, android.view.MotionEvent.ACTION_MOVE,
                android.view.MotionEvent.ACTION_UP};
        float[] ys = {y, y - step, y - 2 * step, y - 2 * step};
        for (int i = 0; i < actions.length; i++) {
            android.view.MotionEvent event = android.view.MotionEvent.obtain(t, t + 10 * i, actions[i], x, ys[i], 0);
            refreshLayout.dispatchTouchEvent(event);
            event.recycle();
        }
        for (int i = 0; i < 20; i++) {
            settle();
        }
    }

    /** Scrolls the lists of the screen down a row at a time until the text shows; gives every text shown. */
    public static String scrollUntil(View root, String text) throws InterruptedException {
        String shown = await(root, text);
        for (int row = 1; row < 50 && !shown.contains(text); row++) {
            scrollLists(root, row);
            settle();
            shown = texts(root);
        }
        return shown;
    }

    private static void scrollLists(View view, int row) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            ((RecyclerView) view).scrollToPosition(Math.min(row, ((RecyclerView) view).getAdapter().getItemCount() - 1));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            scrollLists(((ViewGroup) view).getChildAt(i), row);
        }
    }

    private static EditText firstEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = firstEditText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
