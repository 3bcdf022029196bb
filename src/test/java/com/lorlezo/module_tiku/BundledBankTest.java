package com.lorlezo.module_tiku;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import androidx.appcompat.widget.SearchView;
import com.lorlezo.lorlezo.Screens;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's start copies the bank bundled in its assets, so with the server out of reach the bank's search still finds its questions. */
@RunWith(RobolectricTestRunner.class)
public class BundledBankTest {
    @Test
    public void bundledBankAnswersASearchWithoutTheServer() throws Exception {
        // no stand-in server: every request of the start fails, and the splash goes on to the main screen
        Screens.loginAs("1001");
        Activity home = Screens.startMain();
        home.findViewById(R.id.tv_search).performClick();
        Activity search = Screens.next(home);
        View screen = search.getWindow().getDecorView();
        SearchView box = screen.findViewById(R.id.search_view);

        box.setQuery("没有这样的题", true);
        Screens.settle();
        assertTrue(screen.findViewById(R.id.layout_empty).isShown());

        box.setQuery("浓度差", true);
        String shown = Screens.await(screen, "细胞膜内外正常Na+和K+浓度差的形成与维持是由于");
        assertTrue(shown, shown.contains("细胞膜内外正常Na+和K+浓度差的形成与维持是由于") && !shown.contains("血浆胶体渗透压主要来自"));
    }
}
