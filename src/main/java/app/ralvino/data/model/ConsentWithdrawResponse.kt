/*
 * Serializable reply to a consent withdrawal; a body without ok decodes as true.
 */
package app.ralvino.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ConsentWithdrawResponse(val ok: Boolean = true)
