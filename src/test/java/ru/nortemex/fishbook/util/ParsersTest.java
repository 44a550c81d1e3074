/*
 * Plain JUnit checks, run without Robolectric, of the string utilities. DescriptionParser pulls
 * image addresses out of HTML, and VideoIdParser takes a video id from a link or from trimmed
 * text. DateParser reads a day.month.year date with a 24-hour time, and UrlUtils forces HTTPS,
 * strips the app's own scheme prefix and resolves site-relative paths.
 */
package ru.nortemex.fishbook.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;

import ru.nortemex.fishbook.util.parser.DescriptionParser;

public class ParsersTest {

    @Test
    public void descriptionParserFindsImagesAndImageLinksInOrder() {
        DescriptionParser parser = new DescriptionParser();
        // Image sources and links that point at image files are kept in document order, whatever
        // the case of tags and attributes or the quoting. The link to a page without an image
        // extension is left out, and a query string after the extension is kept.
        assertEquals(Arrays.asList("/img/a.png", "ru.nortemex.fishbook:///img/b.png", "/img/c.JPG?x=1", "/img/d.webp"),
                parser.parse("<p><IMG class='x' SRC='/img/a.png'/><a href=\"https://angling-portal.example/fish/2\">page</a>"
                        + "<a title=\"b\" href=\"ru.nortemex.fishbook:///img/b.png\">b</a><a href='/img/c.JPG?x=1'>c</a>"
                        + "<img src=\"/img/d.webp\"></p>"));
        // HTML without images gives an empty list, not null.
        assertEquals(Collections.emptyList(), parser.parse("<p>Без фото</p>"));
    }

    @Test
    public void videoIdParserTakesTheIdOfALinkOrABareId() {
        assertEquals("aQ3xPz9LmKw", VideoIdParser.getVideoId("http://www.youtube.com/watch?v=aQ3xPz9LmKw"));
        // Surrounding spaces are trimmed from a bare id.
        assertEquals("aQ3xPz9LmKw", VideoIdParser.getVideoId(" aQ3xPz9LmKw "));
    }

    @Test
    public void dateParserReadsTheTwentyFourHourClock() {
        // The date is read day first with a two-digit year: 1 February 2020 at 12:30:05. The
        // expected value is built in the default time zone, so the parser must use it too.
        assertEquals(new GregorianCalendar(2020, Calendar.FEBRUARY, 1, 12, 30, 5).getTimeInMillis(),
                DateParser.parseDate("01.02.20 12:30:05"));
    }

    @Test
    public void urlUtilsMakeHttpsStripTheAppPrefixAndPointAtTheSite() {
        assertEquals("https://site.example/a.png", UrlUtils.ensureHttps("site.example/a.png"));
        assertEquals("https://site.example/a.png", UrlUtils.ensureHttps("http://site.example/a.png"));
        assertEquals("https://site.example/a.png", UrlUtils.ensureHttps("https://site.example/a.png"));
        List<String> urls = new ArrayList<>(Arrays.asList("ru.nortemex.fishbook:///img/b.png", "/img/a.png"));
        // stripAllPrefixes changes the given list in place and returns that same list.
        assertSame(urls, UrlUtils.stripAllPrefixes(urls));
        assertEquals(Arrays.asList("/img/b.png", "/img/a.png"), urls);
        // A relative path becomes an HTTPS address on the site; an absolute http address is
        // returned as it is, not upgraded.
        assertEquals("https://angling-portal.example/img/a.png", UrlUtils.toSiteUrl("/img/a.png"));
        assertEquals("http://angling-portal.example/img/a.png", UrlUtils.toSiteUrl("http://angling-portal.example/img/a.png"));
    }
}
