package app.ralvino.core.network

import kotlinx.serialization.Serializable

/**
 * The response shape the API returns: a `data` payload and/or an `error`.
 * [error] is parsed into [ApiError] and surfaced as [ApiResult.Error] by
 * [safeApiCall].
 */
@Serializable
data class ApiEnvelope<T>(
    val data: T? = null,
    val error: ApiError? = null,
)
