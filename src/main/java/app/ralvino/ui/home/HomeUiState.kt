/*
 * Immutable snapshot of the home screen, starting as loading with empty lists, an empty query and
 * no error.
 */
package app.ralvino.ui.home

import app.ralvino.data.model.CategoryDto
import app.ralvino.data.model.ProviderCardDto

data class HomeUiState(
    val loading: Boolean = true,
    val categories: List<CategoryDto> = emptyList(),
    val topRated: List<ProviderCardDto> = emptyList(),
    val searchQuery: String = "",
    val error: String? = null,
)
