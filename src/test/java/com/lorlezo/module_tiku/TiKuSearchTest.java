/*
 * Runs the app under Robolectric against a server started by StandInServer, waits for the bank
 * tab, then checks both an empty search and a matching one. Each Screens.next call takes the
 * activity launched from the previous one, and the finally block stops the server even when an
 * assertion fails.
 */
package com.lorlezo.module_tiku;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import com.lorlezo.lorlezo.Screens;
import com.lorlezo.module_tiku.activity.TiKuQuestionDetailsActivity;
import com.lorlezo.standin.server.StandInServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The bank tab's search finds the synced questions that hold the typed words, and a tap opens the question. */
@RunWith(RobolectricTestRunner.class)
public class TiKuSearchTest {
    @Test
    public void typedWordsFindTheSyncedQuestionAndATapOpensIt() throws Exception {
        StandInServer server = StandInServer.start();
        try {
            Screens.loginAs("1001");
            Activity home = Screens.startMain();
            View main = home.getWindow().getDecorView();
            // the bank tab has synced its chapters' questions into the offline bank
            assertTrue(Screens.await(main, "生理学").contains("生理学"));
            main.findViewById(R.id.tv_search).performClick();
            Activity search = Screens.next(home);
            View screen = search.getWindow().getDecorView();

            SearchView box = screen.findViewById(R.id.search_view);
            // Passing true submits the query, so the search runs rather than only filling the box.
            box.setQuery("没有这样的题", true);
            // No text is awaited for an empty result, so settle is called before the empty layout
            // is checked.
            Screens.settle();
            assertTrue(screen.findViewById(R.id.layout_empty).isShown());

            box.setQuery("渗透压", true);
            String shown = Screens.await(screen, "血浆胶体渗透压主要来自");
            // The second part shows that a question without the typed word is left out, and shown
            // becomes the failure message.
            assertTrue(shown, shown.contains("血浆胶体渗透压主要来自") && !shown.contains("细胞膜内外"));
            RecyclerView results = screen.findViewById(R.id.recycler_result);
            // Position 0 is the first match.
            results.findViewHolderForAdapterPosition(0).itemView.performClick();
            Activity question = Screens.next(search);
            assertTrue(question instanceof TiKuQuestionDetailsActivity);
            assertTrue(Screens.await(question, "白蛋白").contains("白蛋白"));
        } finally {
            server.stop();
        }
    }
}
