/*
 * Hands out a single FirebaseAnalytics object, built on first request from the application and
 * cached statically.
 */
package ru.nortemex.fishbook.di;

import com.google.firebase.analytics.FirebaseAnalytics;

import ru.nortemex.fishbook.FishBookApplication;

public class AnalyticsModule {
    final FishBookApplication application;
    private static FirebaseAnalytics instance;

    public AnalyticsModule(FishBookApplication application) {
        this.application = application;
    }

    /**
     * Synchronized so racing first calls create one instance; after that, a later module's
     * application is ignored.
     */
    synchronized FirebaseAnalytics provideAnalytics() {
        if (instance == null)
            instance = FirebaseAnalytics.getInstance(application);
        return instance;
    }
}
