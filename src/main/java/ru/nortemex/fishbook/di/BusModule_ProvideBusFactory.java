package ru.nortemex.fishbook.di;

public final class BusModule_ProvideBusFactory implements dagger.a.b_2<com.squareup.a.b_2> {
    private final BusModule module;

    public BusModule_ProvideBusFactory(BusModule module) {
        // With assertions disabled, a null module surfaces only on the first a() call.
        assert module != null;
        this.module = module;
    }

    @Override
    public com.squareup.a.b_2 a() {
        // Each a() calls provideBus again and gets a new bus.
        return dagger.a.c_2.a(
                module.provideBus(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static dagger.a.b_2<com.squareup.a.b_2> create(BusModule module) {
        return new BusModule_ProvideBusFactory(module);
    }
}
