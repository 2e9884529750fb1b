/*
 * Builds ProviderDetailViewModel instances for Dagger from four providers: the providers, unlocks
 * and wallet repositories plus a SavedStateHandle. get() asks each provider once, in constructor
 * order, and passes the results to newInstance, which calls the constructor. create() wraps the
 * four providers in a new factory, which keeps no other state.
 */
package app.ralvino.ui.detail;

import androidx.lifecycle.SavedStateHandle;

import app.ralvino.data.repository.ProvidersRepository;
import app.ralvino.data.repository.UnlocksRepository;
import app.ralvino.data.repository.WalletRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ProviderDetailViewModel_Factory implements Factory<ProviderDetailViewModel> {
  private final Provider<ProvidersRepository> providersRepositoryProvider;

  private final Provider<UnlocksRepository> unlocksRepositoryProvider;

  private final Provider<WalletRepository> walletRepositoryProvider;

  /**
   * SavedStateHandle is the androidx key-value store for a view model's saved state. It is passed
   * through in the same way as the repositories.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public ProviderDetailViewModel_Factory(Provider<ProvidersRepository> providersRepositoryProvider,
      Provider<UnlocksRepository> unlocksRepositoryProvider,
      Provider<WalletRepository> walletRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.providersRepositoryProvider = providersRepositoryProvider;
    this.unlocksRepositoryProvider = unlocksRepositoryProvider;
    this.walletRepositoryProvider = walletRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public ProviderDetailViewModel get() {
    // Every call reads all four providers again and builds a new view model, because nothing is
    // cached in the factory.
    return newInstance(providersRepositoryProvider.get(), unlocksRepositoryProvider.get(), walletRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static ProviderDetailViewModel_Factory create(
      Provider<ProvidersRepository> providersRepositoryProvider,
      Provider<UnlocksRepository> unlocksRepositoryProvider,
      Provider<WalletRepository> walletRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new ProviderDetailViewModel_Factory(providersRepositoryProvider, unlocksRepositoryProvider, walletRepositoryProvider, savedStateHandleProvider);
  }

  /**
   * Static, so callers holding all four values can build the view model directly. The argument
   * order must match the constructor's.
   */
  public static ProviderDetailViewModel newInstance(ProvidersRepository providersRepository,
      UnlocksRepository unlocksRepository, WalletRepository walletRepository,
      SavedStateHandle savedStateHandle) {
    return new ProviderDetailViewModel(providersRepository, unlocksRepository, walletRepository, savedStateHandle);
  }
}
