/*
 * Exposes KeyModule's boolean as a Dagger Factory. Both get and provide delegate to
 * KeyModule.provide, so each call yields true.
 */
package app.ralvino.ui.reveal;

import dagger.internal.Factory;

public final class RevealViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static RevealViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return RevealViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: INSTANCE is built on the first create call, and class initialization makes that
   * one-time construction thread-safe.
   */
  private static final class InstanceHolder {
    static final RevealViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RevealViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
