/*
 * Builds a ProviderApplyViewModel from three dependencies held behind providers. create() and the
 * constructor just keep the providers. get() resolves all three at call time and forwards them to
 * newInstance(), the one place here that calls the view model's constructor.
 */
package app.ralvino.ui.provider;

import app.ralvino.core.session.SessionManager;
import app.ralvino.data.repository.CatalogRepository;
import app.ralvino.data.repository.ProviderModeRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ProviderApplyViewModel_Factory implements Factory<ProviderApplyViewModel> {
  private final Provider<ProviderModeRepository> providerModeRepositoryProvider;

  private final Provider<CatalogRepository> catalogRepositoryProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  public ProviderApplyViewModel_Factory(
      Provider<ProviderModeRepository> providerModeRepositoryProvider,
      Provider<CatalogRepository> catalogRepositoryProvider,
      Provider<SessionManager> sessionManagerProvider) {
    this.providerModeRepositoryProvider = providerModeRepositoryProvider;
    this.catalogRepositoryProvider = catalogRepositoryProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public ProviderApplyViewModel get() {
    // Arguments are fetched left to right: mode repository, then catalog repository, then session
    // manager. This matches the parameter order of newInstance(). If a later provider throws, the
    // earlier ones have already been queried, but no view model is created.
    return newInstance(providerModeRepositoryProvider.get(), catalogRepositoryProvider.get(), sessionManagerProvider.get());
  }

  public static ProviderApplyViewModel_Factory create(
      Provider<ProviderModeRepository> providerModeRepositoryProvider,
      Provider<CatalogRepository> catalogRepositoryProvider,
      Provider<SessionManager> sessionManagerProvider) {
    return new ProviderApplyViewModel_Factory(providerModeRepositoryProvider, catalogRepositoryProvider, sessionManagerProvider);
  }

  public static ProviderApplyViewModel newInstance(
      ProviderModeRepository providerModeRepository, CatalogRepository catalogRepository,
      SessionManager sessionManager) {
    return new ProviderApplyViewModel(providerModeRepository, catalogRepository, sessionManager);
  }
}
