/*
 * Builds HomeViewModel instances for Dagger from providers of the catalog and providers
 * repositories, the session manager and the startup manager. get() asks each provider once, in
 * constructor order, and passes the results to newInstance, which invokes the constructor.
 * create() wraps the four providers in a new factory.
 */
package app.ralvino.ui.home;

import app.ralvino.core.StartupManager;
import app.ralvino.core.session.SessionManager;
import app.ralvino.data.repository.CatalogRepository;
import app.ralvino.data.repository.ProvidersRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  private final Provider<CatalogRepository> catalogRepositoryProvider;

  private final Provider<ProvidersRepository> providersRepositoryProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<StartupManager> startupManagerProvider;

  public HomeViewModel_Factory(Provider<CatalogRepository> catalogRepositoryProvider,
      Provider<ProvidersRepository> providersRepositoryProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<StartupManager> startupManagerProvider) {
    this.catalogRepositoryProvider = catalogRepositoryProvider;
    this.providersRepositoryProvider = providersRepositoryProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.startupManagerProvider = startupManagerProvider;
  }

  @Override
  public HomeViewModel get() {
    // Nothing is cached, so each call yields a new HomeViewModel. Whether the repositories and
    // managers are shared across calls depends on their providers.
    return newInstance(catalogRepositoryProvider.get(), providersRepositoryProvider.get(), sessionManagerProvider.get(), startupManagerProvider.get());
  }

  public static HomeViewModel_Factory create(
      Provider<CatalogRepository> catalogRepositoryProvider,
      Provider<ProvidersRepository> providersRepositoryProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<StartupManager> startupManagerProvider) {
    return new HomeViewModel_Factory(catalogRepositoryProvider, providersRepositoryProvider, sessionManagerProvider, startupManagerProvider);
  }

  /**
   * Static, so callers already holding the four dependencies can skip providers. get() relies on
   * this argument order matching the constructor's.
   */
  public static HomeViewModel newInstance(CatalogRepository catalogRepository,
      ProvidersRepository providersRepository, SessionManager sessionManager,
      StartupManager startupManager) {
    return new HomeViewModel(catalogRepository, providersRepository, sessionManager, startupManager);
  }
}
