/*
 * Checks that the home screen's side ad opens WebViewActivity on the server's article page and
 * that back finishes it. The test waits for the ad, follows the opened screen, and checks the
 * WebView's loaded URL and the served HTML.
 */
package com.lorlezo.lorlezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import com.lorlezo.lib_model.activity.WebViewActivity;
import com.lorlezo.standin.server.StandInServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The bank tab's side ad opens its article in the app's web page screen, which loads the served page; back leaves it. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    @Test
    public void sideAdOpensItsArticle() throws Exception {
        StandInServer server = StandInServer.start();
        try {
            Activity home = Screens.startMain();
            View side = home.findViewById(R.id.home_right_web_img);
            // isShown needs the view and all its parents visible, and the ad only appears after
            // the server's data has arrived. The loop therefore settles up to 60 times.
            for (int i = 0; i < 60 && !side.isShown(); i++) {
                Screens.settle();
            }
            assertTrue(side.isShown());
            side.performClick();
            Activity page = Screens.next(home);
            assertEquals(WebViewActivity.class, page.getClass());
            String url = shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
            assertEquals(server.baseUrl() + "page/spring-course", url);
            assertTrue(Screens.fetch(url).contains("<h1>春季全程班开课</h1>"));
            // fetch returns "" for any non-200 answer, so this checks that an unknown article gets
            // an error status.
            assertEquals("", Screens.fetch(server.baseUrl() + "page/no-such-article"));

            page.findViewById(R.id.tv_title_bar_back).performClick();
            assertTrue(page.isFinishing());
        } finally {
            server.stop();
        }
    }
}
