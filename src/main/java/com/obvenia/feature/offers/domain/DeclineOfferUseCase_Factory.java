/*
 * Creates DeclineOfferUseCase for Dagger from one OffersRepository provider: get() resolves the
 * repository and newInstance wraps it in a new use case.
 */
package com.obvenia.feature.offers.domain;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeclineOfferUseCase_Factory implements Factory<DeclineOfferUseCase> {
  private final Provider<OffersRepository> repoProvider;

  public DeclineOfferUseCase_Factory(Provider<OffersRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public DeclineOfferUseCase get() {
    // The repository is looked up on each call, so sharing is decided by the provider's scope.
    return newInstance(repoProvider.get());
  }

  public static DeclineOfferUseCase_Factory create(Provider<OffersRepository> repoProvider) {
    return new DeclineOfferUseCase_Factory(repoProvider);
  }

  public static DeclineOfferUseCase newInstance(OffersRepository repo) {
    return new DeclineOfferUseCase(repo);
  }
}
