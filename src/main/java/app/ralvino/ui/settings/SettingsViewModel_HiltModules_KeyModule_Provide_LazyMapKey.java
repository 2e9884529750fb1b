package app.ralvino.ui.settings;

/**
 * lazyClassKeyName must equal SettingsViewModel's fully qualified name, or map lookup fails after
 * a rename or move.
 */
public final class SettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  // Keeps a reference to the view model type so it is not stripped.
  static SettingsViewModel keepFieldType;

  /**
   * The key name used in the map of keys to view model providers for the {@link
   * dagger.multibindings.LazyClassKey} {@link SettingsViewModel}.
   */
  public static String lazyClassKeyName = "app.ralvino.ui.settings.SettingsViewModel";
}
