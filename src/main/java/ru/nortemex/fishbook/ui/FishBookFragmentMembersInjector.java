/*
 * Fills the bus, analytics and repository fields of a FishBookFragment from three providers. The
 * constructor and create take the providers in that order, and each injectMembers call asks every
 * provider again through get. assert checks run only when assertions are enabled, so without them
 * a null provider is first noticed in injectMembers. A null fragment throws NullPointerException
 * at once.
 */
package ru.nortemex.fishbook.ui;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.nortemex.fishbook.classifier.ClassifierRepository;

public final class FishBookFragmentMembersInjector
    implements MembersInjector<FishBookFragment> {
  private final Provider<com.squareup.otto.Bus> busProvider;
  private final Provider<FirebaseAnalytics> analyticsProvider;

  private final Provider<ClassifierRepository> repositoryProvider;

  public FishBookFragmentMembersInjector(
      Provider<com.squareup.otto.Bus> busProvider,
      Provider<FirebaseAnalytics> analyticsProvider,
      Provider<ClassifierRepository> repositoryProvider) {
    assert busProvider != null;
    this.busProvider = busProvider;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<FishBookFragment> create(
      Provider<com.squareup.otto.Bus> busProvider,
      Provider<FirebaseAnalytics> analyticsProvider,
      Provider<ClassifierRepository> repositoryProvider) {
    return new FishBookFragmentMembersInjector(busProvider, analyticsProvider, repositoryProvider);
  }

  @Override
  public void injectMembers(FishBookFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.bus = busProvider.get();
    instance.analytics = analyticsProvider.get();
    instance.repository = repositoryProvider.get();
  }

}
