/*
 * Describes a provider's full detail as decoded from JSON whose snake_case keys are mapped by
 * SerialName, and reduces it to a ProviderSummary. The summary keeps identity, photo and location
 * fields, and cuts categories down to their names. Nearly every field has a default, so a missing
 * key decodes to an empty list or map, zero, false or null.
 */
package app.ralvino.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id, slug and displayName lack defaults, so decoding fails if any of them is missing. The
 * ratingHistogram keys are strings because JSON object keys are always text.
 */
@Serializable
data class ProviderDetailDto(
    val id: String,
    val slug: String,
    @SerialName("display_name") val displayName: String,
    @SerialName("photo_url") val photoUrl: String? = null,
    val verified: Boolean = false,
    @SerialName("avg_rating") val avgRating: Double? = null,
    @SerialName("rating_count") val ratingCount: Int = 0,
    val categories: List<ProviderCategoryDto> = emptyList(),
    @SerialName("locality_names") val localityNames: List<String> = emptyList(),
    val city: String = "",
    @SerialName("last_active") val lastActive: String? = null,
    @SerialName("is_featured") val isFeatured: Boolean = false,
    val bio: String? = null,
    @SerialName("years_experience") val yearsExperience: Int? = null,
    val portfolio: List<PortfolioItemDto> = emptyList(),
    val reviews: List<ReviewDto> = emptyList(),
    @SerialName("rating_histogram") val ratingHistogram: Map<String, Int> = emptyMap(),
    @SerialName("phone_masked") val phoneMasked: String = "",
    val unlocked: Boolean = false,
    @SerialName("revealed_phone") val revealedPhone: String? = null,
)

/** The fields of a provider that a reveal caches with its unlock. */
fun ProviderDetailDto.toSummary(): ProviderSummary = ProviderSummary(
    id = id,
    name = displayName,
    photoUrl = photoUrl,
    city = city,
    localityNames = localityNames,
    categoryNames = categories.map { it.name },
)
