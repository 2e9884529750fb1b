/*
 * Registers WriteReviewViewModel in two Dagger map multibindings that share one lazy class key.
 * BindsModule binds the injected view model as a ViewModel under that key, and KeyModule stores
 * the constant true under the same key.
 */
package app.ralvino.ui.review;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class WriteReviewViewModel_HiltModules {
  private WriteReviewViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(WriteReviewViewModel.class)
    public abstract ViewModel binds(WriteReviewViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(WriteReviewViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
