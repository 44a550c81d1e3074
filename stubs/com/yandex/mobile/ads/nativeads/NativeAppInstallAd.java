// Stand-in for the Yandex Mobile Ads SDK (not served by any registry): an app install ad.
package com.yandex.mobile.ads.nativeads;

public interface NativeAppInstallAd {
}
