package ru.nortemex.fishbook.di;

public final class BillingModule_ProvideBillingFactory implements dagger.internal.Factory<org.solovyev.android.checkout.Checkout> {
    private final BillingModule module;

    public BillingModule_ProvideBillingFactory(BillingModule module) {
        // assert checks only when assertions are enabled; otherwise a null module fails later, on
        // the first call to get().
        assert module != null;
        this.module = module;
    }

    @Override
    public org.solovyev.android.checkout.Checkout get() {
        // Runs provideBilling again on every get() call; the message applies when the module returns
        // null.
        return dagger.internal.Preconditions.checkNotNull(
                module.provideBilling(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static dagger.internal.Factory<org.solovyev.android.checkout.Checkout> create(BillingModule module) {
        return new BillingModule_ProvideBillingFactory(module);
    }
}
