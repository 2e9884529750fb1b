/*
 * Models a serializable reply that carries a provider's id and status string.
 */
package app.ralvino.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ProviderApplyResponse(
    @SerialName("provider_id") val providerId: String,
    val status: String,
)
