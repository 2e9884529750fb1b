/*
 * Drives a three-step provider application form whose state lives in one immutable
 * ProviderApplyUiState held by a MutableStateFlow. Every write to that state goes through update,
 * which replaces the whole value. Text setters clean their input before storing it. Choosing a
 * city starts an asynchronous locality fetch. Cities and categories are catalog flows shared only
 * while the UI observes them. Submit checks the validity flags, sends a request built from a
 * snapshot of the state, and on success sets the session role to "provider".
 */
package app.ralvino.ui.provider

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ralvino.core.network.ApiResult
import app.ralvino.core.session.SessionManager
import app.ralvino.data.model.CategoryDto
import app.ralvino.data.model.CityDto
import app.ralvino.data.model.ConsentsDto
import app.ralvino.data.model.ProviderApplyRequest
import app.ralvino.data.repository.CatalogRepository
import app.ralvino.data.repository.ProviderModeRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class ProviderApplyViewModel @Inject constructor(
    private val providerModeRepository: ProviderModeRepository,
    private val catalogRepository: CatalogRepository,
    private val sessionManager: SessionManager
) : ViewModel() {

    private val _state = MutableStateFlow(ProviderApplyUiState())
    val state: StateFlow<ProviderApplyUiState> = _state.asStateFlow()

    /**
     * Holds the locality fetch that is still running, so setCity can cancel it when another city
     * is picked.
     */
    private var localitiesJob: Job? = null

    /**
     * Collection of the source stops 5000 ms after the last subscriber leaves, so short gaps such
     * as a screen rotation keep it running; the list is empty until the first emission.
     */
    val cities: StateFlow<List<CityDto>> = catalogRepository.cities
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())
    val categories: StateFlow<List<CategoryDto>> = catalogRepository.categories
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    fun setDisplayName(value: String) = update { it.copy(displayName = value) }
    fun setBio(value: String) = update { it.copy(bio = value) }
    /**
     * Non-digits are dropped and at most two digits are kept, so "1a23" becomes "12".
     */
    fun setYearsExperience(value: String) =
        update { it.copy(yearsExperience = value.filter(Char::isDigit).take(2)) }

    fun setCity(city: CityDto) {
        // Selected localities belong to the previous city, so they are cleared here. The old
        // locality list stays visible until the new fetch completes; a fetch for an earlier pick
        // is cancelled, so its answer never replaces this city's list.
        update { it.copy(selectedCity = city, selectedLocalityIds = emptySet()) }
        localitiesJob?.cancel()
        localitiesJob = viewModelScope.launch {
            // On error the list is emptied rather than left showing the previous city's
            // localities.
            when (val result = catalogRepository.localities(city.slug)) {
                is ApiResult.Success -> update { it.copy(localities = result.data) }
                is ApiResult.Error -> update { it.copy(localities = emptyList()) }
            }
        }
    }

    // Removes the id if it is selected, otherwise selects it.
    fun toggleCategory(categoryId: String) = update {
        val ids = it.selectedCategoryIds.toMutableSet()
        // remove returns false only when the id was absent, and that is the only case in which it
        // is added.
        if (!ids.remove(categoryId)) ids.add(categoryId)
        it.copy(selectedCategoryIds = ids)
    }

    // Removes the id if it is selected, otherwise selects it.
    fun toggleLocality(localityId: String) = update {
        val ids = it.selectedLocalityIds.toMutableSet()
        if (!ids.remove(localityId)) ids.add(localityId)
        it.copy(selectedLocalityIds = ids)
    }

    /**
     * Both prices keep at most six digits, so "12,500" becomes "12500".
     */
    fun setPriceMin(value: String) = update { it.copy(priceMin = value.filter(Char::isDigit).take(6)) }
    fun setPriceMax(value: String) = update { it.copy(priceMax = value.filter(Char::isDigit).take(6)) }

    fun setConsentContactDisclosure(value: Boolean) =
        update { it.copy(consentContactDisclosure = value) }

    fun setConsentProfileDisplay(value: Boolean) =
        update { it.copy(consentProfileDisplay = value) }

    fun setConsentMarketing(value: Boolean) =
        update { it.copy(consentMarketing = value) }

    /**
     * Advancing does not check the current step's validity, which is checked only in submit; on
     * CONSENTS the step stays the same.
     */
    fun nextStep() = update {
        it.copy(
            step = when (it.step) {
                ApplyStep.BASICS -> ApplyStep.SERVICE_AREA
                ApplyStep.SERVICE_AREA -> ApplyStep.CONSENTS
                ApplyStep.CONSENTS -> ApplyStep.CONSENTS
            }
        )
    }

    fun previousStep() = update {
        it.copy(
            step = when (it.step) {
                ApplyStep.BASICS -> ApplyStep.BASICS
                ApplyStep.SERVICE_AREA -> ApplyStep.BASICS
                ApplyStep.CONSENTS -> ApplyStep.SERVICE_AREA
            }
        )
    }

    fun submit() {
        val current = _state.value
        // If any flag fails, submit returns silently and sets no error message.
        if (!current.basicsValid || !current.serviceAreaValid || !current.requiredConsentsGiven) return

        update { it.copy(submitting = true, error = null) }
        viewModelScope.launch {
            // The request is built from the snapshot taken before launch, so edits made after
            // tapping submit are not sent. An empty years value becomes 0, and empty prices become
            // null.
            val request = ProviderApplyRequest(
                current.displayName.trim(),
                current.bio.trim(),
                current.yearsExperience.toIntOrNull() ?: 0,
                current.selectedCity?.id.orEmpty(),
                current.selectedCategoryIds.toList(),
                current.selectedLocalityIds.toList(),
                current.priceMin.toIntOrNull(),
                current.priceMax.toIntOrNull(),
                ConsentsDto(
                    contactDisclosureForFee = current.consentContactDisclosure,
                    profileDisplay = current.consentProfileDisplay,
                    marketing = current.consentMarketing
                )
            )

            when (val result = providerModeRepository.apply(request)) {
                is ApiResult.Success -> {
                    // The role changes before submitted is set, so anything that reacts to
                    // submitted sees the new role.
                    sessionManager.setRole("provider")
                    update { it.copy(submitting = false, submitted = true) }
                }
                is ApiResult.Error -> {
                    // Clearing submitting leaves the form's fields in place for another attempt.
                    update { it.copy(submitting = false, error = result.message) }
                }
            }
        }
    }

    private fun update(transform: (ProviderApplyUiState) -> ProviderApplyUiState) {
        // Each transform receives the latest value, so results arriving from the coroutines in
        // setCity and submit keep any edits made in the meantime.
        _state.value = transform(_state.value)
    }
}
