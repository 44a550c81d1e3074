// Stand-in for the Yandex Mobile Ads SDK (not served by any registry): an ad that cannot be bound.
package com.yandex.mobile.ads.nativeads;

public class NativeAdException extends Exception {
}
