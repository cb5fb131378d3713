package com.obvenia.feature.offers.presentation;

/**
 * What Dagger writes for the @LazyClassKey of OffersViewModel_HiltModules.BindsModule: the key's class name, kept
 * as a string so the view model class loads only when it is created.
 */
public final class OffersViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static OffersViewModel keepFieldType;

  public static String lazyClassKeyName = "com.obvenia.feature.offers.presentation.OffersViewModel";
}
