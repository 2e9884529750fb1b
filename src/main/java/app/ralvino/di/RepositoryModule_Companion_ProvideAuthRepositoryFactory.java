/*
 * Produces the AuthRepository binding by handing providers for both the dev and Firebase
 * implementations to RepositoryModule.Companion, which returns the repository to use. Both
 * providers are passed unresolved, so this factory never constructs either implementation itself.
 */
package app.ralvino.di;

import app.ralvino.data.repository.AuthRepository;
import app.ralvino.data.repository.DevAuthRepository;
import app.ralvino.data.repository.FirebaseAuthRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class RepositoryModule_Companion_ProvideAuthRepositoryFactory implements Factory<AuthRepository> {
  private final Provider<DevAuthRepository> devProvider;

  private final Provider<FirebaseAuthRepository> firebaseProvider;

  public RepositoryModule_Companion_ProvideAuthRepositoryFactory(
      Provider<DevAuthRepository> devProvider,
      Provider<FirebaseAuthRepository> firebaseProvider) {
    this.devProvider = devProvider;
    this.firebaseProvider = firebaseProvider;
  }

  @Override
  public AuthRepository get() {
    // Unlike the other factories, this one passes the providers themselves rather than their
    // values, which leaves the module method in control of when, or whether, each provider's get
    // runs.
    return provideAuthRepository(devProvider, firebaseProvider);
  }

  public static RepositoryModule_Companion_ProvideAuthRepositoryFactory create(
      Provider<DevAuthRepository> devProvider,
      Provider<FirebaseAuthRepository> firebaseProvider) {
    return new RepositoryModule_Companion_ProvideAuthRepositoryFactory(devProvider, firebaseProvider);
  }

  public static AuthRepository provideAuthRepository(
      javax.inject.Provider<DevAuthRepository> dev,
      javax.inject.Provider<FirebaseAuthRepository> firebase) {
    // The stored dagger.internal.Provider values are accepted where javax.inject.Provider is
    // declared, and the null check throws if the module returns no repository.
    return Preconditions.checkNotNullFromProvides(RepositoryModule.Companion.provideAuthRepository(dev, firebase));
  }
}
