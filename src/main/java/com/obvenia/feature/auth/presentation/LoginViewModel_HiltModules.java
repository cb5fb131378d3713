/*
 * Dagger modules that hook LoginViewModel into Hilt's ViewModel factory. BindsModule adds the
 * injected LoginViewModel to the @HiltViewModelMap multibound map under its class key. KeyModule
 * contributes the same class key to the @HiltViewModelMap.KeySet map, which is how the class is
 * recognised as a Hilt ViewModel.
 */
package com.obvenia.feature.auth.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * What Hilt's processor writes for @HiltViewModel LoginViewModel.
 */
public final class LoginViewModel_HiltModules {
  private LoginViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(LoginViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(LoginViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(LoginViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The boolean is a marker; only the key it is filed under is used.
      return true;
    }
  }
}
