/*
 * Builds a RootViewModel from a SessionStore, a NotificationsApi and a SyncScheduler, each pulled
 * from its provider when get() runs. create wraps the three providers into a factory, while
 * newInstance takes ready objects and calls the constructor directly.
 */
package com.obvenia.chofer;

import com.obvenia.core.database.SessionStore;
import com.obvenia.core.network.api.NotificationsApi;
import com.obvenia.core.sync.SyncScheduler;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RootViewModel_Factory implements Factory<RootViewModel> {
  private final Provider<SessionStore> sessionStoreProvider;

  private final Provider<NotificationsApi> notificationsApiProvider;

  private final Provider<SyncScheduler> syncSchedulerProvider;

  public RootViewModel_Factory(Provider<SessionStore> sessionStoreProvider,
      Provider<NotificationsApi> notificationsApiProvider,
      Provider<SyncScheduler> syncSchedulerProvider) {
    this.sessionStoreProvider = sessionStoreProvider;
    this.notificationsApiProvider = notificationsApiProvider;
    this.syncSchedulerProvider = syncSchedulerProvider;
  }

  @Override
  public RootViewModel get() {
    // Resolves the providers in constructor order, session store first, and returns a new
    // RootViewModel on each call; a provider that throws stops the call before construction.
    return newInstance(sessionStoreProvider.get(), notificationsApiProvider.get(), syncSchedulerProvider.get());
  }

  public static RootViewModel_Factory create(Provider<SessionStore> sessionStoreProvider,
      Provider<NotificationsApi> notificationsApiProvider,
      Provider<SyncScheduler> syncSchedulerProvider) {
    return new RootViewModel_Factory(sessionStoreProvider, notificationsApiProvider, syncSchedulerProvider);
  }

  /**
   * Used when the caller already holds the three dependencies; the argument order must match
   * RootViewModel's constructor.
   */
  public static RootViewModel newInstance(SessionStore sessionStore, NotificationsApi notificationsApi,
      SyncScheduler syncScheduler) {
    return new RootViewModel(sessionStore, notificationsApi, syncScheduler);
  }
}
