package app.ralvino.ui.reveal;

/**
 * lazyClassKeyName must equal RevealViewModel's fully qualified name, or map lookup fails after a
 * rename or move.
 */
public final class RevealViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  // Keeps a reference to the view model type so it is not stripped.
  static RevealViewModel keepFieldType;

  /**
   * The key name used in the map of keys to view model providers for the {@link
   * dagger.multibindings.LazyClassKey} {@link RevealViewModel}.
   */
  public static String lazyClassKeyName = "app.ralvino.ui.reveal.RevealViewModel";
}
