/*
 * Checks the app's own banner and fullscreen ad against the local server replacement. The HTML
 * loaded into each WebView must equal the html string that the served data file holds under
 * banners, which is read here with Gson. Tests can point the app at another server through the
 * fishbook.server property. tearDown restores the shared server and turns ads back on, because
 * both the property and AdManager's disabled flag outlive a test. The fullscreen test counts
 * starts through AppPrefs' interstitial counter. The last test checks that disabling ads removes
 * the ad rows from the list without moving catalog rows.
 */
package ru.nortemex.fishbook.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import fishbookserver.FishbookServer;
import ru.nortemex.fishbook.DetailsActivity;
import ru.nortemex.fishbook.MainActivity;
import ru.nortemex.fishbook.R;
import ru.nortemex.fishbook.TestSupport;
import ru.nortemex.fishbook.databinding.DetailsFragmentBinding;
import ru.nortemex.fishbook.models.YandexAdvItem;
import ru.nortemex.fishbook.util.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Both the flag and the system property are global to the JVM, so leaving them set would
        // change later tests.
        AdManager.setAdsDisabled(false);
        System.setProperty("fishbook.server", TestSupport.server().getUrl());
    }

    private static String servedHtml(String place) throws Exception {
        // Reads the same JSON file the server serves by default, so expectations follow its
        // content. A missing banners or place entry ends in a NullPointerException from the
        // chained calls.
        try (Reader reader = Files.newBufferedReader(Paths.get(FishbookServer.DEFAULT_DATA))) {
            return new Gson().fromJson(reader, JsonObject.class).getAsJsonObject("banners")
                    .getAsJsonObject(place).get("html").getAsString();
        }
    }

    private static String loaded(WebView view) {
        // Null when the view was never given data with a base URL; otherwise the data string of
        // the last such call.
        return shadowOf(view).getLastLoadDataWithBaseURL() == null ? null : shadowOf(view).getLastLoadDataWithBaseURL().data;
    }

    private DetailsActivity details() {
        // Opens the details screen for fish item 3, using the same extras that PushTest expects on
        // a details intent.
        Intent intent = new Intent(app, DetailsActivity.class).putExtra("item_id", 3).putExtra("item_type", "fish");
        return Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
    }

    @Test
    public void detailsBannerShowsTheServedHtml() throws Exception {
        TestSupport.server();
        DetailsActivity details = details();
        // The adView container turning visible shows the banner request has finished; only then is
        // the HTML compared.
        TestSupport.await(() -> details.findViewById(R.id.adView).getVisibility() == View.VISIBLE);
        assertEquals(servedHtml("banner"), loaded((WebView) details.findViewById(R.id.fishbookBanner)));
    }

    @Test
    public void bannerHidesWhenTheServerHasNone() throws Exception {
        // A second server on its own port, serving a data file without banners; only this test
        // points the app at it.
        FishbookServer empty = FishbookServer.start(0, "src/test/resources/no_banners.json");
        System.setProperty("fishbook.server", empty.getUrl());
        try {
            DetailsActivity details = details();
            // Waits for the WebView to be GONE, then checks that its container is hidden too and
            // that no HTML was ever loaded.
            TestSupport.await(() -> details.findViewById(R.id.fishbookBanner).getVisibility() == View.GONE);
            assertEquals(View.GONE, details.findViewById(R.id.adView).getVisibility());
            assertNull(loaded((WebView) details.findViewById(R.id.fishbookBanner)));
        } finally {
            // Stopped in finally so a failed assertion does not leave the second server running;
            // tearDown resets the property.
            empty.stop();
        }
    }

    @Test
    public void everyTenthStartShowsTheFullscreenAd() throws Exception {
        TestSupport.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The start itself counts as the first; the loop makes calls 2 through 9, so the counter
        // reads 9 before the tenth call.
        TestSupport.await(() -> AppPrefs.getInterstitialAdCounter(app) == 1);
        for (int i = 2; i < 10; i++) {
            AdManager.showFullscreenAd();
        }
        assertEquals(9, AppPrefs.getInterstitialAdCounter(app));
        // The tenth call wraps the counter to 0 and must start FishbookAdActivity.
        AdManager.showFullscreenAd();
        assertEquals(0, AppPrefs.getInterstitialAdCounter(app));
        // A one-element array lets the lambda pass the matched intent out, since a lambda can
        // capture only effectively final locals.
        Intent[] intent = new Intent[1];
        TestSupport.await(() -> (intent[0] = TestSupport.started(main, FishbookAdActivity.class)) != null);
        // Robolectric does not launch started activities, so the captured intent is replayed into
        // a new controller.
        ActivityController<FishbookAdActivity> ad = Robolectric.buildActivity(FishbookAdActivity.class, intent[0]).setup();
        // The WebView is found by type in the window's decor view.
        TestSupport.await(() -> servedHtml("fullscreen").equals(loaded(TestSupport.find(ad.get().getWindow().getDecorView(), WebView.class))));
        ad.recreate(); // the device turns
        // After recreate, ad.get() returns the new instance, and its WebView must load the same
        // HTML again.
        TestSupport.await(() -> servedHtml("fullscreen").equals(loaded(TestSupport.find(ad.get().getWindow().getDecorView(), WebView.class))));
    }

    @Test
    public void noStoreKeepsAdsOnAndDisablingHidesThem() throws Exception {
        TestSupport.server();
        // Ads start out disabled, so the await below can pass only once the start turns them back
        // on.
        AdManager.setAdsDisabled(true);
        TestSupport.awaitCatalog();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.await(() -> !AdManager.areAdsDisabled());
        assertEquals(1, AppPrefs.getInterstitialAdCounter(app)); // the start's ad is counted once billing answers
        RecyclerView list = (RecyclerView) main.findViewById(R.id.classifier_list);
        // Ad rows appear only after ads are on and the list has filled.
        TestSupport.await(() -> TestSupport.rows(list).stream().anyMatch(r -> r instanceof YandexAdvItem));
        List<String> titles = TestSupport.titles(list);
        // Disabling takes effect on the live list at once, so the check follows without a wait.
        AdManager.setAdsDisabled(true);
        assertFalse(TestSupport.rows(list).stream().anyMatch(r -> r instanceof YandexAdvItem));
        // Catalog titles must be unchanged in content and order once the ad rows are gone.
        assertEquals(titles, TestSupport.titles(list));
        DetailsActivity details = details();
        // Waits until the details text is filled, so the fragment's load has finished before the
        // banner state is checked.
        TestSupport.await(() -> ((DetailsFragmentBinding) DataBindingUtil.getBinding(details.getSupportFragmentManager()
                .findFragmentById(R.id.item_detail_container).getView())).details.getText().length() > 0);
        // With ads disabled the ad container is hidden, while the banner WebView stays visible but
        // never receives HTML.
        assertEquals(View.GONE, details.findViewById(R.id.adView).getVisibility());
        assertEquals(View.VISIBLE, details.findViewById(R.id.fishbookBanner).getVisibility());
        assertNull(loaded((WebView) details.findViewById(R.id.fishbookBanner)));
    }
}
