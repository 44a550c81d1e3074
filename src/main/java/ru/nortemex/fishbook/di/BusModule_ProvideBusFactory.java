package ru.nortemex.fishbook.di;

public final class BusModule_ProvideBusFactory implements dagger.internal.Factory<com.squareup.otto.Bus> {
    private final BusModule module;

    public BusModule_ProvideBusFactory(BusModule module) {
        // With assertions disabled, a null module surfaces only on the first get() call.
        assert module != null;
        this.module = module;
    }

    @Override
    public com.squareup.otto.Bus get() {
        // Each get() calls provideBus again and gets a new bus.
        return dagger.internal.Preconditions.checkNotNull(
                module.provideBus(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static dagger.internal.Factory<com.squareup.otto.Bus> create(BusModule module) {
        return new BusModule_ProvideBusFactory(module);
    }
}
