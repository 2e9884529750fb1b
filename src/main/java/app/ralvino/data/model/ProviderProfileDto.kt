package app.ralvino.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The signed-in provider's own profile, as the provider home shows it. */
@Serializable
data class ProviderProfileDto(
    val id: String,
    @SerialName("display_name") val displayName: String,
    val bio: String? = null,
    @SerialName("years_experience") val yearsExperience: Int? = null,
    val status: String = "pending",
    val verified: Boolean = false,
    @SerialName("avg_rating") val avgRating: Double? = null,
    @SerialName("rating_count") val ratingCount: Int = 0,
    val categories: List<ProviderCategoryDto> = emptyList(),
    @SerialName("locality_names") val localityNames: List<String> = emptyList(),
    val city: String = "",
    val consents: ConsentsDto? = null,
)
