/*
 * Carries one page of markers with its paging counts. getItems creates an empty list when none was
 * set, so callers can iterate without a null check.
 */
package ru.nortemex.fishbook.models;

import java.util.ArrayList;
import java.util.List;

public class NortemexMarkerResponse {

	private int total; // total markers on site
	private int onThisPage;
	private int page;

	private List<Marker> items; // markers on this page

	public List<Marker> getItems() {
		if (items == null) {
			items = new ArrayList<>();
		}
		return items;
	}

	public int getOnThisPage() {
		return onThisPage;
	}

	public int getPage() {
		return page;
	}

	public int getTotal() {
		return total;
	}
}
