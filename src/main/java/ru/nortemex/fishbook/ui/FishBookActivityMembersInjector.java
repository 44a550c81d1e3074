/*
 * Fills the protected fields of a FishBookActivity from four providers. The constructor and the
 * static create factory take the providers in the same order (bus, analytics, refWatcher,
 * repository) and keep them. injectMembers then calls get on each provider and assigns the result,
 * so every injection asks the providers again. Whether that yields new or shared objects depends
 * on the providers.
 */
package ru.nortemex.fishbook.ui;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.nortemex.fishbook.classifier.ClassifierRepository;

public final class FishBookActivityMembersInjector
    implements MembersInjector<FishBookActivity> {
  private final Provider<com.squareup.otto.Bus> busProvider;
  private final Provider<FirebaseAnalytics> analyticsProvider;
  private final Provider<org.solovyev.android.checkout.Checkout> refWatcherProvider;
  private final Provider<ClassifierRepository> repositoryProvider;

  public FishBookActivityMembersInjector(
      Provider<com.squareup.otto.Bus> busProvider,
      Provider<FirebaseAnalytics> analyticsProvider,
      Provider<org.solovyev.android.checkout.Checkout> refWatcherProvider,
      Provider<ClassifierRepository> repositoryProvider) {
    // assert checks run only when assertions are enabled; otherwise a null provider is accepted
    // here and fails later in injectMembers.
    assert busProvider != null;
    this.busProvider = busProvider;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
    assert refWatcherProvider != null;
    this.refWatcherProvider = refWatcherProvider;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<FishBookActivity> create(
      Provider<com.squareup.otto.Bus> busProvider,
      Provider<FirebaseAnalytics> analyticsProvider,
      Provider<org.solovyev.android.checkout.Checkout> refWatcherProvider,
      Provider<ClassifierRepository> repositoryProvider) {
    return new FishBookActivityMembersInjector(busProvider, analyticsProvider, refWatcherProvider, repositoryProvider);
  }

  @Override
  public void injectMembers(FishBookActivity instance) {
    // A null target fails at once with a message, instead of on the first field assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.bus = busProvider.get();
    instance.firebaseAnalytics = analyticsProvider.get();
    instance.refWatcher = refWatcherProvider.get();
    instance.repository = repositoryProvider.get();
  }

}
