/*
 * Robolectric tests of the main screen: the new-items count shown in a header row and in a badge,
 * reloading through pull-to-refresh or a tap, delayed removal of swiped favorites with undo, and
 * answers given in the rate row. Each test readies the stub server and catalog through
 * TestSupport, writes favorites and the last catalog into AppPrefs, and only then builds
 * MainActivity. Loading is asynchronous, so checks poll through TestSupport.await. The helpers
 * read rows by adapter position and reach private listener, drawer and bus fields by reflection,
 * and all of them need `activity` to be set first.
 */
package ru.nortemex.fishbook;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.databinding.BaseObservable;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.mikepenz.materialdrawer.Drawer;
import com.squareup.otto.Bus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ru.nortemex.fishbook.db.ClassifierDao;
import ru.nortemex.fishbook.db.DatabaseHolder;
import ru.nortemex.fishbook.events.BooleanFlag;
import ru.nortemex.fishbook.models.HeaderItem;
import ru.nortemex.fishbook.models.RateItem;
import ru.nortemex.fishbook.ui.FishBookActivity;
import ru.nortemex.fishbook.util.AppPrefs;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ru")
public class NewItemsFavoritesTest {
    /**
     * Set by start() or by the rate test's loop; every helper reads it, so none may run before one
     * of those.
     */
    private MainActivity activity;

