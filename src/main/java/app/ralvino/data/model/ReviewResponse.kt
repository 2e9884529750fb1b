/*
 * Serializable review result that pairs an id with a status, both held as plain JSON strings.
 */
package app.ralvino.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ReviewResponse(
    @SerialName("id") val id: String,
    @SerialName("status") val status: String,
)
