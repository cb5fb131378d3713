/*
 * Base class that ObveniaMessagingService extends so Hilt can inject notificationsApi from a
 * service-scoped component. inject runs before FirebaseMessagingService's own onCreate, so the
 * field is ready for onNewToken. The component manager is built lazily on first request.
 */
package com.obvenia.chofer;

import com.google.firebase.messaging.FirebaseMessagingService;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * What Hilt's processor writes for @AndroidEntryPoint ObveniaMessagingService: ServiceC injects it
 * before its onCreate runs.
 */
public abstract class Hilt_ObveniaMessagingService extends FirebaseMessagingService implements GeneratedComponentManagerHolder {
  private volatile ServiceComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  @Override
  public void onCreate() {
    inject();
    super.onCreate();
  }

  /**
   * Double-checked locking with a volatile field, so only one manager is built and every thread
   * sees it.
   */
  @Override
  public final ServiceComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new ServiceComponentManager(this);
        }
      }
    }
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  protected void inject() {
    // Stops a second injection if inject is called again.
    if (!injected) {
      injected = true;
      ((ObveniaMessagingService_GeneratedInjector) this.generatedComponent()).injectObveniaMessagingService(UnsafeCasts.<ObveniaMessagingService>unsafeCast(this));
    }
  }
}
