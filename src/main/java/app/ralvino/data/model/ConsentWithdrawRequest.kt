/*
 * Serializable request body carrying one consent type under the JSON key consent_type.
 */
package app.ralvino.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ConsentWithdrawRequest(
    @SerialName("consent_type") val consentType: String
)
