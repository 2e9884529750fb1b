/*
 * Serializable body that pairs the phone and the entered code with the request_id from
 * OtpSendResponse; all three fields are required.
 */
package app.ralvino.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class OtpVerifyRequest(
    val phone: String,
    val otp: String,
    @SerialName("request_id") val requestId: String
)
