package ru.nortemex.fishbook.di;

public final class BillingModule_ProvideBillingFactory implements dagger.a.b_2<org.a.a.a.k> {
    private final BillingModule module;

    public BillingModule_ProvideBillingFactory(BillingModule module) {
        // assert checks only when assertions are enabled; otherwise a null module fails later, on
        // the first call to a().
        assert module != null;
        this.module = module;
    }

    @Override
    public org.a.a.a.k a() {
        // Runs provideBilling again on every a() call; the message applies when the module returns
        // null.
        return dagger.a.c_2.a(
                module.provideBilling(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static dagger.a.b_2<org.a.a.a.k> create(BillingModule module) {
        return new BillingModule_ProvideBillingFactory(module);
    }
}
