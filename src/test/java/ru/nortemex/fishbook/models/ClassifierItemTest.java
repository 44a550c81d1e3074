/*
 * Checks how ClassifierItem maps JSON through the database. Its photos and videos lists become
 * comma-joined columns and come back as lists, and month items get their title and sort order from
 * the id alone. Items are parsed with Gson, and setType is called on each one before its lists are
 * read, both on fresh items and on rows loaded from the DAO.
 */
package ru.nortemex.fishbook.models;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ru.nortemex.fishbook.db.ClassifierDao;
import ru.nortemex.fishbook.db.DatabaseHolder;
import ru.nortemex.fishbook.util.ListUtils;

@RunWith(RobolectricTestRunner.class)
public class ClassifierItemTest {
    private static final Gson GSON = new Gson();

    private static ClassifierItem item(String json) {
        return GSON.fromJson(json, ClassifierItem.class);
    }

    @Test
    public void photoAndVideoColumnsSurviveTheDatabaseAndATypeChange() throws Exception {
        ClassifierItem item = item("{id: 9001, title: 'Колонки', photos: ['/img/a.png', '/img/b.png'], videos: ['v1']}");
        item.setType("columns");
        // Photos are joined with commas and no spaces for the column.
        assertEquals("/img/a.png,/img/b.png", item.get_photos());
        ClassifierDao dao = DatabaseHolder.getInstance().getClassifierDao();
        dao.saveItem(item);
        ClassifierItem stored = dao.findByClassAndType(9001, "columns").get(0);
        stored.setType("columns");
        assertEquals(Arrays.asList("v1"), stored.getVideos());
        // addUnique appends only values not already present, in order: b.png is skipped and c.png
        // is added. The result shows that getPhotos() returns the live list.
        ListUtils.addUnique(stored.getPhotos(), Arrays.asList("/img/b.png", "/img/c.png"));
        assertEquals(Arrays.asList("/img/a.png", "/img/b.png", "/img/c.png"), stored.getPhotos());

        ClassifierItem bare = item("{id: 9002}");
        bare.setType("columns");
        // Missing lists give an empty column string and an empty list, not null.
        assertEquals("", bare.get_photos());
        assertEquals(Collections.emptyList(), bare.getVideos());
    }

    @Test
    public void monthsTakeTheirTitlesAndCalendarOrder() {
        List<ClassifierItem> months = new ArrayList<>();
        // Ids are given out of order and every title is the same placeholder. The sorted titles
        // are still month names in calendar order, so both the title and the order come from the
        // id.
        for (int id : new int[]{1, 12, 4, 3}) {
            months.add(item("{id: " + id + ", type: 'fishingMonths', title: 'месяц'}"));
        }
        Collections.sort(months, ClassifierItem.monthsOrder);
        List<String> titles = new ArrayList<>();
        for (ClassifierItem month : months) {
            titles.add(month.getTitle());
        }
        assertEquals(Arrays.asList("Январь", "Сентябрь", "Октябрь", "Декабрь"), titles);
    }
}
