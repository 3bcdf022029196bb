package com.lorlezo.module_my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import com.hyphenate.chat.ChatClient;
import com.lorlezo.lib_model.activity.LeaveMessageActivity;
import com.lorlezo.lib_model.activity.ServiceChatActivity;
import com.lorlezo.lib_model.util.UserUtils;
import com.lorlezo.lorlezo.Screens;
import com.lorlezo.standin.server.StandInServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Customer service from the me tab, the IM login with the account the server hands out, the chat and a left message. */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
        ChatClient.getInstance().logout(true, null); // no IM login left from an earlier test of this JVM
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void contactsCustomerServiceAndLeavesAMessage() throws Exception {
        Screens.loginAs("1001");
        Activity home = Screens.startMain();
        View main = home.getWindow().getDecorView();
        Screens.tap(main, "我");
        // the main screen registered and logged the user in to the IM service with the account its server handed out
        for (int i = 0; i < 60 && !ChatClient.getInstance().isLoggedInBefore(); i++) {
            Screens.settle();
        }
        // The loop stops after 60 passes whether or not the login happened, so this line is the
        // actual check.
        assertTrue(ChatClient.getInstance().isLoggedInBefore());
        // The account is "hx" followed by the user id, here 1001; only the password's prefix is
        // checked.
        assertEquals("hx1001", UserUtils.Static.getIMAccount());
        assertTrue(UserUtils.Static.getIMPassword().startsWith("im"));

        Screens.tap(main, "联系客服");
        // The contact card is a dialog, so its texts are read from the latest dialog's window, not
        // from the activity.
        View card = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        String shown = Screens.await(card, "题库怎么下载？");
        assertTrue(shown, shown.contains("客服在线时间") && shown.contains("买过的课程在哪里看？"));
        Screens.tap(card, "在线咨询");
        Activity chat = Screens.next(home);
        assertTrue(chat instanceof ServiceChatActivity);
        // The chat screen receives the service account through the "im_number" extra.
        assertEquals("kefu_kaoyan", chat.getIntent().getStringExtra("im_number"));

        Screens.tap(chat.getWindow().getDecorView(), "留言");
        Activity leave = Screens.next(chat);
        assertTrue(leave instanceof LeaveMessageActivity);
        View screen = leave.getWindow().getDecorView();
        Screens.tap(screen, "提交");
        // An empty message is refused on the screen itself, before anything is sent.
        assertTrue(Screens.awaitAnyWindow("请输入留言内容").contains("请输入留言内容"));
        Screens.type(screen, R.id.et_leave_message_content, "课程无法播放");
        Screens.type(screen, R.id.et_leave_message_contact, "13800000001");
        Screens.tap(screen, "提交");
        // The screen finishing is the sign that the message went through; the loop waits up to 60
        // settle passes for it.
        for (int i = 0; i < 60 && !leave.isFinishing(); i++) {
            Screens.settle();
        }
        assertTrue(leave.isFinishing());
        assertTrue(Screens.awaitAnyWindow("留言已提交").contains("留言已提交"));
    }
}
