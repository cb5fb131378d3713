package com.obvenia.feature.routes.presentation;

/**
 * What Dagger writes for the @LazyClassKey of DriverViewModel_HiltModules.KeyModule: the key's class name, kept
 * as a string so the view model class loads only when it is created.
 */
public final class DriverViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static DriverViewModel keepFieldType;

  public static String lazyClassKeyName = "com.obvenia.feature.routes.presentation.DriverViewModel";
}
