/*
 * Creates a new Otto event bus on each call; the component wraps it in DoubleCheck so injected
 * classes share one.
 */
package ru.nortemex.fishbook.di;

import ru.nortemex.fishbook.FishBookApplication;

public class BusModule {
    final FishBookApplication application;

    public BusModule(FishBookApplication application) {
        this.application = application;
    }

    com.squareup.otto.Bus provideBus() {
        return new com.squareup.otto.Bus();
    }
}
