/*
 * Decodes a locality as an id and name pair, both required.
 */
package app.ralvino.data.model

import kotlinx.serialization.Serializable

@Serializable
data class LocalityDto(
    val id: String,
    val name: String,
)
