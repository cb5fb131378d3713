package com.obvenia.feature.delivery.presentation;

/**
 * What Dagger writes for the @LazyClassKey of DeliveryViewModel_HiltModules.KeyModule: the key's class name, kept
 * as a string so the view model class loads only when it is created.
 */
public final class DeliveryViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static DeliveryViewModel keepFieldType;

  public static String lazyClassKeyName = "com.obvenia.feature.delivery.presentation.DeliveryViewModel";
}
