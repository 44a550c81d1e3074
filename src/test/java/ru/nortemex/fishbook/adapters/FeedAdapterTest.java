/*
 * Drives FeedAdapter directly with blank catalog items and checks where it puts its extra rows.
 * The header goes at the top, the rate row at the rate_element_pos resource position, and ad rows
 * at every multiple of adv_element_pos. A registered observer sums the adapter's insert and remove
 * notifications into notified. at() compares that sum with getItemCount() and the catalog rows
 * with the items the test added, so every position check also proves that the notifications and
 * the content stayed in step. Expected indices come from the resources, so the tests follow
 * whatever values those hold.
 */
package ru.nortemex.fishbook.adapters;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.databinding.BaseObservable;
import android.support.v7.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ru.nortemex.fishbook.R;
import ru.nortemex.fishbook.models.ClassifierItem;
import ru.nortemex.fishbook.models.HeaderItem;
import ru.nortemex.fishbook.models.RateItem;
import ru.nortemex.fishbook.models.YandexAdvItem;

@RunWith(RobolectricTestRunner.class)
public class FeedAdapterTest {
    private FeedAdapter adapter;
    /**
     * Read from resources in setUp, so expectations track the app's configured positions.
     */
    private int rate;
    private int adv;
    /**
     * The catalog items in the order the test added them; a test that calls adapter.clear() must
     * clear this list too.
     */
    private final List<ClassifierItem> content = new ArrayList<>();
    private int notified; // the row count that the adapter's notifications add up to

    @Before
    public void setUp() {
        // get() without setup() means the activity is never created or shown; it serves only as
        // the context for the adapter and its resources.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        adapter = new FeedAdapter(activity, false, null, null);
        rate = activity.getResources().getInteger(R.integer.rate_element_pos);
        adv = activity.getResources().getInteger(R.integer.adv_element_pos);
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            // A full refresh carries no range, so onChanged resets the running sum to the
            // adapter's whole count.
            @Override public void onChanged() { notified = adapter.getItemCount(); }
            @Override public void onItemRangeInserted(int start, int count) { notified += count; }
            @Override public void onItemRangeRemoved(int start, int count) { notified -= count; }
        });
    }

    private void add(int count) {
        for (int i = 0; i < count; i++) {
            ClassifierItem item = new ClassifierItem();
            content.add(item);
            // Each call appends one catalog item. The adapter may add rate or ad rows around it,
            // and at() later finds those.
            adapter.addItem(item);
        }
    }

    @SuppressWarnings("unchecked")
    private List<BaseObservable> rows() throws Exception {
        Field items = FeedAdapter.class.getDeclaredField("items");
        items.setAccessible(true);
        // Same reflective read of FeedAdapter's private items field as TestSupport.rows, but
        // without a RecyclerView.
        return (List<BaseObservable>) items.get(adapter);
    }

    /** Positions of the rows of this kind; the content rows must be the added items, in order, and every row notified. */
    private List<Integer> at(Class<?> kind) throws Exception {
        List<Integer> positions = new ArrayList<>();
        List<BaseObservable> shown = new ArrayList<>();
        // rows() is re-read on every access; it returns the same list each time, so the only cost
        // is the reflection.
        for (int i = 0; i < rows().size(); i++) {
            if (kind.isInstance(rows().get(i))) {
                positions.add(i);
            }
            if (rows().get(i) instanceof ClassifierItem) {
                shown.add(rows().get(i));
            }
        }
        // Holds only when the catalog rows are exactly the added items in the same order; rows of
        // other kinds are ignored here.
        assertEquals(content, shown);
        // Fails if any insertion or removal went unnotified or was notified twice.
        assertEquals(adapter.getItemCount(), notified);
        return positions;
    }

    @Test
    public void headerRowFollowsTheCountAndClearDropsIt() throws Exception {
        add(4);
        // Two non-zero counts in a row must still leave a single header row, at position 0.
        adapter.setHeaderCount(2);
        adapter.setHeaderCount(3);
        assertEquals(Collections.singletonList(0), at(HeaderItem.class));
        // A count of zero removes the header row.
        adapter.setHeaderCount(0);
        assertEquals(Collections.emptyList(), at(HeaderItem.class));
        adapter.setHeaderCount(2);
        // clear() is called while a header is shown. After refilling, a count of zero must still
        // yield no header row, and a count of 1 brings one back at 0.
        adapter.clear();
        content.clear();
        add(4);
        adapter.setHeaderCount(0);
        assertEquals(Collections.emptyList(), at(HeaderItem.class));
        adapter.setHeaderCount(1);
        assertEquals(Collections.singletonList(0), at(HeaderItem.class));
    }

    @Test
    public void rateRowSitsAtItsPositionOnceTheListIsLongerLeavesWhereItStandsAndComesBackAfterClear() throws Exception {
        // With exactly rate items the list is not longer than the rate position, so asking for the
        // rate row must add nothing.
        add(rate);
        adapter.setRateVisible(true);
        assertEquals(Collections.emptyList(), at(RateItem.class));
        add(1);
        // One more item makes the list longer than rate, so this call inserts the row at index
        // rate, e.g. index 5 after six items when rate is 5.
        adapter.setRateVisible(true);
        assertEquals(Collections.singletonList(rate), at(RateItem.class));
        adapter.setHeaderCount(2); // moves the rate row down
        // Hiding removes the rate row wherever the header moved it.
        adapter.setRateVisible(false);
        assertEquals(Collections.emptyList(), at(RateItem.class));
        // Visibility set before clear() carries over. Refilling with rate + 2 items brings the row
        // back at index rate without another setRateVisible call.
        adapter.setRateVisible(true);
        adapter.clear();
        content.clear();
        add(rate + 2);
        assertEquals(Collections.singletonList(rate), at(RateItem.class));
    }

    @Test
    public void adRowsSitAtEveryAdvPositionAndHideCompletely() throws Exception {
        // Ads are switched on before any item exists, so ad rows must appear while items are being
        // added.
        adapter.setAdvVisible(true);
        add(2 * adv);
        // Positions count the ad rows themselves: with adv = 4, eight items give ad rows at
        // indices 4 and 8.
        assertEquals(Arrays.asList(adv, 2 * adv), at(YandexAdvItem.class));
        // Hiding must remove every ad row, not just the last one.
        adapter.setAdvVisible(false);
        assertEquals(Collections.emptyList(), at(YandexAdvItem.class));
        // Showing them again restores both at the same indices without adding items.
        adapter.setAdvVisible(true);
        assertEquals(Arrays.asList(adv, 2 * adv), at(YandexAdvItem.class));
    }

    @Test
    public void removeItemDropsOnlyThatRow() throws Exception {
        add(3);
        // content.remove(1) returns the middle item, so the expected list drops that same object.
        adapter.removeItem(content.remove(1));
        // An item that was never added must leave the rows unchanged.
        adapter.removeItem(new ClassifierItem());
        // With nothing else switched on, the whole row list must equal the remaining items.
        assertEquals(content, rows());
    }
}
