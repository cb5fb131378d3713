/*
 * Makes DriverProfileViewModel creatable by Hilt's view model factory. BindsModule binds the
 * injected instance into the view model map under its class key. KeyModule contributes a true
 * value under the same key to the key set Hilt checks before creating. A view model needs both
 * entries to be found.
 */
package com.obvenia.feature.payments.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * What Hilt's processor writes for @HiltViewModel DriverProfileViewModel.
 */
public final class DriverProfileViewModel_HiltModules {
  private DriverProfileViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(DriverProfileViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(DriverProfileViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(DriverProfileViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
