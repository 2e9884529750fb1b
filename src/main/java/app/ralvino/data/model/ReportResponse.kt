/*
 * Holds a decoded report reply; its only field, id, must be present because it has no default.
 */
package app.ralvino.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ReportResponse(val id: String)
