/*
 * Immutable snapshot of the provider listing screen, replaced as a whole through copy by the view
 * model. It keeps every fetched page in items, while visibleItems applies the rating floor each
 * time it is read.
 */
package app.ralvino.ui.listing

import app.ralvino.data.model.LocalityDto
import app.ralvino.data.model.ProviderCardDto
import app.ralvino.navigation.Route

data class ListingUiState(
    val categorySlug: String = Route.Listing.ALL_CATEGORIES,
    val categoryName: String? = null,
    val cityName: String = "",
    val items: List<ProviderCardDto> = emptyList(),
    val page: Int = 0,
    val totalPages: Int = 1,
    val total: Int = 0,
    val loading: Boolean = true,
    val loadingMore: Boolean = false,
    val error: String? = null,
    val query: String = "",
    val sort: SortOption = SortOption.RATING,
    val minRating: Int = 0,
    val locality: LocalityDto? = null,
    val localities: List<LocalityDto> = emptyList(),
) {
    /**
     * Client-side min-rating filter. Derived from [items], which stays untouched, so a rating
     * change never throws away paginated results.
     */
    val visibleItems: List<ProviderCardDto>
        get() = if (minRating == 0) items else items.filter { (it.avgRating ?: 0.0) >= minRating }

    /**
     * True while more pages remain: the defaults (page 0, totalPages 1) allow the first load, and
     * after page 3 of 3 it turns false.
     */
    val canLoadMore: Boolean get() = page < totalPages
}
