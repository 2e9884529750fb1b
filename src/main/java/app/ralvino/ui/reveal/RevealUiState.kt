/*
 * Models each outcome the reveal flow can show: idle, in progress, an unlocked phone, the purchase
 * prompt, the limit, or an error.
 */
package app.ralvino.ui.reveal

sealed interface RevealUiState {
    data object Idle : RevealUiState

    data object InProgress : RevealUiState

    data class Unlocked(val unlockId: String?, val phone: String, val alreadyUnlocked: Boolean) :
        RevealUiState

    data object ShowPurchaseSheet : RevealUiState

    data object LimitReached : RevealUiState

    data class Error(val message: String) : RevealUiState
}
