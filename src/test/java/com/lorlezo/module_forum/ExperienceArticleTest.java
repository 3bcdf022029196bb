package com.lorlezo.module_forum;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import com.lorlezo.lorlezo.Screens;
import com.lorlezo.standin.server.StandInServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 63: an experience article from the forum's experience tab, its comments, a collect and a comment, both kept. */
@RunWith(RobolectricTestRunner.class)
public class ExperienceArticleTest {
    private static final String ARTICLE = "二战上岸协和：我的西综复习经验";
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
    public void readsCollectsAndCommentsOnAnArticle() throws Exception {
        Activity article = openArticle(Screens.startMain());
        View screen = article.getWindow().getDecorView();
        String shown = Screens.await(screen, "二战的心态调整这部分写得太真实了。");
        assertTrue(shown, shown.contains("二战的心态调整这部分写得太真实了。"));

        // the user had collected it: the tap takes it back
        article.findViewById(R.id.iv_collection_e).performClick();
        assertTrue(Screens.awaitAnyWindow("取消收藏成功").contains("取消收藏成功"));

        article.findViewById(R.id.lt_comment_experience).performClick();
        Screens.settle();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.dialog_reply_user_bottom_send).performClick();
        assertTrue(Screens.awaitAnyWindow("请填写评论内容").contains("请填写评论内容"));
        Screens.type(popup, R.id.dialog_reply_user_write_comment, "谢谢学姐，收藏了慢慢看");
        popup.findViewById(R.id.dialog_reply_user_bottom_send).performClick();
        assertTrue(Screens.awaitAnyWindow("发布成功").contains("发布成功"));
        shown = Screens.await(screen, "谢谢学姐，收藏了慢慢看");
        assertTrue(shown, shown.contains("谢谢学姐，收藏了慢慢看"));

        Activity again = openArticle(Screens.startMain());
        shown = Screens.scrollUntil(again.getWindow().getDecorView(), "谢谢学姐，收藏了慢慢看");
        assertTrue(shown, shown.contains("谢谢学姐，收藏了慢慢看"));
        again.findViewById(R.id.iv_collection_e).performClick();
        assertTrue(Screens.awaitAnyWindow("收藏成功").contains("收藏成功"));
    }

    private static Activity openArticle(Activity home) throws Exception {
        View main = home.getWindow().getDecorView();
        Screens.tap(main, "论坛");
        Screens.tap(main, "经验");
        Screens.tap(main, ARTICLE);
        return Screens.next(home);
    }
}
