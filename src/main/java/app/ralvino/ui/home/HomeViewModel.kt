/*
 * Drives the home screen: one HomeUiState flow holds loading, top-rated providers, query and
 * error, while separate flows expose the session city, catalog cities and categories, and the
 * update banner. Construction runs refresh, reloading the catalog then the current city's
 * top-rated list; choosing a city stores it and reloads that list.
 */
package app.ralvino.ui.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.ralvino.core.StartupManager
import app.ralvino.core.network.ApiResult
import app.ralvino.core.session.SelectedCity
import app.ralvino.core.session.SessionManager
import app.ralvino.data.model.AppVersionDto
import app.ralvino.data.model.CategoryDto
import app.ralvino.data.model.CityDto
import app.ralvino.data.repository.CatalogRepository
import app.ralvino.data.repository.ProvidersRepository

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class HomeViewModel @Inject constructor(
    private val catalogRepository: CatalogRepository,
    private val providersRepository: ProvidersRepository,
    private val sessionManager: SessionManager,
    startupManager: StartupManager,
) : ViewModel() {
    /**
     * Written only from this class, and every update copies the current value so untouched fields
     * survive.
     */
    private val _state = MutableStateFlow(HomeUiState())
    val state: StateFlow<HomeUiState> = _state.asStateFlow()

    /**
     * Once set to true nothing resets it, so the banner stays hidden for the life of this
     * ViewModel.
     */
    private val updateBannerDismissed = MutableStateFlow(false)
    private var citySelectionJob: Job? = null
    /**
     * Null once dismissed, otherwise the startup update; upstream stays collected five seconds
     * after the last subscriber leaves.
     */
    val updateAvailable: StateFlow<AppVersionDto?> =
        combine(startupManager.updateAvailable, updateBannerDismissed) { update, dismissed ->
            if (dismissed) null else update
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)
    /**
     * Starts from the default city until the session flow emits its stored choice.
     */
    val selectedCity: StateFlow<SelectedCity> = sessionManager.selectedCityFlow.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5_000),
        SelectedCity(SessionManager.DEFAULT_CITY_SLUG, SessionManager.DEFAULT_CITY_NAME),
    )
    val cities: StateFlow<List<CityDto>> = catalogRepository.cities.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())
    val categories: StateFlow<List<CategoryDto>> = catalogRepository.categories.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    init {
        refresh()
    }

    fun dismissUpdateBanner() {
        updateBannerDismissed.value = true
    }

    /**
     * Clears any old error before reloading; loading stays true until loadTopRated finishes, and
     * the city slug is read from selectedCity at that point.
     */
    fun refresh() {
        viewModelScope.launch {
            _state.value = _state.value.copy(loading = true, error = null)
            catalogRepository.refresh()
            loadTopRated(selectedCity.value.slug)
        }
    }

    /**
     * Only records the text; nothing here filters categories or providers.
     */
    fun onSearchQueryChanged(query: String) {
        _state.value = _state.value.copy(searchQuery = query)
    }

    fun onCitySelected(city: CityDto) {
        // An earlier pick still in flight is cancelled, so its top-rated list never lands last.
        citySelectionJob?.cancel()
        citySelectionJob = viewModelScope.launch {
            sessionManager.setSelectedCity(city.slug, city.name)
            loadTopRated(city.slug)
        }
    }

    /**
     * On failure the previous topRated list is kept and only the error message is set.
     */
    private suspend fun loadTopRated(citySlug: String) {
        when (val result = providersRepository.topRated(citySlug)) {
            is ApiResult.Success ->
                _state.value = _state.value.copy(loading = false, topRated = result.data, error = null)
            is ApiResult.Error ->
                _state.value = _state.value.copy(loading = false, error = result.message)
        }
    }
}
