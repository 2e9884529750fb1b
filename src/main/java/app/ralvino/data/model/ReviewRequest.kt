/*
 * Review payload of a rating and text tied to an unlock id, serialized with kotlinx under
 * snake_case JSON keys.
 */
package app.ralvino.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ReviewRequest(
    @SerialName("unlock_id") val unlockId: String,
    @SerialName("rating") val rating: Int,
    @SerialName("text") val text: String,
)
