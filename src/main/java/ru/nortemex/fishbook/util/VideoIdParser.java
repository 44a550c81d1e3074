/*
 * Pulls a video id out of a link, or takes the whole trimmed text as the id.
 */
package ru.nortemex.fishbook.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VideoIdParser {
    /**
     * Group 1 keeps letters, digits, underscores and hyphens after the marker. For
     * "/embed/abc-1?t=5" it stops at "?" and gives "abc-1".
     */
    private static final Pattern VIDEO_ID = Pattern.compile("(?:[?&]v=|youtu\\.be/|/embed/)([\\w-]+)");

    /**
     * The id from youtube.com/watch?v=ID, youtu.be/ID or youtube.com/embed/ID links. Anything
     * else is taken as a bare id and returned trimmed.
     */
    public static String getVideoId(String video) {
        Matcher matcher = VIDEO_ID.matcher(video);
        // find, not matches, because the marker may sit anywhere in the text. A null argument
        // throws.
        return matcher.find() ? matcher.group(1) : video.trim();
    }
}
