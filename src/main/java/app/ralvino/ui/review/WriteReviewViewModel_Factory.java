/*
 * Builds WriteReviewViewModel instances for Dagger from an UnlocksRepository provider and a
 * SavedStateHandle provider. get reads both providers in constructor order and forwards the values
 * to newInstance, which calls the constructor. create and the public constructor both only store
 * the providers, so no dependency is resolved until get runs.
 */
package app.ralvino.ui.review;

import androidx.lifecycle.SavedStateHandle;

import app.ralvino.data.repository.UnlocksRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class WriteReviewViewModel_Factory implements Factory<WriteReviewViewModel> {
  private final Provider<UnlocksRepository> unlocksRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public WriteReviewViewModel_Factory(Provider<UnlocksRepository> unlocksRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.unlocksRepositoryProvider = unlocksRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public WriteReviewViewModel get() {
    // Each call reads the SavedStateHandle provider afresh, so the handle passed in is whatever
    // that provider yields at this moment; a new view model is created every time.
    return newInstance(unlocksRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static WriteReviewViewModel_Factory create(
      Provider<UnlocksRepository> unlocksRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new WriteReviewViewModel_Factory(unlocksRepositoryProvider, savedStateHandleProvider);
  }

  public static WriteReviewViewModel newInstance(UnlocksRepository unlocksRepository,
      SavedStateHandle savedStateHandle) {
    return new WriteReviewViewModel(unlocksRepository, savedStateHandle);
  }
}
