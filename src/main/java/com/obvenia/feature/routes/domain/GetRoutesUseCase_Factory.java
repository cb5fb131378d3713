/*
 * Lets Dagger build GetRoutesUseCase, taking its DriverRepository from a provider at each get()
 * call. newInstance allows direct construction with an existing repository, and create builds the
 * factory itself from the provider.
 */
package com.obvenia.feature.routes.domain;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetRoutesUseCase_Factory implements Factory<GetRoutesUseCase> {
  private final Provider<DriverRepository> repoProvider;

  public GetRoutesUseCase_Factory(Provider<DriverRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public GetRoutesUseCase get() {
    return newInstance(repoProvider.get());
  }

  public static GetRoutesUseCase_Factory create(Provider<DriverRepository> repoProvider) {
    return new GetRoutesUseCase_Factory(repoProvider);
  }

  public static GetRoutesUseCase newInstance(DriverRepository repo) {
    return new GetRoutesUseCase(repo);
  }
}
