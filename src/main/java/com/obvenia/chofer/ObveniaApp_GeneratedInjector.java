package com.obvenia.chofer;

public interface ObveniaApp_GeneratedInjector {
  /**
   * Implemented by SingletonC, so ObveniaApp receives only application-level bindings.
   */
  void injectObveniaApp(ObveniaApp obveniaApp);
}
