package app.ralvino.ui.splash;

/**
 * lazyClassKeyName must equal SplashViewModel's fully qualified name, or map lookup fails after a
 * rename or move.
 */
public final class SplashViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  // Keeps a reference to the view model type so it is not stripped.
  static SplashViewModel keepFieldType;

  /**
   * The key name used in the map of keys to view model providers for the {@link
   * dagger.multibindings.LazyClassKey} {@link SplashViewModel}.
   */
  public static String lazyClassKeyName = "app.ralvino.ui.splash.SplashViewModel";
}
