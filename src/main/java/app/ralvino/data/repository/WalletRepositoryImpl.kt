/*
 * Wraps the wallet endpoints of ApiService in safeApiCall and keeps the latest known balance in a
 * StateFlow shared by every user of this singleton. A successful wallet fetch or purchase
 * verification writes the server's balance into that flow, while an error result leaves it
 * unchanged. onBalanceFromServer lets other code push a value directly.
 */
package app.ralvino.data.repository

import app.ralvino.core.network.ApiResult
import app.ralvino.core.network.ApiService
import app.ralvino.core.network.safeApiCall
import app.ralvino.data.model.LedgerEntryDto
import app.ralvino.data.model.PlayVerifyRequest
import app.ralvino.data.model.PlayVerifyResponse
import app.ralvino.data.model.WalletDto

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

@Singleton
class WalletRepositoryImpl @Inject constructor(
    private val api: ApiService,
) : WalletRepository {

    /**
     * Stays null until a wallet fetch or purchase verification succeeds, or until
     * onBalanceFromServer is called; whichever writes last wins.
     */
    private val _balance = MutableStateFlow<Int?>(null)
    override val balance: StateFlow<Int?> = _balance.asStateFlow()

    override suspend fun getWallet(): ApiResult<WalletDto> {
        return safeApiCall { api.wallet() }.also { result ->
            when (result) {
                is ApiResult.Success -> _balance.value = result.data.balance
                is ApiResult.Error -> Unit
            }
        }
    }

    /**
     * Ledger results pass straight through and never touch the cached balance.
     */
    override suspend fun getLedger(): ApiResult<List<LedgerEntryDto>> =
        safeApiCall { api.ledger() }

    override suspend fun verifyPlayPurchase(
        sku: String,
        purchaseToken: String,
    ): ApiResult<PlayVerifyResponse> {
        return safeApiCall {
            api.verifyPlayPurchase(
                PlayVerifyRequest(sku, purchaseToken),
            )
        }.also { result ->
            when (result) {
                is ApiResult.Success -> _balance.value = result.data.walletBalance
                is ApiResult.Error -> Unit
            }
        }
    }

    override fun onBalanceFromServer(balance: Int) {
        _balance.value = balance
    }
}
