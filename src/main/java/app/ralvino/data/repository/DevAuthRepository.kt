/*
 * Implements the auth contract on top of the API, wrapping every call in safeApiCall and turning
 * its result into the shape the caller expects. Errors pass through unchanged and leave the stored
 * session as it was. Logout is local only and makes no network call.
 */
package app.ralvino.data.repository

import app.ralvino.core.network.ApiResult
import app.ralvino.core.network.ApiService
import app.ralvino.core.network.safeApiCall
import app.ralvino.core.session.SessionManager
import app.ralvino.data.model.OtpSendRequest
import app.ralvino.data.model.OtpVerifyRequest
import app.ralvino.data.model.ProfileUpdateRequest
import app.ralvino.data.model.User
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow

/**
 * Auth backed by the dev backend API. The OTP session carries the dev code returned by the server,
 * and successful logins, profile refreshes and account deletion are mirrored into [SessionManager].
 */
@Singleton
class DevAuthRepository @Inject constructor(
    private val api: ApiService,
    private val sessionManager: SessionManager,
) : AuthRepository {

    /**
     * Read from the session store rather than the API, so it follows the setSession and
     * clearSession calls below.
     */
    override val isLoggedIn: Flow<Boolean> = sessionManager.isLoggedInFlow

    /**
     * Only requestId and devOtp are kept, and the caller must pass requestId back to verifyOtp
     * along with the same phone.
     */
    override suspend fun sendOtp(phone: String): ApiResult<OtpSession> =
        when (val r = safeApiCall { api.sendOtp(OtpSendRequest(phone)) }) {
            is ApiResult.Success -> ApiResult.Success(OtpSession(r.data.requestId, r.data.devOtp))
            is ApiResult.Error -> r
        }

    override suspend fun verifyOtp(phone: String, otp: String, requestId: String): ApiResult<User> =
        when (val r = safeApiCall { api.verifyOtp(OtpVerifyRequest(phone, otp, requestId)) }) {
            is ApiResult.Success -> {
                // The JWT and user are stored together, but only the user goes back to the caller.
                sessionManager.setSession(r.data.jwt, r.data.user)
                ApiResult.Success(r.data.user)
            }
            is ApiResult.Error -> r
        }

    override suspend fun currentUser(): ApiResult<User> =
        when (val r = safeApiCall { api.me() }) {
            is ApiResult.Success -> {
                sessionManager.updateUser(r.data)
                r
            }
            is ApiResult.Error -> r
        }

    /**
     * A null name is sent as an empty string, because orEmpty maps null to "".
     */
    override suspend fun updateName(fullName: String?): ApiResult<User> =
        when (val r = safeApiCall { api.updateProfile(ProfileUpdateRequest(fullName.orEmpty())) }) {
            is ApiResult.Success -> {
                sessionManager.updateUser(r.data)
                r
            }
            is ApiResult.Error -> r
        }

    override suspend fun logout() = sessionManager.clearSession()

    /**
     * The local session is cleared only after a successful response, even if the server reports
     * deleted as false.
     */
    override suspend fun deleteAccount(): ApiResult<Boolean> =
        when (val r = safeApiCall { api.deleteAccount() }) {
            is ApiResult.Success -> {
                sessionManager.clearSession()
                ApiResult.Success(r.data.deleted)
            }
            is ApiResult.Error -> r
        }
}
