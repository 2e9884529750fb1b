/*
 * Supplies the boolean from KeyModule.provide() through the Factory interface. create() always
 * returns the one shared instance held in InstanceHolder, which the JVM initializes on first use.
 * get() returns the true result boxed as a Boolean.
 */
package app.ralvino.ui.provider;

import dagger.internal.Factory;

public final class ProviderApplyViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ProviderApplyViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ProviderApplyViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ProviderApplyViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ProviderApplyViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
