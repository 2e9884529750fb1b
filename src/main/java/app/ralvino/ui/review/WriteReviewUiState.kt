/*
 * Holds the immutable review-screen state, which the view model replaces whole through copy on
 * every change.
 */
package app.ralvino.ui.review

data class WriteReviewUiState(
    val providerName: String = "",
    val rating: Int = 0,           // 0 = none chosen yet
    val text: String = "",
    val submitting: Boolean = false,
    val submitted: Boolean = false,
    val error: String? = null,
)
