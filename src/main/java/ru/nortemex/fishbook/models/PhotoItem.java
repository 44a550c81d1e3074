/*
 * Holds one photo record; both URL getters pass the stored value through UrlUtils.ensureHttps and
 * store the result back. ClassifierItem reads getUrl, not getPhotoURL.
 */
package ru.nortemex.fishbook.models;

import ru.nortemex.fishbook.util.UrlUtils;

public class PhotoItem {

	private long photoID;
	private String photoURL;
	private int priority;
	private String url;

	public long getPhotoID() {
		return photoID;
	}

	public String getPhotoURL() {

		photoURL = UrlUtils.ensureHttps(photoURL);
		return photoURL;
	}

	public int getPriority() {
		return priority;
	}

	public String getUrl() {

		url = UrlUtils.ensureHttps(url);
		return url;
	}
}
