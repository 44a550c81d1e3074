/*
 * A read-only holder with no setters. height stays 0 when the answer leaves it out, and getHtml
 * turns a null html into "".
 */
package ru.nortemex.fishbook.models;

/**
 * The "data" object of a getBanners answer: the banner's HTML code and its height in dp.
 */
public class BannerData {

	private String html = "";
	private int height;

	/**
	 * Never null: a missing html field gives an empty string.
	 */
	public String getHtml() {
		return html == null ? "" : html;
	}

	public int getHeight() {
		return height;
	}
}
