/*
 * Builds GetTripMatchesUseCase from an OffersRepository provider: create() or the constructor
 * stores the provider, and get() resolves it and calls newInstance to build the use case.
 */
package com.obvenia.feature.offers.domain;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetTripMatchesUseCase_Factory implements Factory<GetTripMatchesUseCase> {
  private final Provider<OffersRepository> repoProvider;

  public GetTripMatchesUseCase_Factory(Provider<OffersRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public GetTripMatchesUseCase get() {
    // A new use case is built on every call, and the repository comes from whatever the provider
    // returns at that moment.
    return newInstance(repoProvider.get());
  }

  public static GetTripMatchesUseCase_Factory create(Provider<OffersRepository> repoProvider) {
    return new GetTripMatchesUseCase_Factory(repoProvider);
  }

  public static GetTripMatchesUseCase newInstance(OffersRepository repo) {
    return new GetTripMatchesUseCase(repo);
  }
}
