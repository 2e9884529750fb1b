/*
 * Contributes ProviderApplyViewModel to two Dagger maps keyed lazily by its class. The BindsModule
 * entry exposes the view model as a ViewModel. The KeyModule entry records true for the same key.
 */
package app.ralvino.ui.provider;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ProviderApplyViewModel_HiltModules {
  private ProviderApplyViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ProviderApplyViewModel.class)
    public abstract ViewModel binds(ProviderApplyViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ProviderApplyViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
