/*
 * Supplies PlaceBidUseCase through Dagger: get() takes the current OffersRepository from the
 * stored provider and newInstance builds the use case around it.
 */
package com.obvenia.feature.offers.domain;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlaceBidUseCase_Factory implements Factory<PlaceBidUseCase> {
  private final Provider<OffersRepository> repoProvider;

  public PlaceBidUseCase_Factory(Provider<OffersRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public PlaceBidUseCase get() {
    // Every call creates another use case; the provider alone decides whether they share one
    // repository.
    return newInstance(repoProvider.get());
  }

  public static PlaceBidUseCase_Factory create(Provider<OffersRepository> repoProvider) {
    return new PlaceBidUseCase_Factory(repoProvider);
  }

  public static PlaceBidUseCase newInstance(OffersRepository repo) {
    return new PlaceBidUseCase(repo);
  }
}
