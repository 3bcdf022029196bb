/*
 * User 1001 opens a paper goods from the shop tab, goes to its order confirmation and raises the
 * order to two copies. From there the test opens the address list, which must not offer the
 * order's own address. An empty save must be refused. A new address is then filled in, with its
 * region chosen through the three lists of the picker popup, and saved. Picking it closes the
 * list, and its result is handed back to the order by hand, so the order must show both the old
 * and the new address. The server is started before each test and stopped after it.
 */
package com.lorlezo.module_find;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import com.lorlezo.lorlezo.Screens;
import com.lorlezo.standin.server.StandInServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A new delivery address, added from the order, is kept and sent to. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {
    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void aNewAddressIsKeptAndChosenForTheOrder() throws Exception {
        Screens.loginAs("1001");
        Activity home = Screens.startMain();
        View main = home.getWindow().getDecorView();
        ShopTest.openShopTab(main);
        Screens.tap(main, "历年真题精析（纸质版）");
        Activity goods = Screens.next(home);
        Screens.tap(goods.getWindow().getDecorView(), "立即购买");
        Activity confirm = Screens.next(goods);
        Screens.await(confirm, "学院路 38 号");
        Screens.tap(confirm.getWindow().getDecorView(), "+"); // two copies: one can go to another address
        Screens.tap(confirm.getWindow().getDecorView(), "+ 添加收货地址");
        Activity addresses = Screens.next(confirm);
        View screen = addresses.getWindow().getDecorView();
        String shown = Screens.await(screen, "医学院路 138 号");
        assertTrue(shown, !shown.contains("学院路 38 号")); // the order's address is not offered again

        Screens.tap(screen, "新增收货地址");
        Screens.tap(screen, "保存");
        // Saving with nothing filled in is refused with a prompt for the receiver.
        assertTrue(Screens.awaitAnyWindow("请输入收货人信息").contains("请输入收货人信息"));
        Screens.type(screen, R.id.edit_user_address_receiver, "李四");
        Screens.type(screen, R.id.edit_user_address_phone, "13900000000");
        Screens.type(screen, R.id.edit_user_address_detail_address, "望京街 9 号");
        Screens.type(screen, R.id.edit_user_address_post_code, "100102");
        // Tapping the region field opens a popup, and the application's latest popup window is
        // taken as the picker.
        screen.findViewById(R.id.edit_user_address_address).performClick();
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        pick(picker, R.id.lv_province, 0); // 北京市
        pick(picker, R.id.lv_city, 0); // 北京市
        pick(picker, R.id.lv_country, 0); // 朝阳区
        Screens.tap(picker, "确定");
        // The three chosen names are joined with 、 in the region field.
        shown = Screens.await(screen, "北京市、北京市、朝阳区");
        assertTrue(shown, shown.contains("北京市、北京市、朝阳区"));
        Screens.tap(screen, "保存");
        shown = Screens.await(screen, "李四  13900000000"); // the saved address's row, as the list shows it
        assertTrue(shown, shown.contains("望京街 9 号") && shown.contains("医学院路 138 号"));

        // Tapping a saved row picks it and finishes the address screen.
        Screens.tap(screen, "李四  13900000000");
        assertTrue(addresses.isFinishing());
        // the system hands the picked address back to the order
        shadowOf(confirm).receiveResult(addresses.getIntent(), shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        shown = Screens.await(confirm, "望京街 9 号");
        assertTrue(shown, shown.contains("学院路 38 号") && shown.contains("望京街 9 号"));
    }

    /**
     * Clicks one position of one picker list with a null view, using the position as the item id
     * as well, then settles before the next pick.
     */
    private static void pick(View picker, int list, int position) throws InterruptedException {
        ListView view = picker.findViewById(list);
        view.performItemClick(null, position, position);
        Screens.settle();
    }
}
