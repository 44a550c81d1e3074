/*
 * Wraps one static Google Mobile Ads interstitial. init creates it and starts a load, each close
 * starts a fresh load so an ad is ready for next time, and showIfLoaded shows it only when enabled
 * and ready.
 */
package ru.nortemex.fishbook.ads;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import ru.nortemex.fishbook.R;

public class InterstitialAdHelper {

    private static boolean disabled = false;
    private static InterstitialAd interstitial;

    /**
     * Returns without doing anything when disabled, before init, or while the ad is still loading;
     * no show is queued for later.
     */
    public static void showIfLoaded() {
        if (disabled) {
            return;
        }

        if (interstitial == null) {
            return;
        }

        if (interstitial.isLoaded()) {
            interstitial.show();
        }

    }

    public static void init(Context context) {
        interstitial = new InterstitialAd(context);
        interstitial.setAdUnitId(context.getString(R.string.activity_ad_unit_id));

        // Reloading as soon as the ad closes keeps the next one prepared.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadInterstitial();
            }
        });

        loadInterstitial();
    }

    /**
     * Each call builds a default request. init must already have created interstitial.
     */
    private static void loadInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
    }

    public static void setDisabled(boolean adsDisabled) {
        disabled = adsDisabled;
    }

}
