/*
 * Creates WalletRepositoryImpl objects around an ApiService pulled from the stored provider on
 * each get call.
 */
package app.ralvino.data.repository;

import app.ralvino.core.network.ApiService;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class WalletRepositoryImpl_Factory implements Factory<WalletRepositoryImpl> {
  private final Provider<ApiService> apiProvider;

  public WalletRepositoryImpl_Factory(Provider<ApiService> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public WalletRepositoryImpl get() {
    return newInstance(apiProvider.get());
  }

  public static WalletRepositoryImpl_Factory create(Provider<ApiService> apiProvider) {
    return new WalletRepositoryImpl_Factory(apiProvider);
  }

  /**
   * Builds the repository directly from a given ApiService, and get delegates to it after reading
   * the provider.
   */
  public static WalletRepositoryImpl newInstance(ApiService api) {
    return new WalletRepositoryImpl(api);
  }
}
