/*
 * Opens three comment screens straight from their route paths, each with the extras its callers
 * pass, and checks each screen shows texts the StandInServer supplies. The server is started first
 * and stopped in a finally block, so it stops even when an assertion fails. Each check goes
 * through assertShows, which polls the window's view tree with shows and idles the main looper
 * between rounds so that server results can reach the views.
 */
package com.lorlezo.lib_comment;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lorlezo.lib_model.help.TiKuHelper;
import com.lorlezo.lib_model.model.AllModelSingleton;
import com.lorlezo.lib_model.util.SharedPreferencesUtil;
import com.lorlezo.lorlezo.RouteOpener;
import com.lorlezo.lorlezo.Screens;
import com.lorlezo.standin.server.StandInServer;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The comment screens open by their routes with their callers' arguments and show the server's comments. */
@RunWith(RobolectricTestRunner.class)
public class CommentScreensTest {
    @Test
    public void commentScreensOpenWithTheirCallersArguments() throws Exception {
        StandInServer server = StandInServer.start();
        try {
            // a signed-in user after the start, which loads the bank list (whose tabs title the comment lists)
            TiKuHelper.INSTANCE.updateTiKuGroup(AllModelSingleton.INSTANCE.getUserModel().getTiKuGroupList().blockingFirst());
            Screens.loginAs("1001");

            // This list must show the chapter-practice tab title and the signed-in user's comment.
            Activity mine = RouteOpener.open(ARouter.getInstance().build("/my/MyCommentActivity").withInt("where_from", 0));
            assertShows(mine, "章节练习");
            assertShows(mine, "这道题的关键是区分心房颤动和心房扑动的心电图表现。");

            // Ids are passed as strings and the source type as an int, 13. The screen must show
            // the parent comment above one of its replies.
            Activity replies = RouteOpener.open(ARouter.getInstance().build("/tiku/QuestionBankReplyCommentActivity")
                    .withString("user_id", "1001").withString("comment_id", "21")
                    .withBoolean("is_case", false).withInt("comment_from_type", 13));
            assertShows(replies, "这道题的关键是区分心房颤动和心房扑动的心电图表现。");
            assertShows(replies, "F波和锯齿状的f波确实容易混，记住频率就好。");

            // The profile comes only from extras, so the school line is built from colleges_name.
            // The follow state is still expected from the server.
            Activity user = RouteOpener.open(ARouter.getInstance().build("/my/UserHomePageActivity")
                    .withString("avatar", "").withString("nickname", "湘雅学姐").withString("is_official", "0")
                    .withString("colleges_name", "南华大学").withString("postgraduate_name", "中南大学").withString("user_id", "1002"));
            assertShows(user, "本科院校：南华大学");
            assertShows(user, "已关注");
        } finally {
            server.stop();
        }
    }

    // waits up to 5 s of app time for a shown text view with this text
    static void assertShows(Activity activity, String text) throws InterruptedException {
        // 50 rounds, each idling 100 ms of looper time, give 5 s of app time. Each round also
        // sleeps 50 ms of real time for background work.
        for (int i = 0; i < 50; i++) {
            if (shows(activity.getWindow().getDecorView(), text)) {
                return;
            }
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        // Fails with the activity's simple class name and the text it did not find.
        assertTrue(activity.getClass().getSimpleName() + " does not show " + text, false);
    }

    private static boolean shows(View view, String text) {
        // A view that is not visible hides its whole subtree, so hidden text does not count.
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        // The text must match exactly; a text that only contains it fails.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
