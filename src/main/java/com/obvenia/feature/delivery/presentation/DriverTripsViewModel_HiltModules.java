/*
 * Registers DriverTripsViewModel with Hilt through two modules keyed by the same class. KeyModule
 * adds a boolean marker to the key-set map that lists injectable view models. BindsModule maps the
 * class key to the DriverTripsViewModel instance as a ViewModel.
 */
package com.obvenia.feature.delivery.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class DriverTripsViewModel_HiltModules {
  private DriverTripsViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(DriverTripsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Only the presence of this entry matters, so the boolean is always true.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Abstract binding with no body: Dagger supplies the DriverTripsViewModel from its own factory
     * and stores it in the map typed as ViewModel.
     */
    @Binds
    @IntoMap
    @LazyClassKey(DriverTripsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(DriverTripsViewModel vm);
  }
}
