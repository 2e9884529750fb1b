/*
 * Creates an OnboardingViewModel from a single session dependency. The stored provider is asked
 * for its value each time get() runs, not when the factory is built. newInstance() lets callers
 * pass an already resolved SessionManager directly.
 */
package app.ralvino.ui.onboarding;

import app.ralvino.core.session.SessionManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class OnboardingViewModel_Factory implements Factory<OnboardingViewModel> {
  private final Provider<SessionManager> sessionManagerProvider;

  public OnboardingViewModel_Factory(Provider<SessionManager> sessionManagerProvider) {
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public OnboardingViewModel get() {
    // A provider exception propagates out of get() because nothing here catches it.
    return newInstance(sessionManagerProvider.get());
  }

  public static OnboardingViewModel_Factory create(
      Provider<SessionManager> sessionManagerProvider) {
    return new OnboardingViewModel_Factory(sessionManagerProvider);
  }

  public static OnboardingViewModel newInstance(SessionManager sessionManager) {
    return new OnboardingViewModel(sessionManager);
  }
}
