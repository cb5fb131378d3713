/*
 * Produces GetMatchesUseCase from a DriverRepository provider. The factory stores the provider,
 * and get() calls it once per request and passes the result to newInstance. create offers a static
 * way to build the factory.
 */
package com.obvenia.feature.routes.domain;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetMatchesUseCase_Factory implements Factory<GetMatchesUseCase> {
  private final Provider<DriverRepository> repoProvider;

  public GetMatchesUseCase_Factory(Provider<DriverRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public GetMatchesUseCase get() {
    return newInstance(repoProvider.get());
  }

  public static GetMatchesUseCase_Factory create(Provider<DriverRepository> repoProvider) {
    return new GetMatchesUseCase_Factory(repoProvider);
  }

  public static GetMatchesUseCase newInstance(DriverRepository repo) {
    return new GetMatchesUseCase(repo);
  }
}
