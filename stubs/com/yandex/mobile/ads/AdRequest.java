// Stand-in for the Yandex Mobile Ads SDK (not served by any registry): an ad request.
package com.yandex.mobile.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        public Builder withContextQuery(String contextQuery) {
            // The query is dropped, unlike the Yandex SDK, which keeps it for the request.
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
