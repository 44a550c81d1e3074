package ru.nortemex.fishbook.di;

import com.google.firebase.analytics.FirebaseAnalytics;

import ru.nortemex.fishbook.classifier.ClassifierRepository;
import ru.nortemex.fishbook.ui.FishBookActivity;
import ru.nortemex.fishbook.ui.FishBookActivityMembersInjector;
import ru.nortemex.fishbook.ui.FishBookFragment;
import ru.nortemex.fishbook.ui.FishBookFragmentMembersInjector;

/**
 * Wires the four modules into the activity and fragment injectors. It is obtained only through
 * UiComponentBuilder, whose build() rejects any module left unset.
 */
public final class DaggerUiComponent implements UiComponent {
    private javax.a.a_2<com.squareup.a.b_2> busProvider;
    private javax.a.a_2<FirebaseAnalytics> analyticsProvider;
    private javax.a.a_2<org.a.a.a.k> billingProvider;
    private javax.a.a_2<ClassifierRepository> storeProvider;
    private dagger.a_2<FishBookActivity> firstInjector;

    private dagger.a_2<FishBookFragment> secondInjector;

    /**
     * The assert runs only with assertions enabled. build() already guarantees every module is
     * non-null.
     */
    private DaggerUiComponent(UiComponentBuilder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static UiComponentBuilder builder() {
        return new UiComponentBuilder();
    }

    /**
     * Order matters here. Each create call receives the current field values, so every provider
     * must be assigned before the injectors that take it. A provider assigned later would be
     * passed as null.
     */
    private void initialize(final UiComponentBuilder builder) {
        this.busProvider = dagger.a.a_2.a(BusModule_ProvideBusFactory.create(builder.busModule));
        // Unlike the other three providers, analytics is not passed through a_2.a. AnalyticsModule
        // keeps its own static instance instead.
        this.analyticsProvider = AnalyticsModule_ProvideAnalyticsFactory.create(builder.analyticsModule);
        this.billingProvider = dagger.a.a_2.a(BillingModule_ProvideBillingFactory.create(builder.billingModule));
        this.storeProvider = dagger.a.a_2.a(AppModule_ProvideStoreFactory.create(builder.appModule));
        this.firstInjector =
                FishBookActivityMembersInjector.create(
                        busProvider, analyticsProvider, billingProvider, storeProvider);
        // The fragment injector takes no billing provider; only the activity gets billingProvider.
        this.secondInjector = FishBookFragmentMembersInjector.create(busProvider, analyticsProvider, storeProvider);
    }

    @Override
    public void inject(FishBookActivity fishBookActivity) {
        firstInjector.a(fishBookActivity);
    }

    @Override
    public void inject(FishBookFragment fishBookFragment) {
        secondInjector.a(fishBookFragment);
    }

    public static final class UiComponentBuilder {
        private BusModule busModule;
        private AnalyticsModule analyticsModule;
        private BillingModule billingModule;
        private AppModule appModule;

        private UiComponentBuilder() {
        }

        /**
         * All four modules are required. The checks run in field order, so the exception names
         * only the first missing module.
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

        /**
         * Each setter returns the builder for chaining, and the last call for a given module wins.
         */
        public UiComponentBuilder setBusModule(BusModule busModule) {
            this.busModule = dagger.a.c_2.a(busModule);
            return this;
        }

        public UiComponentBuilder setAnalyticsModule(AnalyticsModule analyticsModule) {
            this.analyticsModule = dagger.a.c_2.a(analyticsModule);
            return this;
        }

        public UiComponentBuilder setBillingModule(BillingModule billingModule) {
            this.billingModule = dagger.a.c_2.a(billingModule);
            return this;
        }

        public UiComponentBuilder setAppModule(AppModule appModule) {
            this.appModule = dagger.a.c_2.a(appModule);
            return this;
        }
    }
}
