/*
 * Exposes the CatalogDao as a Dagger factory: get reads a RalviNoDatabase from its provider and
 * asks the DatabaseModule singleton for the dao that belongs to that database.
 */
package app.ralvino.di;

import app.ralvino.data.local.CatalogDao;
import app.ralvino.data.local.RalviNoDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DatabaseModule_ProvideCatalogDaoFactory implements Factory<CatalogDao> {
  private final Provider<RalviNoDatabase> dbProvider;

  public DatabaseModule_ProvideCatalogDaoFactory(Provider<RalviNoDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public CatalogDao get() {
    return provideCatalogDao(dbProvider.get());
  }

  public static DatabaseModule_ProvideCatalogDaoFactory create(
      Provider<RalviNoDatabase> dbProvider) {
    return new DatabaseModule_ProvideCatalogDaoFactory(dbProvider);
  }

  public static CatalogDao provideCatalogDao(RalviNoDatabase db) {
    // checkNotNullFromProvides throws if the module method returns null, so a missing dao fails
    // here instead of at its first use.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideCatalogDao(db));
  }
}
