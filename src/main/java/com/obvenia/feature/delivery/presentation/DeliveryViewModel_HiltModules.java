/*
 * Registers DeliveryViewModel with Hilt's ViewModel lookup through two Dagger modules that share
 * one class key. KeyModule puts a marker boolean into the key-set map so Hilt knows the class is
 * injectable. BindsModule puts the DeliveryViewModel itself into the ViewModel map under the same
 * key.
 */
package com.obvenia.feature.delivery.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class DeliveryViewModel_HiltModules {
  private DeliveryViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(DeliveryViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value only marks that the entry exists; the LazyClassKey is what carries the meaning.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * A binding with no body: Dagger supplies DeliveryViewModel, built by its own factory,
     * wherever this map entry is requested.
     */
    @Binds
    @IntoMap
    @LazyClassKey(DeliveryViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(DeliveryViewModel vm);
  }
}
