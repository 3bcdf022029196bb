package com.lorlezo.module_tiku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import com.lorlezo.lib_model.bean.tiku.QuestionBean;
import com.lorlezo.lib_model.greendao.gen.QuestionBeanDao;
import com.lorlezo.lib_model.help.SqLiteHelper;
import com.lorlezo.lib_model.help.TiKuHelper;
import com.lorlezo.lorlezo.Screens;
import com.lorlezo.standin.server.StandInServer;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** In the merged app (IS_MERGER "1"), a bank not on the device comes down as the server's bank file through TiKuDownloadService. */
@RunWith(RobolectricTestRunner.class)
public class BankDownloadServiceTest {
    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
        // the merged app's manifest meta-data
        Application app = RuntimeEnvironment.getApplication();
        Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        meta.putString("IS_MERGER", "1");
        // what okdownload's own content provider does at the app's start (library providers do not run here)
        com.liulishuo.okdownload.OkDownload.setSingletonInstance(new com.liulishuo.okdownload.OkDownload.Builder(app).build());
        // the device's disk has room for the bank file (okdownload checks the free space before it writes); the
        // folder is the app's as utilcode knows it, which the tests of a JVM share (its first test's application)
        org.robolectric.shadows.ShadowStatFs.registerStats(com.lorlezo.lib_model.util.AppTypeUtil.INSTANCE.getTiKuDownLoadPath(), 1000, 1000, 1000);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void downloadsABankFileIntoTheDatabase() throws Exception {
        Screens.loginAs("1001");
        Activity home = Screens.startMain();
        View main = home.getWindow().getDecorView();
        Screens.tap(main, "西综");
        Activity picker = Screens.next(home);
        assertEquals("ElectiveExamFragmentMerger", ((androidx.fragment.app.FragmentActivity) picker)
                .getSupportFragmentManager().getFragments().get(0).getClass().getSimpleName());
        // the bank is not on the device yet: the user opens its group
        Screens.tap(picker.findViewById(R.id.rv_tiku_group), "医师");
        tapDownload(picker.findViewById(R.id.rv_tiku_type), "医学三基");
        Screens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        for (int i = 0; i < 100 && !TiKuHelper.INSTANCE.haveDb("three"); i++) {
            Screens.settle();
            Thread.sleep(50);
        }
        assertTrue(TiKuHelper.INSTANCE.haveDb("three"));
        List<QuestionBean> questions = SqLiteHelper.getInstance().getDaoSession("three").getQuestionBeanDao().queryBuilder()
                .orderAsc(QuestionBeanDao.Properties.Question_id).list();
        assertEquals(2, questions.size());
        assertEquals("手术器械最可靠的灭菌方法是", questions.get(0).getTitle());
    }

    /** Taps the download button of the bank's row. */
    private static void tapDownload(androidx.recyclerview.widget.RecyclerView banks, String name) throws InterruptedException {
        for (int i = 0; i < banks.getChildCount(); i++) {
            View row = banks.getChildAt(i);
            if (Screens.texts(row).contains(name)) {
                assertTrue(row.findViewById(R.id.dpb_name).performClick());
                Screens.settle();
                return;
            }
        }
        throw new AssertionError("no row of " + name);
    }
}
