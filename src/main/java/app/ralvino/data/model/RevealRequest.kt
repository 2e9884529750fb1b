/*
 * Serializable reveal body with one field, providerId, encoded under the name provider_id.
 */
package app.ralvino.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RevealRequest(
    @SerialName("provider_id") val providerId: String,
)
