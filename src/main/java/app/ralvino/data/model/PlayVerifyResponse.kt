/*
 * Decodes a JSON result into a purchase id, credits, a wallet balance and a status; the snake_case
 * keys purchase_id and wallet_balance map through SerialName.
 */
package app.ralvino.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PlayVerifyResponse(
    @SerialName("purchase_id") val purchaseId: String,
    val credits: Int,
    @SerialName("wallet_balance") val walletBalance: Int,
    val status: String
)
