package com.lorlezo.module_tiku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import com.lorlezo.lib_model.bean.tiku.UserAnswerCacheBean;
import com.lorlezo.lib_model.greendao.gen.UserDaoSession;
import com.lorlezo.lib_model.help.SqLiteHelper;
import com.lorlezo.lorlezo.Screens;
import com.lorlezo.standin.server.StandInServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * An answer, the wrong answer it makes and a collection written by practice are read back after the app starts again;
 * an older version's database of the user is taken into the new one at the login.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalDbTest {
    @Test
    public void practiceIsReadBackAfterARestart() throws Exception {
        StandInServer server = StandInServer.start();
        try {
            Screens.loginAs("1001");
            Activity home = Screens.startMain();
            View main = home.getWindow().getDecorView();
            Screens.await(main, "生理学");
            ChapterPracticeTest.tapRow(main, "生理学");
            Screens.tap(main, "细胞的基本功能");
            Activity card = Screens.next(home);
            Screens.tap(card.getWindow().getDecorView(), "1");
            Activity question = Screens.next(card);
            View q = question.getWindow().getDecorView();
            Screens.tap(q, "A.膜在安静时对K+通透性大");
            Screens.tap(q, "提交答案");
            Screens.await(q, "[正确答案] D");
            q.findViewById(R.id.iv_s_c).performClick();
            Screens.settle();
            question.onBackPressed();
            card.onBackPressed();
            home.finish();

            // the app again: the chapter's done count, the wrong book and the collections come from what was written
            Activity again = Screens.startMain();
            View restarted = again.getWindow().getDecorView();
            Screens.await(restarted, "生理学");
            ChapterPracticeTest.tapRow(restarted, "生理学");
            String shown = Screens.await(restarted, "1/2");
            assertTrue(shown, shown.contains("细胞的基本功能||1/2"));
            Screens.tap(restarted, "错题");
            shown = Screens.await(Screens.next(again), "1道");
            assertTrue(shown, shown.contains("生理学|1道"));
            Screens.tap(restarted, "收藏");
            shown = Screens.await(Screens.next(again), "2道");
            assertTrue(shown, shown.contains("生理学|2道"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void theOldVersionsDatabaseIsMigratedAtTheLogin() throws Exception {
        // utilcode's PathUtils reads the app it first saw in this JVM, an earlier test's: this test's, as on a device
        com.blankj.utilcode.util.Utils.init(RuntimeEnvironment.getApplication());
        SQLiteDatabase old = RuntimeEnvironment.getApplication().openOrCreateDatabase("xi_yi_tk_1002.db", 0, null);
        old.execSQL("CREATE TABLE USER_ANSWER_CACHE_BEAN (ID INTEGER PRIMARY KEY, QUESTION_ID TEXT, QUESTION_TI_TYPE TEXT, ANSWER TEXT, IS_RIGHT TEXT)");
        old.execSQL("INSERT INTO USER_ANSWER_CACHE_BEAN (QUESTION_ID, QUESTION_TI_TYPE, ANSWER, IS_RIGHT) VALUES ('3001', '1', 'D', '1')");
        // the same question's record of the other bank (code '2', Xueshuo) is not this bank's to take
        old.execSQL("INSERT INTO USER_ANSWER_CACHE_BEAN (QUESTION_ID, QUESTION_TI_TYPE, ANSWER, IS_RIGHT) VALUES ('3001', '2', 'B', '0')");
        old.execSQL("CREATE TABLE VIDEO_SPEED_OF_PROGRESS_BEAN (_id INTEGER PRIMARY KEY, PROGRESS INTEGER, CATE_ID INTEGER)");
        old.execSQL("INSERT INTO VIDEO_SPEED_OF_PROGRESS_BEAN VALUES (501, 120, 7)");
        old.close();
        Screens.loginAs("1002");
        UserDaoSession user = SqLiteHelper.getInstance().getUserDaoSession("Zhuanshuo");
        UserAnswerCacheBean answer = user.getUserAnswerCacheBeanDao().queryBuilder().unique();
        assertEquals("3001 D", answer.getQuestion_id() + " " + answer.getAnswer());
        assertEquals(120, user.getVideoSpeedOfProgressBeanDao().load(501L).getProgress());
        // only the copied record left the old table; the other bank's stays for its own migration
        SQLiteDatabase left = RuntimeEnvironment.getApplication().openOrCreateDatabase("xi_yi_tk_1002.db", 0, null);
        StringBuilder rows = new StringBuilder();
        try (Cursor c = left.rawQuery("SELECT QUESTION_ID, QUESTION_TI_TYPE, ANSWER FROM USER_ANSWER_CACHE_BEAN ORDER BY ID", null)) {
            while (c.moveToNext()) {
                rows.append(c.getString(0)).append(' ').append(c.getString(1)).append(' ').append(c.getString(2)).append(';');
            }
        } finally {
            left.close();
        }
        assertEquals("3001 2 B;", rows.toString());
    }
}
