package com.lorlezo.module_course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.lorlezo.aliyunplayer.widget.AliyunVodPlayerView;
import com.lorlezo.lorlezo.Screens;
import com.lorlezo.standin.server.StandInServer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The collected videos: a collection taken back stays gone, and a collected video plays again. */
@RunWith(RobolectricTestRunner.class)
public class CourseCollectTest {
    private StandInServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void collectionIsTakenBackAndACollectedVideoReplays() throws Exception {
        server = StandInServer.start();
        Screens.loginAs("1001");
        Activity home = Screens.startMain();
        View main = home.getWindow().getDecorView();
        Screens.tap(main, "课程");
        Screens.tap(main, "我的课程");
        Screens.tap(main, "我的收藏");
        Activity collections = Screens.next(home);
        View screen = collections.getWindow().getDecorView();
        RecyclerView videos = screen.findViewById(R.id.course_collect_recycler);
        String shown = Screens.await(videos, "第一讲 心力衰竭");
        // "|30:00|" is the lesson's length, in the format the lessons screen uses.
        assertTrue(shown, shown.contains("公开课一 细胞的基本功能") && shown.contains("|30:00|")); // its length, as the lessons show it

        Screens.tap(screen, "编辑");
        // nothing chosen: nothing is taken back
        Screens.tap(screen, "取消收藏(0)");
        assertTrue(Screens.texts(videos).contains("第一讲 心力衰竭"));
        // Only attached child views are scanned, so 第一讲 心力衰竭 must be on screen for its checkbox to
        // be clicked.
        for (int i = 0; i < videos.getChildCount(); i++) {
            View row = videos.getChildAt(i);
            if ("第一讲 心力衰竭".contentEquals(((TextView) row.findViewById(R.id.tv_title)).getText())) {
                row.findViewById(R.id.cb_select).performClick();
            }
        }
        Screens.tap(screen, "取消收藏(1)");
        // The removal shows only after the server answers, so the loop settles up to 60 times and
        // exits early once the row is gone.
        for (int i = 0; i < 60 && Screens.texts(videos).contains("第一讲 心力衰竭"); i++) {
            Screens.settle();
        }
        assertFalse(Screens.texts(videos).contains("第一讲 心力衰竭"));

        // opened again, the list is the server's
        collections.finish();
        Screens.tap(main, "我的收藏");
        collections = Screens.next(home);
        videos = collections.getWindow().getDecorView().findViewById(R.id.course_collect_recycler);
        shown = Screens.await(videos, "公开课一 细胞的基本功能");
        assertTrue(shown, shown.contains("公开课一 细胞的基本功能"));
        assertFalse(shown.contains("第一讲 心力衰竭"));

        // a collected video plays again
        Screens.tap(videos, "公开课一 细胞的基本功能");
        Activity player = Screens.next(collections);
        AliyunVodPlayerView video = find(player.getWindow().getDecorView());
        Screens.awaitStarted(video);
    }

    /**
     * Depth-first search that returns the first AliyunVodPlayerView in child order, or null when
     * the tree has none.
     */
    private static AliyunVodPlayerView find(View view) {
        if (view instanceof AliyunVodPlayerView) {
            return (AliyunVodPlayerView) view;
        }
        // For a leaf view the loop condition is false at once, so the method falls through to
        // null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            AliyunVodPlayerView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
