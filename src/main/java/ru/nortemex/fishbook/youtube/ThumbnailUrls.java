/*
 * Builds the thumbnail image address for a YouTube video from a bare id or from a watch link in
 * one of two http forms.
 */
package ru.nortemex.fishbook.youtube;

public class ThumbnailUrls {

	public static String toThumbnailUrl(String videoId) {
		// Only these exact prefixes are removed; anything else, such as a bare id abc123, passes
		// through unchanged and gives .../vi/abc123/0.jpg.
		videoId = videoId.replace("http://www.youtube.com/watch?v=", "");
		videoId = videoId.replace("http://youtu.be/", "");
		return "http://img.youtube.com/vi/" + videoId + "/0.jpg";
	}
}
