package app.ralvino.ui.review;

/**
 * lazyClassKeyName must equal WriteReviewViewModel's fully qualified name, or map lookup fails
 * after a rename or move.
 */
public final class WriteReviewViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  // Keeps a reference to the view model type so it is not stripped.
  static WriteReviewViewModel keepFieldType;

  /**
   * The key name used in the map of keys to view model providers for the {@link
   * dagger.multibindings.LazyClassKey} {@link WriteReviewViewModel}.
   */
  public static String lazyClassKeyName = "app.ralvino.ui.review.WriteReviewViewModel";
}
