/*
 * Loads catalog pages through ClassifierRepository from the database that the bundled catalog
 * fills, and checks ordering and paging. A Recorder listener counts finished loads, so load() can
 * wait for the load that follows each request. It also records the positions the repository
 * reports as changed in place. The merge test stores rows that push the last item of page 1 onto
 * page 2 and changes that item's description with raw SQL. Page 2 must then update the very object
 * already shown rather than add a duplicate.
 */
package ru.nortemex.fishbook.classifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ru.nortemex.fishbook.TestSupport;
import ru.nortemex.fishbook.db.ClassifierDao;
import ru.nortemex.fishbook.db.DatabaseHolder;
import ru.nortemex.fishbook.models.ClassifierItem;

@RunWith(RobolectricTestRunner.class)
public class ClassifierRepositoryTest {
    /**
     * The bundled fish titles in title order. Pages hold 15 rows, so page 1 is the first 15 titles
     * and pages 1 and 2 together give all 20.
     */
    public static final List<String> FISH = Arrays.asList("Амур", "Голавль", "Густера", "Жерех", "Карась", "Карп",
            "Красноперка", "Лещ", "Линь", "Налим", "Окунь", "Плотва", "Сазан", "Сом", "Судак", "Толстолобик",
            "Уклейка", "Форель", "Щука", "Язь");
    private final Recorder recorder = new Recorder();
    private ClassifierRepository repository;

    @Before
    public void setUp() {
        TestSupport.server();
        TestSupport.awaitCatalog();
        repository = new ClassifierRepository(RuntimeEnvironment.getApplication());
        // The listener is added before any load, so no onLoaded call is missed.
        repository.addListener(recorder);
    }

    @Test
    public void itemsArePlacedByTitleByNewestIdOrInCalendarOrder() {
        // Page 2 yields all 20 titles, so getItems() holds every page loaded so far, not just the
        // last one.
        assertEquals(FISH.subList(0, 15), load("fish", "", 1));
        assertEquals(FISH, load("fish", "", 2));
        // The filter "о" narrows the handmade items to these three, which come in the order shown.
        assertEquals(Arrays.asList("Зимняя удочка", "Блесна из ложки", "Кормушка своими руками"),
                load("handmade", "о", 1));
        // Months follow the calendar, not the alphabet.
        assertEquals(Arrays.asList("Январь", "Февраль", "Март", "Апрель", "Май", "Июнь", "Июль", "Август",
                "Сентябрь", "Октябрь", "Ноябрь", "Декабрь"), load("fishingMonths", "", 1));
    }

    @Test
    public void aKnownIdOnTheNextPageIsMergedInPlace() throws Exception {
        // Абрамис sorts before all 20 fish, so Судак moves from index 14 to the first row of page
        // 2. Page 2 then has 6 rows: Судак is updated at index 14, and the other 5 are appended
        // for 15 + 5 = 20. Абрамис, now on page 1, is not loaded.
        assertMergedIntoLastOfFirstPage("fish", 14, 20, "{id: 30, type: 'fish', title: 'Абрамис'}");
        // Sixteen extra articles make the handmade list longer than one 15-row page, so page 2 has
        // rows to merge into.
        for (int i = 1; i <= 16; i++) {
            dao().saveItem(item("{id: " + i + ", type: 'handmade', title: 'Статья " + i + "', creation_date: " + 10 * i + "}"));
        }
        // The second item lands just above the pushed row on page 2 and, being the newest id, goes to the front.
        assertMergedIntoLastOfFirstPage("handmade", 15, 20,
                "{id: 150, type: 'handmade', title: 'Садок', creation_date: 4102444800000}",
                "{id: 151, type: 'handmade', title: 'Подсак', creation_date: 55}");
    }

    /** Loads page 1, stores items that push its last row onto page 2 with new data, loads page 2. */
    private void assertMergedIntoLastOfFirstPage(String type, int at, int count, String... pushing) throws Exception {
        // Loads page 1 first, so the repository holds 15 rows and index 14 is its last.
        load(type, "", 1);
        ClassifierItem last = repository.getItems().get(14);
        for (String json : pushing) {
            dao().saveItem(item(json));
        }
        // The description changes only in the database, so the later check passes only if the page
        // 2 merge copies fresh data into the object already held. The id is passed as a string.
        dao().updateRaw("UPDATE classifiers SET description = ? WHERE class_id = ? AND type = ?",
                "свежее", "" + last.getId(), type);
        // Drops positions recorded by earlier loads, so only page 2's in-place merges count.
        recorder.changed.clear();
        assertEquals(count, load(type, "", 2).size());
        // The same object from page 1 must sit at the index, not an equal copy.
        assertSame(last, repository.getItems().get(at));
        assertEquals("свежее", last.getDescription());
        // Exactly one in-place change must be reported, at that index.
        assertEquals(Collections.singletonList(at), recorder.changed);
    }

    private List<String> load(String query, String filter, int page) {
        // The load count is read first, so the wait ends on this request's onLoaded and not an
        // earlier one.
        int before = recorder.loads;
        repository.load(new ClassifierRequest(query, filter, page, true, false, 0));
        TestSupport.await(() -> recorder.loads > before);
        List<String> titles = new ArrayList<>();
        for (ClassifierItem item : repository.getItems()) {
            titles.add(item.getTitle());
        }
        return titles;
    }

    public static ClassifierDao dao() throws Exception {
        return DatabaseHolder.getInstance().getClassifierDao();
    }

    public static ClassifierItem item(String json) {
        // Gson.fromJson(String) parses leniently, which accepts the single quotes and unquoted
        // names used in these tests.
        return new Gson().fromJson(json, ClassifierItem.class);
    }

    /** Counts finished loads and new-item counts, and records the positions merged in place. */
    public static class Recorder implements ClassifierRepository.ClassifierListener {
        public int loads;
        public int counts;
        final List<Integer> changed = new ArrayList<>();

        @Override public void onCleared() {}
        @Override public void onLoadError(Throwable throwable) {}
        @Override public void onItemAdded(ClassifierItem item, int position) {}
        @Override public void onLoaded() { loads++; }
        /**
         * Records the index in the repository's item list of an item that was updated in place.
         */
        @Override public void onItemChanged(int position) { changed.add(position); }
        @Override public void onReady() {}
        @Override public void onCountChanged(int count) { counts++; }
    }
}
