/*
 * Gives ObveniaMessagingService its NotificationsApi by assigning a field from a provider, since
 * the service is not built through its constructor.
 */
package com.obvenia.chofer;

import com.obvenia.core.network.api.NotificationsApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ObveniaMessagingService_MembersInjector implements MembersInjector<ObveniaMessagingService> {
  private final Provider<NotificationsApi> notificationsApiProvider;

  public ObveniaMessagingService_MembersInjector(
      Provider<NotificationsApi> notificationsApiProvider) {
    this.notificationsApiProvider = notificationsApiProvider;
  }

  public static MembersInjector<ObveniaMessagingService> create(
      Provider<NotificationsApi> notificationsApiProvider) {
    return new ObveniaMessagingService_MembersInjector(notificationsApiProvider);
  }

  @Override
  public void injectMembers(ObveniaMessagingService instance) {
    // Calls the provider on every injection; whether the same NotificationsApi comes back depends
    // on how that binding is scoped.
    injectNotificationsApi(instance, notificationsApiProvider.get());
  }

  /**
   * The static form lets a component pass a NotificationsApi it already holds, and the direct
   * assignment needs the field to be non-private.
   */
  public static void injectNotificationsApi(ObveniaMessagingService instance,
      NotificationsApi notificationsApi) {
    instance.notificationsApi = notificationsApi;
  }
}
