/*
 * Serializable review record; id and rating must be present, and missing text decodes as null.
 */
package app.ralvino.data.model

import kotlinx.serialization.Serializable

@Serializable
data class UnlockReviewDto(
    val id: String,
    val rating: Int,
    val text: String? = null
)
