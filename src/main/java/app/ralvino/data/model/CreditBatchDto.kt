/*
 * Serializable record of one credit batch with its source and remaining credit count.
 */
package app.ralvino.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only expires_at may be missing or null in the JSON, and it then decodes to null.
 */
@Serializable
data class CreditBatchDto(
    val id: String,
    val source: String,
    @SerialName("credits_remaining") val creditsRemaining: Int,
    @SerialName("expires_at") val expiresAt: String? = null,
)
