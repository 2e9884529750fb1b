/*
 * Serializable body bundling profile text, years of experience, a city id, category and locality
 * id lists, optional price bounds and consents.
 */
package app.ralvino.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ProviderApplyRequest(
    @SerialName("display_name") val displayName: String,
    val bio: String,
    @SerialName("years_experience") val yearsExperience: Int,
    @SerialName("city_id") val cityId: String,
    @SerialName("category_ids") val categoryIds: List<String>,
    @SerialName("locality_ids") val localityIds: List<String>,
    @SerialName("price_min") val priceMin: Int? = null,
    @SerialName("price_max") val priceMax: Int? = null,
    val consents: ConsentsDto,
)
