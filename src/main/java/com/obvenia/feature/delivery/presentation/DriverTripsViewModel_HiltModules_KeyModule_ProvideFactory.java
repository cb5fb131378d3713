/*
 * Wraps KeyModule.provide() in a Dagger Factory of Boolean so the DriverTripsViewModel key-set
 * entry can be supplied on request. Every create() call returns the same lazily built instance.
 */
package com.obvenia.feature.delivery.presentation;

import dagger.internal.Factory;

public final class DriverTripsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static DriverTripsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    // Calls the module method rather than copying its constant, so a change in KeyModule reaches
    // this factory.
    return DriverTripsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final DriverTripsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DriverTripsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
