package com.obvenia.feature.delivery.presentation;

/**
 * What Dagger writes for the @LazyClassKey of DriverTripsViewModel_HiltModules.KeyModule: the key's class name, kept
 * as a string so the view model class loads only when it is created.
 */
public final class DriverTripsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static DriverTripsViewModel keepFieldType;

  public static String lazyClassKeyName = "com.obvenia.feature.delivery.presentation.DriverTripsViewModel";
}
