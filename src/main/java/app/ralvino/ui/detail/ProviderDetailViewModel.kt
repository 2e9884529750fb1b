/*
 * Loads one provider's detail into a state flow for the screen and pairs it with a phone number.
 * It also exposes the wallet balance and the outcome of reporting the provider. Construction
 * starts both the detail load and a wallet fetch. load moves the state to Loading, then to Ready
 * or Error; onRevealed changes only an existing Ready state. reportProvider writes "submitted" or
 * the error message into reportResult, where it stays until clearReportResult sets it back to
 * null.
 */
package app.ralvino.ui.detail

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ralvino.core.network.ApiResult
import app.ralvino.data.repository.ProvidersRepository
import app.ralvino.data.repository.UnlocksRepository
import app.ralvino.data.repository.WalletRepository
import app.ralvino.navigation.Route
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class ProviderDetailViewModel @Inject constructor(
    private val providersRepository: ProvidersRepository,
    private val unlocksRepository: UnlocksRepository,
    private val walletRepository: WalletRepository,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

    val providerId: String = savedStateHandle[Route.ProviderDetail.ARG_PROVIDER_ID] ?: ""

    private val _state = MutableStateFlow<DetailUiState>(DetailUiState.Loading)
    val state: StateFlow<DetailUiState> = _state.asStateFlow()

    /**
     * Taken straight from the repository; this view model only triggers a refresh in init and
     * never writes to it.
     */
    val walletBalance: StateFlow<Int?> = walletRepository.balance

    private val _reportResult = MutableStateFlow<String?>(null)
    val reportResult: StateFlow<String?> = _reportResult.asStateFlow()

    init {
        load()
        // Runs in its own coroutine, so it neither waits for nor delays the detail load; its
        // return value is ignored because the balance arrives through walletBalance.
        viewModelScope.launch { walletRepository.getWallet() }
    }

    fun load() {
        viewModelScope.launch {
            // Resetting first means a repeated call shows progress instead of the previous Ready
            // or Error content.
            _state.value = DetailUiState.Loading
            when (val r = providersRepository.detail(providerId)) {
                is ApiResult.Success -> {
                    val d = r.data
                    // A phone revealed by the server takes precedence over the locally cached one,
                    // which is only read when the server sent none.
                    val phone = d.revealedPhone ?: unlocksRepository.cachedPhoneFor(d.id)
                    _state.value = DetailUiState.Ready(d, phone)
                }
                is ApiResult.Error -> _state.value = DetailUiState.Error(r.message)
            }
        }
    }

    /** Stores the revealed phone in the current ready state; does nothing otherwise. */
    fun onRevealed(phone: String) {
        val ready = _state.value as? DetailUiState.Ready ?: return
        _state.value = ready.copy(unlockedPhone = phone)
    }

    fun reportProvider(reason: String, details: String) {
        viewModelScope.launch {
            // Each call launches a separate request, and whichever finishes last overwrites
            // reportResult.
            when (val r = providersRepository.report(providerId, reason, details)) {
                is ApiResult.Success -> _reportResult.value = "submitted"
                is ApiResult.Error -> _reportResult.value = r.message
            }
        }
    }

    fun clearReportResult() { _reportResult.value = null }
}
