/*
 * Creates DriverTripsViewModel from one DriverTripsRepository provider. The domain interface is
 * injected rather than the data implementation, so whichever binding supplies the interface
 * decides the concrete repository.
 */
package com.obvenia.feature.delivery.presentation;

import com.obvenia.feature.delivery.domain.DriverTripsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DriverTripsViewModel_Factory implements Factory<DriverTripsViewModel> {
  private final Provider<DriverTripsRepository> repoProvider;

  public DriverTripsViewModel_Factory(Provider<DriverTripsRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public DriverTripsViewModel get() {
    // Resolves the repository on every call and returns a new view model each time.
    return newInstance(repoProvider.get());
  }

  public static DriverTripsViewModel_Factory create(
      Provider<DriverTripsRepository> repoProvider) {
    return new DriverTripsViewModel_Factory(repoProvider);
  }

  public static DriverTripsViewModel newInstance(DriverTripsRepository repo) {
    return new DriverTripsViewModel(repo);
  }
}
