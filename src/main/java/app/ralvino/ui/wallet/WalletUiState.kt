/*
 * Holds the wallet screen state, which starts loading with zero balance, empty lists and no error.
 */
package app.ralvino.ui.wallet

import app.ralvino.data.model.LedgerEntryDto

data class WalletUiState(
    val loading: Boolean = true,
    val balance: Int = 0,
    val batches: List<BatchUi> = emptyList(),
    val ledger: List<LedgerEntryDto> = emptyList(),
    val error: String? = null,
)
