/*
 * Produces GetPackagesUseCase for Dagger by resolving an OffersRepository provider in get() and
 * passing the repository to newInstance, which builds the use case.
 */
package com.obvenia.feature.offers.domain;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetPackagesUseCase_Factory implements Factory<GetPackagesUseCase> {
  private final Provider<OffersRepository> repoProvider;

  public GetPackagesUseCase_Factory(Provider<OffersRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public GetPackagesUseCase get() {
    // Resolving lazily here means the repository is only built once a use case is actually
    // requested.
    return newInstance(repoProvider.get());
  }

  public static GetPackagesUseCase_Factory create(Provider<OffersRepository> repoProvider) {
    return new GetPackagesUseCase_Factory(repoProvider);
  }

  public static GetPackagesUseCase newInstance(OffersRepository repo) {
    return new GetPackagesUseCase(repo);
  }
}
