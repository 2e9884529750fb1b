/*
 * Serializable request body that carries only the phone number to which a one-time code is sent.
 */
package app.ralvino.data.model

import kotlinx.serialization.Serializable

@Serializable
data class OtpSendRequest(val phone: String)
