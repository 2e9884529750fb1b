/*
 * Defines the three detail screen states: loading, loaded provider with optional phone, or error
 * message.
 */
package app.ralvino.ui.detail

import app.ralvino.data.model.ProviderDetailDto

sealed interface DetailUiState {
    data object Loading : DetailUiState
    data class Ready(val detail: ProviderDetailDto, val unlockedPhone: String?) : DetailUiState
    data class Error(val message: String) : DetailUiState
}
