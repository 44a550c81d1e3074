/*
 * Starts the main screen against the local server replacement once the bundled catalog is stored.
 * It then checks that the fish list's first catalog row is the first fish title and that the
 * toolbar names the fish section.
 */
package ru.nortemex.fishbook;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startShowsTheLastCatalogFromTheBundledData() {
        TestSupport.server();
        // The activity is built only after the database has catalog rows, so its first load has
        // data to show.
        TestSupport.awaitCatalog();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.classifier_list);
        // Rows are filled from background threads, so await runs the main looper until the adapter
        // holds at least one catalog row.
        TestSupport.await(() -> TestSupport.titles(list).size() > 0);
        List<String> titles = TestSupport.titles(list);
        assertEquals("Амур", titles.get(0));
        assertEquals(activity.getString(R.string.drawer_item_fish),
                ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
    }
}
