/*
 * Creates GetAvailabilityUseCase for Dagger by resolving a DriverRepository provider when get()
 * runs, not when the factory is built. newInstance holds the lone constructor call, and create is
 * a static wrapper around the constructor taking the same provider.
 */
package com.obvenia.feature.routes.domain;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetAvailabilityUseCase_Factory implements Factory<GetAvailabilityUseCase> {
  private final Provider<DriverRepository> repoProvider;

  public GetAvailabilityUseCase_Factory(Provider<DriverRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public GetAvailabilityUseCase get() {
    return newInstance(repoProvider.get());
  }

  public static GetAvailabilityUseCase_Factory create(Provider<DriverRepository> repoProvider) {
    return new GetAvailabilityUseCase_Factory(repoProvider);
  }

  public static GetAvailabilityUseCase newInstance(DriverRepository repo) {
    return new GetAvailabilityUseCase(repo);
  }
}
