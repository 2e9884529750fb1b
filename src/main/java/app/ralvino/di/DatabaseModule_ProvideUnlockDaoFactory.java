/*
 * Supplies the UnlockDao by reading a RalviNoDatabase from its provider and passing it to the
 * provideUnlockDao method on the DatabaseModule object.
 */
package app.ralvino.di;

import app.ralvino.data.local.RalviNoDatabase;
import app.ralvino.data.local.UnlockDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DatabaseModule_ProvideUnlockDaoFactory implements Factory<UnlockDao> {
  private final Provider<RalviNoDatabase> dbProvider;

  public DatabaseModule_ProvideUnlockDaoFactory(Provider<RalviNoDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public UnlockDao get() {
    // The database is fetched again on each call before the module method runs.
    return provideUnlockDao(dbProvider.get());
  }

  public static DatabaseModule_ProvideUnlockDaoFactory create(
      Provider<RalviNoDatabase> dbProvider) {
    return new DatabaseModule_ProvideUnlockDaoFactory(dbProvider);
  }

  public static UnlockDao provideUnlockDao(RalviNoDatabase db) {
    // A null result from the module throws through checkNotNullFromProvides instead of being
    // injected.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideUnlockDao(db));
  }
}
