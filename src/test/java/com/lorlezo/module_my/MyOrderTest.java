package com.lorlezo.module_my;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.RatingBar;
import com.alipay.sdk.app.PayTask;
import com.lorlezo.lorlezo.Screens;
import com.lorlezo.module_find.ShopTest;
import com.lorlezo.standin.server.StandInServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My orders: an order's detail with its coupon, paying an unpaid order, and the review of a bought goods, kept with the goods' reviews. */
@RunWith(RobolectricTestRunner.class)
public class MyOrderTest {
    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void stop() {
        PayTask.completePayments(false);
        server.stop();
    }

    @Test
    public void aBoughtGoodsIsReviewedFromMyOrders() throws Exception {
        Screens.loginAs("1001");
        Activity home = Screens.startMain();
        View main = home.getWindow().getDecorView();
        ShopTest.openShopTab(main);
        Screens.tap(main, "历年真题精析（纸质版）");
        Activity goods = Screens.next(home);
        Screens.tap(goods.getWindow().getDecorView(), "立即购买");
        Activity confirm = Screens.next(goods);
        Screens.await(confirm, "学院路 38 号");
        Screens.tap(confirm.getWindow().getDecorView(), "+"); // two copies take the coupon over 100
        Screens.await(confirm, "¥126.00");
        PayTask.completePayments(true);
        Screens.tap(confirm.getWindow().getDecorView(), "支付宝支付");
        Screens.tap(confirm.getWindow().getDecorView(), "立即支付");

        Activity orders = Screens.next(confirm);
        View list = orders.getWindow().getDecorView();
        Screens.tap(list, "评价晒单");
        Activity review = Screens.next(orders);
        View form = review.getWindow().getDecorView();
        Screens.tap(form, "提交评价");
        assertTrue(Screens.awaitAnyWindow("请输入评价内容").contains("请输入评价内容"));
        Screens.type(form, R.id.appraise_content, "包装完好，真题解析到位。");
        ((RatingBar) form.findViewById(R.id.appraise_star)).setRating(5);
        Screens.tap(form, "提交评价");
        assertTrue(Screens.awaitAnyWindow("评价成功").contains("评价成功"));
        String shown = Screens.await(list, "已评价|");
        assertFalse(shown, shown.contains("评价晒单"));

        Screens.tap(list, "历年真题精析（纸质版）");
        shown = Screens.await(list, "学院路 38 号");
        assertTrue(shown, shown.contains("2026版") && shown.contains("学院路 38 号"));
        assertTrue(shown, shown.contains("优惠券|-¥20|") && !shown.contains("优惠|")); // the coupon's deduction, no other discount

        Screens.tap(main, "历年真题精析（纸质版）"); // the goods opened again from the shop
        Activity again = Screens.next(home);
        shown = Screens.await(again, "用户评价(3)");
        assertTrue(shown, shown.contains("用户评价(3)"));
    }

    /** An order left unpaid (the payment cancelled), with its time left to pay, is paid from my orders; it is then kept as paid, with no time left shown. */
    @Test
    public void anUnpaidOrderIsPaidFromMyOrders() throws Exception {
        Screens.loginAs("1001");
        Activity home = Screens.startMain();
        View main = home.getWindow().getDecorView();
        ShopTest.openShopTab(main);
        Screens.tap(main, "历年真题精析（纸质版）");
        Activity goods = Screens.next(home);
        Screens.tap(goods.getWindow().getDecorView(), "立即购买");
        Activity confirm = Screens.next(goods);
        Screens.await(confirm, "学院路 38 号");
        Screens.tap(confirm.getWindow().getDecorView(), "支付宝支付");
        Screens.tap(confirm.getWindow().getDecorView(), "立即支付");

        Activity orders = Screens.next(confirm); // the payment was cancelled: the order waits in my orders
        View list = orders.getWindow().getDecorView();
        String shown = Screens.await(list, "未付款");
        assertTrue(shown, shown.contains("未付款") && shown.contains("立即支付") && shown.contains("剩余支付时间"));
        PayTask.completePayments(true);
        Screens.tap(list, "立即支付");
        Activity paid = Screens.next(orders);
        shown = Screens.await(paid, "交易成功");
        assertTrue(shown, shown.contains("交易成功") && shown.contains("评价晒单") && !shown.contains("未付款") && !shown.contains("剩余支付时间"));
    }
}
