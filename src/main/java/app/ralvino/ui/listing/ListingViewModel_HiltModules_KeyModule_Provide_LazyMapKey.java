package app.ralvino.ui.listing;

/** Holds the lazy class key for {@link ListingViewModel}. */
public final class ListingViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /** The fully qualified class name used as the lazy class key. */
  public static String lazyClassKeyName = "app.ralvino.ui.listing.ListingViewModel";

  // Field typed with the key class.
  static ListingViewModel keepFieldType;
}
