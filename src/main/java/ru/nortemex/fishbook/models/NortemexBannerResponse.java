/*
 * Wraps a success flag and banner data. The no-argument constructor yields an unsuccessful
 * response that holds a new BannerData, so getData is not null in that case.
 */
package ru.nortemex.fishbook.models;

public class NortemexBannerResponse {

	private boolean success;
	private BannerData data;

	public NortemexBannerResponse() {

		success = false;
		data = new BannerData();
	}

	public NortemexBannerResponse(boolean success, BannerData data) {

		this.success = success;
		this.data = data;
	}

	public boolean isSuccess() {
		return success;
	}

	public BannerData getData() {
		return data;
	}
}
