/*
 * Builds RevealViewModel instances for Dagger. The constructor or create stores two providers;
 * each get call pulls one value from each provider and passes both to newInstance, which calls the
 * view model constructor directly. No instance is cached here, so every get returns a new view
 * model.
 */
package app.ralvino.ui.reveal;

import app.ralvino.data.repository.UnlocksRepository;
import app.ralvino.data.repository.WalletRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RevealViewModel_Factory implements Factory<RevealViewModel> {
  private final Provider<UnlocksRepository> unlocksRepositoryProvider;

  private final Provider<WalletRepository> walletRepositoryProvider;

  public RevealViewModel_Factory(Provider<UnlocksRepository> unlocksRepositoryProvider,
      Provider<WalletRepository> walletRepositoryProvider) {
    this.unlocksRepositoryProvider = unlocksRepositoryProvider;
    this.walletRepositoryProvider = walletRepositoryProvider;
  }

  @Override
  public RevealViewModel get() {
    // Arguments are evaluated left to right, so the unlocks provider is queried before the wallet
    // provider; if either throws, no view model is built.
    return newInstance(unlocksRepositoryProvider.get(), walletRepositoryProvider.get());
  }

  public static RevealViewModel_Factory create(
      Provider<UnlocksRepository> unlocksRepositoryProvider,
      Provider<WalletRepository> walletRepositoryProvider) {
    return new RevealViewModel_Factory(unlocksRepositoryProvider, walletRepositoryProvider);
  }

  public static RevealViewModel newInstance(UnlocksRepository unlocksRepository,
      WalletRepository walletRepository) {
    return new RevealViewModel(unlocksRepository, walletRepository);
  }
}
