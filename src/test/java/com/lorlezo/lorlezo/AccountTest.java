package com.lorlezo.lorlezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lorlezo.lib_model.model.AllModelSingleton;
import com.lorlezo.lib_model.util.Md5Util;
import com.lorlezo.lib_model.util.MobileUtils;
import com.lorlezo.lib_model.util.UserUtils;
import com.lorlezo.lorlezo.activity.BeKnockedDownActivity;
import com.lorlezo.module_tiku.activity.LoginActivity;
import com.lorlezo.module_tiku.activity.PerfectUserInfoActivity;
import com.lorlezo.standin.server.StandInServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Logging in from the me tab, by SMS code or password, a reset password, and a login elsewhere. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Me tab -> login screen -> the captcha, then the SMS code: logged in; a wrong code is refused. */
    @Test
    public void logsInWithTheSmsCode() throws Exception {
        Activity home = Screens.startMain();
        View main = home.getWindow().getDecorView();
        Screens.tap(main, "我");
        Screens.tap(main, "点击登录");
        Activity login = Screens.next(home);
        assertTrue(login instanceof LoginActivity);
        View screen = login.getWindow().getDecorView();
        Screens.type(screen, R.id.verify_code_phone, "13800000001");
        requestSmsCode(screen, R.id.verify_code_get_code);
        String code = server.textMessage("13800000001");
        ((CheckBox) screen.findViewById(R.id.verify_code_check_box)).setChecked(true);

        Screens.type(screen, R.id.verify_code_msg_verify_code, code.equals("000000") ? "111111" : "000000");
        screen.findViewById(R.id.verify_code_login_btn).performClick();
        assertTrue(Screens.awaitAnyWindow("验证码不正确").contains("验证码不正确"));
        assertFalse(UserUtils.isOnlyLogin());

        Screens.type(screen, R.id.verify_code_msg_verify_code, code);
        screen.findViewById(R.id.verify_code_login_btn).performClick();
        for (int i = 0; i < 60 && !login.isFinishing(); i++) {
            Screens.settle();
        }
        assertTrue(login.isFinishing());
        assertTrue(Screens.await(main, "协和小白").contains("协和小白"));
    }

    /** A password login (a wrong password refused); a forgotten password of a new number, set, then logged in with. */
    @Test
    public void logsInWithThePasswordAndResetsIt() throws Exception {
        Activity home = Screens.startMain();
        View main = home.getWindow().getDecorView();
        Screens.tap(main, "我");
        Screens.tap(main, "点击登录");
        Activity login = Screens.next(home);
        View screen = login.getWindow().getDecorView();
        screen.findViewById(R.id.verify_code_psd_login).performClick();
        Screens.settle();
        Screens.type(screen, R.id.login_by_psd_phone, "13800000002");
        Screens.type(screen, R.id.login_by_psd_psd, "654321");
        screen.findViewById(R.id.login_by_psd_loginbtn).performClick();
        assertTrue(Screens.awaitAnyWindow("账号或密码错误").contains("账号或密码错误"));
        Screens.type(screen, R.id.login_by_psd_psd, "123456");
        screen.findViewById(R.id.login_by_psd_loginbtn).performClick();
        assertTrue(Screens.await(main, "湘雅学姐").contains("湘雅学姐"));

        // a number the server doesn't know: the reset registers it, then its new password logs in
        login = RouteOpener.open(ARouter.getInstance().build("/tiku/LoginActivity"));
        screen = login.getWindow().getDecorView();
        screen.findViewById(R.id.verify_code_psd_login).performClick();
        Screens.settle();
        screen.findViewById(R.id.login_by_psd_forgot_psd).performClick();
        Screens.settle();
        Screens.type(screen, R.id.forget_psd_phone, "13900000000");
        requestSmsCode(screen, R.id.forget_psd_get_msg_code);
        Screens.type(screen, R.id.forget_psd_msg_verify_code, server.textMessage("13900000000"));
        screen.findViewById(R.id.forget_psd_next).performClick();
        Screens.await(screen, "确定");
        Screens.type(screen, R.id.user_add_psd_et, "newpass1");
        screen.findViewById(R.id.user_add_psd_btn).performClick();
        for (int i = 0; i < 60 && screen.findViewById(R.id.login_by_psd_phone) == null; i++) {
            Screens.settle();
        }
        Screens.type(screen, R.id.login_by_psd_phone, "13900000000");
        Screens.type(screen, R.id.login_by_psd_psd, "newpass1");
        screen.findViewById(R.id.login_by_psd_loginbtn).performClick();
        // a new user's profile is still empty: the login goes on to the profile form
        assertTrue(Screens.next(login) instanceof PerfectUserInfoActivity);
    }

    /** The same user logs in on another device; this device's next request opens the knocked-down screen and logs out. */
    @Test
    public void aLoginElsewhereKnocksThisDeviceDown() throws Exception {
        Screens.loginAs("1001");
        Activity home = Screens.startMain();
        View main = home.getWindow().getDecorView();
        Screens.tap(main, "我");
        assertTrue(Screens.await(main, "协和小白").contains("协和小白"));

        // the other device: the app's own login request, whose answer this device doesn't keep
        AllModelSingleton.INSTANCE.getUserModel().loginByPsdNew(MobileUtils.getMobileDesc("13800000001"),
                Md5Util.MD5Encode("123456"), "other-device", "13800000001").blockingFirst();

        Screens.tap(main, "我的订单");
        Activity orders = Screens.next(home);
        Activity knocked = Screens.next(orders);
        assertTrue(knocked instanceof BeKnockedDownActivity);
        assertTrue(Screens.texts(knocked.getWindow().getDecorView()).contains("此账号已在其他设备登录"));
        assertFalse(UserUtils.isOnlyLogin());
    }

    // taps "get code", reads the captcha picture and confirms it, as the user does; the SMS goes out
    private void requestSmsCode(View screen, int getCode) throws Exception {
        screen.findViewById(getCode).performClick();
        Screens.enterCaptcha(server);
        for (int i = 0; i < 60 && server.textMessage(phoneOf(screen)) == null; i++) {
            Screens.settle();
        }
        Screens.settle();
    }

    private static String phoneOf(View screen) {
        for (int id : new int[] {R.id.forget_psd_phone, R.id.verify_code_phone}) {
            View field = screen.findViewById(id);
            if (field != null && field.isShown()) {
                return ((EditText) field).getText().toString();
            }
        }
        return "";
    }
}
