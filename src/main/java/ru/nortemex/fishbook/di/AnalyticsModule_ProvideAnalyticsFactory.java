package ru.nortemex.fishbook.di;

import com.google.firebase.analytics.FirebaseAnalytics;

public final class AnalyticsModule_ProvideAnalyticsFactory
        implements dagger.internal.Factory<FirebaseAnalytics> {
    private final AnalyticsModule module;

    public AnalyticsModule_ProvideAnalyticsFactory(AnalyticsModule module) {
        // With assertions disabled, a null module fails only when get() runs.
        assert module != null;
        this.module = module;
    }

    @Override
    public FirebaseAnalytics get() {
        // DaggerUiComponent does not wrap this factory in DoubleCheck. Repeated calls still return one
        // object because provideAnalytics caches it statically.
        return dagger.internal.Preconditions.checkNotNull(
                module.provideAnalytics(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static dagger.internal.Factory<FirebaseAnalytics> create(AnalyticsModule module) {
        return new AnalyticsModule_ProvideAnalyticsFactory(module);
    }
}
