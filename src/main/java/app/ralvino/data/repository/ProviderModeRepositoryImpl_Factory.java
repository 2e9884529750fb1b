/*
 * Produces ProviderModeRepositoryImpl instances from a single ApiService dependency, fetched from
 * the stored provider each time get is called.
 */
package app.ralvino.data.repository;

import app.ralvino.core.network.ApiService;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ProviderModeRepositoryImpl_Factory implements Factory<ProviderModeRepositoryImpl> {
  private final Provider<ApiService> apiProvider;

  public ProviderModeRepositoryImpl_Factory(Provider<ApiService> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public ProviderModeRepositoryImpl get() {
    // Nothing is cached here, so each call constructs a new repository around whatever the api
    // provider returns.
    return newInstance(apiProvider.get());
  }

  public static ProviderModeRepositoryImpl_Factory create(Provider<ApiService> apiProvider) {
    return new ProviderModeRepositoryImpl_Factory(apiProvider);
  }

  public static ProviderModeRepositoryImpl newInstance(ApiService api) {
    return new ProviderModeRepositoryImpl(api);
  }
}
