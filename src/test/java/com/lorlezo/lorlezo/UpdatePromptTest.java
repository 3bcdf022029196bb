/*
 * Checks that a logged-in user's main screen shows an optional update dialog whose button opens
 * the release file. It registers the IM account from the login, then checks every step from the
 * dialog to the downloaded file.
 */
package com.lorlezo.lorlezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import com.lorlezo.lib_model.util.UserUtils;
import com.lorlezo.lorlezo.activity.HomePageActivity;
import com.lorlezo.standin.server.StandInServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The main screen registers the user's IM account and offers the newer release of the server's data as an
 * optional update; 更新 downloads its file.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdatePromptTest {
    @Test
    public void optionalUpdateDownloadsAndCloses() throws Exception {
        StandInServer server = StandInServer.start();
        try {
            // Logging in first makes the main screen start as user 1001, whose IM account is
            // checked at the end.
            Screens.loginAs("1001");
            HomePageActivity home = Screens.startMain();
            String shown = Screens.awaitAnyWindow("立即更新");
            assertTrue(shown, shown.contains("修复已知问题") && shown.contains("以后再说"));
            // This takes the update prompt to be the last dialog shown once its text has appeared
            // in some window.
            Dialog prompt = ShadowDialog.getLatestDialog();
            View window = prompt.getWindow().getDecorView();

            Screens.tap(window, "立即更新");
            Intent download = Screens.nextIntent(home);
            assertNotNull("更新 opened nothing", download);
            assertEquals(Intent.ACTION_VIEW, download.getAction());
            assertEquals(server.baseUrl() + "static/apk/lorlezo-1.1.apk", download.getDataString());
            // APK files are ZIP archives, which begin with the bytes PK. fetch gives "" for a
            // non-200 answer, so an error fails here too.
            assertTrue(Screens.fetch(download.getDataString()).startsWith("PK"));
            assertFalse(prompt.isShowing());
            assertEquals("hx1001", UserUtils.Static.getIMAccount());
        } finally {
            server.stop();
        }
    }
}
