/*
 * Lets ActivityC, which implements this interface, inject dependencies into a MainActivity.
 */
package com.obvenia.chofer;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
