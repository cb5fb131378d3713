/*
 * Dagger modules that register ForgotPasswordViewModel with Hilt's ViewModel factory. BindsModule
 * binds the injected instance into the @HiltViewModelMap map keyed by its class. KeyModule adds
 * that same class key to the @HiltViewModelMap.KeySet map, which marks it as a Hilt ViewModel, so
 * both keys have to name the same class.
 */
package com.obvenia.feature.auth.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * What Hilt's processor writes for @HiltViewModel ForgotPasswordViewModel.
 */
public final class ForgotPasswordViewModel_HiltModules {
  private ForgotPasswordViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ForgotPasswordViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ForgotPasswordViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ForgotPasswordViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Only the key matters here; true is a placeholder value for the set entry.
      return true;
    }
  }
}
