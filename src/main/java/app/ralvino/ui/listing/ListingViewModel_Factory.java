/*
 * Builds a ListingViewModel from four dependencies. The constructor and create() only store the
 * four providers. Only get() pulls a value from each provider, so each call to get() asks every
 * provider again. newInstance() builds the view model directly when the four values are already at
 * hand.
 */
package app.ralvino.ui.listing;

import androidx.lifecycle.SavedStateHandle;

import app.ralvino.core.session.SessionManager;
import app.ralvino.data.repository.CatalogRepository;
import app.ralvino.data.repository.ProvidersRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ListingViewModel_Factory implements Factory<ListingViewModel> {
  private final Provider<ProvidersRepository> providersRepositoryProvider;

  private final Provider<CatalogRepository> catalogRepositoryProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public ListingViewModel_Factory(Provider<ProvidersRepository> providersRepositoryProvider,
      Provider<CatalogRepository> catalogRepositoryProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.providersRepositoryProvider = providersRepositoryProvider;
    this.catalogRepositoryProvider = catalogRepositoryProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public ListingViewModel get() {
    // The providers are queried in the same order that newInstance() takes its parameters, and
    // that order matches the ListingViewModel constructor call. If any provider throws, the
    // exception leaves get() and no view model is created.
    return newInstance(providersRepositoryProvider.get(), catalogRepositoryProvider.get(), sessionManagerProvider.get(), savedStateHandleProvider.get());
  }

  public static ListingViewModel_Factory create(
      Provider<ProvidersRepository> providersRepositoryProvider,
      Provider<CatalogRepository> catalogRepositoryProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new ListingViewModel_Factory(providersRepositoryProvider, catalogRepositoryProvider, sessionManagerProvider, savedStateHandleProvider);
  }

  public static ListingViewModel newInstance(ProvidersRepository providersRepository,
      CatalogRepository catalogRepository, SessionManager sessionManager,
      SavedStateHandle savedStateHandle) {
    return new ListingViewModel(providersRepository, catalogRepository, sessionManager, savedStateHandle);
  }
}
