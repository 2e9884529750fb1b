/*
 * Decodes an acknowledgement whose "ok" flag defaults to true when the field is absent.
 */
package app.ralvino.data.model

import kotlinx.serialization.Serializable

@Serializable
data class DeviceTokenResponse(
    val ok: Boolean = true,
)
