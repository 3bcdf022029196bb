package com.lorlezo.module_forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import com.lorlezo.lorlezo.Screens;
import com.lorlezo.standin.server.StandInServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * An experience article from the forum's experience tab, its page and comments, a collect
 * (listed in 我的收藏) and a comment (counted in the list), both kept.
 */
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
        WebView page = (WebView) ((ViewGroup) article.findViewById(R.id.web_ll)).getChildAt(0);
        assertTrue(Screens.fetch(shadowOf(page).getLastLoadedUrl()).contains("<h1>" + ARTICLE + "</h1>"));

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

        Activity home = Screens.startMain();
        assertFalse(collected(home).contains(ARTICLE));
        Activity again = openArticle(home);
        assertEquals("3评论", commentCount(home));
        shown = Screens.scrollUntil(again.getWindow().getDecorView(), "谢谢学姐，收藏了慢慢看");
        assertTrue(shown, shown.contains("谢谢学姐，收藏了慢慢看"));
        again.findViewById(R.id.iv_collection_e).performClick();
        assertTrue(Screens.awaitAnyWindow("收藏成功").contains("收藏成功"));
        assertTrue(collected(home).contains(ARTICLE));
    }

    /** On the article: 夜间 loads its page in night mode, 日间 takes it back; the main screen runs on. */
    @Test
    public void nightThenDayModeOnAnArticle() throws Exception {
        Activity home = Screens.startMain();
        Activity article = openArticle(home);
        Screens.await(article, "二战的心态调整这部分写得太真实了。");
        WebView page = (WebView) ((ViewGroup) article.findViewById(R.id.web_ll)).getChildAt(0);
        setMode(article, "夜间");
        String night = shadowOf(page).getLastLoadedUrl();
        assertTrue(night, night.contains("is_night=1") && Screens.fetch(night).contains("<h1>" + ARTICLE + "</h1>"));
        setMode(article, "日间");
        assertFalse(shadowOf(page).getLastLoadedUrl().contains("is_night"));
        assertFalse(home.isDestroyed());
    }

    // taps the mode in the article's settings popup
    private static void setMode(Activity article, String mode) throws InterruptedException {
        Thread.sleep(300); // the settings button takes one tap in 300 ms
        article.findViewById(R.id.rl_setting).performClick();
        Screens.settle();
        Screens.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), mode);
    }

    // the comment count of the article's row on the forum's experience tab
    private static String commentCount(Activity home) {
        View row = Screens.rowOf(home.getWindow().getDecorView(), ARTICLE, R.id.tv_comment_num);
        return ((TextView) row.findViewById(R.id.tv_comment_num)).getText().toString();
    }

    // what the experience page of 我的收藏's forum tab shows, once the article shows (or 6 s passed)
    private static String collected(Activity home) throws Exception {
        View main = home.getWindow().getDecorView();
        Screens.tap(main, "我");
        Screens.tap(main, "我的收藏");
        View hub = Screens.next(home).getWindow().getDecorView();
        Screens.tap(hub, "论坛");
        Screens.tap(hub, "经验");
        return Screens.await(hub, ARTICLE);
    }

    private static Activity openArticle(Activity home) throws Exception {
        View main = home.getWindow().getDecorView();
        Screens.tap(main, "论坛");
        Screens.tap(main, "经验");
        Screens.tap(main, ARTICLE);
        return Screens.next(home);
    }
}
