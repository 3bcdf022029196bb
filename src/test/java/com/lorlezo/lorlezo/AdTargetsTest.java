package com.lorlezo.lorlezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import com.lorlezo.lib_model.dialog.HomeADDialog;
import com.lorlezo.module_find.activity.ShopDetailActivity;
import com.lorlezo.module_tiku.activity.LoginActivity;
import com.lorlezo.lorlezo.activity.HomePageActivity;
import com.lorlezo.lorlezo.activity.SplashActivity;
import com.lorlezo.standin.server.StandInServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The home ad's route and a system message's goods target open their screens; the goods target asks for a login first. */
@RunWith(RobolectricTestRunner.class)
public class AdTargetsTest {
    // a system message (push type 7) whose target is the goods 101 (ltype 2, pos 3 = shop, level 2 = one goods)
    private static final String GOODS_MESSAGE = "{\"msg_id\":\"8\",\"n_title\":\"新品上架\",\"n_content\":\"执业医师全程班\","
            + "\"n_extras\":{\"type\":\"7\",\"title\":\"新品上架\",\"ltype\":\"2\",\"link\":{\"pos\":\"3\",\"isz\":\"0\",\"level\":\"2\",\"id\":\"101\"}},\"rom_type\":0}";

    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** After the bank tab's guide, the home ad of the start data shows; its tap opens the goods its route names. A goods message opens the goods too. */
    @Test
    public void homeAdAndGoodsMessageOpenTheGoods() throws Exception {
        Screens.loginAs("1001");
        HomePageActivity home = Screens.startMain();
        Screens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "以后再说"); // the update prompt
        ViewGroup content = home.findViewById(android.R.id.content);
        for (int i = 0; i < 20 && content.getChildCount() > 1; i++) { // the guide's pages, tapped through
            content.getChildAt(content.getChildCount() - 1).performClick();
            Screens.settle();
        }
        for (int i = 0; i < 60 && !(ShadowDialog.getLatestDialog() instanceof HomeADDialog); i++) {
            Screens.settle();
        }
        assertTrue("no home ad shown", ShadowDialog.getLatestDialog() instanceof HomeADDialog);
        View ad = ShadowDialog.getLatestDialog().findViewById(R.id.riv_bg);
        ad.performClick();
        Activity goods = Screens.next(home);
        assertEquals(ShopDetailActivity.class, goods.getClass());
        assertEquals("101", goods.getIntent().getStringExtra("goods_id"));

        Activity opened = open(GOODS_MESSAGE);
        Activity target = Screens.next(opened);
        assertEquals(ShopDetailActivity.class, target.getClass());
        assertEquals("101", target.getIntent().getStringExtra("goods_id"));
    }

    /** A guest who opens the goods message is asked to log in instead: the goods target needs a login. */
    @Test
    public void goodsMessageNeedsALogin() throws Exception {
        Screens.startMain();
        Activity opened = open(GOODS_MESSAGE);
        assertEquals(LoginActivity.class.getName(), Screens.nextIntent(opened).getComponent().getClassName());
    }

    // the user taps the notification: the push service opens the launcher with its payload; gives the main screen it opens
    private static Activity open(String payload) throws Exception {
        Intent notification = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class).putExtra("JMessageExtra", payload);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, notification).setup().get();
        Activity home = Screens.next(splash);
        assertTrue(home instanceof HomePageActivity);
        return home;
    }
}
