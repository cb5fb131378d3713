/*
 * Supplies GetCurrentOfferUseCase through Dagger: the constructor or create() keeps an
 * OffersRepository provider, and get() resolves it and passes it to newInstance, which calls the
 * use-case constructor.
 */
package com.obvenia.feature.offers.domain;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetCurrentOfferUseCase_Factory implements Factory<GetCurrentOfferUseCase> {
  private final Provider<OffersRepository> repoProvider;

  public GetCurrentOfferUseCase_Factory(Provider<OffersRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public GetCurrentOfferUseCase get() {
    // Each call yields a fresh use case; whether the repository is shared depends only on the
    // provider.
    return newInstance(repoProvider.get());
  }

  public static GetCurrentOfferUseCase_Factory create(Provider<OffersRepository> repoProvider) {
    return new GetCurrentOfferUseCase_Factory(repoProvider);
  }

  public static GetCurrentOfferUseCase newInstance(OffersRepository repo) {
    return new GetCurrentOfferUseCase(repo);
  }
}
