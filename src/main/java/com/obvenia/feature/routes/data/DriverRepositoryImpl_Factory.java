/*
 * Supplies DriverRepositoryImpl to Dagger from a single DriverApi provider. get() resolves the API
 * from the provider on every call and hands it to newInstance, which holds the only constructor
 * call; create just wraps the provider.
 */
package com.obvenia.feature.routes.data;

import com.obvenia.core.network.api.DriverApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DriverRepositoryImpl_Factory implements Factory<DriverRepositoryImpl> {
  private final Provider<DriverApi> apiProvider;

  public DriverRepositoryImpl_Factory(Provider<DriverApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public DriverRepositoryImpl get() {
    return newInstance(apiProvider.get());
  }

  public static DriverRepositoryImpl_Factory create(Provider<DriverApi> apiProvider) {
    return new DriverRepositoryImpl_Factory(apiProvider);
  }

  public static DriverRepositoryImpl newInstance(DriverApi api) {
    return new DriverRepositoryImpl(api);
  }
}
