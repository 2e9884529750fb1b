/*
 * Drives the phone reveal as one state flow. reveal tries the cached phone, then a zero-balance
 * check, then the server call, and maps each result to a RevealUiState. A completed purchase
 * stores the new balance and restarts the same flow, while dismissPurchaseSheet and consumeState
 * return the state to Idle.
 */
package app.ralvino.ui.reveal

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ralvino.core.network.ApiResult
import app.ralvino.core.network.ErrorCodes
import app.ralvino.data.model.ProviderSummary
import app.ralvino.data.repository.UnlocksRepository
import app.ralvino.data.repository.WalletRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class RevealViewModel
    @Inject
    constructor(
        private val unlocksRepository: UnlocksRepository,
        private val walletRepository: WalletRepository,
    ) : ViewModel() {
        private val _state = MutableStateFlow<RevealUiState>(RevealUiState.Idle)
        val state: StateFlow<RevealUiState> = _state.asStateFlow()

        // Checks the local phone cache first, then the wallet balance, and only
        // then asks the server to reveal the provider's phone.
        fun reveal(provider: ProviderSummary) {
            // Drops repeated calls while a reveal is running, so only one coroutine writes the
            // result.
            if (_state.value == RevealUiState.InProgress) return
            _state.value = RevealUiState.InProgress

            viewModelScope.launch {
                val cached = unlocksRepository.cachedPhoneFor(provider.id)
                if (cached != null) {
                    // A cached phone is shown without a server call, so there is no unlock id to
                    // report.
                    _state.value = RevealUiState.Unlocked(null, cached, alreadyUnlocked = true)
                    return@launch
                }

                // An empty wallet opens the purchase sheet directly. A nonzero local balance can
                // still be refused by the server with INSUFFICIENT_CREDITS, which is handled
                // below.
                if (walletRepository.balance.value == 0) {
                    _state.value = RevealUiState.ShowPurchaseSheet
                    return@launch
                }

                when (val result = unlocksRepository.reveal(provider)) {
                    is ApiResult.Success -> {
                        // The wallet takes the server's balance before Unlocked is published.
                        walletRepository.onBalanceFromServer(result.data.walletBalance)
                        _state.value = RevealUiState.Unlocked(
                            unlockId = result.data.unlockId,
                            phone = result.data.revealedPhone,
                            alreadyUnlocked = result.data.alreadyUnlocked,
                        )
                    }
                    is ApiResult.Error -> {
                        _state.value =
                            when (result.code) {
                                // Two codes get their own states; every other error code shows the
                                // server message.
                                ErrorCodes.INSUFFICIENT_CREDITS -> RevealUiState.ShowPurchaseSheet
                                ErrorCodes.REVEAL_LIMIT -> RevealUiState.LimitReached
                                else -> RevealUiState.Error(result.message)
                            }
                    }
                }
            }
        }

        // Re-runs the full reveal flow (cache -> balance -> API) once a purchase
        // resolves.
        fun onPurchaseCompleted(provider: ProviderSummary, newBalance: Int) {
            walletRepository.onBalanceFromServer(newBalance)
            // Clearing the state first keeps the InProgress guard in reveal from dropping the
            // restart.
            _state.value = RevealUiState.Idle
            reveal(provider)
        }

        fun dismissPurchaseSheet() {
            // Only the purchase sheet is cleared, so a late dismissal never erases another
            // outcome.
            if (_state.value == RevealUiState.ShowPurchaseSheet) {
                _state.value = RevealUiState.Idle
            }
        }

        // Resets to Idle from any state once the shown outcome has been handled.
        fun consumeState() {
            _state.value = RevealUiState.Idle
        }
    }
