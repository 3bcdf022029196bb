package com.lorlezo.lorlezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import com.lorlezo.lib_model.dialog.UpdateAppDialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Rules of the shell's screens that the job tests do not reach with the server's data. */
@RunWith(RobolectricTestRunner.class)
public class ShellRulesTest {
    /** A forced update (as HomePagePresenter passes isupdate "3") offers no close and stays on back; an optional one can be put off. */
    @Test
    public void forcedUpdateCannotBeClosed() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateAppDialog forced = new UpdateAppDialog(screen, "", "必须更新", true);
        forced.show();
        assertEquals(View.GONE, forced.findViewById(R.id.tv_update_close).getVisibility());
        forced.onBackPressed();
        assertTrue(forced.isShowing());

        UpdateAppDialog optional = new UpdateAppDialog(screen, "", "可选更新", false);
        optional.show();
        assertTrue(optional.findViewById(R.id.tv_update_close).isShown());
        optional.findViewById(R.id.tv_update_close).performClick();
        assertFalse(optional.isShowing());
    }
}
