/*
 * Hosts the catalog list fragment and, when the layout has item_detail_container, the details
 * fragment beside it; otherwise items open in DetailsActivity. A catalog is chosen by a push
 * intent, by the stored last catalog or by a drawer click, and each choice replaces the list
 * fragment. The drawer is built the first time a list fragment calls attachToolbar and then
 * onToolbarReady. Its badges are refreshed on Placeholder and FavoritesChangedEvent bus events.
 * The store inventory decides whether ads stay on.
 */
package ru.nortemex.fishbook;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.squareup.otto.Subscribe;

import org.solovyev.android.checkout.Inventory;
import org.solovyev.android.checkout.ProductTypes;

import rx.functions.Action1;
import rx.functions.Actions;
import rx.schedulers.Schedulers;

import ru.nortemex.fishbook.ads.AdManager;
import ru.nortemex.fishbook.billing.BillingConstants;
import ru.nortemex.fishbook.events.FavoritesChangedEvent;
import ru.nortemex.fishbook.events.MapMarker;
import ru.nortemex.fishbook.events.Placeholder;
import ru.nortemex.fishbook.notifications.PushTokenManager;
import ru.nortemex.fishbook.ui.DrawerItems;
import ru.nortemex.fishbook.ui.FishBookActivity;
import ru.nortemex.fishbook.util.AppPrefs;
import ru.nortemex.fishbook.util.CrashReporter;
import ru.nortemex.fishbook.util.PlayServicesChecker;
import ru.nortemex.fishbook.util.RateDialog;

/**
 * The launcher: the catalog list with the navigation drawer, and the details beside it when the
 * layout has a second pane.
 */
public class MainActivity extends FishBookActivity {

    /**
     * Set by attachToolbar and read by onToolbarReady, so a fragment must attach before it reports
     * ready.
     */
    private Toolbar toolbar;
    /**
     * Null until the first onToolbarReady. Bus events can arrive earlier, which is why
     * updateBadges checks it.
     */
    private Drawer drawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Without a store answer the ads stay on. A fresh start asks for its full-screen ad once
        // the answer is in, so that a subscriber gets none.
        refWatcher.start();
        refWatcher.loadInventory().whenLoaded(new Inventory.Listener() {
            @Override
            public void onLoaded(Inventory.Products products) {
                // Ads are switched off only when the subscription SKU shows as purchased among the
                // IN_APP products.
                AdManager.setAdsDisabled(products.get(ProductTypes.IN_APP)
                        .isPurchased(BillingConstants.getSubscriptionSku()));
                if (savedInstanceState == null) {
                    AdManager.showFullscreenAd();
                }
            }
        });

