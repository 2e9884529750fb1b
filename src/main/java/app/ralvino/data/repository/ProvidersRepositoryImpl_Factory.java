/*
 * Produces ProvidersRepositoryImpl objects whose only dependency is an ApiService, read from the
 * held provider on each get call.
 */
package app.ralvino.data.repository;

import app.ralvino.core.network.ApiService;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ProvidersRepositoryImpl_Factory implements Factory<ProvidersRepositoryImpl> {
  private final Provider<ApiService> apiProvider;

  public ProvidersRepositoryImpl_Factory(Provider<ApiService> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public ProvidersRepositoryImpl get() {
    return newInstance(apiProvider.get());
  }

  public static ProvidersRepositoryImpl_Factory create(Provider<ApiService> apiProvider) {
    return new ProvidersRepositoryImpl_Factory(apiProvider);
  }

  /**
   * Static constructor wrapper for callers that already have an ApiService and want to skip the
   * provider.
   */
  public static ProvidersRepositoryImpl newInstance(ApiService api) {
    return new ProvidersRepositoryImpl(api);
  }
}
