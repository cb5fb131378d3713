/*
 * Creates DriverTripsRepositoryImpl instances for Dagger from a single DriverApi provider: the
 * constructor or create() stores the provider, and get() resolves it and builds a new repository
 * through newInstance.
 */
package com.obvenia.feature.delivery.data;

import com.obvenia.core.network.api.DriverApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DriverTripsRepositoryImpl_Factory implements Factory<DriverTripsRepositoryImpl> {
  private final Provider<DriverApi> apiProvider;

  public DriverTripsRepositoryImpl_Factory(Provider<DriverApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public DriverTripsRepositoryImpl get() {
    // The API is resolved on each get() call, so the provider's own scoping decides whether
    // repositories share one DriverApi.
    return newInstance(apiProvider.get());
  }

  public static DriverTripsRepositoryImpl_Factory create(Provider<DriverApi> apiProvider) {
    return new DriverTripsRepositoryImpl_Factory(apiProvider);
  }

  public static DriverTripsRepositoryImpl newInstance(DriverApi api) {
    return new DriverTripsRepositoryImpl(api);
  }
}
