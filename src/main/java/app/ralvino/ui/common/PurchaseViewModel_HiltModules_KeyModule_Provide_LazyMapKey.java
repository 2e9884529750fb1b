/*
 * Holds the class-name string that serves as KeyModule's lazy map key.
 */
package app.ralvino.ui.common;

public final class PurchaseViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "app.ralvino.ui.common.PurchaseViewModel";

  static PurchaseViewModel keepFieldType;
}
