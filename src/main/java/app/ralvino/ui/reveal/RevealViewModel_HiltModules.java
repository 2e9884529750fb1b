/*
 * Registers RevealViewModel in two Dagger map multibindings under the same lazy class key.
 * BindsModule maps the key to the injected view model typed as ViewModel, and KeyModule maps that
 * key to the constant true.
 */
package app.ralvino.ui.reveal;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class RevealViewModel_HiltModules {
  private RevealViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(RevealViewModel.class)
    public abstract ViewModel binds(RevealViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(RevealViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
