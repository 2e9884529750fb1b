/*
 * Serializable body holding one string, written under the key full_name.
 */
package app.ralvino.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ProfileUpdateRequest(
    @SerialName("full_name") val fullName: String,
)
