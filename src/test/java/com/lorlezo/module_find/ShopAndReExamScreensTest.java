/*
 * Opens each shop and re-exam route through ARouter with the extras its caller passes, and checks
 * that each screen shows one expected text once its first loads answer. The goods detail screen is
 * opened first because it supplies the GoodsDetailData that later routes reuse: its first option
 * becomes the selected option for order confirmation, and the goods is passed to the appraise
 * screen. shows polls the visible text that texts collects, advancing the main looper between
 * checks. The server runs for the whole test and is stopped in finally even when an assertion
 * fails.
 */
package com.lorlezo.module_find;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.lorlezo.lib_model.bean.find.GoodsDetailData;
import com.lorlezo.lib_model.bean.find.GoodsOneItemData;
import com.lorlezo.lib_model.help.TiKuHelper;
import com.lorlezo.lib_model.util.SharedPreferencesUtil;
import com.lorlezo.lorlezo.RouteOpener;
import com.lorlezo.module_find.fragment.ShopDetailFragment;
import com.lorlezo.lorlezo.Screens;
import com.lorlezo.standin.server.StandInServer;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The shop (/find) and re-exam (/module_fushi) screens open by route with their callers' arguments. */
@RunWith(RobolectricTestRunner.class)
public class ShopAndReExamScreensTest {
    @Test
    public void shopAndReExamScreensOpenWithTheirCallersArguments() throws Exception {
        // Started before the try, so finally only ever stops a server that did start; if start
        // throws, there is nothing to stop.
        StandInServer server = StandInServer.start();
        try {
            // a logged-in user, stored the way the login screen stores it
            Screens.loginAs("1001");

            Activity shop = RouteOpener.open(ARouter.getInstance().build("/find/ShopDetailActivity")
                    .withString("goods_id", "g1").withInt("is_shop", 1));
            // Waiting for the goods title first means the fragment is read only after the screen
            // has shown its goods.
            shows(shop, "考研西综真题精讲（纸质版）");
            // goods stays null if no ShopDetailFragment is attached, and the chain below would
            // then throw NullPointerException; if several are attached, the last one wins.
            GoodsDetailData goods = null;
            for (Fragment f : ((FragmentActivity) shop).getSupportFragmentManager().getFragments()) {
                if (f instanceof ShopDetailFragment) goods = ((ShopDetailFragment) f).getGoodsDetailData();
            }
            // Takes the first entry at each of the three levels, so an empty list at any level
            // throws IndexOutOfBoundsException.
            GoodsOneItemData option = goods.getOne_list().get(0).getTwo_list().get(0).getThree_list().get(0);
            // An ArrayList is used because withSerializable takes a Serializable, which ArrayList
            // is.
            ArrayList<GoodsOneItemData> options = new ArrayList<>();
            options.add(option);
            // Order confirmation gets the extras of a one-unit purchase of that option, with a
            // buying cap of 50.
            shows(RouteOpener.open(ARouter.getInstance().build("/find/ConfirmOrderActivity")
                    .withInt("shop_buy_num", 1).withString("shop_select_goods_str", option.getProperty_name())
                    .withSerializable("shop_select_one_list", options).withInt("shop_max_buy_count", 50)
                    .withSerializable("shop_select_goods_info", goods)), "学院路 38 号");
            // address_list is a JSON array holding the single id "a1", as Gson writes it.
            shows(RouteOpener.open(ARouter.getInstance().build("/find/AddressManagerActivity")
                    .withString("address_list", new Gson().toJson(new String[] {"a1"}))), "医学院路 138 号");
            shows(RouteOpener.open(ARouter.getInstance().build("/find/GoodsAppraiseActivity")
                    .withString("goods_id", "g1").withSerializable("shop_select_goods_info", goods).withInt("type", 1)), "讲解很细，考点归纳实用。");
            shows(RouteOpener.open(ARouter.getInstance().build("/find/RankActivity")
                    .withSerializable("find_exam_title", "西综全真模考（一）").withString("find_exam_id", "e1")), "湘雅学姐");

            shows(RouteOpener.open(ARouter.getInstance().build("/module_fushi/FuShiHomeActivity")), "初试报考测算");
            shows(RouteOpener.open(ARouter.getInstance().build("/module_fushi/ChushiBaoKaoActivity")), "北京协和医学院");
            shows(RouteOpener.open(ARouter.getInstance().build("/module_fushi/SchoolListActivity")
                    .withString("major_id", "m1").withString("where_from", "major_detail")
                    .withBoolean("autoGetFocusable", false)), "复旦大学上海医学院");
            shows(RouteOpener.open(ARouter.getInstance().build("/module_fushi/SchoolMajorDetailActivity")
                    .withString("school_id", "s1").withString("major_id", "m1").withString("where_from", "major_detail")
                    .withBoolean("show_major_detail", false)), "北京协和医学院 临床医学（内科学）");
        } finally {
            server.stop();
        }
    }

    /** Lets the screen's first loads answer, then checks it shows the text. */
    static void shows(Activity screen, String text) throws InterruptedException {
        // At most 50 rounds stop as soon as the text shows. Each round sleeps 100 ms of real time
        // so work on other threads can post back, then runs the main-looper tasks due within 100
        // ms, for about 5 s in all.
        for (int i = 0; i < 50 && !texts(screen.getWindow().getDecorView()).contains(text); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        // Read again after the loop, so the failure message lists everything shown at the end,
        // including when all 50 rounds ran out.
        String shown = texts(screen.getWindow().getDecorView());
        assertTrue(screen.getClass().getSimpleName() + " shows " + shown, shown.contains(text));
    }

    /**
     * Depth-first, giving one line per visible TextView, which includes buttons and edit fields.
     * Children of a view that is INVISIBLE or GONE are never visited, so a hidden parent hides its
     * whole subtree.
     */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
