package app.ralvino.core.network

/**
 * Outcome of an API call: either the success payload or an error with a code
 * and a message, so callers branch on the result instead of catching
 * exceptions.
 */
sealed interface ApiResult<out T> {
  data class Success<T>(val data: T) : ApiResult<T>
  /**
   * Typed Nothing so one Error fits any ApiResult<T>; map returns it unchanged.
   */
  data class Error(val code: String, val message: String) : ApiResult<Nothing>
}
