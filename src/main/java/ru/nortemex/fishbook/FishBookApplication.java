/*
 * Sets up process-wide state when the app starts: the uncaught-exception forwarder, the leak
 * watcher, the dependency component built from four modules, the database with its first-run
 * catalog fill, the typeface and the ads. getComponent and getWatcher reach that state from any
 * Context by casting the application context. They only work when the application class is
 * FishBookApplication and onCreate has already run.
 */
package ru.nortemex.fishbook;

import android.app.Application;
import android.content.Context;

import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;

import rx.functions.Action1;
import rx.functions.Actions;

import ru.nortemex.fishbook.ads.AdManager;
import ru.nortemex.fishbook.db.DatabaseHolder;
import ru.nortemex.fishbook.di.AnalyticsModule;
import ru.nortemex.fishbook.di.AppModule;
import ru.nortemex.fishbook.di.BillingModule;
import ru.nortemex.fishbook.di.BusModule;
import ru.nortemex.fishbook.di.DaggerUiComponent;
import ru.nortemex.fishbook.di.UiComponent;
import ru.nortemex.fishbook.util.CrashReporter;
import ru.nortemex.fishbook.util.DatabaseInitializer;
import ru.nortemex.fishbook.util.ExceptionForwarder;
import ru.nortemex.fishbook.util.FontManager;

/**
 * Holds the one component, so every activity and fragment shares one bus, one repository and one
 * billing, and the leak watcher.
 */
public class FishBookApplication extends Application {

    /**
     * Built once in onCreate and shared by every screen through getComponent. It is null before
     * that.
     */
    private UiComponent component;
    private RefWatcher refWatcher;

    public static UiComponent getComponent(Context context) {
        return ((FishBookApplication) context.getApplicationContext()).component;
    }

    public static RefWatcher getWatcher(Context context) {
        return ((FishBookApplication) context.getApplicationContext()).refWatcher;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The forwarder keeps the handler that was the default before it.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionForwarder());
        // LeakCanary.install returns the RefWatcher that getWatcher hands out.
        refWatcher = LeakCanary.install(this);

        // Each module takes the application, so whatever the modules provide lives as long as the
        // process.
        component = DaggerUiComponent.builder()
                .setAppModule(new AppModule(this))
                .setBusModule(new BusModule(this))
                .setAnalyticsModule(new AnalyticsModule(this))
                .setBillingModule(new BillingModule(this))
                .build();

        // The catalog is saved in the background; the lists read whatever the database holds.
        DatabaseHolder.init(this);
        // Subscribing starts the fill. Completion is ignored and any error goes to CrashReporter,
        // so a failed fill leaves the lists with what the database already holds instead of
        // crashing startup.
        new DatabaseInitializer().populateIfEmpty(this)
                .subscribe(Actions.empty(), new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        CrashReporter.report(e);
                    }
                });

        FontManager.getInstance().loadTypeface(this);
        AdManager.init(this);
    }

    // Only emulated processes end here (Robolectric, after each test); the next start opens the
    // database again instead of reusing a closed helper.
    @Override
    public void onTerminate() {
        // Closes the helper before the framework's own teardown, so a later onCreate in the same
        // JVM can call DatabaseHolder.init again.
        DatabaseHolder.release();
        super.onTerminate();
    }
}
