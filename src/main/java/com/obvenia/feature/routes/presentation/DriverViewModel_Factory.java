/*
 * Assembles DriverViewModel for Dagger from four routes use cases and a WalletRepository from the
 * wallet feature. The constructor stores the providers, and they are resolved only inside get(),
 * one call each in the constructor's argument order. The results go to newInstance, the sole place
 * that invokes the DriverViewModel constructor. create mirrors the constructor as a static entry
 * point.
 */
package com.obvenia.feature.routes.presentation;

import com.obvenia.feature.routes.domain.GetAvailabilityUseCase;
import com.obvenia.feature.routes.domain.GetRoutesUseCase;
import com.obvenia.feature.routes.domain.PublishRouteUseCase;
import com.obvenia.feature.routes.domain.SetAvailabilityUseCase;
import com.obvenia.feature.wallet.domain.WalletRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DriverViewModel_Factory implements Factory<DriverViewModel> {
  private final Provider<SetAvailabilityUseCase> setAvailabilityProvider;

  private final Provider<GetAvailabilityUseCase> getAvailabilityProvider;

  private final Provider<PublishRouteUseCase> publishRouteProvider;

  private final Provider<GetRoutesUseCase> getRoutesProvider;

  /**
   * This is the only dependency from outside the routes feature, and it is injected directly as a
   * repository rather than through a use case.
   */
  private final Provider<WalletRepository> walletRepoProvider;

  public DriverViewModel_Factory(Provider<SetAvailabilityUseCase> setAvailabilityProvider,
      Provider<GetAvailabilityUseCase> getAvailabilityProvider,
      Provider<PublishRouteUseCase> publishRouteProvider,
      Provider<GetRoutesUseCase> getRoutesProvider,
      Provider<WalletRepository> walletRepoProvider) {
    this.setAvailabilityProvider = setAvailabilityProvider;
    this.getAvailabilityProvider = getAvailabilityProvider;
    this.publishRouteProvider = publishRouteProvider;
    this.getRoutesProvider = getRoutesProvider;
    this.walletRepoProvider = walletRepoProvider;
  }

  @Override
  public DriverViewModel get() {
    // A fresh DriverViewModel is built on every call, and the providers are queried again each
    // time. Their scoping therefore decides whether these dependencies are shared across view
    // models.
    return newInstance(setAvailabilityProvider.get(), getAvailabilityProvider.get(), publishRouteProvider.get(), getRoutesProvider.get(), walletRepoProvider.get());
  }

  public static DriverViewModel_Factory create(
      Provider<SetAvailabilityUseCase> setAvailabilityProvider,
      Provider<GetAvailabilityUseCase> getAvailabilityProvider,
      Provider<PublishRouteUseCase> publishRouteProvider,
      Provider<GetRoutesUseCase> getRoutesProvider,
      Provider<WalletRepository> walletRepoProvider) {
    return new DriverViewModel_Factory(setAvailabilityProvider, getAvailabilityProvider, publishRouteProvider, getRoutesProvider, walletRepoProvider);
  }

  /**
   * Static construction path for callers that already hold all five dependencies.
   */
  public static DriverViewModel newInstance(SetAvailabilityUseCase setAvailability,
      GetAvailabilityUseCase getAvailability, PublishRouteUseCase publishRoute,
      GetRoutesUseCase getRoutes, WalletRepository walletRepo) {
    return new DriverViewModel(setAvailability, getAvailability, publishRoute, getRoutes, walletRepo);
  }
}
