/*
 * Serializable category record; icon and description may be left out and then default to null.
 */
package app.ralvino.data.model

import kotlinx.serialization.Serializable

@Serializable
data class CategoryDto(
    val id: String,
    val slug: String,
    val name: String,
    val icon: String? = null,
    val description: String? = null
)
