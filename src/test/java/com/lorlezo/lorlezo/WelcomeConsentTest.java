/*
 * Checks the first-run path from splash to welcome to the privacy dialog, where both agreement
 * links and consent are tested. No first-run flag or privacy consent is set, so the launcher's
 * splash opens the welcome screen. Skipping shows the dialog, whose content text carries clickable
 * spans. Each span opens a web page screen whose loaded URL must match Constants' agreement URL
 * for that page number, and the served HTML must have the matching heading. Tapping 同意 records
 * consent in Util and opens the main screen. Server, services and ARouter are set up as startMain
 * does, except for the preferences.
 */
package com.lorlezo.lorlezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import com.lorlezo.lib_model.Constants;
import com.lorlezo.lib_model.util.Util;
import com.lorlezo.lorlezo.activity.HomePageActivity;
import com.lorlezo.lorlezo.activity.SplashActivity;
import com.lorlezo.lorlezo.activity.WelcomeActivity;
import com.lorlezo.standin.server.StandInServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The first run's welcome: skip, the privacy dialog with the app's name and its two agreement pages, consent to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeConsentTest {
    @Test
    public void agreementPagesOpenAndConsentLeadsToMain() throws Exception {
        StandInServer server = StandInServer.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
            Screens.bindServices();
            // Without this, ARouter navigations would go through the Application of an earlier
            // test in the same JVM, and no screen would be found.
            Screens.routeFromThisApp();
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                    app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
            Activity welcome = Screens.next(splash);
            assertTrue(welcome instanceof WelcomeActivity);

            Screens.tap(welcome.getWindow().getDecorView(), "跳过");
            View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            assertTrue(Screens.texts(dialog), Screens.texts(dialog).contains("欢迎使用医考题库App"));

            TextView content = dialog.findViewById(R.id.tv_content);
            // The test takes the first span as the user agreement link and the second as the
            // privacy policy, in the order of the pages array.
            ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.getText().length(), ClickableSpan.class);
            // Each pair holds the argument passed to getUserAgreementUrl and the title expected on
            // the page and in its h1.
            String[][] pages = {{"1", "用户协议"}, {"2", "隐私政策"}};
            for (int i = 0; i < pages.length; i++) {
                // Calling the span's onClick does what a tap on that part of the text would do.
                links[i].onClick(content);
                // Each page is read from the welcome screen or the Application. The dialog stays
                // open over the welcome screen, so the loop can follow both links in turn.
                Activity page = Screens.next(welcome);
                assertTrue(Screens.texts(page.getWindow().getDecorView()).contains(pages[i][1]));
                String url = shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
                assertEquals(Constants.INSTANCE.getUserAgreementUrl(pages[i][0]), url);
                assertTrue(Screens.fetch(url).contains("<h1>" + pages[i][1] + "</h1>"));
            }

            Screens.tap(dialog, "同意");
            assertTrue(Util.INSTANCE.getUserAgreePrivacyPolicy());
            // Consent is stored first and only then does the app move on. The main screen is
            // likewise looked for from the welcome screen or the Application.
            assertTrue(Screens.next(welcome) instanceof HomePageActivity);
        } finally {
            server.stop();
        }
    }
}
