/*
 * Serializes one token string under the JSON key "fcm_token" for sending.
 */
package app.ralvino.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DeviceTokenRequest(
    @SerialName("fcm_token") val fcmToken: String,
)
