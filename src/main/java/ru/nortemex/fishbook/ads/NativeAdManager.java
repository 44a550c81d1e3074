/*
 * A process-wide singleton that requests a native ad through the Yandex mobile ads loader and
 * keeps the content ad it receives. Each load call replaces the loader and starts a new request.
 * Failures are reported to CrashReporter, and app-install ads are ignored.
 */
package ru.nortemex.fishbook.ads;

import android.content.Context;

import com.yandex.mobile.ads.AdRequest;
import com.yandex.mobile.ads.AdRequestError;
import com.yandex.mobile.ads.nativeads.NativeAdLoader;
import com.yandex.mobile.ads.nativeads.NativeAppInstallAd;
import com.yandex.mobile.ads.nativeads.NativeContentAd;

import ru.nortemex.fishbook.util.CrashReporter;

public class NativeAdManager {

    private NativeAdLoader loader;
    private NativeContentAd contentAd;


    /**
     * Holder idiom: INSTANCE is created when the nested class is first used, which the JVM does
     * once and thread-safely.
     */
    public static NativeAdManager getInstance() {
        return NativeAdManagerHolder.INSTANCE;
    }

    public void load(Context context) {

        loader = new NativeAdLoader(context, "YOUR_YANDEX_AD_UNIT_ID");

        loader.setOnLoadListener(new NativeAdLoader.OnLoadListener() {

            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd ad) {

            }

            @Override
            public void onAdFailedToLoad(AdRequestError error) {
                // The library error is wrapped in a Throwable carrying its description so
                // CrashReporter can record it.
                CrashReporter.report(new Throwable(error.getDescription()));
            }

            @Override
            public void onContentAdLoaded(NativeContentAd ad) {
                // Only content ads are kept, and each new one overwrites the last.
                NativeAdManager.this.contentAd = ad;
            }
        });

        loader.loadAd(AdRequest.builder().withContextQuery("").build());

    }

    private static class NativeAdManagerHolder {
        static final NativeAdManager INSTANCE = new NativeAdManager();
    }

}
