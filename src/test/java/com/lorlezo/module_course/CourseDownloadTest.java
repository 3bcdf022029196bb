package com.lorlezo.module_course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import com.lorlezo.aliyunplayer.widget.AliyunVodPlayerView;
import com.lorlezo.lorlezo.Screens;
import com.lorlezo.standin.server.StandInServer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The unlocked lessons of a course are downloaded (the locked one is left out), the downloaded one plays from its file and is deleted. */
@RunWith(RobolectricTestRunner.class)
public class CourseDownloadTest {
    private StandInServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void unlockedLessonIsDownloadedAndPlaysOffline() throws Exception {
        server = StandInServer.start();
        Screens.loginAs("1001");
        Activity home = Screens.startMain();
        View main = home.getWindow().getDecorView();
        Screens.tap(main, "课程");
        Screens.tap(main, "我的课程");
        RecyclerView mine = main.findViewById(R.id.rv_video);
        Screens.tap(mine, "病理学公开课");
        Activity lessons = Screens.next(home);
        View screen = lessons.getWindow().getDecorView();
        Screens.await(screen, "病理二 炎症");

        // 下载: all chosen, less the locked lesson
        chooseAll(screen);
        Screens.tap(screen, "确定下载(1)");
        Activity downloads = Screens.next(lessons);

        // once fetched, the 视频 tab lists the course and 下载中 empties
        View list = downloads.getWindow().getDecorView();
        String shown = Screens.await(list, "病理学公开课");
        for (int i = 0; i < 5 && !shown.contains("病理学公开课"); i++) {
            shown = Screens.await(list, "病理学公开课");
        }
        assertTrue(shown, shown.contains("病理学公开课"));
        shown = Screens.await(list, "暂无下载任务");
        assertTrue(shown, shown.contains("暂无下载任务"));
        Screens.tap(list, "病理学公开课");
        Activity local = Screens.next(downloads);
        shown = Screens.await(local, "病理一 细胞损伤");
        assertTrue(shown, shown.contains("病理一 细胞损伤"));
        assertFalse(shown, shown.contains("病理二 炎症"));

        // it plays from the file: the player reads the length of the downloaded list
        Screens.tap(local.getWindow().getDecorView(), "病理一 细胞损伤");
        Activity player = Screens.next(local);
        AliyunVodPlayerView video = find(player.getWindow().getDecorView());
        Screens.awaitStarted(video);
        assertEquals(10000, video.getDuration());

        // 编辑 → 全选 → 删除(1) → 确认: the lesson leaves the list
        View downloaded = local.getWindow().getDecorView();
        Screens.tap(downloaded, "编辑");
        Screens.tap(downloaded, "全选");
        Screens.tap(downloaded, "删除(1)");
        Screens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认");
        shown = Screens.await(downloaded, "暂无视频");
        assertTrue(shown, shown.contains("暂无视频") && !shown.contains("病理一 细胞损伤"));
    }

    /** A bought course longer than the screen, all downloaded: 全选 again chooses none, not the lesson below the screen's end. */
    @Test
    public void selectAllSkipsADownloadedLessonBelowTheScreen() throws Exception {
        server = StandInServer.start();
        Screens.loginAs("1001");
        Activity page = CourseLessonsTest.boughtCoursePage(Screens.startMain(), "内科学精讲班");
        Screens.tap(page.getWindow().getDecorView(), "去学习");
        Activity lessons = Screens.next(page);
        View screen = lessons.getWindow().getDecorView();
        Screens.await(screen, "第一讲 心力衰竭");
        chooseAll(screen);
        Screens.tap(screen, "确定下载(3)");
        Screens.next(lessons);

        // the course opened again (去学习): 第三讲 lies below the screen's end, and is downloaded too
        Screens.tap(page.getWindow().getDecorView(), "去学习");
        lessons = Screens.next(page);
        screen = lessons.getWindow().getDecorView();
        String shown = Screens.await(screen, "第一讲 心力衰竭");
        assertFalse(shown, shown.contains("第三讲 高血压"));
        chooseAll(screen);
        shown = Screens.await(screen, "确定下载");
        assertTrue(shown, shown.contains("全选|确定下载|"));
    }

    /** 下载 (edit mode), then 全选. */
    private static void chooseAll(View screen) throws InterruptedException {
        assertTrue(screen.findViewById(R.id.tv_right_icon).performClick());
        Screens.settle();
        assertTrue(screen.findViewById(R.id.rl_check).performClick());
    }

    private static AliyunVodPlayerView find(View view) {
        if (view instanceof AliyunVodPlayerView) {
            return (AliyunVodPlayerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            AliyunVodPlayerView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
