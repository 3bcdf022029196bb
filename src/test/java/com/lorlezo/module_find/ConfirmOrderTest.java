package com.lorlezo.module_find;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.view.View;
import com.alipay.sdk.app.PayTask;
import com.unionpay.UPPayResultActivity;
import com.lorlezo.lorlezo.Screens;
import com.lorlezo.standin.server.StandInServer;
import com.lorlezo.xiyizyys.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import java.lang.reflect.Field;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Confirming an order of a goods and paying it with Alipay (not paid and paid), UnionPay and WeChat Pay. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmOrderTest {
    private StandInServer server;
    private Activity home;
    private Activity goods;

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
        Screens.loginAs("1001");
        home = Screens.startMain();
        View main = home.getWindow().getDecorView();
        ShopTest.openShopTab(main);
        Screens.tap(main, "历年真题精析（纸质版）");
        goods = Screens.next(home);
    }

    @After
    public void stop() {
        PayTask.completePayments(false);
        UPPayResultActivity.completePayments(false);
        server.stop();
    }

    /** A coupon over the order's amount is listed unusable; an order of two, sent to two addresses, takes the fitting coupon once; placed and not paid, it is listed unpaid in my orders at its price. */
    @Test
    public void anUnpaidOrderIsListedUnpaid() throws Exception {
        Activity confirm = buy();
        View screen = confirm.getWindow().getDecorView();
        Screens.tap(screen, "暂无可用"); // ¥77: the coupon over 100 is among the unusable ones
        Screens.awaitAnyWindow("不可用优惠券(3)");
        View coupons = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Screens.tap(coupons, "不可用优惠券(3)");
        String shown = Screens.await(coupons, "课程满减券");
        assertTrue(shown, shown.contains("不可用优惠券(3)|¥20|课程满减券"));
        Screens.tap(coupons, "×");
        Screens.tap(screen, "+");
        shown = Screens.await(screen, "¥126.00");
        assertTrue(shown, shown.contains("¥126.00") && shown.contains("-¥20")); // the coupon over 100 applies

        // one copy to a second address: a second parcel's fee, the coupon taken off once (138 + 16 - 20)
        Screens.tap(screen, "+ 添加收货地址");
        Activity addresses = Screens.next(confirm);
        Screens.tap(addresses.getWindow().getDecorView(), "张三  13800000000");
        shadowOf(confirm).receiveResult(addresses.getIntent(), shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        shown = Screens.await(screen, "¥134.00");
        assertTrue(shown, shown.contains("医学院路 138 号") && shown.contains("¥134.00"));
        screen.findViewById(R.id.tv_address_reduce).performClick(); // the first address gets one copy
        Screens.await(screen, "¥134.00");

        Screens.tap(screen, "支付宝支付");
        Screens.tap(screen, "立即支付");
        Screens.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "确认并支付");
        assertTrue(Screens.awaitAnyWindow("支付失败").contains("支付失败"));
        Activity orders = Screens.next(confirm);
        shown = Screens.await(orders, "未付款");
        assertTrue(shown, shown.startsWith("我的订单|") && shown.contains("历年真题精析（纸质版）|2026版"));
        assertTrue(shown, shown.contains("未付款") && shown.contains("x2") && shown.contains("实付:134.00") && shown.contains("立即支付"));

        // paying it again from my orders: the server still has it unpaid, the payment is cancelled again
        ShadowToast.reset();
        Screens.tap(orders.getWindow().getDecorView(), "立即支付");
        assertTrue(Screens.awaitAnyWindow("支付失败").contains("支付失败"));
    }

    /** When the user pays, the app reports it: my orders list the order as done, its coupon as used. */
    @Test
    public void aPaidOrderIsListedDoneAndSpendsItsCoupon() throws Exception {
        PayTask.completePayments(true);
        Activity confirm = buy();
        View screen = confirm.getWindow().getDecorView();
        Screens.tap(screen, "+");
        Screens.await(screen, "¥126.00");
        Screens.tap(screen, "支付宝支付");
        Screens.tap(screen, "立即支付");
        assertTrue(Screens.awaitAnyWindow("支付成功").contains("支付成功"));
        Activity orders = Screens.next(confirm);
        String shown = Screens.await(orders, "交易成功");
        assertTrue(shown, shown.contains("历年真题精析（纸质版）") && shown.contains("实付:126.00") && shown.contains("评价晒单"));
        assertFalse(shown, shown.contains("未付款"));

        View main = home.getWindow().getDecorView();
        Screens.tap(main, "我");
        Screens.tap(main, "我的优惠券");
        Activity coupons = Screens.next(home);
        shown = Screens.await(coupons, "课程折扣券");
        assertTrue(shown, shown.contains("课程满减券|2026-12-01-2027-01-31|满100减20|已使用"));
    }

    /** UnionPay's pay screen answers the order page; paid, the order is listed done. */
    @Test
    public void aUnionPayPaymentReachesTheOrderPage() throws Exception {
        UPPayResultActivity.completePayments(true);
        Activity confirm = buy();
        View screen = confirm.getWindow().getDecorView();
        Screens.tap(screen, "银联支付");
        Screens.tap(screen, "立即支付");
        Activity pay = Screens.next(confirm);
        assertTrue(pay.isFinishing());
        // the system hands the pay screen's result back to the order page
        shadowOf(confirm).receiveResult(pay.getIntent(), shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        assertTrue(Screens.awaitAnyWindow("支付成功").contains("支付成功"));
        Activity orders = Screens.next(confirm);
        String shown = Screens.await(orders, "交易成功");
        assertTrue(shown, shown.contains("历年真题精析（纸质版）") && shown.contains("交易成功"));
    }

    /** Paying with WeChat Pay (WeChat installed by this test): WeChat's answer, paid or cancelled, closes the order page. */
    @Test
    public void aWeChatAnswerPaidOrCancelledClosesTheOrderPage() throws Exception {
        Field certificate = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        certificate.setAccessible(true);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[] {new Signature((String) certificate.get(null))};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        for (int answer : new int[] {BaseResp.ErrCode.ERR_OK, BaseResp.ErrCode.ERR_USER_CANCEL}) {
            Activity confirm = buy();
            Screens.tap(confirm.getWindow().getDecorView(), "微信支付");
            Screens.tap(confirm.getWindow().getDecorView(), "立即支付");
            for (int i = 0; i < 20; i++) {
                Screens.settle();
            }
            assertFalse(confirm.isFinishing());
            wechatAnswers(answer);
            assertTrue(confirm.isFinishing());
        }
    }

    // WeChat hands the app's WXPayEntryActivity its answer to the payment
    private static void wechatAnswers(int errCode) throws Exception {
        PayResp answer = new PayResp();
        answer.errCode = errCode;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.bundle = new Bundle();
        answer.toBundle(args.bundle);
        args.bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        assertTrue(MMessageActV2.send(RuntimeEnvironment.getApplication(), args));
        Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        Screens.settle();
    }

    private Activity buy() throws Exception {
        View page = goods.getWindow().getDecorView();
        Screens.await(page, "历年真题精析（纸质版）");
        Screens.tap(page, "立即购买");
        Activity confirm = Screens.next(goods);
        Screens.await(confirm, "¥77.00");
        return confirm;
    }
}
