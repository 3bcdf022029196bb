package com.lorlezo.module_my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import com.lorlezo.lib_model.Constants;
import com.lorlezo.lib_model.model.AllModelSingleton;
import com.lorlezo.lib_model.util.Md5Util;
import com.lorlezo.lib_model.util.MobileUtils;
import com.lorlezo.lib_model.util.UserUtils;
import com.lorlezo.lorlezo.Screens;
import com.lorlezo.module_tiku.BankChoiceTest;
import com.lorlezo.standin.server.StandInServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The me tab, the settings with their pages, feedback and developer mode. */
@RunWith(RobolectricTestRunner.class)
public class MyHomeTest {
    private StandInServer server;
    private Activity home;
    private View main;

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
        Screens.loginAs("1001");
        home = Screens.startMain();
        main = home.getWindow().getDecorView();
        Screens.tap(main, "我");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The tab shows the user and the bank's exam countdown, another bank's once it is chosen; a login elsewhere turns the header back to the login prompt. */
    @Test
    public void meTabShowsTheUserAndTheExamCountdown() throws Exception {
        String shown = Screens.await(main, "还有");
        assertTrue(shown, shown.contains("协和小白"));
        assertTrue(shown, shown.contains("距离考试（2027-12-25）还有"));

        // another bank chosen (the login keeps the user's account in each bank): the tab counts down to its exam
        Screens.tap(main, "题库");
        Screens.tap(main, "西综");
        BankChoiceTest.enter(Screens.next(home), "临床执业医师", "wpractitioner");
        Screens.tap(main, "我");
        shown = Screens.await(main, "2027-08-21");
        assertTrue(shown, shown.contains("距离考试（2027-08-21）还有") && shown.contains("协和小白"));

        // a bank without an exam date: the tab shows none, not the previous bank's
        Screens.tap(main, "题库");
        Screens.next(home).finish(); // the profile that bank asks this user to complete
        Screens.tap(main, "临床执医");
        BankChoiceTest.enter(Screens.next(home), "护理健康题库", "health");
        Screens.tap(main, "我");
        shown = Screens.await(main, "距离考试");
        assertFalse(shown, shown.contains("距离考试"));

        AllModelSingleton.INSTANCE.getUserModel().loginByPsdNew(MobileUtils.getMobileDesc("13800000001"),
                Md5Util.MD5Encode("123456"), "other-device", "13800000001").blockingFirst();
        Screens.tap(main, "我的订单");
        Screens.next(home); // its list request is answered "logged in elsewhere"
        shown = Screens.await(main, "点击登录");
        assertTrue(shown, shown.contains("点击登录"));
        assertFalse(shown.contains("协和小白"));
    }

    /** The function introduction and agreement load the addresses the code builds; about shows the server's page; share is cancelled; logout. */
    @Test
    public void settingsOpenTheirPagesAndLogOut() throws Exception {
        Activity settings = openSettings();
        View screen = settings.getWindow().getDecorView();
        Screens.tap(screen, "功能介绍");
        Activity intro = Screens.next(settings);
        assertEquals(Constants.functionIntroduceUrl,
                shadowOf((WebView) intro.findViewById(R.id.function_introduction_web)).getLastLoadedUrl());
        Screens.tap(screen, "用户协议及隐私政策");
        Activity agreement = Screens.next(settings);
        assertEquals(Constants.userAgreementUrl,
                shadowOf((WebView) agreement.findViewById(R.id.web_view)).getLastLoadedUrl());

        Screens.tap(screen, "关于我们");
        Activity about = Screens.next(settings);
        String shown = Screens.await(about, "医师交流群");
        assertTrue(shown, shown.contains("考研交流群") && shown.contains("100000002"));

        Screens.tap(screen, "分享给好友");
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Screens.tap(popup, "微信好友");
        assertTrue(Screens.awaitAnyWindow("分享取消").contains("分享取消"));

        Screens.tap(screen, "退出登录");
        Screens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认");
        assertTrue(Screens.await(main, "点击登录").contains("点击登录"));
        assertFalse(UserUtils.isOnlyLogin());
    }

    /** An empty feedback is refused by the screen; a written one is sent and the screen closes. */
    @Test
    public void sendsFeedback() throws Exception {
        Activity settings = openSettings();
        Screens.tap(settings.getWindow().getDecorView(), "意见反馈");
        Activity feedback = Screens.next(settings);
        View screen = feedback.getWindow().getDecorView();
        Screens.tap(screen, "提交");
        assertTrue(Screens.awaitAnyWindow("反馈内容不能为空").contains("反馈内容不能为空"));
        Screens.type(screen, R.id.feed_back_content, "希望增加夜间模式");
        Screens.settle();
        Thread.sleep(500); // past the button's tap throttle
        Screens.tap(screen, "提交");
        for (int i = 0; i < 60 && !feedback.isFinishing(); i++) {
            Screens.settle();
        }
        assertTrue(feedback.isFinishing());
        assertTrue(Screens.awaitAnyWindow("请求成功").contains("请求成功"));
    }

    /** Developer mode refuses each action on the online environment, as its presenter does. */
    @Test
    public void developerModeRefusesOnline() throws Exception {
        Activity settings = openSettings();
        Screens.tap(settings.getWindow().getDecorView(), "开发者模式");
        Activity developer = Screens.next(settings);
        for (String button : new String[] {"生成错题", "提交答题记录", "清除答题记录"}) {
            Screens.tap(developer.getWindow().getDecorView(), button);
            assertTrue(Screens.awaitAnyWindow("禁止线上环境使用").contains("禁止线上环境使用"));
        }
    }

    private Activity openSettings() throws Exception {
        Screens.tap(main, "设置");
        return Screens.next(home);
    }
}
