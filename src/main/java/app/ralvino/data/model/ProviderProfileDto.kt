package app.ralvino.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The signed-in provider's own profile, as the provider home shows it. */
@Serializable
data class ProviderProfileDto(
    val id: String,
    @SerialName("display_name") val displayName: String,
    val bio: String? = null,
    val status: String = "pending",
    val verified: Boolean = false,
)
