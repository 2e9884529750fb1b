/*
 * Reads the unlock id and provider name from the saved navigation arguments and keeps the review
 * form in one state flow. Setters change the form. submit checks the rating, marks the form as
 * submitting, then records success or the repository's error message.
 */
package app.ralvino.ui.review

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ralvino.core.network.ApiResult
import app.ralvino.data.repository.UnlocksRepository
import app.ralvino.navigation.Route
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/** Submits the star rating and review text for one unlock. */
@HiltViewModel
class WriteReviewViewModel @Inject constructor(
    private val unlocksRepository: UnlocksRepository,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

    /**
     * A missing argument falls back to an empty id, and submit still sends that id.
     */
    private val unlockId: String = savedStateHandle[Route.WriteReview.ARG_UNLOCK_ID] ?: ""

    private val _state = MutableStateFlow(
        WriteReviewUiState(providerName = savedStateHandle[Route.WriteReview.ARG_NAME] ?: ""),
    )
    val state: StateFlow<WriteReviewUiState> = _state.asStateFlow()

    fun setRating(rating: Int) {
        // Choosing a rating clears any earlier error, such as the prompt that submit sets.
        _state.value = _state.value.copy(rating = rating, error = null)
    }

    fun setText(text: String) {
        _state.value = _state.value.copy(text = text)
    }

    fun submit() {
        val current = _state.value
        // The initial 0, or any value above 5, stops here before any network call.
        if (current.rating !in 1..5) {
            _state.value = current.copy(error = "Please choose a star rating first.")
            return
        }
        _state.value = current.copy(submitting = true, error = null)
        viewModelScope.launch {
            // The rating and text come from the snapshot taken before launch, so edits made while
            // the request runs are not sent.
            when (val result = unlocksRepository.submitReview(unlockId, current.rating, current.text)) {
                is ApiResult.Success -> _state.value = _state.value.copy(submitting = false, submitted = true)
                is ApiResult.Error -> _state.value = _state.value.copy(submitting = false, error = result.message)
            }
        }
    }
}
