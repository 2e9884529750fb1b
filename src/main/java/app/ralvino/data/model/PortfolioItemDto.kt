/*
 * Reads an item with a required image_url; caption defaults to null, so JSON without that key
 * still decodes.
 */
package app.ralvino.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PortfolioItemDto(
    @SerialName("image_url") val imageUrl: String,
    val caption: String? = null
)
