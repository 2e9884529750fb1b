/*
 * Keeps the provider home screen state in one StateFlow that the UI reads, changing it only by
 * copying the current value. load fetches the profile and then the leads. saveProfile sends the
 * trimmed bio draft. A successful consent withdrawal triggers another load. clearMessage resets
 * the one-off message.
 */
package app.ralvino.ui.provider

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ralvino.core.network.ApiResult
import app.ralvino.data.model.ProviderProfileUpdateRequest
import app.ralvino.data.repository.ProviderModeRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class ProviderHomeViewModel @Inject constructor(
    private val providerModeRepository: ProviderModeRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(ProviderHomeUiState())
    val state: StateFlow<ProviderHomeUiState> = _state.asStateFlow()

    init {
        load()
    }

    fun load() {
        viewModelScope.launch {
            _state.value = _state.value.copy(loading = true)
            // The two calls run one after the other, so the leads request starts only after the
            // profile result arrives.
            val profileResult = providerModeRepository.myProfile()
            val leadResult = providerModeRepository.leads()
            // A failed leads call gives an empty list and no message. A successful profile call
            // sets message to null, replacing any earlier message such as "consent_withdrawn".
            _state.value = _state.value.copy(
                loading = false,
                profile = (profileResult as? ApiResult.Success)?.data,
                leads = (leadResult as? ApiResult.Success)?.data ?: emptyList(),
                message = (profileResult as? ApiResult.Error)?.message,
            )
        }
    }

    fun setBioDraft(value: String) {
        _state.value = _state.value.copy(bioDraft = value)
    }

    fun saveProfile() {
        val bio = _state.value.bioDraft.trim()
        // A whitespace-only draft such as "   " trims to empty and returns without touching the
        // state.
        if (bio.isEmpty()) return
        // Set before the launch, so savingProfile is true as soon as this call returns. On error the
        // draft stays for another try.
        _state.value = _state.value.copy(savingProfile = true)
        viewModelScope.launch {
            // The trimmed text is sent, so a draft of " hi " is saved as "hi".
            when (val result = providerModeRepository.updateProfile(ProviderProfileUpdateRequest(bio = bio))) {
                is ApiResult.Success -> _state.value = _state.value.copy(
                    savingProfile = false,
                    profile = result.data,
                    bioDraft = "",
                    message = "profile_saved",
                )
                is ApiResult.Error -> _state.value = _state.value.copy(
                    savingProfile = false,
                    message = result.message,
                )
            }
        }
    }

    fun withdrawProfileConsent() {
        viewModelScope.launch {
            when (val result = providerModeRepository.withdrawConsent("profile_display")) {
                is ApiResult.Success -> {
                    // consentWithdrawn is set here, and the load that follows does not reset it.
                    _state.value = _state.value.copy(message = "consent_withdrawn", consentWithdrawn = true)
                    load()
                }
                is ApiResult.Error -> _state.value = _state.value.copy(message = result.message)
            }
        }
    }

    /**
     * Only message changes; the profile, leads and bio draft keep their current values.
     */
    fun clearMessage() {
        _state.value = _state.value.copy(message = null)
    }
}
