package com.lorlezo.module_find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import com.flyco.tablayout.CommonTabLayout;
import com.lorlezo.aliyunplayer.widget.AliyunVodPlayerView;
import com.lorlezo.lorlezo.Screens;
import com.lorlezo.standin.server.StandInServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The shop tab's banner and category lists, a goods page with its reviews and the way to buying it. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    private StandInServer server;
    private Activity home;
    private View main;

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
        Screens.loginAs("1001");
        home = Screens.startMain();
        main = home.getWindow().getDecorView();
        openShopTab(main);
    }

    /** Taps the main screen's shop tab (its home shows the same title above the tab bar). */
    public static void openShopTab(View main) throws InterruptedException {
        ViewGroup tabs = (ViewGroup) ((CommonTabLayout) main.findViewById(com.lorlezo.lorlezo.R.id.commonTabLayout)).getChildAt(0);
        assertTrue(tabs.getChildAt(3).performClick());
        Screens.settle();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Each category tab lists its goods; a goods opens its page. */
    @Test
    public void categoryTabsListTheirGoodsAndOpenThem() throws Exception {
        String shown = Screens.await(main, "历年真题精析（纸质版）");
        assertTrue(shown, shown.contains("执业医师全程班") && shown.contains("推荐"));
        Screens.tap(main, "图书");
        shown = Screens.await(main, "医学综合考点速记");
        assertTrue(shown, shown.contains("医学综合考点速记"));

        Screens.tap(main, "医学综合考点速记");
        Activity goods = Screens.next(home);
        shown = Screens.await(goods, "已售 875");
        assertTrue(shown, shown.contains("医学综合考点速记") && shown.contains("已售 875"));
    }

    /** The goods page counts its reviews and opens them; buying checks the purchase and confirms the order; it opens the goods it recommends. */
    @Test
    public void goodsPageShowsReviewsAndLeadsToTheOrder() throws Exception {
        Screens.tap(main, "历年真题精析（纸质版）");
        Activity goods = Screens.next(home);
        View page = goods.getWindow().getDecorView();
        String shown = Screens.await(page, "用户评价(2)");
        assertTrue(shown, shown.contains("用户评价(2)") && shown.contains("陈*****学"));
        assertFalse(shown.contains("李医生")); // a review of another goods

        assertTrue(page.findViewById(R.id.shop_detail_all_comment_back_img).performClick()); // the arrow beside the count
        Activity reviews = Screens.next(goods);
        shown = Screens.await(reviews, "纸张一般，内容不错。");
        assertTrue(shown, shown.contains("解析详细，错题有归纳。") && shown.contains("纸张一般，内容不错。"));

        Screens.tap(page, "立即购买");
        Activity order = Screens.next(goods);
        shown = Screens.await(order, "¥77.00"); // the total once the coupons are answered
        // the default address, and the price with one parcel's delivery fee
        assertTrue(shown, shown.contains("学院路 38 号") && shown.contains("¥8.0") && shown.contains("¥77.00"));

        // the goods it recommends: a tap opens that goods' page
        shown = Screens.texts(page);
        assertTrue(shown, shown.contains("医学综合考点速记") && shown.contains("考研西综真题精讲（纸质版）"));
        Screens.tap(page, "医学综合考点速记");
        shown = Screens.await(Screens.next(goods), "已售 875");
        assertTrue(shown, shown.contains("医学综合考点速记") && shown.contains("已售 875"));
    }

    /** The banner of a goods (g1, recommended on another's page) is a video: its play button plays it. */
    @Test
    public void goodsBannerPlaysItsVideo() throws Exception {
        Screens.tap(main, "历年真题精析（纸质版）");
        Activity other = Screens.next(home);
        Screens.tap(other.getWindow().getDecorView(), "考研西综真题精讲（纸质版）");
        Activity goods = Screens.next(other);
        AliyunVodPlayerView video = goods.findViewById(R.id.player_banner);
        assertTrue(goods.findViewById(R.id.rl_play).performClick());
        Screens.awaitStarted(video);
        assertEquals(View.GONE, goods.findViewById(R.id.iv_banner).getVisibility());
        assertFalse(Screens.fetch(video.getMediaInfo().getTitle()).isEmpty());
    }

    /** The banner shows the shop's ad; a tap opens the goods it names. */
    @Test
    public void bannerOpensTheGoodsOfItsAd() throws Exception {
        View banner = main.findViewById(R.id.shop_home_banner);
        for (int i = 0; i < 60 && picture(banner) == null; i++) {
            Screens.settle();
        }
        assertNotNull("no banner picture", picture(banner));
        assertEquals(View.VISIBLE, main.findViewById(R.id.toolbar_layout).getVisibility());
        assertTrue(picture(banner).performClick());
        Activity goods = Screens.next(home);
        String shown = Screens.await(goods, "已售 875");
        assertTrue(shown, shown.contains("医学综合考点速记") && shown.contains("已售 875"));
    }

    // the first picture the view shows
    private static ImageView picture(View view) {
        if (view instanceof ImageView) {
            return (ImageView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ImageView found = picture(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
