/*
 * Keeps one process-wide pool of native content ads and hands them out by list position. load
 * sends ten separate requests, each with its own loader. Content ads arrive asynchronously through
 * the listener and are appended to a shared list, failures are reported, and app-install ads are
 * dropped. getAd then maps each position to an index in that list, so a position keeps its ad once
 * assigned.
 */
package ru.nortemex.fishbook.di;

import android.content.Context;

import com.yandex.mobile.ads.AdRequest;
import com.yandex.mobile.ads.AdRequestError;
import com.yandex.mobile.ads.nativeads.NativeAdLoader;
import com.yandex.mobile.ads.nativeads.NativeAdLoaderConfiguration;
import com.yandex.mobile.ads.nativeads.NativeAppInstallAd;
import com.yandex.mobile.ads.nativeads.NativeContentAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.nortemex.fishbook.util.CrashReporter;

public class NativeAdManager {
    /**
     * Number of separate requests load sends per call.
     */
    private int adCount = 10;
    private Context context;

    private List<NativeContentAd> ads = new ArrayList<>();
    /**
     * Maps a list position to an index into ads and is filled lazily by getAd.
     */
    private Map<Integer, Integer> adIndexes = new HashMap<>();
    private int nextIndex = 0;

    private NativeAdManager() {

    }

    public static NativeAdManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Calling load again sends another ten requests and appends to the same list, and the new
     * context replaces the stored one.
     */
    public void load(Context context) {
        this.context = context;
        for (int i = 0; i < adCount; i++) {
            NativeAdLoaderConfiguration configuration = new NativeAdLoaderConfiguration.Builder("YOUR_AD_BLOCK_ID", true)
                    .setImageSizes("medium")
                    .build();
// Создаем объект для загрузки рекламы
// В Context передается контекст приложения или активити
            NativeAdLoader loader = new NativeAdLoader(context, configuration);
            loader.setOnLoadListener(new NativeAdLoader.OnLoadListener() {
                @Override
                public void onAdFailedToLoad(AdRequestError error) {
                    CrashReporter.report(new Throwable(error.getDescription()));
                }

                @Override
                public void onContentAdLoaded(NativeContentAd nativeContentAd) {
                    ads.add(nativeContentAd);
                }

                @Override
                public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
                }
            });
            final AdRequest request = AdRequest.builder()
                    .withContextQuery("")
                    .build();

// Загружаем рекламу
            loader.loadAd(request);
        }
    }

    // Each position keeps the ad it was first given; new positions take loaded ads in turn.
    public NativeContentAd getAd(int position) {
        // Returns null until the first content ad has loaded, and no index is reserved for the
        // position.
        if (ads.size() == 0)
            return null;
        if (adIndexes.containsKey(position))
            return ads.get(adIndexes.get(position));
        adIndexes.put(position, nextIndex);
        nextIndex++;
        // Wraps at the current list size. Example: with 3 ads, positions 0, 5 and 9 get indexes 0,
        // 1 and 2, and position 12 gets 0 again.
        nextIndex = nextIndex >= ads.size() ? 0 : nextIndex;
        return ads.get(adIndexes.get(position));
    }

    private static class SingletonHolder {
        static final NativeAdManager INSTANCE = new NativeAdManager();
    }
}
