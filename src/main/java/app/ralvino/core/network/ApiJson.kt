package app.ralvino.core.network

import kotlinx.serialization.json.Json

/**
 * Shared, lenient Json instance used to decode API envelopes, including the
 * error body decoding in [safeApiCall].
 */
object ApiJson {
  val json: Json = Json {
    ignoreUnknownKeys = true
    explicitNulls = false
    // Nulls or unknown enum values fall back to the property's default.
    coerceInputValues = true
    isLenient = true
  }
}
