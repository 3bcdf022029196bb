package com.lorlezo.module_course;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.lorlezo.aliyunplayer.widget.AliyunVodPlayerView;
import com.lorlezo.lorlezo.Screens;
import com.lorlezo.standin.server.StandInServer;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The player's catalogue and its auto-next keep to the lesson lock: the locked lesson neither plays on a tap nor comes next. */
@RunWith(RobolectricTestRunner.class)
public class CoursePlayerLockTest {
    private StandInServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void lockedLessonDoesNotPlayInThePlayer() throws Exception {
        server = StandInServer.start();
        Screens.loginAs("1001");
        Activity home = Screens.startMain();
        View main = home.getWindow().getDecorView();
        Screens.tap(main, "课程");
        Screens.tap(main, "我的课程");
        RecyclerView mine = main.findViewById(R.id.rv_video);
        Screens.tap(mine, "病理学公开课");
        Activity lessons = Screens.next(home);
        Screens.tap(lessons.getWindow().getDecorView(), "病理一 细胞损伤");
        Activity player = Screens.next(lessons);
        Screens.await(player, "病理二 炎症");
        AliyunVodPlayerView video = player.findViewById(R.id.player);
        for (int i = 0; i < 60 && video.getDuration() <= 0; i++) {
            Screens.settle();
        }

        // a tap on the locked lesson in the catalogue
        Screens.tap(player.findViewById(R.id.vp_video), "病理二 炎症");
        assertTrue(Screens.awaitAnyWindow("该视频未解锁").contains("该视频未解锁"));

        // at its end the free lesson does not go on to the locked one
        ShadowLooper.idleMainLooper(25, TimeUnit.SECONDS);
        assertTrue(Screens.awaitAnyWindow("已经是最后一个").contains("已经是最后一个"));
        String shown = Screens.texts(video);
        assertTrue(shown, shown.contains("病理一 细胞损伤") && !shown.contains("病理二 炎症"));
    }
}
