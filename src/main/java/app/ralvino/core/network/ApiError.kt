package app.ralvino.core.network

import kotlinx.serialization.Serializable

/**
 * The `error` object of an [ApiEnvelope]: a machine-readable code and a
 * user-facing message.
 */
@Serializable
data class ApiError(
    val code: String,
    val message: String,
)
