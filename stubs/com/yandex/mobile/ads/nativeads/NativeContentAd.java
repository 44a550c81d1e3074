// Stand-in for the Yandex Mobile Ads SDK (not served by any registry): a content ad.
package com.yandex.mobile.ads.nativeads;

public interface NativeContentAd {
    void bindContentAd(NativeContentAdView view) throws NativeAdException;
}
