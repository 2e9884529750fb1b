package app.ralvino.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** One provider as the home and listing cards show it. */
@Serializable
data class ProviderCardDto(
    val id: String,
    @SerialName("display_name") val displayName: String,
    val verified: Boolean = false,
    @SerialName("avg_rating") val avgRating: Double? = null,
    @SerialName("rating_count") val ratingCount: Int = 0,
    val categories: List<ProviderCategoryDto> = emptyList(),
    @SerialName("locality_names") val localityNames: List<String> = emptyList(),
)
