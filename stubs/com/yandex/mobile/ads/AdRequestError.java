// Stand-in for the Yandex Mobile Ads SDK (not served by any registry): why an ad failed to load.
package com.yandex.mobile.ads;

public final class AdRequestError {

    private final String description;

    public AdRequestError(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
