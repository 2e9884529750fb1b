/*
 * Wraps KeyModule.provide() as a Factory of Boolean. create() hands out the single instance kept
 * in the nested holder class, which class initialization creates lazily. get() returns the boxed
 * true from provide().
 */
package app.ralvino.ui.provider;

import dagger.internal.Factory;

public final class ProviderHomeViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ProviderHomeViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ProviderHomeViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ProviderHomeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ProviderHomeViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
