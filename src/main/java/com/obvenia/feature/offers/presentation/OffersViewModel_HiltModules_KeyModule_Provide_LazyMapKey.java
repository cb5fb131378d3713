package com.obvenia.feature.offers.presentation;

/**
 * What Dagger writes for the @LazyClassKey of OffersViewModel_HiltModules.KeyModule: the key's class name, kept
 * as a string so the view model class loads only when it is created.
 */
public final class OffersViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static OffersViewModel keepFieldType;

  public static String lazyClassKeyName = "com.obvenia.feature.offers.presentation.OffersViewModel";
}
