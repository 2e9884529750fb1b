package app.ralvino.core.network

import java.io.IOException
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.JsonElement
import retrofit2.HttpException

/**
 * Runs a Retrofit call and turns its outcome into a non-throwing [ApiResult]:
 *
 *  - An envelope with a populated `error` field → [ApiResult.Error] with
 *    the server's own `code`/`message`.
 *  - A non-2xx response → the server's error from the error body if it can be
 *    parsed, otherwise an [ApiResult.Error] deduced from the HTTP status alone
 *    (401 → `UNAUTHORIZED`, 404 → `NOT_FOUND`, anything else → `UNKNOWN`).
 *  - An [IOException] → [ApiResult.Error] with code `NETWORK`.
 *
 * Any other exception is not caught here and propagates to the caller.
 */
suspend fun <T> safeApiCall(block: suspend () -> ApiEnvelope<T>): ApiResult<T> = try {
    val envelope = block()
    when {
        // Error is checked first, so an envelope with both fields yields Error.
        envelope.error != null -> ApiResult.Error(envelope.error.code, envelope.error.message)
        envelope.data != null -> ApiResult.Success(envelope.data)
        // Neither field populated: treated as an unknown error rather than a
        // silent null success.
        else -> ApiResult.Error(ErrorCodes.UNKNOWN, "Empty response from server.")
    }
} catch (e: HttpException) {
    val parsedError = try {
        // string() consumes the body; it cannot be read again.
        e.response()?.errorBody()?.string()?.let { body ->
            // Decode just the error field, ignoring whatever data shape this
            // particular endpoint uses.
            ApiJson.json.decodeFromString<ApiEnvelope<JsonElement>>(body).error
        }
    } catch (_: Throwable) {
        // Any read or decode failure falls back to the status-code mapping below.
        null
    }
    when {
        // A parsed server error wins, so a 401 keeps the server's own code.
        parsedError != null -> ApiResult.Error(parsedError.code, parsedError.message)
        e.code() == 401 -> ApiResult.Error(ErrorCodes.UNAUTHORIZED, "Please log in again.")
        e.code() == 404 -> ApiResult.Error(ErrorCodes.NOT_FOUND, "Not found.")
        else -> ApiResult.Error(ErrorCodes.UNKNOWN, "Server error (${e.code()}).")
    }
} catch (e: IOException) {
    // Covers timeouts and dropped connections; the exception's detail is replaced by a fixed
    // message.
    ApiResult.Error(ErrorCodes.NETWORK, "Couldn't reach Helping Hands. Please check your connection and try again.")
}

/** Convenience for callers that just want the success payload or null. */
fun <T> ApiResult<T>.dataOrNull(): T? = (this as? ApiResult.Success)?.data

/** Map the success payload, leaving [ApiResult.Error] untouched. */
fun <T, R> ApiResult<T>.map(transform: (T) -> R): ApiResult<R> = when (this) {
    is ApiResult.Success -> ApiResult.Success(transform(data))
    is ApiResult.Error -> this
}
