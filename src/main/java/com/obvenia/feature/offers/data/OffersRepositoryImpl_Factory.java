/*
 * Builds OffersRepositoryImpl from two network APIs, an OffersApi and a DriverApi, both held as
 * Providers. The constructor or create() only records the providers, and get() resolves them in
 * order and hands them to newInstance, which calls the repository constructor. The use-case
 * factories in the domain package take an OffersRepository provider, which may be satisfied
 * through this implementation.
 */
package com.obvenia.feature.offers.data;

import com.obvenia.core.network.api.DriverApi;
import com.obvenia.core.network.api.OffersApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OffersRepositoryImpl_Factory implements Factory<OffersRepositoryImpl> {
  private final Provider<OffersApi> offersApiProvider;

  private final Provider<DriverApi> driverApiProvider;

  public OffersRepositoryImpl_Factory(Provider<OffersApi> offersApiProvider,
      Provider<DriverApi> driverApiProvider) {
    this.offersApiProvider = offersApiProvider;
    this.driverApiProvider = driverApiProvider;
  }

  @Override
  public OffersRepositoryImpl get() {
    // The offers API is resolved before the driver API, matching the constructor; a new repository
    // is built on each call.
    return newInstance(offersApiProvider.get(), driverApiProvider.get());
  }

  public static OffersRepositoryImpl_Factory create(Provider<OffersApi> offersApiProvider,
      Provider<DriverApi> driverApiProvider) {
    return new OffersRepositoryImpl_Factory(offersApiProvider, driverApiProvider);
  }

  public static OffersRepositoryImpl newInstance(OffersApi offersApi, DriverApi driverApi) {
    return new OffersRepositoryImpl(offersApi, driverApi);
  }
}