    /**
     * The catalog must be loaded before favorites are toggled, because findByClassAndType looks
     * fish up in it and get(0) throws if nothing matches. Preferences are written before the
     * activity is built so its first load already sees them; with no ids given, no favorite is
     * added.
     */
    private void start(String catalog, int... favoriteFish) throws Exception {
        TestSupport.server();
        TestSupport.awaitCatalog();
        for (int id : favoriteFish) {
            AppPrefs.toggleFavorite(RuntimeEnvironment.getApplication(),
                    DatabaseHolder.getInstance().getClassifierDao().findByClassAndType(id, "fish").get(0)).subscribe();
        }
        AppPrefs.saveLastCatalog(RuntimeEnvironment.getApplication(), catalog).subscribe();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private RecyclerView list() {
        return (RecyclerView) activity.findViewById(R.id.classifier_list);
    }

    /**
     * Returns null when nothing is bound at that position, either because it is off screen or not
     * yet laid out, which is why callers wait for a non-null row.
     */
    private View row(int position) {
        RecyclerView.ViewHolder holder = list().findViewHolderForAdapterPosition(position);
        return holder != null ? holder.itemView : null;
    }

    /** The header row's text; a header inserted above the first shown row stays above it, so the list goes to the top. */
    private String header() {
        // An empty string stands for "no header", which lets tests compare against "" both before
        // loading and after the count is cleared.
        if (TestSupport.rows(list()).isEmpty() || !(TestSupport.rows(list()).get(0) instanceof HeaderItem)) {
            return "";
        }
        // Scrolling alone does not bind the row; idling the main looper runs the layout so that
        // position 0 has a holder.
        list().scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        return row(0) != null ? ((TextView) ((ViewGroup) row(0)).getChildAt(0)).getText().toString() : "";
    }

    private String badge() {
        return ((TextView) activity.findViewById(R.id.new_items_count_textview)).getText().toString();
    }

    /**
     * getDeclaredField looks only at the given class, not its superclasses, so `type` must be the
     * class that declares the field, such as FishBookActivity for "bus".
     */
    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /**
     * The handmade catalog opens with one new item. Refresh is triggered by calling the
     * SwipeRefreshLayout's private listener directly, with no swipe gesture. Afterwards the badge
     * reads zero, the header row is gone and the list shows exactly four titles in order.
     */
    @Test
    public void pullToRefreshFetchesTheNewestPageAndTheHeaderCountsNewItems() throws Exception {
        start("handmade");
        TestSupport.await(() -> header().equals("1 новый материал"));
        assertEquals("1 новый материал", badge());
        ((SwipeRefreshLayout.OnRefreshListener) field(activity.findViewById(R.id.swipe_container),
                SwipeRefreshLayout.class, "mListener")).onRefresh();
        // Only the "0 " prefix is matched because the wording after the number depends on the
        // count.
        TestSupport.await(() -> badge().startsWith("0 "));
        assertEquals(Arrays.asList("Садок из сетки", "Зимняя удочка", "Блесна из ложки", "Кормушка своими руками"),
                TestSupport.titles(list()));
        assertEquals("", header());
    }

    /**
     * At the top the header shows the count, so the badge stays hidden. After scrolling 500 px it
     * appears, and tapping it reloads the catalog. After that, 22 fish are stored and the badge
     * hides again. A second catalog is then picked through the drawer, and a tap on its header row
     * also reloads, which shows up as "Садок из сетки" appearing.
     */
    @Test
    public void theBadgeShowsAwayFromTheTopAndTappingBadgeOrHeaderReloads() throws Exception {
        start("fish");
        View badge = activity.findViewById(R.id.ma_new_items_indicator);
        TestSupport.await(() -> header().equals("2 новых материала") && badge().equals(header()));
        assertEquals(View.GONE, badge.getVisibility());
        list().scrollBy(0, 500);
        assertEquals(View.VISIBLE, badge.getVisibility());
        badge.performClick();
        TestSupport.await(() -> badge().startsWith("0 "));
        assertEquals(22L, (long) ClassifierDao.rxCountByType("fish").toBlocking().single());
        assertEquals(View.GONE, badge.getVisibility());
        ((Drawer) field(activity, MainActivity.class, "drawer")).setSelection(6, true);
        // The drawer selection above switches to a catalog whose header reports one new item.
        TestSupport.await(() -> header().equals("1 новый материал"));
        row(0).performClick();
        TestSupport.await(() -> TestSupport.titles(list()).contains("Садок из сетки"));
    }

    /**
     * Each swiped row is removed after a 3000 ms delay. The undo on the second row cancels only
     * its own removal, so at 2900 ms both rows remain and 100 ms later only "Голавль" is left.
     * Swiping that last row empties the favorites, which hides the list and shows the empty view.
     */
    @Test
    public void swipedFavoritesLeaveAfterTheDelayUnlessUndone() throws Exception {
        start("favorites", 1, 2);
        TestSupport.await(() -> TestSupport.titles(list()).equals(Arrays.asList("Амур", "Голавль")) && row(1) != null);
        ((SwipeLayout) row(0)).open(false, true);
        SwipeLayout second = (SwipeLayout) row(1);
        second.open(false, true);
        second.findViewById(R.id.undoBtn).performClick();
        // 2900 ms is just short of the delay: the first row must still be listed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(Arrays.asList("Амур", "Голавль"), TestSupport.titles(list()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        TestSupport.await(() -> TestSupport.titles(list()).equals(Collections.singletonList("Голавль")));
        // Only fish 2 stays stored, so the removal reached AppPrefs and not just the list.
        assertEquals(Collections.singletonList("fish_2"), AppPrefs.getFavoriteIds(activity).toBlocking().single());
        ((SwipeLayout) row(0)).open(false, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        TestSupport.await(() -> activity.findViewById(R.id.favorites_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list().getVisibility());
        assertEquals(Collections.emptyList(), AppPrefs.getFavoriteIds(activity).toBlocking().single());
    }

    /**
     * The loop runs once per answer, each time with a fresh activity.
     */
    @Test
    public void rateRowAnswersOpenTheirDialogAndLeaveEveryCatalogRow() throws Exception {
        TestSupport.server();
        TestSupport.awaitCatalog();
        for (int answer : new int[]{R.id.yesBtn, R.id.noBtn}) {
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create().start();
            activity = controller.get();
            // The start's rate prompt comes before the list; the new-items header, coming later, moves the rate row down.
            ((Bus) field(activity, FishBookActivity.class, "bus")).post(new BooleanFlag(true));
            controller.postCreate(null).resume().visible().topActivityResumed(true);
            // The rate row's index must be above 0, because the header sits above it, and the row
            // must be bound before its button can be clicked.
            TestSupport.await(() -> !header().isEmpty() && rateRow() > 0 && row(rateRow()) != null);
            // Titles are taken before answering so the test can check that the answer removes only
            // the rate row.
            List<String> titles = TestSupport.titles(list());
            row(rateRow()).findViewById(answer).performClick();
            assertEquals(activity.getString(answer == R.id.yesBtn ? R.string.rate_positive_dialog_message
                    : R.string.rate_negative_dialog_message), dialogMessage());
            // After a second of idling, the catalog rows are unchanged and the rate row is gone.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(titles, TestSupport.titles(list()));
            assertEquals(-1, rateRow());
            // Each activity is destroyed so the next pass works with a single live main screen.
            controller.pause().stop().destroy();
        }
    }

    /** Where the rate row stands, or -1. */
    private int rateRow() {
        // Returns the index of the first RateItem found by a linear scan.
        List<BaseObservable> rows = TestSupport.rows(list());
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i) instanceof RateItem) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Reads the message view of the most recently shown dialog; this fails if no dialog has been
     * shown.
     */
    private static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }
}
