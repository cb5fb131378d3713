/*
 * Ties PendingPaymentsViewModel into Hilt's view model map. BindsModule supplies the instance
 * under a lazy class key, so the class is named by string rather than loaded up front. KeyModule
 * adds the matching key to Hilt's key set with the value true. The two keys must stay identical.
 */
package com.obvenia.feature.payments.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * What Hilt's processor writes for @HiltViewModel PendingPaymentsViewModel.
 */
public final class PendingPaymentsViewModel_HiltModules {
  private PendingPaymentsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PendingPaymentsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(PendingPaymentsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PendingPaymentsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
