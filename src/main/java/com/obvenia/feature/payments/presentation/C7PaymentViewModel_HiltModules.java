/*
 * Registers C7PaymentViewModel with Hilt's view model lookup through two Dagger modules that share
 * the same lazy class key. BindsModule puts the view model into the map that Hilt's view model
 * factory builds instances from. KeyModule adds a true entry under that key to the key set, so
 * both annotations must name the same class.
 */
package com.obvenia.feature.payments.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * What Hilt's processor writes for @HiltViewModel C7PaymentViewModel.
 */
public final class C7PaymentViewModel_HiltModules {
  private C7PaymentViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(C7PaymentViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(C7PaymentViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(C7PaymentViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
