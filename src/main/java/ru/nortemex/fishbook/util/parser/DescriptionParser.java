/*
 * Scans HTML with one regular expression and collects the image addresses from img and a tags,
 * keeping links only when a second expression accepts them.
 */
package ru.nortemex.fishbook.util.parser;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DescriptionParser {
    /**
     * Each match sets exactly one group: 1 for an img src, 2 for an a href. Only quoted attribute
     * values match.
     */
    private static final Pattern ADDRESS = Pattern.compile(
            "<img\\b[^>]*?\\bsrc\\s*=\\s*[\"']([^\"']+)[\"']|<a\\b[^>]*?\\bhref\\s*=\\s*[\"']([^\"']+)[\"']",
            Pattern.CASE_INSENSITIVE);
    /**
     * matches() tests the whole address. It passes if the address starts with the package name, or
     * if it ends in an image extension optionally followed by a query or fragment. "a/b.JPG?w=2"
     * passes; "a/b.jpg.html" does not.
     */
    private static final Pattern IMAGE_LINK = Pattern.compile(
            "^ru\\.nortemex\\.fishbook.*|.*\\.(jpe?g|png|gif|webp)([?#].*)?$", Pattern.CASE_INSENSITIVE);

    /**
     * Image addresses of the HTML text in order of appearance: every img src, and the a href links
     * that point at an image (an image file, or an app link like the ones LinkTouchMethod hands to
     * the details screen). The list is an ArrayList, so callers may change it.
     */
    public List<String> parse(String html) {
        List<String> addresses = new ArrayList<>();
        Matcher matcher = ADDRESS.matcher(html);
        // Matches come in document order, so img and a addresses interleave as written. A repeated
        // address is added each time, and a null html throws.
        while (matcher.find()) {
            // img sources are kept without checking their extension; links are kept only when
            // IMAGE_LINK accepts them.
            if (matcher.group(1) != null) {
                addresses.add(matcher.group(1));
            } else if (IMAGE_LINK.matcher(matcher.group(2)).matches()) {
                addresses.add(matcher.group(2));
            }
        }
        return addresses;
    }
}
