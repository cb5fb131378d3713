/*
 * Builds DeliveryViewModel from a DeliveryRepository provider and a ConnectivityObserver provider.
 * The constructor and create() only keep the providers, and get() resolves both and passes them to
 * newInstance, which calls the view model constructor. Hilt reaches this factory through the map
 * entry that DeliveryViewModel_HiltModules.BindsModule declares.
 */
package com.obvenia.feature.delivery.presentation;

import com.obvenia.feature.delivery.data.ConnectivityObserver;
import com.obvenia.feature.delivery.data.DeliveryRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeliveryViewModel_Factory implements Factory<DeliveryViewModel> {
  private final Provider<DeliveryRepository> repoProvider;

  private final Provider<ConnectivityObserver> connectivityProvider;

  public DeliveryViewModel_Factory(Provider<DeliveryRepository> repoProvider,
      Provider<ConnectivityObserver> connectivityProvider) {
    this.repoProvider = repoProvider;
    this.connectivityProvider = connectivityProvider;
  }

  @Override
  public DeliveryViewModel get() {
    // Repository first, then connectivity, the same order newInstance and the constructor expect;
    // each call creates a separate view model.
    return newInstance(repoProvider.get(), connectivityProvider.get());
  }

  public static DeliveryViewModel_Factory create(Provider<DeliveryRepository> repoProvider,
      Provider<ConnectivityObserver> connectivityProvider) {
    return new DeliveryViewModel_Factory(repoProvider, connectivityProvider);
  }

  /**
   * Direct path for callers that already hold both dependencies, with no provider lookup.
   */
  public static DeliveryViewModel newInstance(DeliveryRepository repo,
      ConnectivityObserver connectivity) {
    return new DeliveryViewModel(repo, connectivity);
  }
}
