/*
 * Serializable report body: providerId is encoded under the name provider_id, while reason and
 * details keep their property names.
 */
package app.ralvino.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ReportRequest(
    @SerialName("provider_id") val providerId: String,
    val reason: String,
    val details: String,
)
