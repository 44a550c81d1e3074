/*
 * Wires four modules into providers and uses them to fill the injected fields of FishBookActivity
 * and FishBookFragment. The builder collects the modules and rejects a missing one at build time,
 * then the private constructor runs initialize once. Bus, billing and store providers are wrapped
 * in DoubleCheck, so each yields one object per component, built on first use, while analytics
 * relies on its module's static cache instead. The activity injector receives all four providers,
 * the fragment injector only bus, analytics and store.
 */
package ru.nortemex.fishbook.di;

import com.google.firebase.analytics.FirebaseAnalytics;

import ru.nortemex.fishbook.classifier.ClassifierRepository;
import ru.nortemex.fishbook.ui.FishBookActivity;
import ru.nortemex.fishbook.ui.FishBookActivityMembersInjector;
import ru.nortemex.fishbook.ui.FishBookFragment;
import ru.nortemex.fishbook.ui.FishBookFragmentMembersInjector;

public final class DaggerUiComponent implements UiComponent {
    private javax.inject.Provider<com.squareup.otto.Bus> busProvider;
    private javax.inject.Provider<FirebaseAnalytics> analyticsProvider;
    private javax.inject.Provider<org.solovyev.android.checkout.Checkout> billingProvider;
    private javax.inject.Provider<ClassifierRepository> storeProvider;
    private dagger.MembersInjector<FishBookActivity> fishBookActivityMembersInjector;

    private dagger.MembersInjector<FishBookFragment> fishBookFragmentMembersInjector;

    /**
     * Only build() calls this constructor, and it passes itself, so the builder here is never
     * null.
     */
    private DaggerUiComponent(UiComponentBuilder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static UiComponentBuilder builder() {
        return new UiComponentBuilder();
    }

    /**
     * Order matters: every provider field must be assigned before the members injectors are
     * created, because create receives the fields' current values.
     */
    private void initialize(final UiComponentBuilder builder) {
        this.busProvider = dagger.internal.DoubleCheck.provider(BusModule_ProvideBusFactory.create(builder.busModule));
        // Unlike the other three providers, analytics is not passed through DoubleCheck. AnalyticsModule
        // keeps its own static instance instead.
        this.analyticsProvider = AnalyticsModule_ProvideAnalyticsFactory.create(builder.analyticsModule);
        // Because DoubleCheck is lazy, provideBilling, which connects billing, runs once per
        // component on the first get rather than when the component is built.
        this.billingProvider = dagger.internal.DoubleCheck.provider(BillingModule_ProvideBillingFactory.create(builder.billingModule));
        this.storeProvider = dagger.internal.DoubleCheck.provider(AppModule_ProvideStoreFactory.create(builder.appModule));
        this.fishBookActivityMembersInjector =
                FishBookActivityMembersInjector.create(
                        busProvider, analyticsProvider, billingProvider, storeProvider);
        this.fishBookFragmentMembersInjector = FishBookFragmentMembersInjector.create(busProvider, analyticsProvider, storeProvider);
    }

    @Override
    public void inject(FishBookActivity fishBookActivity) {
        // Every injected activity gets the same bus, billing and store objects from this
        // component; a second component would create its own.
        fishBookActivityMembersInjector.injectMembers(fishBookActivity);
    }

    @Override
    public void inject(FishBookFragment fishBookFragment) {
        fishBookFragmentMembersInjector.injectMembers(fishBookFragment);
    }

    public static final class UiComponentBuilder {
        private BusModule busModule;
        private AnalyticsModule analyticsModule;
        private BillingModule billingModule;
        private AppModule appModule;

        private UiComponentBuilder() {
        }

        /**
         * Checks the modules in a fixed order, so when several are missing the exception names the
         * first absent one among bus, analytics, billing and app.
         */
        public UiComponent build() {
            if (busModule == null) {
                throw new IllegalStateException(BusModule.class.getCanonicalName() + " must be set");
            }
            if (analyticsModule == null) {
                throw new IllegalStateException(AnalyticsModule.class.getCanonicalName() + " must be set");
            }
            if (billingModule == null) {
                throw new IllegalStateException(BillingModule.class.getCanonicalName() + " must be set");
            }
            if (appModule == null) {
                throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
            }
            return new DaggerUiComponent(this);
        }

        public UiComponentBuilder setBusModule(BusModule busModule) {
            // checkNotNull rejects a null module here, so build() fails only for a setter that was
            // never called.
            this.busModule = dagger.internal.Preconditions.checkNotNull(busModule);
            return this;
        }

        public UiComponentBuilder setAnalyticsModule(AnalyticsModule analyticsModule) {
            this.analyticsModule = dagger.internal.Preconditions.checkNotNull(analyticsModule);
            return this;
        }

        public UiComponentBuilder setBillingModule(BillingModule billingModule) {
            this.billingModule = dagger.internal.Preconditions.checkNotNull(billingModule);
            return this;
        }

        public UiComponentBuilder setAppModule(AppModule appModule) {
            this.appModule = dagger.internal.Preconditions.checkNotNull(appModule);
            return this;
        }
    }
}
