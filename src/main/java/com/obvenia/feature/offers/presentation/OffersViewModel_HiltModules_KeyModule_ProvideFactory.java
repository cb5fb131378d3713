/*
 * Dagger factory that yields the constant from KeyModule.provide as a boxed Boolean. Since the
 * factory has no state, create returns one shared instance, built when the nested holder class is
 * first used.
 */
package com.obvenia.feature.offers.presentation;

import dagger.internal.Factory;

public final class OffersViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static OffersViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return OffersViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final OffersViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new OffersViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
