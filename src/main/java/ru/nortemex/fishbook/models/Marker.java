/*
 * Holds one marker record as plain fields and exposes it through getters, several of which
 * normalise the value on read. getImage, getAuthorUserpic and getUrl pass their value through
 * UrlUtils.ensureHttps and store the result back. getPhotos and getVideos create empty lists when
 * their fields are null, so callers never get null lists. ClassifierItem's Marker constructor
 * reads this data.
 */
package ru.nortemex.fishbook.models;

import java.util.ArrayList;
import java.util.List;

import ru.nortemex.fishbook.util.UrlUtils;

public class Marker {

	private String author = "";

	public String getAuthor() {
		return author;
	}

	public String getAuthorUserpic() {

		authorUserpic = UrlUtils.ensureHttps(authorUserpic);
		return authorUserpic;
	}

	public long getAuthotID() {
		return authotID;
	}

	public long getId() {
		return id;
	}

	public String getImage() {

		image = UrlUtils.ensureHttps(image);
		return image;
	}

	public List<PhotoItem> getPhotos() {

		if (photos == null) {
			photos = new ArrayList<>();
		}

		return photos;
	}

	public String getShortDesc() {
		return shortDesc;
	}

	public int getStatus() {
		return status;
	}

	public String getText() {
		return text;
	}

	public String getTitle() {
		return title;
	}

	public int getType() {
		return type;
	}

	/**
	 * After the HTTPS step one trailing slash is removed, so a URL ending in /fish/ is returned
	 * ending in /fish.
	 */
	public String getUrl() {
		url = UrlUtils.ensureHttps(url);

		url = url.replaceAll("/$", "");
		return url;
	}

	public List<VideoItem> getVideos() {

		if (videos == null) {
			videos = new ArrayList<>();
		}

		return videos;
	}

	/**
	 * String fields start empty, so the length checks in ClassifierItem need no null checks for
	 * unset values.
	 */
	private String authorUserpic = "";
	private String url = "";
	private String title = "";
	private String image = "";
	private String shortDesc = "";
	private String text = "";
	private String moderationDate = "";
	private String dumpType = "";
	private String rssTitle = "";
	private String rssDescription = "";
	private long authotID;
	private long id;
	private int status;
	private int type;

	private List<PhotoItem> photos;
	private List<VideoItem> videos;

	public String getRssTitle() {
		return rssTitle;
	}

	public String getRssDescription() {
		return rssDescription;
	}

	public String getDumpType() {
		return dumpType;
	}

	/**
	 * dumpType is the only field with a setter; ClassifierItem uses it as the entry type.
	 */
	public void setDumpType(String dumpType) {
		this.dumpType = dumpType;
	}

	public String getModerationDate() {
		return moderationDate;
	}
}
