/*
 * Carries one provider category deserialized with kotlinx.serialization, plus optional price
 * bounds.
 */
package app.ralvino.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Missing price_min or price_max keys decode to null.
 */
@Serializable
data class ProviderCategoryDto(
    val slug: String,
    val name: String,
    @SerialName("price_min") val priceMin: Int? = null,
    @SerialName("price_max") val priceMax: Int? = null,
)
