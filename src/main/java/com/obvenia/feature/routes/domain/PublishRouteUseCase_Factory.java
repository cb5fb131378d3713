/*
 * Builds PublishRouteUseCase for Dagger around one DriverRepository provider. Each get() yields a
 * new use case, and the provider's scope decides whether the repository inside it is shared.
 * create and newInstance are static shortcuts for building the factory and the use case.
 */
package com.obvenia.feature.routes.domain;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PublishRouteUseCase_Factory implements Factory<PublishRouteUseCase> {
  private final Provider<DriverRepository> repoProvider;

  public PublishRouteUseCase_Factory(Provider<DriverRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public PublishRouteUseCase get() {
    return newInstance(repoProvider.get());
  }

  public static PublishRouteUseCase_Factory create(Provider<DriverRepository> repoProvider) {
    return new PublishRouteUseCase_Factory(repoProvider);
  }

  public static PublishRouteUseCase newInstance(DriverRepository repo) {
    return new PublishRouteUseCase(repo);
  }
}
