/*
 * Dagger factory exposing KeyModule.provide's constant as a Boolean. create always hands back the
 * same stateless instance, which is created when the nested holder class is first used.
 */
package com.obvenia.feature.routes.presentation;

import dagger.internal.Factory;

public final class DriverViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static DriverViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return DriverViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final DriverViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DriverViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
