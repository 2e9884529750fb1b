/*
 * Exposes KeyModule.provide as a Dagger Factory<Boolean>. get() boxes the result of provide(),
 * provide() delegates to KeyModule, and create() hands out one shared instance.
 */
package app.ralvino.ui.detail;

import dagger.internal.Factory;

public final class ProviderDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ProviderDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ProviderDetailViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: the shared instance is built only when create() first touches this class.
   */
  private static final class InstanceHolder {
    static final ProviderDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ProviderDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
