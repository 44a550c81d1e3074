package ru.nortemex.fishbook.di;

import com.google.firebase.analytics.FirebaseAnalytics;

public final class AnalyticsModule_ProvideAnalyticsFactory
        implements dagger.a.b_2<FirebaseAnalytics> {
    private final AnalyticsModule module;

    public AnalyticsModule_ProvideAnalyticsFactory(AnalyticsModule module) {
        // With assertions disabled, a null module fails only when a() runs.
        assert module != null;
        this.module = module;
    }

    @Override
    public FirebaseAnalytics a() {
        // DaggerUiComponent does not wrap this factory in a_2.a. Repeated calls still return one
        // object because provideAnalytics caches it statically.
        return dagger.a.c_2.a(
                module.provideAnalytics(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static dagger.a.b_2<FirebaseAnalytics> create(AnalyticsModule module) {
        return new AnalyticsModule_ProvideAnalyticsFactory(module);
    }
}
