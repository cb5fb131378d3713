/*
 * Builds ConnectivityObserver objects for Dagger: the constructor stores a Context provider, and
 * each get() takes a Context from it at that moment and passes it to newInstance, which calls the
 * constructor.
 */
package com.obvenia.feature.delivery.data;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConnectivityObserver_Factory implements Factory<ConnectivityObserver> {
  private final Provider<Context> contextProvider;

  public ConnectivityObserver_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ConnectivityObserver get() {
    // The Context is fetched on every get() call, not when the factory is built, so the provider
    // alone decides whether one Context is reused.
    return newInstance(contextProvider.get());
  }

  public static ConnectivityObserver_Factory create(Provider<Context> contextProvider) {
    return new ConnectivityObserver_Factory(contextProvider);
  }

  public static ConnectivityObserver newInstance(Context context) {
    return new ConnectivityObserver(context);
  }
}
