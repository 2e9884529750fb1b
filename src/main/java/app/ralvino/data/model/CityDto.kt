/*
 * Serializable city record whose id, name and slug must all be present.
 */
package app.ralvino.data.model

import kotlinx.serialization.Serializable

@Serializable
data class CityDto(
    val id: String,
    val name: String,
    val slug: String
)
