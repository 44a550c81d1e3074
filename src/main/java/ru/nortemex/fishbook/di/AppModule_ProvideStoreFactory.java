package ru.nortemex.fishbook.di;

import ru.nortemex.fishbook.classifier.ClassifierRepository;

public final class AppModule_ProvideStoreFactory implements dagger.a.b_2<ClassifierRepository> {
    private final AppModule module;

    public AppModule_ProvideStoreFactory(AppModule module) {
        // With assertions disabled, a null module surfaces only when a() calls provideStore.
        assert module != null;
        this.module = module;
    }

    @Override
    public ClassifierRepository a() {
        // Calls provideStore on every a(), so each call builds a new repository unless something
        // wraps this factory.
        return dagger.a.c_2.a(
                module.provideStore(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static dagger.a.b_2<ClassifierRepository> create(AppModule module) {
        return new AppModule_ProvideStoreFactory(module);
    }
}
