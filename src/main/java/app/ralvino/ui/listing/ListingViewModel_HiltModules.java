/*
 * Registers ListingViewModel in two Dagger map multibindings keyed lazily by its class.
 * BindsModule maps that key to the view model, typed as a ViewModel. KeyModule maps the same key
 * to the constant true.
 */
package app.ralvino.ui.listing;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ListingViewModel_HiltModules {
  private ListingViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ListingViewModel.class)
    public abstract ViewModel binds(ListingViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ListingViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
