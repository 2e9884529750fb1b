/*
 * Builds CatalogRepositoryImpl instances for the Dagger graph by pulling an ApiService and a
 * CatalogDao from two providers on every get call and passing them to the constructor in that
 * order.
 */
package app.ralvino.data.repository;

import app.ralvino.core.network.ApiService;
import app.ralvino.data.local.CatalogDao;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CatalogRepositoryImpl_Factory implements Factory<CatalogRepositoryImpl> {
  private final Provider<ApiService> apiProvider;

  private final Provider<CatalogDao> catalogDaoProvider;

  public CatalogRepositoryImpl_Factory(Provider<ApiService> apiProvider,
      Provider<CatalogDao> catalogDaoProvider) {
    this.apiProvider = apiProvider;
    this.catalogDaoProvider = catalogDaoProvider;
  }

  @Override
  public CatalogRepositoryImpl get() {
    // Each call builds a new repository and asks both providers again, so whether the api and dao
    // are shared depends on how those providers are scoped.
    return newInstance(apiProvider.get(), catalogDaoProvider.get());
  }

  public static CatalogRepositoryImpl_Factory create(Provider<ApiService> apiProvider,
      Provider<CatalogDao> catalogDaoProvider) {
    return new CatalogRepositoryImpl_Factory(apiProvider, catalogDaoProvider);
  }

  public static CatalogRepositoryImpl newInstance(ApiService api, CatalogDao catalogDao) {
    return new CatalogRepositoryImpl(api, catalogDao);
  }
}
