/*
 * Serializable provider record: display_name and photo_url keys map to camelCase properties, while
 * id, slug and displayName must be present and the other fields fall back to defaults when
 * missing.
 */
package app.ralvino.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UnlockProviderDto(
    val id: String,
    val slug: String,
    @SerialName("display_name") val displayName: String,
    @SerialName("photo_url") val photoUrl: String? = null,
    val city: String = "",
    @SerialName("locality_names") val localityNames: List<String> = emptyList(),
    val categories: List<String> = emptyList()
)