        // After a recreation the fragments come back by themselves.
        if (savedInstanceState == null) {
            showIntent(getIntent());

            // Emits whether this is the first start; only true opens the tutorial.
            AppPrefs.isFirstStartup(this).subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean firstStartup) {
                    if (firstStartup) {
                        TutorialActivity.start(MainActivity.this);
                    }
                }
            });
            RateDialog.maybeShowRateDialog(this, bus);
            AdManager.setActivity(this);
            registerPushToken();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see this push intent instead of the launch intent.
        setIntent(intent);
        showIntent(intent);
    }

    /**
     * A push message names a catalog and an item: that catalog is shown and the item opened.
     * Otherwise the last catalog is shown.
     */
    private void showIntent(Intent intent) {
        String type = intent.getStringExtra("MAIN_ACTIVITY_CURRENT_TYPE");
        // Example: an intent with MAIN_ACTIVITY_CURRENT_TYPE "fish" and item_id 7 shows the fish
        // list and then opens item 7 through onMapMarker. Without the extra, only the stored
        // catalog is shown and nothing opens. A missing item_id gives 0.
        showCatalog(type != null ? type : AppPrefs.getLastCatalog(this));
        if (type != null) {
            onMapMarker(new MapMarker(intent.getIntExtra("item_id", 0), type));
        }
    }

    private void showCatalog(String type) {
        // replace drops the previous list fragment. The second argument of newInstance is true
        // only for the "favorites" catalog.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container,
                        ClassifierListFragment.newInstance(type, type.compareTo("favorites") == 0))
                .commit();
    }

    private void registerPushToken() {
        // Registers only when push is on in prefs and the Play Services check passes. The token
        // request runs on the io scheduler and its errors go to CrashReporter.
        AppPrefs.isPushNotificationEnabled(this).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean enabled) {
                if (enabled && PlayServicesChecker.getInstance()
                        .init(MainActivity.this, MainActivity.this).checkPlayServices(null)) {
                    PushTokenManager.registerToken(getApplicationContext())
                            .subscribeOn(Schedulers.io())
                            .subscribe(Actions.empty(), new Action1<Throwable>() {
                                @Override
                                public void call(Throwable e) {
                                    CrashReporter.report(e);
                                }
                            });
                }
            }
        });
    }

    // Every list fragment hands its toolbar over first, then calls onToolbarReady.
    @Override
    public void attachToolbar(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    /**
     * The drawer is built once, around the activity's content; a later list fragment gets a new
     * toggle on its own toolbar.
     */
    public void onToolbarReady() {
        // On later calls only the toggle moves to the new toolbar; items, badges and selection
        // stay as first built.
        if (drawer != null) {
            drawer.setToolbar(this, toolbar, true);
            return;
        }
        drawer = new DrawerBuilder()
                .withActivity(this)
                .withToolbar(toolbar)
                .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    @Override
                    public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
                        onDrawerItemClick((int) drawerItem.getIdentifier());
                        // False does not mark the click as consumed, so the drawer library still
                        // does its own handling after the catalog switch.
                        return false;
                    }
                })
                .build();
        // Items must exist before badges are set on them and before setSelection looks up the
        // stored identifier.
        DrawerItems.addDrawerItems(drawer);
        DrawerItems.addDrawerBadges(this, drawer);
        AppPrefs.getLastCatalogIdentifier(this).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer identifier) {
                // False means no click listener fires, so restoring the selection does not replace
                // the list again.
                drawer.setSelection(identifier, false);
            }
        });
    }

    private void onDrawerItemClick(int identifier) {
        // Identifier 11 opens SettingsActivity. Nothing is stored and the current list stays.
        if (identifier == 11) {
            startActivity(new Intent(this, SettingsActivity.class));
            return;
        }
        String key = DrawerItems.getDrawerKeyForId(identifier);
        // The key picks the catalog at the next start. The identifier restores the drawer
        // selection in onToolbarReady.
        AppPrefs.saveLastCatalog(this, key).subscribe();
        AppPrefs.saveLastCatalogIdentifier(this, identifier).subscribe();
        showCatalog(key);
    }

    public boolean isTwoPane() {
        // Two panes means the inflated layout contains item_detail_container, as the "large"
        // qualifiers in DetailsTest produce.
        return findViewById(R.id.item_detail_container) != null;
    }

    @Subscribe
    public void onMapMarker(MapMarker marker) {
        if (isTwoPane()) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.item_detail_container,
                            DetailsActivityFragment.newInstance(marker.classifierId, marker.type))
                    .commit();
        } else {
            DetailsActivity.start(this, marker.classifierId, marker.type, marker.view,
                    marker.touchX, marker.touchY);
        }
    }

    @Subscribe
    public void onPlaceholder(Placeholder event) {
        // The event's contents are not read; it only triggers a badge refresh.
        updateBadges();
    }

    @Subscribe
    public void onFavoritesChanged(FavoritesChangedEvent event) {
        updateBadges();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // DetailsActivity answers 11101 however it is closed; favorites may have changed there
        // while this activity was off the bus.
        if (requestCode == 11100) {
            updateBadges();
        }
    }

    private void updateBadges() {
        if (drawer != null) {
            DrawerItems.addDrawerBadges(this, drawer);
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with refWatcher.start() in onCreate.
        refWatcher.stop();
        super.onDestroy();
    }
}
