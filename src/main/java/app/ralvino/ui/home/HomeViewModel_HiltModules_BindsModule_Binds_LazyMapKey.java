/*
 * Holds the class-name string used as BindsModule's lazy map key.
 */
package app.ralvino.ui.home;

public final class HomeViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "app.ralvino.ui.home.HomeViewModel";

  static HomeViewModel keepFieldType;
}
