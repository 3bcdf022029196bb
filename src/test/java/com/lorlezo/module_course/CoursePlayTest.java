/*
 * Drives the app as user 1001 from the course tab into the first lesson of 生理学公开课 and checks the
 * lesson's playback and lecture material. The player screen is built through its own
 * ActivityController rather than taken as started, so the test can later run its pause, stop and
 * destroy steps. Time is moved forward by idling the main looper, which drives the video's
 * progress and its hand-over to the next lesson. The lesson is then collected, and leaving must
 * make it show on the course tab and in my collections. open polls for the intent the app started,
 * and find walks the view tree for a view of a given class.
 */
package com.lorlezo.module_course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlezo.aliyunplayer.widget.AliyunVodPlayerView;
import com.lorlezo.lorlezo.Screens;
import com.lorlezo.standin.server.StandInServer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** A lesson plays (prepared, its length, progress, completion to the next) with its lecture, is collected, and leaving records it as last played. */
@RunWith(RobolectricTestRunner.class)
public class CoursePlayTest {
    /**
     * Started inside the test body and stopped by stopServer after it, so each test gets its own
     * server.
     */
    private StandInServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void lessonPlaysToTheNextIsCollectedAndRecorded() throws Exception {
        server = StandInServer.start();
        Screens.loginAs("1001");
        Activity home = Screens.startMain();
        View main = home.getWindow().getDecorView();
        Screens.tap(main, "课程");
        Screens.tap(main, "我的课程");
        RecyclerView mine = main.findViewById(R.id.rv_video);
        Screens.tap(mine, "生理学公开课");
        Activity lessons = Screens.next(home);
        Screens.tap(lessons.getWindow().getDecorView(), "公开课一 细胞的基本功能");
        // open builds this screen with a controller so that pause, stop and destroy can be driven
        // by hand when the test leaves it.
        ActivityController<? extends Activity> controller = open(lessons);
        Activity player = controller.get();
        AliyunVodPlayerView video = find(player.getWindow().getDecorView(), AliyunVodPlayerView.class);
        Screens.awaitStarted(video);
        assertEquals(20000, video.getDuration()); // the 20 s the screen sets the player to

        // 讲义: the lesson's two lecture pictures (each served as a picture) and the card of its goods
        Screens.tap(player.getWindow().getDecorView(), "讲义");
        RecyclerView notes = player.findViewById(R.id.tutorial_notes_recycler);
        // The adapter holds the picture URLs as strings, and each one is cast to String when it is
        // opened.
        List<?> pictures = ((BaseQuickAdapter<?, ?>) notes.getAdapter()).getData();
        assertEquals(2, pictures.size());
        for (Object picture : pictures) {
            // Each picture URL is fetched directly, and anything other than a 200 response typed
            // image/png fails the test.
            HttpURLConnection served = (HttpURLConnection) new URL((String) picture).openConnection();
            assertEquals(200, served.getResponseCode());
            assertEquals("image/png", served.getContentType());
            served.disconnect();
        }
        assertTrue(Screens.texts(player.getWindow().getDecorView()).contains("购买纸质讲义"));

        // Idling the main looper moves the clock on by 5 s, so playback must report at least 5000
        // ms.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(video.getCurrentPosition() >= 5000);

        // at the end it goes on to the next lesson
        ShadowLooper.idleMainLooper(16, TimeUnit.SECONDS);
        String shown = Screens.await(player, "公开课二 血液");
        assertTrue(shown, shown.contains("公开课二 血液"));

        // 收藏 the lesson now playing
        assertTrue(player.findViewById(R.id.rl_collect).performClick());
        Screens.settle();

        // leaving records it: the course tab offers it as last played
        player.findViewById(R.id.title_back).performClick();
        // A controller-built activity does not move through its lifecycle just by being finished,
        // so its onPause, onStop and onDestroy are run here.
        controller.pause().stop().destroy();
        shown = Screens.await(main, "公开课二 血液");
        assertTrue(shown, shown.contains("公开课二 血液"));

        // the collection is kept: my collections list it
        Screens.tap(main, "我的收藏");
        Activity collections = Screens.next(home);
        shown = Screens.await(collections, "公开课二 血液");
        assertTrue(shown, shown.contains("公开课二 血液"));
    }

    // the screen the app opened next, with its controller
    private static ActivityController<? extends Activity> open(Activity from) throws Exception {
        // Polls for up to 60 rounds and checks the given activity first, then the application,
        // since either context may have started the screen.
        Intent intent = null;
        for (int i = 0; i < 60 && intent == null; i++) {
            Screens.settle();
            intent = shadowOf(from).getNextStartedActivity();
            if (intent == null) {
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
        }
        // Fails if nothing was started after 60 rounds.
        assertNotNull(intent);
        // The class is loaded by name from the intent's component, and setup runs it through
        // create, start and resume with that intent.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        Screens.settle();
        return controller;
    }

    /**
     * Depth-first and pre-order, so the root itself can match and the first match wins. It returns
     * null when no view of that class exists.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
