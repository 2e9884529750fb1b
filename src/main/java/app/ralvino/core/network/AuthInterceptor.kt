package app.ralvino.core.network

import app.ralvino.core.session.SessionManager

import javax.inject.Inject
import javax.inject.Singleton

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Attaches the cached backend JWT, when one is present, as a bearer token to every
 * request. The cached value is applied synchronously.
 */
@Singleton
class AuthInterceptor @Inject constructor(
    private val sessionManager: SessionManager,
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // Read once so the blank check and the header both use the same value, even if the session
        // changes mid-request.
        val jwt = sessionManager.cachedJwt
        // A null or blank token sends the request as is, never an empty Bearer header.
        val request = if (jwt.isNullOrBlank()) {
            chain.request()
        } else {
            // header() replaces any Authorization value already on the request.
            chain.request().newBuilder()
                .header("Authorization", "Bearer $jwt")
                .build()
        }
        return chain.proceed(request)
    }
}
