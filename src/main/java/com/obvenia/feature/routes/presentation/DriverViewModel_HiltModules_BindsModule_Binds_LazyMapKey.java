package com.obvenia.feature.routes.presentation;

/**
 * What Dagger writes for the @LazyClassKey of DriverViewModel_HiltModules.BindsModule: the key's class name, kept
 * as a string so the view model class loads only when it is created.
 */
public final class DriverViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static DriverViewModel keepFieldType;

  public static String lazyClassKeyName = "com.obvenia.feature.routes.presentation.DriverViewModel";
}
