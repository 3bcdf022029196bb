/*
 * Opens forum screens by route through RouteOpener, with the extras their callers pass, against a
 * server started for this one test and stopped in finally. First each route in a list must open
 * without finishing itself. Then detail routes are opened with ids from the server's data, and
 * each must show a given text. assertShows polls the view tree while idling the main looper, and
 * shows matches texts depth-first over visible views only.
 */
package com.lorlezo.module_forum;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lorlezo.lib_model.bean.Forum.AnswerQuestionBean;
import com.lorlezo.lib_model.bean.Forum.CategoryBean;
import com.lorlezo.lib_model.bean.Forum.CircleBeanTab;
import com.lorlezo.lib_model.util.SharedPreferencesUtil;
import com.lorlezo.lorlezo.RouteOpener;
import com.lorlezo.lorlezo.Screens;
import com.lorlezo.standin.server.StandInServer;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Every forum route opens with its callers' arguments; the detail screens show the server's posts. */
@RunWith(RobolectricTestRunner.class)
public class ForumScreensTest {
    @Test
    public void forumScreensOpenWithTheirCallersArguments() throws Exception {
        StandInServer server = StandInServer.start();
        try {
            Screens.loginAs("1001");
            ARouter r = ARouter.getInstance();
            // Each Postcard carries the extras its screen reads, here as new empty beans or as ids
            // from the data.
            Postcard[] routes = {
                r.build("/module_forum/AddCircleTabActivity").withSerializable("circleBeanTab", new CircleBeanTab()),
                r.build("/module_forum/AnswerQuestionDetailsActivity").withSerializable("mAnswerQuestionBean", new AnswerQuestionBean()),
                r.build("/module_forum/CommentAnswerQuestionActivity").withString("comment_id", "51").withString("faq_content_id", "31"),
                r.build("/module_forum/CommentExperienceActivity").withString("comment_id", "52").withString("experience_id", "61"),
                r.build("/module_forum/EditingExperienceTabActivity").withSerializable("mCategoryBean", new CategoryBean()),
                r.build("/module_forum/ForumSearchActivity"),
                r.build("/module_forum/SendCircleDetailsActivity"),
                r.build("/module_forum/SendQuestionDetailsActivity").withString("faqId", "71"),
            };
            // isFinishing is true if a screen finished itself while opening, and then the route's
            // path is named in the failure.
            for (Postcard route : routes) {
                assertFalse(route.getPath(), RouteOpener.open(route).isFinishing());
            }

            // the injected faq_content_id picks the question's comment list
            assertShows(RouteOpener.open(r.build("/module_forum/AnswerQuestionCommentActivity").withString("faq_content_id", "31")), "评论");
            String post = "生理和生化各刷了两遍，病理总是记不住，大家一轮都是怎么安排的？";
            // Circle 41 is a post that shows its author and its text; circle 42 shows one of its
            // comments.
            Activity circle = RouteOpener.open(r.build("/module_forum/CircleItemDetailsActivity").withString("circle_id", "41"));
            assertShows(circle, "湘雅学姐");
            assertShows(circle, post);
            assertShows(RouteOpener.open(r.build("/module_forum/CircleItemDetailsActivity").withString("circle_id", "42")),
                    "表格很清楚，已经打印出来了。");
            // Experience 61 must show a text view reading exactly 2.
            assertShows(RouteOpener.open(r.build("/module_forum/ExperienceItemDetailsActivity").withString("experience_id", "61")), "2");
            Activity person = RouteOpener.open(r.build("/module_forum/PersonalHomePageActivity").withString("user_id", "1002"));
            assertShows(person, "湘雅学姐");
            assertShows(person, post);
            String question = "生化的糖代谢部分总是记不住限速酶，有什么好办法吗？";
            assertShows(RouteOpener.open(r.build("/module_forum/AnswerQuestionMeActivity").withString("faq_content_id", "31")), question);
            assertShows(RouteOpener.open(r.build("/module_forum/MyAnswerQuestionDetailsActivity").withString("faq_content_id", "31")), question);
            // Given a title, content and an empty picture list, the column picker lists its
            // columns.
            assertShows(RouteOpener.open(r.build("/module_forum/CircleSendColumnActivity").withString("title", "求助")
                    .withString("content", "病理怎么背").withSerializable("imgUrl", new ArrayList<>())), "考研交流");
            // The circle search opened with a keyword lists the post that matches it.
            assertShows(RouteOpener.open(r.build("/module_forum/ForumSearchCircleActivity").withString("keyword", "心内")),
                    "把心内科常考的心电图和用药整理成了表格，需要的同学自取。");
        } finally {
            server.stop();
        }
    }

    // waits up to 5 s of app time for a shown text view with this text
    private static void assertShows(Activity activity, String text) throws InterruptedException {
        // 50 rounds, each sleeping 50 ms and idling the looper by 100 ms: up to 5 s of app time
        // and 2.5 s of real waiting.
        for (int i = 0; i < 50; i++) {
            if (shows(activity.getWindow().getDecorView(), text)) {
                return;
            }
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        // Fails with the activity's class name and the missing text.
        assertTrue(activity.getClass().getSimpleName() + " does not show " + text, false);
    }

    /**
     * Matches a TextView whose whole text equals the given one, not a part of it; hidden views and
     * their subtrees are skipped.
     */
    private static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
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
