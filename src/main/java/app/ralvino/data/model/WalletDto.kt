/*
 * Serializable wallet holding an integer balance and its credit batches, which default to an empty
 * list when the JSON omits them.
 */
package app.ralvino.data.model

import kotlinx.serialization.Serializable

@Serializable
data class WalletDto(
    val balance: Int,
    val batches: List<CreditBatchDto> = emptyList()
)
