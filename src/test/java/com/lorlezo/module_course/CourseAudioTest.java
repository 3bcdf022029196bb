package com.lorlezo.module_course;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.lorlezo.lorlezo.Screens;
import com.lorlezo.standin.server.StandInServer;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** A course's audios: one plays from the server's file with its length and progress, its collection is kept, and one taken back leaves the collection. */
@RunWith(RobolectricTestRunner.class)
public class CourseAudioTest {
    /**
     * Each test assigns this field, and stopServer stops it after every test.
     */
    private StandInServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void courseAudioPlaysAndIsCollected() throws Exception {
        // MediaInfo(4000, 100) gives each file a length of 4000 ms and a prepare delay of 100 ms,
        // so the player shows 00:04.
        server = StandInServer.start();
        // the device's decoder reads the served 4 s file
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + "static/audio/neike-1.mp3"),
                new ShadowMediaPlayer.MediaInfo(4000, 100));
        // Both URLs are registered, because this test plays 音频一 first and 音频二 later from the
        // collections.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + "static/audio/neike-2.mp3"),
                new ShadowMediaPlayer.MediaInfo(4000, 100));
        Screens.loginAs("1001");
        Activity home = Screens.startMain();
        View main = home.getWindow().getDecorView();
        Screens.tap(main, "课程");
        Screens.tap(main, "我的课程");
        RecyclerView mine = main.findViewById(R.id.rv_video);
        Screens.tap(mine, "生理学公开课");
        Activity lessons = Screens.next(home);
        Screens.tap(lessons.getWindow().getDecorView(), "音频资料");
        Activity audios = Screens.next(lessons);
        String shown = Screens.await(audios, "音频二 心律失常要点");
        assertTrue(shown, shown.contains("音频一 心力衰竭要点"));

        Screens.tap(audios.getWindow().getDecorView(), "音频一 心力衰竭要点");
        Activity player = Screens.next(audios);
        // Idling the main looper for 2 s lets the 100 ms prepare finish and lets playback move
        // past its start.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        shown = Screens.await(player, "00:04");
        // The "|00:00|00:04|" check fails only while the position still reads 00:00 next to the
        // 00:04 length, so it proves that progress advanced.
        assertTrue(shown, shown.contains("音频一 心力衰竭要点") && shown.contains("00:04") && !shown.contains("|00:00|00:04|"));

        // 收藏, then my collections' audio tab lists it
        player.findViewById(R.id.tv_audio_collect).performClick();
        // Settle lets the collect request get its answer before the player closes.
        Screens.settle();
        player.finish();
        Screens.tap(main, "我的收藏");
        Activity collections = Screens.next(home);
        shown = Screens.await(collections, "音频一 心力衰竭要点");
        // 音频二 was never collected in this test, so the server's collection must already hold it.
        assertTrue(shown, shown.contains("音频一 心力衰竭要点") && shown.contains("音频二 心律失常要点"));

        // 音频二 played from there and taken back is gone from the list on return
        View audioTab = collections.getWindow().getDecorView();
        Screens.tap(audioTab, "音频");
        Screens.tap(audioTab, "音频二 心律失常要点");
        player = Screens.next(collections);
        Screens.await(player, "音频二 心律失常要点");
        player.findViewById(R.id.tv_audio_collect).performClick();
        Screens.settle();
        player.finish();
        // The list changes only after the return from the player, so the loop settles up to 60
        // times and stops early once 音频二 is gone.
        for (int i = 0; i < 60 && Screens.texts(audioTab).contains("音频二 心律失常要点"); i++) {
            Screens.settle();
        }
        assertFalse(Screens.texts(audioTab).contains("音频二 心律失常要点"));
    }

    /** An audio inside a chapter of the chaptered audio course (of the bought 外科学章节班), collected in its player, is listed in the collection. */
    @Test
    public void audioInAChapterIsCollected() throws Exception {
        server = StandInServer.start();
        // This test registers only the file it plays, here with a length of 3000 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + "static/audio/neike-2.mp3"),
                new ShadowMediaPlayer.MediaInfo(3000, 100));
        Screens.loginAs("1001");
        Activity home = Screens.startMain();
        // The shared helper buys 外科学章节班 and opens its lessons, so this test starts already past
        // the purchase.
        Activity lessons = CourseLessonsTest.boughtChapteredCourse(home);
        Screens.await(lessons, "音频资料");
        Screens.tap(lessons.getWindow().getDecorView(), "音频资料");
        Activity audios = Screens.next(lessons);
        Screens.await(audios, "音频 休克分期要点");
        Screens.tap(audios.getWindow().getDecorView(), "音频 休克分期要点");
        Activity player = Screens.next(audios);
        Screens.await(player, "音频 休克分期要点");
        player.findViewById(R.id.tv_audio_collect).performClick();
        Screens.settle();
        player.finish();
        Screens.tap(home.getWindow().getDecorView(), "我的收藏");
        Activity collections = Screens.next(home);
        String shown = Screens.await(collections, "音频 休克分期要点");
        assertTrue(shown, shown.contains("音频 休克分期要点"));
    }
}
