/*
 * Declares wallet calls that return ApiResult, plus a nullable balance StateFlow that
 * onBalanceFromServer updates with a balance the server reports.
 */
package app.ralvino.data.repository

import app.ralvino.core.network.ApiResult
import app.ralvino.data.model.LedgerEntryDto
import app.ralvino.data.model.PlayVerifyResponse
import app.ralvino.data.model.WalletDto

import kotlinx.coroutines.flow.StateFlow

interface WalletRepository {
    val balance: StateFlow<Int?>

    suspend fun getWallet(): ApiResult<WalletDto>
    suspend fun getLedger(): ApiResult<List<LedgerEntryDto>>
    suspend fun verifyPlayPurchase(sku: String, purchaseToken: String): ApiResult<PlayVerifyResponse>
    fun onBalanceFromServer(balance: Int)
}
