package com.lorlezo.module_tiku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import com.lorlezo.lorlezo.Screens;
import com.lorlezo.standin.server.StandInServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The bank home after its first sync, with the system message bar read away. */
@RunWith(RobolectricTestRunner.class)
public class BankHomeTest {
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
    public void showsChaptersAndTheUnreadSystemMessage() throws Exception {
        Screens.loginAs("1001");
        Activity home = Screens.startMain();
        View main = home.getWindow().getDecorView();
        String shown = Screens.await(main, "新书上架");
        assertTrue(shown, shown.contains("新书上架"));
        // The message count badge must read 2 once the bar has shown.
        assertEquals("2", ((android.widget.TextView) main.findViewById(R.id.tv_message_count)).getText().toString());
        shown = Screens.await(main, "生理学");
        assertTrue(shown, shown.contains("生理学") && shown.contains("生物化学"));

        Screens.tap(main, "新书上架");
        Activity messages = Screens.next(home);
        assertEquals("MyMessageActivity", messages.getClass().getSimpleName());
        // The tap takes the bar off the first main screen right away, before any restart.
        assertFalse(Screens.texts(main).contains("新书上架"));

        // read on the server: the next start shows no bar
        Activity again = Screens.startMain();
        View restarted = again.getWindow().getDecorView();
        // Waits on a chapter name, not the bar text, since the bar must be absent here.
        shown = Screens.await(restarted, "生理学");
        assertTrue(shown, shown.contains("生理学"));
        assertFalse(shown, shown.contains("新书上架"));
    }
}
