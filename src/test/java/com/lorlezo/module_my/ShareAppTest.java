/*
 * Shares the app from the settings screen to WeChat with share completion switched on, checks the
 * success prompt, then fetches the shared page and logo addresses from Constants.
 */
package com.lorlezo.module_my;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import com.lorlezo.lib_model.Constants;
import com.lorlezo.lorlezo.Screens;
import com.lorlezo.standin.server.StandInServer;
import com.umeng.socialize.ShareAction;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Sharing the app to WeChat reports the share service's result; the shared page and its logo are served. */
@RunWith(RobolectricTestRunner.class)
public class ShareAppTest {
    @Test
    public void sentShareReportsSuccessAndItsPageIsServed() throws Exception {
        // The server is started inside the test, so the finally block stops it and switches share
        // completion off even when a step fails.
        StandInServer server = StandInServer.start();
        try {
            Activity home = Screens.startMain();
            View main = home.getWindow().getDecorView();
            Screens.tap(main, "我");
            Screens.tap(main, "设置");
            Activity settings = Screens.next(home);
            Screens.tap(settings.getWindow().getDecorView(), "分享给好友");
            // The share targets open in a popup window, so taps go to its content view rather than
            // to a dialog.
            View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            ShareAction.completeShares(true); // the user sends the share in WeChat
            Screens.tap(popup, "微信好友");
            String shown = Screens.awaitAnyWindow("分享成功");
            assertTrue(shown, shown.contains("分享成功"));

            assertTrue(Screens.fetch(Constants.shareUrl).contains("<h1>" + Constants.shareTitle + "</h1>"));
            // A PNG file's signature holds the letters PNG, so this checks that an image is served
            // at the logo address.
            assertTrue(Screens.fetch(Constants.shareImageUrl).contains("PNG"));
        } finally {
            ShareAction.completeShares(false);
            server.stop();
        }
    }
}
