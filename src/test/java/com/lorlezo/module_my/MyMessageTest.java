/*
 * Walks user 1001 from the me tab into the message screen and checks both of its pages, with a
 * server started before and stopped after each test. On the first page a system notice shows its
 * title, text and date, and tapping it opens the goods it announces. The pager is then moved to
 * the personal page, where a reply to the user is listed but another user's like is not. The
 * reply, its experience link and its question link are tapped in turn on the message screen, and
 * each tap's new screen is taken from the message activity and checked for its content.
 */
package com.lorlezo.module_my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import androidx.viewpager.widget.ViewPager;
import com.blankj.utilcode.util.TimeUtils;
import com.lorlezo.lorlezo.Screens;
import com.lorlezo.standin.server.StandInServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My messages: the system notices, with their date, open what they announce, the personal ones what they are about. */
@RunWith(RobolectricTestRunner.class)
public class MyMessageTest {
    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void messagesOpenWhatTheyAreAbout() throws Exception {
        Screens.loginAs("1001");
        Activity home = Screens.startMain();
        View main = home.getWindow().getDecorView();
        Screens.tap(main, "我");
        Screens.tap(main, "我的消息");
        Activity messages = Screens.next(home);
        View screen = messages.getWindow().getDecorView();
        String shown = Screens.await(screen, "新书上架");
        assertTrue(shown, shown.contains("课程上新") && shown.contains("历年真题精析（纸质版）现已开售"));
        assertTrue(shown, shown.contains(TimeUtils.millis2String(1764800000000L))); // the date, as a personal message shows it
        Screens.tap(screen, "新书上架");
        Activity goods = Screens.next(messages);
        shown = Screens.await(goods, "已售 1204");
        assertTrue(shown, shown.contains("历年真题精析（纸质版）"));

        ((ViewPager) screen.findViewById(R.id.my_message_viewpager)).setCurrentItem(1);
        // The pager is moved by code rather than by its tab, and the wait then covers the personal
        // list's load.
        shown = Screens.await(screen, "回复了你的经验评论");
        assertTrue(shown, shown.contains("协和小王") && shown.contains("协和小李: 谢谢分享，很有帮助"));
        assertFalse(shown, shown.contains("赞了你的评论")); // another user's
        Screens.tap(screen, "协和小李: 谢谢分享，很有帮助"); // the reply opens its thread: my comment on the experience
        shown = Screens.await(Screens.next(messages), "按这个时间表复习，二轮刷题时心里有底多了。");
        assertTrue(shown, shown.contains("按这个时间表复习，二轮刷题时心里有底多了。"));
        Screens.tap(screen, "查看经验");
        Activity experience = Screens.next(messages);
        // The experience that opens is checked by the id its intent carries, not only by the text
        // it shows.
        assertEquals("61", experience.getIntent().getStringExtra("experience_id"));
        shown = Screens.await(experience, "全部评论");
        assertTrue(shown, shown.contains("全部评论"));
        Screens.tap(screen, "查看原题");
        shown = Screens.await(Screens.next(messages), "细胞膜内外正常Na+和K+浓度差的形成与维持是由于");
        assertTrue(shown, shown.contains("细胞膜内外正常Na+和K+浓度差的形成与维持是由于"));
    }
}
