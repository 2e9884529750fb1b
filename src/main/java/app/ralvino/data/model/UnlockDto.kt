/*
 * Decodes one unlock record from JSON, mapping snake_case keys onto properties.
 */
package app.ralvino.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * JSON lacking a review key still decodes, leaving review null through its default.
 */
@Serializable
data class UnlockDto(
    val id: String,
    @SerialName("revealed_phone") val revealedPhone: String,
    @SerialName("created_at") val createdAt: String,
    val provider: UnlockProviderDto,
    val review: UnlockReviewDto? = null,
)
