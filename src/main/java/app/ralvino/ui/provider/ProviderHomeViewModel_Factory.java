/*
 * Creates a ProviderHomeViewModel from a single ProviderModeRepository obtained through a
 * provider. The provider is consulted every time get() runs. newInstance() builds the view model
 * directly from an already resolved repository.
 */
package app.ralvino.ui.provider;

import app.ralvino.data.repository.ProviderModeRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ProviderHomeViewModel_Factory implements Factory<ProviderHomeViewModel> {
  private final Provider<ProviderModeRepository> providerModeRepositoryProvider;

  public ProviderHomeViewModel_Factory(
      Provider<ProviderModeRepository> providerModeRepositoryProvider) {
    this.providerModeRepositoryProvider = providerModeRepositoryProvider;
  }

  @Override
  public ProviderHomeViewModel get() {
    // Each call asks the provider again, so whether two view models share a repository depends on
    // how that provider is bound.
    return newInstance(providerModeRepositoryProvider.get());
  }

  public static ProviderHomeViewModel_Factory create(
      Provider<ProviderModeRepository> providerModeRepositoryProvider) {
    return new ProviderHomeViewModel_Factory(providerModeRepositoryProvider);
  }

  public static ProviderHomeViewModel newInstance(
      ProviderModeRepository providerModeRepository) {
    return new ProviderHomeViewModel(providerModeRepository);
  }
}
