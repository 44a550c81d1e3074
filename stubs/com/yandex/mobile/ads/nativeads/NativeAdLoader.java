// Stand-in for the Yandex Mobile Ads SDK (not served by any registry): no ad ever loads; each
// request fails through the listener's onAdFailedToLoad, answered later on the main looper.
package com.yandex.mobile.ads.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yandex.mobile.ads.AdRequest;
import com.yandex.mobile.ads.AdRequestError;

public class NativeAdLoader {

    private final String blockId;
    private OnLoadListener listener;

    public NativeAdLoader(Context context, String blockId) {
        this.blockId = blockId;
    }

    public NativeAdLoader(Context context, NativeAdLoaderConfiguration configuration) {
        this(context, configuration.blockId);
    }

    public void setOnLoadListener(OnLoadListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailedToLoad(new AdRequestError("No ads for block " + blockId));
                }
            }
        });
    }

    public interface OnLoadListener {
        void onAdFailedToLoad(AdRequestError error);

        void onAppInstallAdLoaded(NativeAppInstallAd ad);

        void onContentAdLoaded(NativeContentAd ad);
    }
}
