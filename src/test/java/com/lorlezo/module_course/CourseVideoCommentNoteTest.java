package com.lorlezo.module_course;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.lorlezo.lorlezo.Screens;
import com.lorlezo.standin.server.StandInServer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A comment and a note written on a playing lesson show when the lesson is opened again, and the note's 查看视频 in
 * 我的笔记 plays the lesson; an empty comment is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseVideoCommentNoteTest {
    private static final String COMMENT = "细胞膜的物质转运这一段讲得很清楚。";
    private static final String NOTE = "钠泵：3个Na+出，2个K+入，耗ATP。";

    private StandInServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void commentAndNoteOnALessonAreKept() throws Exception {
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
        Activity player = Screens.next(lessons);
        View screen = player.getWindow().getDecorView();
        String shown = Screens.await(screen, "老师讲得很清楚，节奏刚好。"); // the lesson's comments
        assertTrue(shown, shown.contains("老师讲得很清楚，节奏刚好。"));

        // the comment tab: an empty comment is refused, a written one shows
        click(screen.findViewById(R.id.comment_bottom_layout));
        View input = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Screens.type(input, R.id.reply_comment_et, " ");
        Screens.tap(input, "发送");
        assertTrue(Screens.awaitAnyWindow("请输入评论内容").contains("请输入评论内容"));
        Screens.type(input, R.id.reply_comment_et, COMMENT);
        Screens.tap(input, "发送");
        shown = Screens.await(screen, COMMENT);
        assertTrue(shown, shown.contains(COMMENT));

        // 笔记: write a note on the lesson
        click(screen.findViewById(R.id.rl_note));
        Activity notes = Screens.next(player);
        Screens.tap(notes.getWindow().getDecorView(), "写笔记");
        Activity form = Screens.next(notes);
        Screens.type(form.getWindow().getDecorView(), R.id.et_tg_content, NOTE);
        Thread.sleep(500); // past the button's tap throttle
        Screens.tap(form.getWindow().getDecorView(), "完成");
        assertTrue(form.isFinishing());
        notes.finish();
        player.finish();

        // the lesson opened again shows both
        Screens.tap(lessons.getWindow().getDecorView(), "公开课一 细胞的基本功能");
        Activity again = Screens.next(lessons);
        RecyclerView comments = again.findViewById(R.id.comment_recycle);
        Screens.await(comments, "最新评论");
        shown = Screens.scrollUntil(comments, COMMENT); // below the hot ones
        assertTrue(shown, shown.contains(COMMENT));
        click(again.findViewById(R.id.rl_note));
        Activity notesAgain = Screens.next(again);
        shown = Screens.await(notesAgain, NOTE);
        assertTrue(shown, shown.contains(NOTE));

        // 我的课程's 我的笔记: 查看视频 on the note plays its lesson
        Screens.tap(main, "我的笔记");
        Activity myNotes = Screens.next(home);
        Screens.tap(myNotes.getWindow().getDecorView(), "查看视频");
        shown = Screens.await(Screens.next(myNotes), "公开课一 细胞的基本功能");
        assertTrue(shown, shown.contains("公开课一 细胞的基本功能"));
    }

    private static void click(View view) throws InterruptedException {
        assertTrue(view.performClick());
        Screens.settle();
    }
}
