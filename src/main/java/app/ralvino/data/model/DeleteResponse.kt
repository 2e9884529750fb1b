/*
 * Decodes a delete result; "deleted" has no default, so omitting it fails decoding.
 */
package app.ralvino.data.model

import kotlinx.serialization.Serializable

@Serializable
data class DeleteResponse(
    val deleted: Boolean,
)
