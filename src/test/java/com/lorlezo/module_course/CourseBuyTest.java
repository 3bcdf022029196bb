package com.lorlezo.module_course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.lorlezo.aliyunplayer.widget.AliyunVodPlayerView;
import com.lorlezo.lib_model.bean.course.VideoSpeedOfProgressBean;
import com.lorlezo.lib_model.help.SqLiteHelper;
import com.lorlezo.lorlezo.Screens;
import com.lorlezo.module_course.adapter.CourseFreeOrBoutiqueListAdapter;
import com.lorlezo.module_course.fragment.CourseBuyFragment;
import com.lorlezo.module_find.activity.ConfirmOrderActivity;
import com.lorlezo.standin.server.StandInServer;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** A paid course not bought opens its goods page (intro, catalogue, reviews) and "buy" goes on to the order. */
@RunWith(RobolectricTestRunner.class)
public class CourseBuyTest {
    private StandInServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void paidCoursePageBuildsAndBuyGoesToTheOrder() throws Exception {
        server = StandInServer.start();
        Screens.loginAs("1001");
        Activity home = Screens.startMain();
        View main = home.getWindow().getDecorView();
        Screens.tap(main, "课程");
        Screens.tap(main, "内科学精讲班");
        Activity page = Screens.next(home);
        String shown = Screens.await(page, "评价(2)");
        assertTrue(shown, shown.contains("课程介绍") && shown.contains("共3课时") && shown.contains("|199|"));
        assertTrue(shown, shown.contains("心血管系统三讲，串讲高频考点")); // 课程介绍's description
        // not bought: the page offers buying, not studying
        View screen = page.getWindow().getDecorView();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_only_buy).getVisibility());
        assertFalse(screen.findViewById(R.id.ll_go_study).isShown());

        // the catalogue and the reviews of the course goods
        Screens.await(page, "第三讲 高血压");
        shown = Screens.await(page, "李老师讲心衰很透彻"); // the reviews come in their own answer, after the catalogue or before it
        assertTrue(shown, shown.contains("第一讲 心力衰竭|试看") && shown.contains("李老师讲心衰很透彻"));

        assertTrue(screen.findViewById(R.id.tv_only_buy).performClick());
        Activity order = Screens.next(page);
        assertEquals(ConfirmOrderActivity.class, order.getClass());
    }

    /** A course freed by rating the app: 去解锁's 免费学习 opens the rating dialog with the course's own titles; its intro video plays. */
    @Test
    public void aCourseFreedByRatingOffersItsRatingDialog() throws Exception {
        server = StandInServer.start();
        Activity lessons = CourseLessonsTest.liveCourseLessons();
        Screens.await(lessons, "已解锁1节");
        assertTrue(lessons.findViewById(R.id.ll_to_unlock).performClick());
        Activity page = Screens.next(lessons);
        View free = page.findViewById(R.id.tv_free_study);
        for (int i = 0; i < 60 && free.getVisibility() != View.VISIBLE; i++) {
            Screens.settle();
        }
        Thread.sleep(350); // past the button's tap throttle
        assertTrue(free.performClick());
        String shown = Screens.awaitAnyWindow("残忍拒绝");
        assertTrue(shown, shown.contains("去好评，免费解锁药理学直播课|") && shown.contains("残忍拒绝|"));

        // the goods' intro video, its first banner: the play button plays it
        AliyunVodPlayerView video = page.findViewById(R.id.player_banner);
        assertTrue(page.findViewById(R.id.rl_play).performClick());
        Screens.awaitStarted(video);
        // its picture page, the banner's second, offers no play button
        ViewGroup banner = page.findViewById(R.id.vp_banner);
        assertEquals(2, banner.getChildCount());
        int playButtons = 0;
        for (int i = 0; i < banner.getChildCount(); i++) {
            playButtons += banner.getChildAt(i).findViewById(R.id.rl_play).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        assertEquals(0, playButtons); // the video page's button went once it played
    }

    /** A course goods with properties, partly open to the user: the 课程介绍 tab's panel's 去学习 opens the course's lessons. */
    @Test
    public void thePanelsGoStudyOnACourseWithPropertiesOpensItsLessons() throws Exception {
        server = StandInServer.start();
        Screens.loginAs("1001");
        Activity home = Screens.startMain();
        View main = home.getWindow().getDecorView();
        Screens.tap(main, "课程");
        Screens.tap(main, "全部课程");
        Screens.tap(main, "录播课");
        Screens.scrollUntil(main, "1200人已学");
        Screens.tap(recorded(main, "生理学公开课"), "生理学公开课");
        Activity page = Screens.next(home);
        View panel = null;
        for (int i = 0; i < 60 && (panel == null || !panel.isShown()); i++) {
            Screens.settle();
            panel = page.findViewById(R.id.ll_lock_state_panel);
        }
        assertTrue(page.getClass().getName(), panel != null && panel.isShown());
        assertTrue(page.findViewById(R.id.tv_go_study).performClick());
        Activity lessons = Screens.next(page);
        String shown = Screens.await(lessons, "公开课一 细胞的基本功能");
        assertTrue(shown, shown.contains("生理学公开课") && shown.contains("公开课一 细胞的基本功能"));
    }

    /** A course goods in parts, chapters and lessons: its 目录 opens a part, then a chapter, down to the lessons, the free one to try. */
    @Test
    public void aCatalogueInPartsOpensDownToItsLessons() throws Exception {
        server = StandInServer.start();
        Screens.loginAs("1001");
        Activity home = Screens.startMain();
        View main = home.getWindow().getDecorView();
        Screens.tap(main, "课程");
        Screens.scrollUntil(main, "诊断学系统班");
        Screens.tap(main, "诊断学系统班");
        View screen = Screens.next(home).getWindow().getDecorView();
        Screens.tap(screen, "第一篇 常见症状");
        Screens.tap(screen, "第一章 发热");
        String shown = Screens.await(screen, "热型及临床意义");
        assertTrue(shown, shown.contains("第一章 发热|试看||发热的病因|试看|热型及临床意义|"));
    }

    /** A lesson played from the page's catalogue: closing its trial keeps how far it got. */
    @Test
    public void aClosedTrialKeepsItsPlaybackProgress() throws Exception {
        server = StandInServer.start();
        Activity lessons = CourseLessonsTest.liveCourseLessons();
        Screens.await(lessons, "已解锁1节");
        assertTrue(lessons.findViewById(R.id.ll_to_unlock).performClick());
        Activity page = Screens.next(lessons);
        CourseBuyFragment buy = null;
        for (Fragment f : ((FragmentActivity) page).getSupportFragmentManager().getFragments()) {
            buy = f instanceof CourseBuyFragment ? (CourseBuyFragment) f : buy;
        }
        buy.playUnlockedVideoH5("vid-lesson");
        AliyunVodPlayerView video = page.findViewById(R.id.course_player);
        Screens.awaitStarted(video);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        buy.closeTrySeeClick();
        VideoSpeedOfProgressBean saved = null;
        for (VideoSpeedOfProgressBean row : SqLiteHelper.getVideoSpeedOfProgressDao().loadAll()) {
            saved = row.getCate_id() == buy.getMPresenter().getCate_id() ? row : saved;
        }
        assertTrue(saved != null && saved.getCurrent_progress() >= 5000);
        assertEquals(saved.getCurrent_progress() * 100 / video.getDuration(), saved.getProgress());
    }

    // the list of 录播课 that shows the title, or null
    private static View recorded(View view, String title) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof CourseFreeOrBoutiqueListAdapter
                && Screens.texts(view).contains(title)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = recorded(((ViewGroup) view).getChildAt(i), title);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
