package com.lorlezo.module_course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.lorlezo.lorlezo.Screens;
import com.lorlezo.standin.server.StandInServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

/** The course tab's "my courses": the user's courses, pinned and hidden as the user asks, each opening its lessons. */
@RunWith(RobolectricTestRunner.class)
public class CourseHomeTest {
    private StandInServer server;
    private Activity home;
    private View main;

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
        Screens.loginAs("1001");
        home = Screens.startMain();
        main = home.getWindow().getDecorView();
        Screens.tap(main, "课程");
        Screens.tap(main, "我的课程");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void myCoursesArePinnedHiddenAndOpenTheirLessons() throws Exception {
        RecyclerView list = main.findViewById(R.id.rv_video);
        String shown = Screens.await(list, "病理学公开课");
        assertTrue(shown, shown.contains("生理学公开课") && shown.contains("已学习 0/2节课"));
        assertFalse("a course not bought is not among mine", shown.contains("内科学精讲班"));
        assertEquals("生理学公开课", titleAt(list, 0));

        // 置顶 on the second course puts it first, as the server now lists it
        menuOf(list, "病理学公开课", "置顶");
        for (int i = 0; i < 60 && !"病理学公开课".equals(titleAt(list, 0)); i++) {
            Screens.settle();
        }
        assertEquals("病理学公开课", titleAt(list, 0));

        // 置顶 on the other one then puts it first: the latest pin first
        menuOf(list, "生理学公开课", "置顶");
        for (int i = 0; i < 60 && !"生理学公开课".equals(titleAt(list, 0)); i++) {
            Screens.settle();
        }
        assertEquals("生理学公开课", titleAt(list, 0));

        // 隐藏 takes the other one off the list
        menuOf(list, "生理学公开课", "隐藏");
        for (int i = 0; i < 60 && Screens.texts(list).contains("生理学公开课"); i++) {
            Screens.settle();
        }
        assertFalse(Screens.texts(list).contains("生理学公开课"));

        // the card opens the course's lessons
        Screens.tap(list, "病理学公开课");
        Activity lessons = Screens.next(home);
        shown = Screens.await(lessons, "病理二 炎症");
        assertTrue(shown, shown.contains("病理一 细胞损伤") && shown.contains("已解锁1节"));
    }

    /** 全部课程: the countdown names the nearest live to come (in two days), and 录播课 lists the recorded course goods. */
    @Test
    public void allCoursesCountDownToTheNextLiveAndListTheRecorded() throws Exception {
        Screens.tap(main, "全部课程");
        TextView left = main.findViewById(R.id.tv_left_time);
        Screens.await(left, "天");
        assertEquals("距离下次直播开始还剩< >1< >天", left.getText().toString()); // "< >": SpanUtils' spaces
        Screens.tap(main, "录播课");
        String shown = Screens.await(main, "320人已学");
        assertTrue(shown, shown.contains("内科学精讲班|精讲|李老师 王老师|199|320人已学|"));
        shown = Screens.scrollUntil(main, "1200人已学");
        assertTrue(shown, shown.contains("生理学公开课|免费|张老师|0|1200人已学|"));
    }

    private static String titleAt(RecyclerView list, int position) {
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        return row == null ? null : ((TextView) row.itemView.findViewById(R.id.tv_title)).getText().toString();
    }

    // the row's "…" menu, then the entry
    private static void menuOf(RecyclerView list, String title, String entry) throws InterruptedException {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (title.contentEquals(((TextView) row.findViewById(R.id.tv_title)).getText())) {
                assertTrue(row.findViewById(R.id.rl_hide_top).performClick());
            }
        }
        Screens.settle();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < menu.getMenu().size(); i++) {
            if (entry.contentEquals(menu.getMenu().getItem(i).getTitle())) {
                shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(i));
            }
        }
        Screens.settle();
    }
}
