package app.ralvino.ui.onboarding;

/** Holds the lazy class key for {@link OnboardingViewModel}. */
public final class OnboardingViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /** The fully qualified class name used as the lazy class key. */
  public static String lazyClassKeyName = "app.ralvino.ui.onboarding.OnboardingViewModel";

  // Field typed with the key class.
  static OnboardingViewModel keepFieldType;
}
