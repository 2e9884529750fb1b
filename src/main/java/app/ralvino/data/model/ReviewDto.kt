/*
 * Decodes one JSON review; rating is required, while text, customer_name and created_at decode as
 * null when absent.
 */
package app.ralvino.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ReviewDto(
    val rating: Int,
    val text: String? = null,
    @SerialName("customer_name") val customerName: String? = null,
    @SerialName("created_at") val createdAt: String? = null,
)
