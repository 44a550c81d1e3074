package ru.nortemex.fishbook.di;

import ru.nortemex.fishbook.classifier.ClassifierRepository;

public final class AppModule_ProvideStoreFactory implements dagger.internal.Factory<ClassifierRepository> {
    private final AppModule module;

    public AppModule_ProvideStoreFactory(AppModule module) {
        // With assertions disabled, a null module surfaces only when get() calls provideStore.
        assert module != null;
        this.module = module;
    }

    @Override
    public ClassifierRepository get() {
        // Calls provideStore on every get(), so each call builds a new repository unless something
        // wraps this factory.
        return dagger.internal.Preconditions.checkNotNull(
                module.provideStore(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static dagger.internal.Factory<ClassifierRepository> create(AppModule module) {
        return new AppModule_ProvideStoreFactory(module);
    }
}
