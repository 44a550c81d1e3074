/*
 * Robolectric tests of the catalog list in MainActivity against the test server and a filled
 * database. They cover paging by scroll, the drawer's catalog switch and badge counts, the letter
 * filter bar, and search. launch hooks a recorder onto the activity's repository before the
 * activity starts, so later steps wait on its loads and counts tallies instead of sleeping.
 * Expected titles come from FISH in ClassifierRepositoryTest.
 */
package ru.nortemex.fishbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static ru.nortemex.fishbook.classifier.ClassifierRepositoryTest.FISH;

import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ImageButton;

import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.model.AbstractBadgeableDrawerItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import ru.nortemex.fishbook.adapters.FilterAdapter;
import ru.nortemex.fishbook.classifier.ClassifierRepository;
import ru.nortemex.fishbook.classifier.ClassifierRepositoryTest;
import ru.nortemex.fishbook.ui.FishBookActivity;
import ru.nortemex.fishbook.util.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class CatalogListTest {
    /**
     * Its loads and counts are read before an action, then awaited to grow after it.
     */
    private final ClassifierRepositoryTest.Recorder recorder = new ClassifierRepositoryTest.Recorder();
    private MainActivity activity;

    @Test
    public void browseShowsTheFishByTitleAndPagesToTheEnd() throws Exception {
        launch();
        assertEquals("Рыбы", toolbar().getTitle());
        // Scrolling to the end must page in the rest, until the list equals FISH.
        scrollToEnd();
        assertEquals(FISH, TestSupport.titles(list()));
    }

    @Test
    public void aPageThatAddsNothingIsAskedForAgainByTheNextScroll() throws Exception {
        launch();
        scrollToEnd();
        // This second scroll reaches a page that adds nothing. The test checks that the next
        // scroll still asks again once new rows exist.
        scrollToEnd();
        for (char c = 'a'; c <= 'k'; c++) {
            // (int) c gives ids 97 to 107 for 'a' to 'k'.
            ClassifierRepositoryTest.dao().saveItem(ClassifierRepositoryTest.item(
                    "{id: " + (int) c + ", type: 'fish', title: 'Ящерка " + c + "'}"));
        }
        scrollToEnd();
        // After the new rows, the expected list is FISH with only "Ящерка k" appended.
        List<String> more = new ArrayList<>(FISH);
        more.add("Ящерка k");
        assertEquals(more, TestSupport.titles(list()));
    }

    @Test
    public void drawerSwitchesTheCatalogAndShowsTheCounts() throws Exception {
        // Marks item 3 as a favorite before launch. toBlocking().single() waits for the write, so
        // the first badge count already includes it.
        AppPrefs.toggleFavorite(RuntimeEnvironment.getApplication(),
                ClassifierRepositoryTest.item("{id: 3, type: 'fish'}")).toBlocking().single();
        launch();
        Drawer drawer = (Drawer) field(MainActivity.class, activity, "drawer");
        // The badges of items 1, 3, 4, 5, 6, 7 and 8, joined by spaces. The final 1 is item 8, the
        // favorites, after the one favorite saved above.
        assertSoon("20 4 3 12 3 3 1", () -> badges(drawer));
        // True fires the drawer's click listener, so MainActivity switches catalog as it would for
        // a tap.
        drawer.setSelection(3, true);
        assertList(Arrays.asList("Поплавочная удочка", "Спиннинг", "Фидер", "Зимняя ловля"));
        assertEquals("Способы ловли", toolbar().getTitle());
        // This content description shows the drawer toggle was moved onto the new list fragment's
        // toolbar.
        assertEquals(activity.getString(R.string.material_drawer_open), toolbar().getNavigationContentDescription());
        List<Integer> states = new ArrayList<>();
        drawer.getDrawerLayout().addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int state) {
                states.add(state);
            }
        });
        TestSupport.find(toolbar(), ImageButton.class).performClick(); // the drawer's menu button opens it
        // Opening reports exactly one state change, to settling, when the animation starts.
        assertEquals(Collections.singletonList(DrawerLayout.STATE_SETTLING), states);
        // The drawer click stored the catalog key for the next start.
        assertEquals("wayOfFishing", AppPrefs.getLastCatalog(activity));
    }

    @Test
    public void letterBarShowsTheInitialsAndFiltersByThem() throws Exception {
        launch();
        RecyclerView bar = (RecyclerView) activity.findViewById(R.id.alphaRV);
        // Waits for position 4 to have a holder, since it is tapped below.
        TestSupport.await(() -> bar.findViewHolderForAdapterPosition(4) != null);
        // "Все" comes first, then the initials of the stored titles. Position 4 is "К".
        assertEquals(Arrays.asList("Все", "А", "Г", "Ж", "К", "Л", "Н", "О", "П", "С", "Т", "У", "Ф", "Щ", "Я"),
                field(FilterAdapter.class, bar.getAdapter(), "items"));
        ((FilterAdapter) bar.getAdapter()).selectPosition(2); // as a restored screen does
        TestSupport.await(() -> bar.findViewHolderForAdapterPosition(2).itemView.isSelected());
        assertFalse(bar.findViewHolderForAdapterPosition(0).itemView.isSelected());
        // Tapping "К" must leave only the titles that start with it.
        bar.findViewHolderForAdapterPosition(4).itemView.performClick();
        assertList(Arrays.asList("Карась", "Карп", "Красноперка"));
        // Position 0, "Все", clears the filter.
        assertWholeListAfter(() -> bar.findViewHolderForAdapterPosition(0).itemView.performClick());
    }

    @Test
    public void searchShowsTheMatchingTitlesUntilClosed() throws Exception {
        launch();
        MenuItem item = toolbar().getMenu().findItem(R.id.action_search);
        MenuItemCompat.expandActionView(item);
        SearchView search = (SearchView) MenuItemCompat.getActionView(item);
        // True submits the query. The match is a case-insensitive substring: "Карась" starts with
        // it, while "Уклейка" and "Щука" end with it.
        search.setQuery("ка", true);
        assertList(Arrays.asList("Карась", "Карп", "Красноперка", "Уклейка", "Щука"));
        // The close button ends the search, and the full first page must come back.
        assertWholeListAfter(() -> search.findViewById(R.id.search_close_btn).performClick());
    }

    private void launch() throws Exception {
        // Starts the server and waits until the database holds the catalog, so the first page
        // reads stored rows.
        TestSupport.server();
        TestSupport.awaitCatalog();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        activity = controller.get();
        ((ClassifierRepository) field(FishBookActivity.class, activity, "repository")).addListener(recorder);
        controller.start().postCreate(null).resume().visible().topActivityResumed(true);
        TestSupport.await(() -> recorder.loads > 0);
        // The first page holds 15 titles.
        assertEquals(FISH.subList(0, 15), TestSupport.titles(list()));
    }

    private void scrollToEnd() {
        int before = recorder.loads;
        // Jumping to the top first turns the jump to the last row into a new scroll, so a list
        // already at the end still asks for another page.
        list().scrollToPosition(0);
        TestSupport.await(() -> true);
        list().scrollToPosition(list().getAdapter().getItemCount() - 1);
        // Returns once at least one more load is recorded.
        TestSupport.await(() -> recorder.loads > before);
    }

    /** The reload also learns from the server how many items are new; the list must stay whole after that. */
    private void assertWholeListAfter(Runnable tap) throws Exception {
        // The snapshot makes the wait below cover this tap's count answer, not an earlier one.
        int counts = recorder.counts;
        tap.run();
        TestSupport.await(() -> recorder.counts > counts);
        assertList(FISH.subList(0, 15));
    }

    private void assertList(List<String> expected) throws Exception {
        assertSoon(expected, () -> TestSupport.titles(list()));
    }

    /**
     * Polls until the values match. The finally still runs assertEquals, so a timed-out wait fails
     * with both the expected and the actual value.
     */
    private static void assertSoon(Object expected, Callable<Object> actual) throws Exception {
        try {
            TestSupport.await(() -> expected.equals(actual.call()));
        } finally {
            assertEquals(expected, actual.call());
        }
    }

    private RecyclerView list() {
        return (RecyclerView) activity.findViewById(R.id.classifier_list);
    }

    private Toolbar toolbar() {
        return (Toolbar) activity.findViewById(R.id.toolbar);
    }

    private static String badges(Drawer drawer) {
        StringBuilder text = new StringBuilder();
        // A fixed order of drawer identifiers; only the first gets no leading space.
        for (long id : new long[]{1, 3, 4, 5, 6, 7, 8}) {
            text.append(id == 1 ? "" : " ").append(((AbstractBadgeableDrawerItem<?>) drawer.getDrawerItem(id)).getBadge().getText());
        }
        return text.toString();
    }

    /**
     * Reads a private field by reflection. owner must be the declaring class, e.g.
     * FishBookActivity for repository.
     */
    private static Object field(Class<?> owner, Object target, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }
}
