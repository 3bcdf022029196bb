/*
 * Drives one circle post end to end as user 1001. The test opens the post from the forum tab,
 * likes it, and posts a comment, first rejected as too short and then sent with a picture picked
 * through a faked gallery result. It then replies to that comment and unfollows the author.
 * Afterwards it starts the main screen again, opens the post anew, and checks that the like, the
 * follow state, the comment with its picture, the reply and the comment count were kept. It also
 * checks that the forum row's last-reply text now shows today's date.
 */
package com.lorlezo.module_forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import com.lorlezo.lorlezo.Screens;
import com.lorlezo.standin.server.StandInServer;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * A circle post from the forum tab, a like, a comment with a picture (its place, the post's count
 * and last reply) and unfollowing its author, all kept.
 */
@RunWith(RobolectricTestRunner.class)
public class CircleDetailTest {
    /**
     * The same text both taps the post on the forum tab and finds its row there.
     */
    private static final String POST = "生理和生化各刷了两遍，病理总是记不住，大家一轮都是怎么安排的？";
    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
        Screens.loginAs("1001");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void likesAndCommentsOnAPost() throws Exception {
        Activity home = Screens.startMain();
        Activity detail = openPost(home);
        View screen = detail.getWindow().getDecorView();
        Screens.await(screen, "湘雅学姐");
        // Before any comment, the row shows the post's own time; after commenting, it shows 最后回复
        // plus today's date, as checked further down.
        assertEquals("12-01 08:20", lastReply(home)); // no comment yet: the post's own time

        detail.findViewById(R.id.iv_up_hand).performClick();
        String shown = Screens.await(screen, "|13|");
        assertTrue(shown, shown.contains("|13|"));

        detail.findViewById(R.id.lt_comment_experience).performClick();
        Screens.settle();
        // The comment box is a PopupWindow, so it is fetched from the application's shadow as its
        // latest popup.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // "好" is one character, below the three-character minimum, so sending must warn and leave
        // the popup open for the next text.
        Screens.type(popup, R.id.dialog_reply_user_write_comment, "好");
        popup.findViewById(R.id.dialog_reply_user_bottom_send).performClick();
        assertTrue(Screens.awaitAnyWindow("评论内容不能少于3个字").contains("评论内容不能少于3个字"));
        Screens.type(popup, R.id.dialog_reply_user_write_comment, "一轮先把课本过一遍");
        // iv_add opens a second popup; its select_photo starts an activity for a result, which
        // Robolectric does not run itself.
        popup.findViewById(R.id.iv_add).performClick();
        Screens.settle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.select_photo).performClick();
        // An 8×8 PNG is written to a temporary file so the returned Uri points at a real,
        // decodable image; deleteOnExit removes it when the JVM ends.
        File picture = File.createTempFile("circle", ".png");
        picture.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picker intent is taken from the shadow and answered with RESULT_OK and the file's
        // Uri, as a gallery would.
        Intent asked = shadowOf(detail).getNextStartedActivity();
        shadowOf(detail).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Screens.settle();
        // Fetched again after the photo popup and its result, taking whichever popup is latest at
        // that point.
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.dialog_reply_user_bottom_send).performClick();
        assertTrue(Screens.awaitAnyWindow("发布成功").contains("发布成功"));
        shown = Screens.await(screen, "一轮先把课本过一遍");
        assertTrue(shown, shown.contains("一轮先把课本过一遍"));
        assertCommentRow(screen, "一轮先把课本过一遍");
        // a reply to it counts on the post too
        Screens.tap(screen, "一轮先把课本过一遍");
        Screens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "回复");
        View input = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Screens.type(input, com.lorlezo.lib_comment.R.id.reply_comment_et, "病理可以边看图谱边记");
        Screens.tap(input, "发送");
        Screens.await(screen, "病理可以边看图谱边记");
        // "2" counts both the comment and the reply to it.
        assertEquals("2", ((TextView) detail.findViewById(R.id.tv_comment_num)).getText().toString());

        // shown is still the text captured before the unfollow, where 已关注 shows the user followed
        // the author.
        assertTrue(shown, shown.contains("已关注"));
        detail.findViewById(R.id.btn_follow).performClick();
        shown = Screens.await(screen, "+  关注");
        assertTrue(shown, shown.contains("+  关注"));

        // A new main screen and a fresh detail load from the server, so what is checked is what
        // was kept, not what the old screens held.
        Activity main = Screens.startMain();
        Activity again = openPost(main);
        // "MM-dd" in Asia/Shanghai is formatted from the current time, so the check holds on
        // whatever day the test runs.
        SimpleDateFormat day = new SimpleDateFormat("MM-dd", Locale.ROOT);
        day.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        assertTrue(lastReply(main).startsWith("最后回复" + day.format(new Date())));
        shown = Screens.await(again, "一轮先把课本过一遍");
        assertTrue(shown, shown.contains("一轮先把课本过一遍") && shown.contains("|13|") && shown.contains("+  关注"));
        shown = Screens.await(again, "病理可以边看图谱边记"); // the reply listed under the comment
        assertTrue(shown, shown.contains("病理可以边看图谱边记"));
        assertCommentRow(again.getWindow().getDecorView(), "一轮先把课本过一遍");
        assertEquals("2", ((TextView) again.findViewById(R.id.tv_comment_num)).getText().toString());
    }

    // the comment row showing the text shows its picture, and a place that is the server's (no "null")
    private static void assertCommentRow(View screen, String text) {
        View row = Screens.rowOf(screen, text, R.id.adapter_user_comment_img);
        assertEquals(View.VISIBLE, row.findViewById(R.id.adapter_user_comment_img).getVisibility());
        String place = ((TextView) row.findViewById(R.id.adapter_location_and_time)).getText().toString();
        assertFalse(place, place.contains("null"));
    }

    // what the post's row on the forum tab shows as its last reply (or its time)
    private static String lastReply(Activity home) {
        // On this row, tv_see_num holds the last-reply text or the post's time.
        View row = Screens.rowOf(home.getWindow().getDecorView(), POST, R.id.tv_see_num);
        return ((TextView) row.findViewById(R.id.tv_see_num)).getText().toString();
    }

    /**
     * Taps the forum tab, then the post's text, and returns the activity that the tap started from
     * home.
     */
    private static Activity openPost(Activity home) throws Exception {
        View main = home.getWindow().getDecorView();
        Screens.tap(main, "论坛");
        Screens.tap(main, POST);
        return Screens.next(home);
    }
}
