/*
 * Sets MainActivity's startupManager field from a Provider. injectMembers calls get() once per
 * call and passes the result to the static injectStartupManager, which writes the field directly;
 * create only wraps the constructor.
 */
package app.ralvino;

import app.ralvino.core.StartupManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<StartupManager> startupManagerProvider;

  public MainActivity_MembersInjector(Provider<StartupManager> startupManagerProvider) {
    this.startupManagerProvider = startupManagerProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<StartupManager> startupManagerProvider) {
    return new MainActivity_MembersInjector(startupManagerProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Each injection asks the provider again, so whether activities share one StartupManager
    // depends on how the provider is scoped.
    injectStartupManager(instance, startupManagerProvider.get());
  }

  public static void injectStartupManager(MainActivity instance, StartupManager startupManager) {
    // This direct assignment from another class needs startupManager to be non-private and visible
    // in this package.
    instance.startupManager = startupManager;
  }
}
