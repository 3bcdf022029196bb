/*
 * Checks two buying rules of the shop tab under Robolectric, against a StandInServer started for
 * each test, logged in as user 1001, with PayTask set to complete payments. Each test opens a
 * goods by its name with open. It then goes through 立即购买 to the confirm screen with buy, which
 * waits for the expected total, and pays there. One test returns to the still-open goods page to
 * meet the repeat-purchase prompt. The other follows a course order to its success screen, its
 * agreement page and the order list.
 */
package com.lorlezo.module_find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import com.alipay.sdk.app.PayTask;
import com.lorlezo.lorlezo.Screens;
import com.lorlezo.standin.server.StandInServer;
import java.time.LocalDate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The buying rules the shop jobs rest on: a bought goods asks before selling again; a course needs no address and ends on the pay-success page, with its agreement, and is listed with the date it runs to. */
@RunWith(RobolectricTestRunner.class)
public class ShopRulesTest {
    private StandInServer server;
    /**
     * The main screen activity: open and buy use it, and the activities it starts, to find the
     * activity each tap opens.
     */
    private Activity home;
    private View main;

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
        Screens.loginAs("1001");
        home = Screens.startMain();
        main = home.getWindow().getDecorView();
        ShopTest.openShopTab(main);
        // Switched on once the shop tab is open, and switched back off in stop before the server
        // stops, so 立即支付 reaches the success text.
        PayTask.completePayments(true);
    }

    @After
    public void stop() {
        PayTask.completePayments(false);
        server.stop();
    }

    @Test
    public void aBoughtGoodsAsksBeforeBuyingAgain() throws Exception {
        Activity goods = open("历年真题精析（纸质版）");
        // The goods page stays alive under the confirm screen, so the second 立即购买 tap below is
        // made on it without reopening it.
        Activity confirm = buy(goods, "¥77.00");
        Screens.tap(confirm.getWindow().getDecorView(), "立即支付");
        assertTrue(Screens.awaitAnyWindow("支付成功").contains("支付成功"));

        // A second purchase of a goods already bought must stop at the prompt asking whether to
        // buy it again.
        Screens.tap(goods.getWindow().getDecorView(), "立即购买");
        String shown = Screens.awaitAnyWindow("您已购买过该商品，是否继续购买？");
        assertTrue(shown, shown.contains("您已购买过该商品，是否继续购买？"));
    }

    @Test
    public void aPaidCourseNeedsNoAddressAndShowsPaySuccess() throws Exception {
        Activity goods = open("执业医师全程班");
        Activity confirm = buy(goods, "¥1660.00"); // 1680 less the coupon over 100, no delivery fee
        String shown = Screens.texts(confirm.getWindow().getDecorView());
        // A course order shows neither a delivery fee nor the default address that a paper goods'
        // order lists.
        assertFalse(shown, shown.contains("运费") || shown.contains("学院路 38 号"));
        Screens.tap(confirm.getWindow().getDecorView(), "立即支付");
        assertTrue(Screens.awaitAnyWindow("支付成功").contains("支付成功"));
        Activity success = Screens.next(confirm);
        assertEquals("com.lorlezo.module_my.activity.PaySuccessActivity", success.getClass().getName());
        // Settles up to 60 rounds until the QR code block shows; the assert that follows fails if
        // it never does.
        for (int i = 0; i < 60 && success.findViewById(com.lorlezo.module_my.R.id.ll_qrcode_con).getVisibility() != View.VISIBLE; i++) {
            Screens.settle();
        }
        assertEquals(View.VISIBLE, success.findViewById(com.lorlezo.module_my.R.id.ll_qrcode_con).getVisibility());
        shown = Screens.texts(success.getWindow().getDecorView());
        assertTrue(shown, shown.contains("购买即表示同意《课程购买协议》"));
        Screens.tap(success.getWindow().getDecorView(), "您可以去查看协议");
        // The link starts a page whose web_view records its last loaded URL, and fetching that URL
        // checks the agreement served there.
        String url = shadowOf((WebView) Screens.next(success).findViewById(R.id.web_view)).getLastLoadedUrl();
        assertTrue(url, Screens.fetch(url).contains("<h1>课程购买协议</h1>"));

        Screens.tap(success.getWindow().getDecorView(), "查看订单"); // the new order runs a year from today
        // LocalDate prints as ISO year-month-day, so the expected text is 有效期至 followed by the
        // date 365 days from today in that form.
        String valid = "有效期至" + LocalDate.now().plusDays(365);
        shown = Screens.await(Screens.next(success), valid);
        assertTrue(shown, shown.contains("执业医师全程班") && shown.contains(valid));
    }

    private Activity open(String name) throws Exception {
        Screens.tap(main, name);
        return Screens.next(home);
    }

    private static Activity buy(Activity goods, String total) throws Exception {
        View page = goods.getWindow().getDecorView();
        // Waits for the button's text first, since tap finds its target by the text shown.
        Screens.await(page, "立即购买");
        Screens.tap(page, "立即购买");
        Activity confirm = Screens.next(goods);
        // The total must appear on the confirm screen exactly as passed, with the currency sign
        // and two decimals, as ¥77.00.
        String shown = Screens.await(confirm, total);
        assertTrue(shown, shown.contains(total));
        return confirm;
    }
}
