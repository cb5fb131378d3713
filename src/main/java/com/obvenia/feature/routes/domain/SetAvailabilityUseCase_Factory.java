/*
 * Provides SetAvailabilityUseCase to Dagger. The DriverRepository provider stays unresolved until
 * get(), which passes the repository to newInstance, the single constructor call. create builds
 * the factory statically from the same provider.
 */
package com.obvenia.feature.routes.domain;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SetAvailabilityUseCase_Factory implements Factory<SetAvailabilityUseCase> {
  private final Provider<DriverRepository> repoProvider;

  public SetAvailabilityUseCase_Factory(Provider<DriverRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public SetAvailabilityUseCase get() {
    return newInstance(repoProvider.get());
  }

  public static SetAvailabilityUseCase_Factory create(Provider<DriverRepository> repoProvider) {
    return new SetAvailabilityUseCase_Factory(repoProvider);
  }

  public static SetAvailabilityUseCase newInstance(DriverRepository repo) {
    return new SetAvailabilityUseCase(repo);
  }
}
