/*
 * Registers RootViewModel twice. BindsModule, installed in ViewModelC, maps the class to its
 * instance, and KeyModule, installed in ActivityRetainedC, marks the class as injectable in the
 * key set.
 */
package com.obvenia.chofer;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * A generated module to help @HiltViewModel construction.
 */
public final class RootViewModel_HiltModules {
  @dagger.Module
  public abstract static class BindsModule {
    /**
     * LazyClassKey keys the entry by class name, so the class need not be loaded just to build the
     * map.
     */
    @Binds
    @IntoMap
    @LazyClassKey(RootViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(RootViewModel vm);

    private BindsModule() {
    }
  }

  @dagger.Module
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(RootViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Only the key's presence in the set matters, so the value is always true.
      return true;
    }

    private KeyModule() {
    }
  }

  private RootViewModel_HiltModules() {
  }
}
