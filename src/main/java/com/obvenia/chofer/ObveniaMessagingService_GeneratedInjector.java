/*
 * Implemented by ServiceC, which injects ObveniaMessagingService's dependencies through this
 * method.
 */
package com.obvenia.chofer;

public interface ObveniaMessagingService_GeneratedInjector {
  void injectObveniaMessagingService(ObveniaMessagingService obveniaMessagingService);
}
