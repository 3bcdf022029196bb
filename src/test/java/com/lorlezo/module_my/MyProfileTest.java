/*
 * Drives the me tab's profile flows through the app's screens, with a server started before and
 * stopped after each test. The flows are a new number's first login up to the completed profile,
 * editing schools, major and avatar, and picking the work place. Each edit is checked by finishing
 * the profile screen and opening it again, so what shows comes from what was saved. The helpers
 * work on the screens the app opens: openProfile waits for the loaded profile, choose hands a
 * list's result back to the screen that asked, and pick walks a list dialog by item text, finding
 * its list through listShowing.
 */
package com.lorlezo.module_my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import com.lorlezo.lib_model.util.UserUtils;
import com.lorlezo.lorlezo.Screens;
import com.lorlezo.standin.server.StandInServer;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Completing the profile after the first login, editing it, and the work place. */
@RunWith(RobolectricTestRunner.class)
public class MyProfileTest {
    /**
     * Read by the first two tests for the login code it sent and for the base of the upload
     * address.
     */
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** A new number logs in, sets its password, and completes its profile; the profile screen shows it. */
    @Test
    public void completesTheProfileAfterTheFirstLogin() throws Exception {
        // No loginAs here, so the me tab offers its login entry to a number the server has not
        // seen.
        Activity home = Screens.startMain();
        View main = home.getWindow().getDecorView();
        Screens.tap(main, "我");
        Screens.tap(main, "点击登录");
        Activity login = Screens.next(home);
        View screen = login.getWindow().getDecorView();
        Screens.type(screen, R.id.verify_code_phone, "13900000012");
        screen.findViewById(R.id.verify_code_get_code).performClick();
        Screens.enterCaptcha(server);
        // After the captcha, up to 60 settles are given for the server to hold a text for this
        // number, whose body is then typed as the code.
        for (int i = 0; i < 60 && server.textMessage("13900000012") == null; i++) {
            Screens.settle();
        }
        Screens.type(screen, R.id.verify_code_msg_verify_code, server.textMessage("13900000012"));
        ((CheckBox) screen.findViewById(R.id.verify_code_check_box)).setChecked(true);
        screen.findViewById(R.id.verify_code_login_btn).performClick();
        // The password step appears on the same login screen, so the wait is for its confirm
        // button before the password is typed.
        Screens.await(screen, "确定");
        Screens.type(screen, R.id.user_add_psd_et, "first123");
        screen.findViewById(R.id.user_add_psd_btn).performClick();

        Activity perfect = Screens.next(login);
        View form = perfect.getWindow().getDecorView();
        // Tapping start before any school is picked must be refused with the school prompt.
        Screens.tap(form, "开始学习");
        assertTrue(Screens.awaitAnyWindow("请选择本科院校").contains("请选择本科院校"));
        Screens.tap(form, "本科院校");
        pick("北京中医药大学");
        Screens.tap(form, "考研院校");
        pick("北京大学医学部");
        Screens.tap(form, "题库");
        pick("考研西综");
        Screens.tap(form, "开始学习");
        // The form finishes once the profile is accepted; up to 60 settles are given before the
        // check.
        for (int i = 0; i < 60 && !perfect.isFinishing(); i++) {
            Screens.settle();
        }
        assertTrue(perfect.isFinishing());

        // The header names the new user by the number's last four digits, so 13900000012 shows as
        // 用户0012.
        Screens.tap(main, "用户0012");
        String shown = Screens.await(Screens.next(home), "北京大学医学部");
        assertTrue(shown, shown.contains("北京中医药大学") && shown.contains("北京大学医学部"));
    }

    /** A second nickname change is refused; schools, major and avatar are saved and shown when the screen reopens. */
    @Test
    public void editsTheProfile() throws Exception {
        Screens.loginAs("1001");
        Activity home = Screens.startMain();
        View main = home.getWindow().getDecorView();
        Screens.tap(main, "我");
        Activity edit = openProfile(home, main);
        View screen = edit.getWindow().getDecorView();
        Screens.tap(screen, "昵称");
        // For user 1001 the nickname row answers with the once-only notice rather than an editor.
        assertTrue(Screens.awaitAnyWindow("昵称只能修改一次").contains("昵称只能修改一次"));

        Screens.tap(screen, "本科院校");
        // The undergraduate list asks for a province first, so pick gets Shanghai and then the
        // school.
        pick("上海", "上海交通大学医学院");
        Screens.tap(screen, "考研院校");
        pick("北京大学医学部");
        Screens.tap(screen, "本科专业");
        pick("基础医学");
        // The major is awaited on the screen so the last choice is applied before the avatar steps
        // begin.
        Screens.await(screen, "基础医学");

        // the avatar: picked from the gallery, uploaded, then saved with the profile
        Intent gallery = new Intent(Intent.ACTION_PICK).setType("image/*");
        // A gallery app registered for the image pick intent gives the app's gallery choice an
        // activity to start.
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.example.gallery";
        app.activityInfo.name = "Gallery";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(gallery, app);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Screens.tap(screen, "头像");
        Screens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择");
        // The intent the app started for a result is kept so the picked image goes back to that
        // very request.
        Intent asked = shadowOf(edit).getNextStartedActivityForResult().intent;
        Uri picture = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8 by 8 bitmap compressed as PNG gives real image bytes, registered under the picked
        // address for the app to read.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));
        // Robolectric runs no gallery, so the result carrying the picture's address is delivered
        // by hand.
        shadowOf(edit).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(picture));
        // The upload is done once the stored icon lies under the server's upload path; up to 60
        // settles are given.
        for (int i = 0; i < 60 && !UserUtils.Static.getUserIcon().startsWith(server.baseUrl() + "upload/"); i++) {
            Screens.settle();
        }
        String avatar = UserUtils.Static.getUserIcon();
        assertTrue(avatar, avatar.startsWith(server.baseUrl() + "upload/"));

