/*
 * Base class that ObveniaApp extends so Hilt creates the app-wide component and injects the
 * application. The supplier below is the only place that component is built, with the application
 * itself as the ApplicationContextModule. ApplicationComponentManager calls it when
 * generatedComponent is first needed.
 */
package com.obvenia.chofer;

import android.app.Application;
import androidx.annotation.CallSuper;
import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * What Hilt's processor writes for @HiltAndroidApp ObveniaApp: builds SingletonC on first use and
 * injects the application before its onCreate runs.
 */
public abstract class Hilt_ObveniaApp extends Application implements GeneratedComponentManagerHolder {
  private boolean injected = false;

  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return DaggerObveniaApp_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_ObveniaApp.this))
          .build();
    }
  });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public void onCreate() {
    // Injection comes first, so sessionStore is already set when super.onCreate runs.
    hiltInternalInject();
    super.onCreate();
  }

  protected void hiltInternalInject() {
    // The flag turns a second call into a no-op.
    if (!injected) {
      injected = true;
      ((ObveniaApp_GeneratedInjector) generatedComponent()).injectObveniaApp(UnsafeCasts.<ObveniaApp>unsafeCast(this));
    }
  }
}
