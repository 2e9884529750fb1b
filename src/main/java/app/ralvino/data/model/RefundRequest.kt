/*
 * Serializable body pairing a required unlock id with a required reason.
 */
package app.ralvino.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RefundRequest(
    @SerialName("unlock_id") val unlockId: String,
    val reason: String,
)
