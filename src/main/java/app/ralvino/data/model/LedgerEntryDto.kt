/*
 * Decodes one ledger entry in which every field is required; balance_after and created_at are read
 * from snake_case keys.
 */
package app.ralvino.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LedgerEntryDto(
    val id: String,
    val delta: Int,
    val type: String,
    @SerialName("balance_after") val balanceAfter: Int,
    @SerialName("created_at") val createdAt: String,
)
