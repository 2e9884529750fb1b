/*
 * Builds PurchaseViewModel instances for Dagger from two providers: the billing repository, then
 * the wallet repository. get() asks each provider once and hands both results to newInstance,
 * which calls the constructor. create() wraps two providers in a new factory.
 */
package app.ralvino.ui.common;

import app.ralvino.billing.BillingRepository;
import app.ralvino.data.repository.WalletRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PurchaseViewModel_Factory implements Factory<PurchaseViewModel> {
  private final Provider<BillingRepository> billingRepositoryProvider;

  private final Provider<WalletRepository> walletRepositoryProvider;

  public PurchaseViewModel_Factory(Provider<BillingRepository> billingRepositoryProvider,
      Provider<WalletRepository> walletRepositoryProvider) {
    this.billingRepositoryProvider = billingRepositoryProvider;
    this.walletRepositoryProvider = walletRepositoryProvider;
  }

  @Override
  public PurchaseViewModel get() {
    // Nothing is cached, so every call yields a new view model. Whether the repositories are
    // shared between calls is decided by the providers.
    return newInstance(billingRepositoryProvider.get(), walletRepositoryProvider.get());
  }

  public static PurchaseViewModel_Factory create(
      Provider<BillingRepository> billingRepositoryProvider,
      Provider<WalletRepository> walletRepositoryProvider) {
    return new PurchaseViewModel_Factory(billingRepositoryProvider, walletRepositoryProvider);
  }

  /**
   * Static, so repositories already in hand can be passed without wrapping them in providers.
   */
  public static PurchaseViewModel newInstance(BillingRepository billingRepository,
      WalletRepository walletRepository) {
    return new PurchaseViewModel(billingRepository, walletRepository);
  }
}
