/*
 * Serializable body carrying optional provider profile fields, mapping multi-word properties to
 * snake_case keys.
 */
package app.ralvino.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null; with default Json settings, fields left at that default are left
 * out of the encoded output.
 */
@Serializable
data class ProviderProfileUpdateRequest(
    @SerialName("display_name") val displayName: String? = null,
    val bio: String? = null,
    @SerialName("years_experience") val yearsExperience: Int? = null,
    @SerialName("price_min") val priceMin: Int? = null,
    @SerialName("price_max") val priceMax: Int? = null,
)
