/*
 * Decodes a lead record; unlocked_at is required, while an absent customer_name or locality
 * becomes null.
 */
package app.ralvino.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LeadDto(
    @SerialName("unlocked_at") val unlockedAt: String,
    @SerialName("customer_name") val customerName: String? = null,
    val locality: String? = null,
)
