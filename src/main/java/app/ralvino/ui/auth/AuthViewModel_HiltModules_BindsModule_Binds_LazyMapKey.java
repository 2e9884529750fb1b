/*
 * Holds the class-name string used as BindsModule's lazy map key.
 */
package app.ralvino.ui.auth;

public final class AuthViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "app.ralvino.ui.auth.AuthViewModel";

  static AuthViewModel keepFieldType;
}
