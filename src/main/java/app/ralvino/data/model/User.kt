/*
 * Serializable user record that maps snake_case JSON keys; a missing role defaults to customer.
 */
package app.ralvino.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class User(
    val id: String,
    val phone: String,
    @SerialName("full_name") val fullName: String? = null,
    val role: String = "customer",
    @SerialName("city_id") val cityId: String? = null
) {
    /**
     * Only an exact, case-sensitive match counts as provider.
     */
    val isProvider: Boolean get() = role == "provider"
}
