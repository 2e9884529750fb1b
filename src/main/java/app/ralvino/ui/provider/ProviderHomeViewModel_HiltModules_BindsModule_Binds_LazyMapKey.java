package app.ralvino.ui.provider;

/** Holds the lazy class key for {@link ProviderHomeViewModel}. */
public final class ProviderHomeViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /** The fully qualified class name used as the lazy class key. */
  public static String lazyClassKeyName = "app.ralvino.ui.provider.ProviderHomeViewModel";

  // Field typed with the key class.
  static ProviderHomeViewModel keepFieldType;
}
