/*
 * Hands out ArgonPinHasher-free instances? No: supplies new Argon2PinHasher objects through
 * Dagger's Factory interface, which needs no dependencies, so get() and newInstance() both call
 * the no-argument constructor.
 */
package com.obvenia.feature.delivery.data;

import dagger.internal.Factory;

public final class Argon2PinHasher_Factory implements Factory<Argon2PinHasher> {
  @Override
  public Argon2PinHasher get() {
    return newInstance();
  }

  public static Argon2PinHasher_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Argon2PinHasher newInstance() {
    return new Argon2PinHasher();
  }

  /**
   * Holder class delays building the shared factory until create() first runs, and JVM class
   * initialization makes that one-time setup thread-safe.
   */
  private static final class InstanceHolder {
    private static final Argon2PinHasher_Factory INSTANCE = new Argon2PinHasher_Factory();
  }
}
