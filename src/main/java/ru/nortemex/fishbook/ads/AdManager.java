/*
 * Keeps app-wide ad state in static fields and decides which ad to show. init must run first: it
 * stores the application context, prepares the interstitial and native ad loaders, and restores
 * the fullscreen call counter from preferences. setActivity supplies the activity that launches
 * the fullscreen screen. loadBanner fetches banner HTML from the ad server and shows or hides two
 * views. showFullscreenAd fetches a fullscreen ad once every ten calls and, when that fails, may
 * fall back to the interstitial. setAdsDisabled stops both paths and notifies the listener.
 */
package ru.nortemex.fishbook.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import ru.nortemex.fishbook.di.NativeAdManager;
import ru.nortemex.fishbook.models.NortemexBannerResponse;
import ru.nortemex.fishbook.network.ApiService;
import ru.nortemex.fishbook.network.ServiceFactory;
import ru.nortemex.fishbook.util.AppPrefs;
import ru.nortemex.fishbook.util.CrashReporter;
import ru.nortemex.fishbook.util.Dimens;
import ru.nortemex.fishbook.util.RandomUtils;

public class AdManager {

    private static final String BASE_URL = "https://adserver.example";

    public interface AdManagerListener {
        void onAdsChanged();
    }

    /**
     * Checked at the start of loadBanner and showFullscreenAd, and copied into
     * InterstitialAdHelper so its show path stops as well.
     */
    private static boolean adsDisabled;

    /**
     * Read when a fullscreen response arrives, so setActivity must have been called before then.
     */
    private static Activity currentActivity;
    private static Context appContext;

    /**
     * Counts showFullscreenAd calls since the last fullscreen request. Every change is saved to
     * preferences, so the count survives a restart: with 7 saved calls, a relaunched app needs
     * only 3 more.
     */
    private static int loadCount;

    private static AdManagerListener listener;

    /**
     * The Boolean is unboxed on assignment, so passing null throws NullPointerException. The
     * listener runs after both flags are updated, so it sees the new state.
     */
    public static void setAdsDisabled(Boolean disabled) {

        adsDisabled = disabled;
        InterstitialAdHelper.setDisabled(adsDisabled);

        if (listener != null) {
            listener.onAdsChanged();
        }

    }

    public static boolean areAdsDisabled() {
        return adsDisabled;
    }

    /**
     * adViewId and bannerId are the ids of the two banner views inside view: the ad view and the
     * fishbook banner web view.
     */
    public static void loadBanner(final View view, final int adViewId, final int bannerId) {
        // Returns without touching the views, so they keep whatever visibility the layout gave
        // them.
        if (adsDisabled) {
            return;
        }

        ApiService service = ServiceFactory.createService(ApiService.class, BASE_URL);
        // The request is retried up to 3 times and the 5-second timeout is applied after the
        // retry. Network work runs on the io scheduler, and the callbacks run on the main thread,
        // where views may be changed.
        service.getBanners("banner").retry(3L).timeout(5L, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<NortemexBannerResponse>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable error) {
                // Any failure, including a timeout, hides both views.
                CrashReporter.report(error);
                hideBanner(view, adViewId, bannerId);
            }

            @Override
            public void onNext(NortemexBannerResponse response) {

                String code = response.getData().getHtml();

                // A blank HTML string counts as no ad: "  " trims to length 0, so the banner is
                // hidden.
                if (response.isSuccess() && code.trim().length() > 0) {

                    {
                        // The height in the response is in dp and is converted to pixels with
                        // appContext, so init must have run.
                        View banner = view.findViewById(bannerId);
                        ViewGroup.LayoutParams lp = banner.getLayoutParams();
                        lp.height = Dimens.dpToPx(appContext, response.getData().getHeight());
                        banner.setLayoutParams(lp);
                    }

                    showBanner(view, adViewId, bannerId, code);
                } else {
                    hideBanner(view, adViewId, bannerId);
                }
            }


        });


    }

    private static void showBanner(View view, int adViewId, int bannerId, String code) {
        // Both views are made visible before the HTML loads. The banner view must be a WebView, or
        // the cast fails.
        view.findViewById(adViewId).setVisibility(View.VISIBLE);
        view.findViewById(bannerId).setVisibility(View.VISIBLE);
        FishbookAdActivity.loadHtml((WebView) view.findViewById(bannerId), code);
    }

    private static void hideBanner(View view, int adViewId, int bannerId) {
        view.findViewById(adViewId).setVisibility(View.GONE);
        view.findViewById(bannerId).setVisibility(View.GONE);
    }

    public static void showFullscreenAd() {

        if (adsDisabled) {
            return;
        }

        // Only calls made while ads are enabled are counted.
        loadCount++;

        AppPrefs.setInterstitialAdCounter(appContext, loadCount);

        // Below 10 nothing is fetched. On the tenth call the counter resets to 0 and is saved
        // before the request, so a failed request still starts a new cycle of ten.
        if (loadCount < 10) {
            return;
        }

        loadCount = 0;

        AppPrefs.setInterstitialAdCounter(appContext, loadCount);

        // Try the own fullscreen ad first; if there is none, show
        // the interstitial half of the time.

        ApiService service = ServiceFactory.createService(ApiService.class, BASE_URL);
        service.getBanners("fullscreen").retry(3L).timeout(5L, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<NortemexBannerResponse>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable error) {
                CrashReporter.report(error);
                maybeShowInterstitial();
            }

            @Override
            public void onNext(NortemexBannerResponse response) {

                String code = response.getData().getHtml();

                if (response.isSuccess() && code.trim().length() > 0) {
                    // Opens the fullscreen screen on the activity last passed to setActivity.
                    FishbookAdActivity.start(currentActivity, code);
                } else {
                    maybeShowInterstitial();
                }
            }


        });

    }


    private static void maybeShowInterstitial() {
        // The interstitial is tried only when the random value is 50 or more, and even then it
        // shows only if it has finished loading.
        int showRandom = RandomUtils.randomInRange(0,100);
        if (showRandom >= 50) {
            InterstitialAdHelper.showIfLoaded();
        }
    }

    /**
     * Must run before loadBanner and showFullscreenAd, which use appContext. The counter saved in
     * preferences replaces the one in memory.
     */
    public static void init(Context context) {
        appContext = context;
        InterstitialAdHelper.init(context);
        NativeAdManager.getInstance().load(context);
        loadCount = AppPrefs.getInterstitialAdCounter(context);
    }

    public static void setActivity(Activity activity) {
        currentActivity = activity;
    }

    public static void setListener(AdManagerListener listener) {
        AdManager.listener = listener;
    }

}
