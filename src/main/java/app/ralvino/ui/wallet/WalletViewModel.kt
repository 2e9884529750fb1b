/*
 * Holds the wallet screen's state in one StateFlow, and each action replaces it with an updated
 * copy. load and refreshQuietly fetch the wallet, map its batches to display rows with formatted
 * expiry labels, and then fetch the ledger. Only load sets the loading flag and shows wallet
 * errors. verifyPurchase sends a Play purchase for checking and writes back either the returned
 * balance or the error. onPurchaseCompleted shows a known balance at once and then reloads
 * everything.
 */
package app.ralvino.ui.wallet

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ralvino.core.network.ApiResult
import app.ralvino.data.repository.WalletRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class WalletViewModel @Inject constructor(
    private val walletRepository: WalletRepository,
) : ViewModel() {

    /**
     * Only this class writes the state; outside callers see it read-only through state.
     */
    private val _state = MutableStateFlow(WalletUiState())
    val state: StateFlow<WalletUiState> = _state.asStateFlow()

    /**
     * Fetching starts as soon as the ViewModel is created, so the first collector already sees the
     * loading state.
     */
    init {
        load()
    }

    fun load() {
        viewModelScope.launch {
            // Clearing error here hides an earlier failure message while a retry is loading.
            _state.value = _state.value.copy(loading = true, error = null)
            when (val w = walletRepository.getWallet()) {
                is ApiResult.Error -> {
                    _state.value = _state.value.copy(loading = false, error = w.message)
                    // Returning here skips the ledger request, so a failed wallet load keeps
                    // whatever ledger was already shown.
                    return@launch
                }
                is ApiResult.Success -> {
                    val dto = w.data
                    _state.value = _state.value.copy(
                        loading = false,
                        balance = dto.balance,
                        batches = dto.batches.map {
                            BatchUi(
                                id = it.id,
                                source = it.source,
                                creditsRemaining = it.creditsRemaining,
                                expiryLabel = formatExpiry(it.expiresAt),
                            )
                        },
                    )
                }
            }
            // The ledger is fetched after the wallet update, so balance and batches appear first,
            // and ledger errors never reach the user.
            when (val l = walletRepository.getLedger()) {
                is ApiResult.Success -> _state.value = _state.value.copy(ledger = l.data)
                is ApiResult.Error -> { /* ledger optional */ }
            }
        }
    }

    /** Refreshes wallet and ledger without showing the loading state. */
    fun refreshQuietly() {
        viewModelScope.launch {
            when (val w = walletRepository.getWallet()) {
                is ApiResult.Success -> {
                    val dto = w.data
                    _state.value = _state.value.copy(
                        balance = dto.balance,
                        batches = dto.batches.map {
                            BatchUi(
                                id = it.id,
                                source = it.source,
                                creditsRemaining = it.creditsRemaining,
                                expiryLabel = formatExpiry(it.expiresAt),
                            )
                        },
                    )
                    // The ledger is refreshed only after the wallet succeeds; failures stay silent
                    // and loading is never touched.
                    when (val l = walletRepository.getLedger()) {
                        is ApiResult.Success -> _state.value = _state.value.copy(ledger = l.data)
                        is ApiResult.Error -> {}
                    }
                }
                is ApiResult.Error -> { /* ignore */ }
            }
        }
    }

    /**
     * On success the balance comes from the verification response and any earlier error is
     * cleared; on error the balance stays unchanged.
     */
    fun verifyPurchase(sku: String, purchaseToken: String) {
        viewModelScope.launch {
            when (val res = walletRepository.verifyPlayPurchase(sku, purchaseToken)) {
                is ApiResult.Success ->
                    _state.value = _state.value.copy(
                        balance = res.data.walletBalance,
                        error = null,
                    )
                is ApiResult.Error ->
                    _state.value = _state.value.copy(error = res.message)
            }
        }
    }

    /**
     * The given balance shows immediately; load then replaces it with the server's value and
     * refreshes batches and ledger.
     */
    fun onPurchaseCompleted(newBalance: Int) {
        _state.value = _state.value.copy(balance = newBalance)
        load()
    }

    companion object {
        /**
         * Reads the first ten characters as an ISO yyyy-MM-dd date, so a timestamp with a time
         * part still works; null, blank, too-short or unparsable input gives null, and otherwise
         * the result is day, English short month and four-digit year.
         */
        fun formatExpiry(expiresAt: String?): String? {
            if (expiresAt.isNullOrBlank() || expiresAt.length < 10) return null
            val d = runCatching {
                LocalDate.parse(expiresAt.take(10))
            }.getOrNull() ?: return null
            return d.format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH))
        }
    }
}
