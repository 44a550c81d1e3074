/*
 * Checks AppPrefs' favorites, which are kept as type_id strings, through its Observable API,
 * blocking on each result. toggleFavorite returns the new state, so toggling the same item
 * alternates between true and false. Items that share an id but not a type are kept apart.
 */
package ru.nortemex.fishbook.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ru.nortemex.fishbook.models.ClassifierItem;

@RunWith(RobolectricTestRunner.class)
public class AppPrefsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static ClassifierItem item(String type, int id) {
        // Builds an item with only type and id set, the two values a favorite key is made from.
        return new Gson().fromJson("{\"type\":\"" + type + "\",\"id\":" + id + "}", ClassifierItem.class);
    }

    private boolean toggle(ClassifierItem item) {
        return AppPrefs.toggleFavorite(context, item).toBlocking().single();
    }

    private boolean favorite(ClassifierItem item) {
        return AppPrefs.isFavorite(context, item).toBlocking().single();
    }

    private List<String> ids() {
        return AppPrefs.getFavoriteIds(context).toBlocking().single();
    }

    @Test
    public void favoritesAreKeptByTypeAndIdAndToggleOnAndOff() {
        ClassifierItem fish5 = item("fish", 5);
        ClassifierItem vendor5 = item("vendor", 5);
        ClassifierItem fish50 = item("fish", 50);
        // The test expects no favorites to be stored when it starts.
        assertEquals(Collections.emptyList(), ids());
        assertFalse(favorite(fish5));
        assertTrue(toggle(fish5));
        assertTrue(toggle(vendor5));
        // Keys are listed in the order they were added.
        assertEquals(Arrays.asList("fish_5", "vendor_5"), ids());
        assertTrue(favorite(fish5));
        // fish_50 starts with fish_5, so this shows keys are matched whole, not by prefix.
        assertFalse(favorite(fish50));
        assertFalse(toggle(fish5));
        assertEquals(Collections.singletonList("vendor_5"), ids());
        assertFalse(favorite(fish5));
        assertTrue(favorite(vendor5));
        assertFalse(toggle(vendor5));
        assertTrue(toggle(fish50));
        // After fish 5 and vendor 5 are toggled off and fish 50 on, only fish_50 remains.
        assertEquals(Collections.singletonList("fish_50"), ids());
    }
}
