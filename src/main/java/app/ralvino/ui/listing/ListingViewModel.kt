/*
 * Drives the provider listing screen: it seeds state from navigation arguments, then at start
 * resolves the city, category name and localities before fetching page 1. Filter setters write
 * into the shared state flow; the sort and locality setters also trigger a reload, while query
 * text and rating floor do not. loadMore appends the next page. Every fetch goes through loadPage,
 * which reads filters from the state when it launches and cancels any earlier fetch, so state must
 * be updated before a reload is requested.
 */
package app.ralvino.ui.listing

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ralvino.core.network.ApiResult
import app.ralvino.core.session.SessionManager
import app.ralvino.data.model.LocalityDto
import app.ralvino.data.repository.CatalogRepository
import app.ralvino.data.repository.ProvidersRepository
import app.ralvino.navigation.Route
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Paged provider listing for the selected city, optionally narrowed by category, query,
 * locality and sort order.
 */
@HiltViewModel
class ListingViewModel @Inject constructor(
    private val providersRepository: ProvidersRepository,
    private val catalogRepository: CatalogRepository,
    private val sessionManager: SessionManager,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

    /**
     * Missing navigation arguments fall back to all categories and an empty query.
     */
    private val _state = MutableStateFlow(
        ListingUiState(
            categorySlug = savedStateHandle[Route.Listing.ARG_CATEGORY] ?: Route.Listing.ALL_CATEGORIES,
            query = savedStateHandle[Route.Listing.ARG_QUERY] ?: "",
        ),
    )
    val state: StateFlow<ListingUiState> = _state.asStateFlow()

    /**
     * The single fetch allowed to run; each loadPage call cancels and replaces it.
     */
    private var loadJob: Job? = null

    init {
        viewModelScope.launch {
            val city = sessionManager.selectedCityFlow.first()
            // If no category has this slug, categoryName stays null.
            val categoryName = catalogRepository.categories.first().firstOrNull { it.slug == _state.value.categorySlug }?.name
            _state.value = _state.value.copy(categoryName = categoryName, cityName = city.name)
            // Localities are loaded for the selected city; a failure leaves the list empty.
            when (val result = catalogRepository.localities(city.slug)) {
                is ApiResult.Success -> _state.value = _state.value.copy(localities = result.data)
                is ApiResult.Error -> Unit
            }
            // The first page is requested only after the city, category name and localities step
            // has finished.
            loadPage(1)
        }
    }

    // ─── Filters ─────────────────────────────────────────────────────────────────

    fun onQueryChanged(query: String) {
        // Only stores the text; nothing is fetched until submitSearch.
        _state.value = _state.value.copy(query = query)
    }

    fun submitSearch() = reload()

    fun setSort(sort: SortOption) {
        // Picking the sort already in use skips a needless refetch.
        if (_state.value.sort == sort) return
        _state.value = _state.value.copy(sort = sort)
        reload()
    }

    fun setMinRating(minRating: Int) {
        // No reload here, because visibleItems filters the already loaded items when read.
        _state.value = _state.value.copy(minRating = minRating)
    }

    fun setLocality(locality: LocalityDto?) {
        _state.value = _state.value.copy(locality = locality)
        reload()
    }

    // ─── Pagination ──────────────────────────────────────────────────────────────

    fun loadMore() {
        val s = _state.value
        // Blocks a second request while any load is running, and stops past the last page, e.g.
        // after page 3 of 3.
        if (s.loading || s.loadingMore || !s.canLoadMore) return
        loadPage(s.page + 1)
    }

    fun reload() = loadPage(1)

    // ─── Internals ───────────────────────────────────────────────────────────────

    /**
     * Page 1 replaces the list; later pages are appended to it. A new load cancels the one still
     * in flight, so an answer for old filters never lands.
     */
    private fun loadPage(page: Int) {
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            // Filters are captured once here, so changes made after launch only apply to the next
            // load.
            val current = _state.value
            _state.value = if (page == 1) {
                current.copy(loading = true, error = null)
            } else {
                // The current list stays visible while the next page loads.
                current.copy(loadingMore = true)
            }
            val city = sessionManager.selectedCityFlow.first()
            // The all-categories sentinel is sent as a null category.
            val category = current.categorySlug.takeIf { it != Route.Listing.ALL_CATEGORIES }

            val result = providersRepository.search(
                city.slug,
                category,
                current.locality?.id,
                current.query,
                current.sort.apiValue,
                page,
            )

            when (result) {
                is ApiResult.Success -> {
                    // Appending reads the latest items rather than the snapshot: 20 loaded plus 20
                    // new gives 40.
                    val newItems = if (page == 1) result.data.items else _state.value.items + result.data.items
                    _state.value = _state.value.copy(
                        items = newItems,
                        page = result.data.page,
                        totalPages = result.data.totalPages,
                        total = result.data.total,
                        loading = false,
                        loadingMore = false,
                        error = null,
                    )
                }
                is ApiResult.Error -> {
                    // On failure the loaded items are kept, and only the flags and the message
                    // change.
                    _state.value = _state.value.copy(loading = false, loadingMore = false, error = result.message)
                }
            }
        }
    }
}
