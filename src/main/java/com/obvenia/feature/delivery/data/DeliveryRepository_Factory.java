/*
 * Assembles a DeliveryRepository from five dependencies: the sync queue, the driver API, the PIN
 * hasher, the sync scheduler and a kotlinx Json instance, each held as a Provider. The constructor
 * and create() only store the providers, and nothing is resolved until get(). get() then asks
 * every provider for a value and passes the values to newInstance in constructor order. Callers
 * that already hold the dependencies can call newInstance directly and skip the providers.
 */
package com.obvenia.feature.delivery.data;

import com.obvenia.core.network.api.DriverApi;
import com.obvenia.core.sync.SyncQueueRepository;
import com.obvenia.core.sync.SyncScheduler;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.serialization.json.Json;

public final class DeliveryRepository_Factory implements Factory<DeliveryRepository> {
  private final Provider<SyncQueueRepository> queueProvider;

  private final Provider<DriverApi> driverApiProvider;

  private final Provider<Argon2PinHasher> pinHasherProvider;

  private final Provider<SyncScheduler> schedulerProvider;

  private final Provider<Json> jsonProvider;

  public DeliveryRepository_Factory(Provider<SyncQueueRepository> queueProvider,
      Provider<DriverApi> driverApiProvider, Provider<Argon2PinHasher> pinHasherProvider,
      Provider<SyncScheduler> schedulerProvider, Provider<Json> jsonProvider) {
    this.queueProvider = queueProvider;
    this.driverApiProvider = driverApiProvider;
    this.pinHasherProvider = pinHasherProvider;
    this.schedulerProvider = schedulerProvider;
    this.jsonProvider = jsonProvider;
  }

  @Override
  public DeliveryRepository get() {
    // Providers are queried left to right in the repository's parameter order, and each call
    // yields a new DeliveryRepository; if any provider throws, no repository is built.
    return newInstance(queueProvider.get(), driverApiProvider.get(), pinHasherProvider.get(), schedulerProvider.get(), jsonProvider.get());
  }

  public static DeliveryRepository_Factory create(Provider<SyncQueueRepository> queueProvider,
      Provider<DriverApi> driverApiProvider, Provider<Argon2PinHasher> pinHasherProvider,
      Provider<SyncScheduler> schedulerProvider, Provider<Json> jsonProvider) {
    return new DeliveryRepository_Factory(queueProvider, driverApiProvider, pinHasherProvider, schedulerProvider, jsonProvider);
  }

  /**
   * Passes its arguments straight through in the DeliveryRepository constructor's order, so
   * reordering parameters here means changing get() as well.
   */
  public static DeliveryRepository newInstance(SyncQueueRepository queue, DriverApi driverApi,
      Argon2PinHasher pinHasher, SyncScheduler scheduler, Json json) {
    return new DeliveryRepository(queue, driverApi, pinHasher, scheduler, json);
  }
}
