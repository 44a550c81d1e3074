/*
 * Builds a ClassifierRepository from the application, and every provideStore call makes a new one,
 * so sharing depends on the component's DoubleCheck wrapper.
 */
package ru.nortemex.fishbook.di;

import ru.nortemex.fishbook.FishBookApplication;
import ru.nortemex.fishbook.classifier.ClassifierRepository;

public class AppModule {
    final FishBookApplication application;

    public AppModule(FishBookApplication application) {
        this.application = application;
    }

    ClassifierRepository provideStore() {
        return new ClassifierRepository(application);
    }
}
