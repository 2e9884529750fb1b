/*
 * Injects dependencies into an existing RalviNoMessagingService by reading an ApiService, a
 * SessionManager and a CoroutineScope from stored providers and writing each one into a field of
 * the instance. injectMembers calls the three static setters in a fixed order: api, then session
 * manager, then scope. Each setter can also be called on its own to set a single field.
 */
package app.ralvino.fcm;

import app.ralvino.core.network.ApiService;
import app.ralvino.core.session.SessionManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

/**
 * Fills the api, sessionManager and scope fields on an already-built RalviNoMessagingService.
 * Those fields must stay non-private for the direct assignments below.
 */
public final class RalviNoMessagingService_MembersInjector implements MembersInjector<RalviNoMessagingService> {
  private final Provider<ApiService> apiProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<CoroutineScope> scopeProvider;

  public RalviNoMessagingService_MembersInjector(Provider<ApiService> apiProvider,
      Provider<SessionManager> sessionManagerProvider, Provider<CoroutineScope> scopeProvider) {
    this.apiProvider = apiProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.scopeProvider = scopeProvider;
  }

  public static MembersInjector<RalviNoMessagingService> create(
      Provider<ApiService> apiProvider, Provider<SessionManager> sessionManagerProvider,
      Provider<CoroutineScope> scopeProvider) {
    return new RalviNoMessagingService_MembersInjector(apiProvider, sessionManagerProvider, scopeProvider);
  }

  @Override
  public void injectMembers(RalviNoMessagingService instance) {
    // Each provider is read at injection time, so a service that is injected twice receives
    // whatever the providers return on the second call.
    injectApi(instance, apiProvider.get());
    injectSessionManager(instance, sessionManagerProvider.get());
    injectScope(instance, scopeProvider.get());
  }

  public static void injectApi(RalviNoMessagingService instance, ApiService api) {
    instance.api = api;
  }

  public static void injectSessionManager(RalviNoMessagingService instance,
      SessionManager sessionManager) {
    instance.sessionManager = sessionManager;
  }

  public static void injectScope(RalviNoMessagingService instance, CoroutineScope scope) {
    // The scope is stored as given, and none of the setters checks its value for null before the
    // assignment.
    instance.scope = scope;
  }
}
