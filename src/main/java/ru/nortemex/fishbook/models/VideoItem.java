/*
 * Holds one video record; ClassifierItem stores its YouTube id as the video entry.
 */
package ru.nortemex.fishbook.models;

public class VideoItem {

	private long videoID;
	private String youtubeID;

	public long getVideoID() {
		return videoID;
	}

	public String getYoutubeID() {
		return youtubeID;
	}
}
