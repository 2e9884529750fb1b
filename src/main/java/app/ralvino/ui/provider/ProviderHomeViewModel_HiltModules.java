/*
 * Maps the class key of ProviderHomeViewModel to entries in two Dagger multibinding maps.
 * BindsModule adds the view model, upcast to ViewModel. KeyModule adds the value true under the
 * same key.
 */
package app.ralvino.ui.provider;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ProviderHomeViewModel_HiltModules {
  private ProviderHomeViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ProviderHomeViewModel.class)
    public abstract ViewModel binds(ProviderHomeViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ProviderHomeViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