        // Finishing and reopening shows what was saved, not what the open screen still held.
        edit.finish();
        Screens.settle();
        screen = openProfile(home, main).getWindow().getDecorView();
        String shown = Screens.await(screen, "上海交通大学医学院");
        assertTrue(shown, shown.contains("上海交通大学医学院") && shown.contains("北京大学医学部") && shown.contains("基础医学"));
        assertEquals(avatar, UserUtils.Static.getUserIcon());
    }

    /** A hospital by province and city, a department, the hospital and graduate school lists and the unit text, kept and shown again. */
    @Test
    public void picksTheWorkPlace() throws Exception {
        Screens.loginAs("1001");
        Activity home = Screens.startMain();
        View main = home.getWindow().getDecorView();
        Screens.tap(main, "我");
        Activity edit = openProfile(home, main);
        View screen = edit.getWindow().getDecorView();

        Screens.tap(screen, "工作单位");
        Activity place = Screens.next(edit);
        View places = place.getWindow().getDecorView();
        EditText search = place.findViewById(R.id.search_edit_text);
        // Searching with an empty box brings the enter-something prompt instead of results.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(Screens.awaitAnyWindow("请输入内容").contains("请输入内容"));
        Screens.tap(places, "北京市");
        Screens.tap(places, "东城区");
        // The district's hospital list is awaited by one name, then checked for the one to tap.
        String hospitals = Screens.await(places, "北京医院");
        assertTrue(hospitals, hospitals.contains("北京协和医院"));
        Screens.tap(places, "北京协和医院");
        Screens.await(screen, "北京协和医院");

        Screens.tap(screen, "工作科室");
        Activity departments = Screens.next(edit);
        Screens.tap(departments.getWindow().getDecorView(), "外科");
        Screens.await(screen, "外科");

        // The hospital and graduate school rows go through choose, as their lists answer by
        // activity result.
        choose(edit, "医院", "上海瑞金医院");
        choose(edit, "毕业院校", "北京中医药大学");
        // on return the school shows in the graduate-school row itself (before the server's answer redraws the rows)
        String graduate = Screens.texts(Screens.rowOf(screen, "毕业院校", R.id.user_school_name));
        assertTrue(graduate, graduate.contains("北京中医药大学"));

        Screens.tap(screen, "工作单位/医院");
        Activity unit = Screens.next(edit);
        Screens.type(unit.getWindow().getDecorView(), R.id.et_text, "协和医院心内科");
        Screens.tap(unit.getWindow().getDecorView(), "保存");
        // The unit screen finishes after its save; up to 60 settles are given before the profile
        // is reopened.
        for (int i = 0; i < 60 && !unit.isFinishing(); i++) {
            Screens.settle();
        }

        edit.finish();
        Screens.settle();
        screen = openProfile(home, main).getWindow().getDecorView();
        String shown = Screens.await(screen, "协和医院心内科");
        // Every value set in this test must show on the reopened screen, and the message names the
        // missing one.
        for (String kept : new String[] {"北京协和医院", "外科", "上海瑞金医院", "北京中医药大学", "协和医院心内科"}) {
            assertTrue(kept + " in " + shown, shown.contains(kept));
        }
    }

    // the profile screen from the me tab's header
    private static Activity openProfile(Activity home, View main) throws Exception {
        // User 1001's header shows the nickname 协和小白, which opens the profile screen.
        Screens.tap(main, "协和小白");
        Activity edit = Screens.next(home);
        // Waiting for one of the user's schools hands callers the screen after its profile has
        // loaded.
        Screens.await(edit, "首都医科大学");
        return edit;
    }

    // a row that opens the school or hospital list for a result; the system hands the picked one back
    private static void choose(Activity edit, String row, String item) throws Exception {
        Screens.tap(edit.getWindow().getDecorView(), row);
        // The request is taken before the list opens, so its result can be handed back to it
        // below.
        Intent asked = shadowOf(edit).getNextStartedActivityForResult().intent;
        Activity list = Screens.next(edit);
        Screens.tap(list.getWindow().getDecorView(), item);
        assertTrue(list.isFinishing());
        // Robolectric does not pass a finished activity's result back, so the list's result code
        // and intent are delivered to the asking screen here.
        shadowOf(edit).receiveResult(asked, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        Screens.await(edit, item);
    }

    // taps the items of the open list dialog in turn (a province, then a school)
    static void pick(String... items) throws Exception {
        // The dialog is taken once, so every item must be found in that same dialog, its list
        // refilled after each choice.
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        for (String item : items) {
            // Settling before each search lets a list refilled by the previous click be in place.
            Screens.settle();
            ListView list = listShowing(root, item);
            assertNotNull("no list shows " + item, list);
            // Every item whose text matches is clicked, each at its adapter position.
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (item.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                    list.performItemClick(list.getChildAt(i), i, i);
                }
            }
        }
        Screens.settle();
    }

    /**
     * Searches the view tree depth first and returns the first ListView whose adapter holds the
     * item's text, compared through String.valueOf, or null when none does.
     */
    private static ListView listShowing(View view, String item) {
        if (view instanceof ListView) {
            ListView list = (ListView) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (item.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                    return list;
                }
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = listShowing(((ViewGroup) view).getChildAt(i), item);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
