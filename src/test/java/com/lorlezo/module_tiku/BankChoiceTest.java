package com.lorlezo.module_tiku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.lorlezo.lib_model.bean.login.NewLoginSuccessBean;
import com.lorlezo.lib_model.bean.tiku.TiKuSectionBean;
import com.lorlezo.lib_model.help.TiKuHelper;
import com.lorlezo.lib_model.model.AllModelSingleton;
import com.lorlezo.lib_model.util.Md5Util;
import com.lorlezo.lib_model.util.MobileUtils;
import com.lorlezo.lorlezo.Screens;
import com.lorlezo.module_tiku.adapter.TiKuSectionAdapter;
import com.lorlezo.standin.server.StandInServer;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Choosing and switching the question bank, with the download of a bank not on the device. */
@RunWith(RobolectricTestRunner.class)
public class BankChoiceTest {
    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void downloadsAndSwitchesToAnotherBank() throws Exception {
        Screens.loginAs("1001");
        Activity home = Screens.startMain();
        View main = home.getWindow().getDecorView();
        Screens.tap(main, "西综");
        Activity picker = Screens.next(home);
        View screen = picker.getWindow().getDecorView();
        RecyclerView banks = picker.findViewById(R.id.rv_tiku_type);
        Screens.settle();

        // not on the device (unless an earlier test of the JVM downloaded it): the picker offers the download, which fills the bank's database
        tapBank(banks, "临床执业医师");
        confirmDownload();
        for (int i = 0; i < 100 && !downloaded("wpractitioner"); i++) {
            Screens.settle();
        }
        assertTrue(downloaded("wpractitioner"));

        // now it can be chosen; the switch is saved by the server and shown on the bank tab
        tapBank(banks, "临床执业医师");
        Screens.tap(screen, "确定进入(临床执业医师)");
        for (int i = 0; i < 60 && !picker.isFinishing(); i++) {
            Screens.settle();
        }
        assertTrue(picker.isFinishing());
        assertEquals("wpractitioner", TiKuHelper.INSTANCE.getTiKuType());
        assertTrue(Screens.await(main, "临床执医").contains("临床执医"));
        NewLoginSuccessBean again = AllModelSingleton.INSTANCE.getUserModel().loginByPsdNew(MobileUtils.getMobileDesc("13800000001"),
                Md5Util.MD5Encode("123456"), "other-device", "13800000001").blockingFirst();
        assertEquals("wpractitioner", again.getApp_type());
    }

    public static boolean downloaded(String appType) {
        String time = TiKuHelper.INSTANCE.getTiKuQuestionTime(appType);
        return time != null && !time.isEmpty() && !"0".equals(time) && !"1".equals(time);
    }

    /** Taps the bank's button in the picker's grid. */
    public static void tapBank(RecyclerView banks, String name) throws InterruptedException {
        List<TiKuSectionBean> data = ((TiKuSectionAdapter) banks.getAdapter()).getData();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).t != null && name.equals(data.get(i).t.getTiKuName())) {
                banks.scrollToPosition(i);
                Screens.settle();
                assertTrue(banks.findViewHolderForAdapterPosition(i).itemView.performClick());
                Screens.settle();
                return;
            }
        }
        throw new AssertionError("the picker lists no " + name);
    }

    /** Enters the bank on the picker as a user does: downloaded first where it is not on the device; waits for the picker to close. */
    public static void enter(Activity picker, String name, String appType) throws InterruptedException {
        RecyclerView banks = picker.findViewById(R.id.rv_tiku_type);
        Screens.settle();
        tapBank(banks, name);
        confirmDownload();
        for (int i = 0; i < 100 && !downloaded(appType); i++) {
            Screens.settle();
        }
        tapBank(banks, name);
        Screens.tap(picker.getWindow().getDecorView(), "确定进入(" + name + ")");
        for (int i = 0; i < 60 && !picker.isFinishing(); i++) {
            Screens.settle();
        }
    }

    /** The app from the launcher with the user logged in, the health bank entered on the picker: the main screen. */
    public static Activity startInHealthBank(String userId) throws Exception {
        Screens.loginAs(userId);
        Activity home = Screens.startMain();
        Screens.tap(home.getWindow().getDecorView(), "西综");
        enter(Screens.next(home), "护理健康题库", "health");
        Screens.next(home).finish(); // the profile the bank asks this user to complete
        Screens.loginAs(userId); // the user's login on this bank
        return home;
    }

    /**
     * Confirms the download of a bank that is not on the device. The tests of a JVM share the app's database
     * helper, so a bank an earlier test downloaded is already there and offers no download.
     */
    public static void confirmDownload() throws InterruptedException {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && Screens.texts(dialog.getWindow().getDecorView()).contains("|确定|")) {
            Screens.tap(dialog.getWindow().getDecorView(), "确定");
        }
    }
}
