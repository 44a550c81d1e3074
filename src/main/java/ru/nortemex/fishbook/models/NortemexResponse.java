/*
 * Holds a success flag, a total count and a list of ClassifierItem entries, built from a list, a
 * single item or a page of markers. Each constructor that takes data makes its own list, and
 * getData creates one when none was set.
 */
package ru.nortemex.fishbook.models;

import java.util.ArrayList;
import java.util.List;

public class NortemexResponse {

	private int total;
	private boolean success;
	private List<ClassifierItem> data;

	public int getTotal() {
		return total;
	}

	public NortemexResponse() {
	}

	/**
	 * Copies items into a new list, so later changes to the caller's list do not show here; null
	 * gives an empty list.
	 */
	public NortemexResponse(boolean success, List<ClassifierItem> items, int total) {
		this.success = success;

		data = new ArrayList<>();
		if (items != null)
			data.addAll(items);

		this.total = total;
	}

	/**
	 * Always marks success and converts each marker into a ClassifierItem; the page number and
	 * per-page count of the marker response are not kept.
	 */
	public NortemexResponse(NortemexMarkerResponse markerResponse) {
		this.success = true;

		total = markerResponse.getTotal();

		data = new ArrayList<>();
		for (Marker marker : markerResponse.getItems()) {
			data.add(new ClassifierItem(marker));
		}
	}

	public NortemexResponse(boolean success, ClassifierItem item, int total) {
		this.success = success;

		data = new ArrayList<>();
		if (item != null)
			data.add(item);

		this.total = total;
	}

	public boolean isSuccess() {
		return success;
	}

	public List<ClassifierItem> getData() {
		if (data == null) {
			data = new ArrayList<>();
		}
		return data;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}
