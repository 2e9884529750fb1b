/*
 * Builds SettingsViewModel instances for Dagger from three providers: auth repository, unlocks
 * repository and session manager. The constructor and create only store the providers. Each get
 * resolves all three in that order and passes them to newInstance, which calls the view model
 * constructor, so every call returns a new view model.
 */
package app.ralvino.ui.settings;

import app.ralvino.core.session.SessionManager;
import app.ralvino.data.repository.AuthRepository;
import app.ralvino.data.repository.UnlocksRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<UnlocksRepository> unlocksRepositoryProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  public SettingsViewModel_Factory(Provider<AuthRepository> authRepositoryProvider,
      Provider<UnlocksRepository> unlocksRepositoryProvider,
      Provider<SessionManager> sessionManagerProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.unlocksRepositoryProvider = unlocksRepositoryProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public SettingsViewModel get() {
    // Java evaluates these arguments left to right: auth, then unlocks, then session. If one
    // provider throws, the providers after it are not called and no view model is returned.
    return newInstance(authRepositoryProvider.get(), unlocksRepositoryProvider.get(), sessionManagerProvider.get());
  }

  public static SettingsViewModel_Factory create(
      Provider<AuthRepository> authRepositoryProvider,
      Provider<UnlocksRepository> unlocksRepositoryProvider,
      Provider<SessionManager> sessionManagerProvider) {
    return new SettingsViewModel_Factory(authRepositoryProvider, unlocksRepositoryProvider, sessionManagerProvider);
  }

  public static SettingsViewModel newInstance(AuthRepository authRepository,
      UnlocksRepository unlocksRepository, SessionManager sessionManager) {
    // The argument order here must match the SettingsViewModel constructor; swapping
    // authRepository and unlocksRepository would not compile because their types differ.
    return new SettingsViewModel(authRepository, unlocksRepository, sessionManager);
  }
}
