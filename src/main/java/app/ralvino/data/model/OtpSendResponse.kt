/*
 * Decodes the send reply: request_id must be present, while a missing dev_otp decodes to null.
 */
package app.ralvino.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class OtpSendResponse(
    @SerialName("request_id") val requestId: String,
    @SerialName("dev_otp") val devOtp: String? = null
)
