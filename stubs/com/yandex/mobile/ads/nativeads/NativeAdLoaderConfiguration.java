// Stand-in for the Yandex Mobile Ads SDK (not served by any registry): which ad block a loader asks.
package com.yandex.mobile.ads.nativeads;

public final class NativeAdLoaderConfiguration {

    final String blockId;

    private NativeAdLoaderConfiguration(String blockId) {
        this.blockId = blockId;
    }

    public static final class Builder {
        private final String blockId;

        public Builder(String blockId, boolean shouldLoadImagesAutomatically) {
            this.blockId = blockId;
        }

        /**
         * The sizes and the image-loading flag are ignored here, unlike in the Yandex SDK.
         */
        public Builder setImageSizes(String... imageSizes) {
            return this;
        }

        public NativeAdLoaderConfiguration build() {
            return new NativeAdLoaderConfiguration(blockId);
        }
    }
}
