/*
 * Holds a decoded refund result; both id and status are required strings, since neither has a
 * default.
 */
package app.ralvino.data.model

import kotlinx.serialization.Serializable

@Serializable
data class RefundResponse(val id: String, val status: String)
