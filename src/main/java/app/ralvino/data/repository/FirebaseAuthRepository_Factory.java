/*
 * Supplies FirebaseAuthRepository objects by combining an ApiService and a SessionManager taken
 * from two providers, the same constructor dependencies the DevAuthRepository factory uses.
 */
package app.ralvino.data.repository;

import app.ralvino.core.network.ApiService;
import app.ralvino.core.session.SessionManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FirebaseAuthRepository_Factory implements Factory<FirebaseAuthRepository> {
  private final Provider<ApiService> apiProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  public FirebaseAuthRepository_Factory(Provider<ApiService> apiProvider,
      Provider<SessionManager> sessionManagerProvider) {
    this.apiProvider = apiProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public FirebaseAuthRepository get() {
    // Every call builds a fresh FirebaseAuthRepository, and the factory keeps no state beyond the
    // two providers.
    return newInstance(apiProvider.get(), sessionManagerProvider.get());
  }

  public static FirebaseAuthRepository_Factory create(Provider<ApiService> apiProvider,
      Provider<SessionManager> sessionManagerProvider) {
    return new FirebaseAuthRepository_Factory(apiProvider, sessionManagerProvider);
  }

  /**
   * Static entry point that get delegates to, and that builds the repository directly when both
   * values are already at hand.
   */
  public static FirebaseAuthRepository newInstance(ApiService api, SessionManager sessionManager) {
    return new FirebaseAuthRepository(api, sessionManager);
  }
}
