/*
 * Builds UnlocksRepositoryImpl instances from an ApiService and an UnlockDao, both drawn from
 * providers at the moment get runs and passed to the constructor in that order.
 */
package app.ralvino.data.repository;

import app.ralvino.core.network.ApiService;
import app.ralvino.data.local.UnlockDao;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UnlocksRepositoryImpl_Factory implements Factory<UnlocksRepositoryImpl> {
  private final Provider<ApiService> apiProvider;

  private final Provider<UnlockDao> unlockDaoProvider;

  public UnlocksRepositoryImpl_Factory(Provider<ApiService> apiProvider,
      Provider<UnlockDao> unlockDaoProvider) {
    this.apiProvider = apiProvider;
    this.unlockDaoProvider = unlockDaoProvider;
  }

  @Override
  public UnlocksRepositoryImpl get() {
    // The providers are read here rather than in the constructor, so the api and dao are resolved
    // only when a repository is actually requested.
    return newInstance(apiProvider.get(), unlockDaoProvider.get());
  }

  public static UnlocksRepositoryImpl_Factory create(Provider<ApiService> apiProvider,
      Provider<UnlockDao> unlockDaoProvider) {
    return new UnlocksRepositoryImpl_Factory(apiProvider, unlockDaoProvider);
  }

  public static UnlocksRepositoryImpl newInstance(ApiService api, UnlockDao unlockDao) {
    return new UnlocksRepositoryImpl(api, unlockDao);
  }
}
