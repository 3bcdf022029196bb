package com.lorlezo.module_course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;
import androidx.recyclerview.widget.RecyclerView;
import com.lorlezo.lorlezo.Screens;
import com.lorlezo.module_course.activity.NetVideoPlayActivity;
import com.lorlezo.standin.server.StandInServer;
import com.umeng.socialize.ShareAction;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Share to unlock, for courses: a cancelled share leaves the shared course's second lesson locked; a completed share unlocks it. */
@RunWith(RobolectricTestRunner.class)
public class CourseShareUnlockTest {
    private StandInServer server;

    @After
    public void stop() {
        ShareAction.completeShares(false);
        server.stop();
    }

    @Test
    public void completedShareUnlocksTheLesson() throws Exception {
        server = StandInServer.start();
        Screens.loginAs("1001");
        Activity home = Screens.startMain();
        View main = home.getWindow().getDecorView();
        Screens.tap(main, "课程");
        Screens.tap(main, "我的课程");
        RecyclerView mine = main.findViewById(R.id.rv_video);
        Screens.tap(mine, "病理学公开课");
        Activity lessons = Screens.next(home);
        String shown = Screens.await(lessons, "已解锁1节");
        assertTrue(shown, shown.contains("已解锁1节"));

        // 去解锁 → the course's page offers a free unlock by a share
        click(lessons.findViewById(R.id.ll_to_unlock));
        Activity page = Screens.next(lessons);
        Screens.await(page, "课程介绍");
        View free = page.findViewById(R.id.tv_free_study);
        for (int i = 0; i < 60 && free.getVisibility() != View.VISIBLE; i++) {
            Screens.settle();
        }

        // the user backs out of WeChat: still locked
        shareToWeChat(free);
        assertTrue(Screens.awaitAnyWindow("分享取消").contains("分享取消"));
        page.finish();
        Activity again = reopen(home, mine);
        shown = Screens.await(again, "已解锁1节");
        assertTrue(shown, shown.contains("已解锁1节"));

        // the user sends it: the lesson opens
        click(again.findViewById(R.id.ll_to_unlock));
        page = Screens.next(again);
        Screens.await(page, "课程介绍");
        free = page.findViewById(R.id.tv_free_study);
        for (int i = 0; i < 60 && free.getVisibility() != View.VISIBLE; i++) {
            Screens.settle();
        }
        ShareAction.completeShares(true);
        shareToWeChat(free);
        page.finish();
        Activity unlocked = reopen(home, mine);
        shown = Screens.await(unlocked, "已解锁2节");
        for (int i = 0; i < 3 && !shown.contains("已解锁2节"); i++) {
            unlocked.finish(); // the share's record may reach the server after the list was asked: opened again
            unlocked = reopen(home, mine);
            shown = Screens.await(unlocked, "已解锁2节");
        }
        assertTrue(shown, shown.contains("已解锁2节"));
        Screens.tap(unlocked.getWindow().getDecorView(), "病理二 炎症");
        Activity player = Screens.next(unlocked);
        assertEquals(NetVideoPlayActivity.class, player.getClass());
    }

    // 免费学习 → the share card → 微信好友
    private static void shareToWeChat(View free) throws InterruptedException {
        Thread.sleep(350); // past the button's tap throttle
        click(free);
        // the card opens once the course's unlock type is fetched again
        for (int i = 0; i < 60 && !showing(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()); i++) {
            Screens.settle();
        }
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        click(popup.findViewById(R.id.ll_wx_friend));
    }

    private static boolean showing(PopupWindow popup) {
        return popup != null && popup.isShowing();
    }

    private static Activity reopen(Activity home, RecyclerView mine) throws Exception {
        Screens.tap(mine, "病理学公开课");
        return Screens.next(home);
    }

    private static void click(View view) throws InterruptedException {
        assertTrue(view.performClick());
        Screens.settle();
    }
}
