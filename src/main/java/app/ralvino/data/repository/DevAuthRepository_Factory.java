/*
 * Supplies DevAuthRepository objects by reading an ApiService and a SessionManager from their
 * providers and handing both to the constructor in that order.
 */
package app.ralvino.data.repository;

import app.ralvino.core.network.ApiService;
import app.ralvino.core.session.SessionManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DevAuthRepository_Factory implements Factory<DevAuthRepository> {
  private final Provider<ApiService> apiProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  public DevAuthRepository_Factory(Provider<ApiService> apiProvider,
      Provider<SessionManager> sessionManagerProvider) {
    this.apiProvider = apiProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public DevAuthRepository get() {
    // A new DevAuthRepository is constructed on every call, and the api provider is read before
    // the session manager provider.
    return newInstance(apiProvider.get(), sessionManagerProvider.get());
  }

  public static DevAuthRepository_Factory create(Provider<ApiService> apiProvider,
      Provider<SessionManager> sessionManagerProvider) {
    return new DevAuthRepository_Factory(apiProvider, sessionManagerProvider);
  }

  /**
   * Builds the repository straight from values already in hand, skipping the providers entirely.
   */
  public static DevAuthRepository newInstance(ApiService api, SessionManager sessionManager) {
    return new DevAuthRepository(api, sessionManager);
  }
}
