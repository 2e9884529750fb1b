/*
 * Wraps KeyModule's boolean in a Dagger Factory. get and the static provide both return
 * KeyModule.provide, which is always true.
 */
package app.ralvino.ui.review;

import dagger.internal.Factory;

public final class WriteReviewViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static WriteReviewViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return WriteReviewViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is created lazily on first access, and the JVM's class initialization ensures only
   * one instance exists.
   */
  private static final class InstanceHolder {
    static final WriteReviewViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new WriteReviewViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
