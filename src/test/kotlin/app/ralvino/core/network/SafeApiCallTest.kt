/*
 * Checks how safeApiCall turns a call's outcome into an ApiResult. An envelope becomes Success, or
 * the error it carries. An HttpException keeps a JSON error found in its body, or else is mapped
 * by its status code. An IOException becomes a NETWORK error.
 */
package app.ralvino.core.network

import java.io.IOException
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import retrofit2.HttpException
import retrofit2.Response

class SafeApiCallTest {
    /**
     * Wraps a Retrofit error response with the given status and a body typed as JSON, though the
     * body may be empty or not JSON at all.
     */
    private fun httpError(code: Int, body: String = "") = HttpException(
        Response.error<Any>(code, body.toResponseBody("application/json".toMediaType())),
    )

    private fun call(block: suspend () -> ApiEnvelope<String>) = runBlocking { safeApiCall(block) }

    @Test
    fun envelopesMapToSuccessOrTheServersError() {
        assertEquals(ApiResult.Success("ok"), call { ApiEnvelope(data = "ok") })
        // When an envelope has both data and error, the error wins.
        assertEquals(
            ApiResult.Error("REVEAL_LIMIT", "Daily limit reached."),
            call { ApiEnvelope(data = "ok", error = ApiError("REVEAL_LIMIT", "Daily limit reached.")) },
        )
        // An envelope built with its defaults yields an Error with code UNKNOWN.
        assertEquals("UNKNOWN", (call { ApiEnvelope() } as ApiResult.Error).code)
    }

    @Test
    fun httpErrorsKeepTheBodysErrorElseMapTheStatus() {
        val body = """{"error":{"code":"INSUFFICIENT_CREDITS","message":"No credits left."}}"""
        // A 402 with a JSON error body keeps that body's code and message. A 401 and a 404 are
        // mapped from their status, even when the body is not JSON. A 500 with no mapping becomes
        // UNKNOWN, with a message that names the status.
        assertEquals(ApiResult.Error("INSUFFICIENT_CREDITS", "No credits left."), call { throw httpError(402, body) })
        assertEquals("UNAUTHORIZED", (call { throw httpError(401) } as ApiResult.Error).code)
        assertEquals("NOT_FOUND", (call { throw httpError(404, "<html>not json</html>") } as ApiResult.Error).code)
        assertEquals(ApiResult.Error("UNKNOWN", "Server error (500)."), call { throw httpError(500) })
    }

    @Test
    fun anIOExceptionIsANetworkError() {
        assertEquals("NETWORK", (call { throw IOException("reset") } as ApiResult.Error).code)
    }
}
