/*
 * Holds the class-name string used as KeyModule's lazy map key, beside a field of that type.
 */
package app.ralvino.ui.detail;

public final class ProviderDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "app.ralvino.ui.detail.ProviderDetailViewModel";

  static ProviderDetailViewModel keepFieldType;
}
