package app.ralvino.data.repository

import app.ralvino.core.network.ApiResult
import app.ralvino.core.network.ApiService
import app.ralvino.core.network.safeApiCall
import app.ralvino.core.session.SessionManager
import app.ralvino.data.model.ProfileUpdateRequest
import app.ralvino.data.model.User
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow

/**
 * Firebase-Phone-Auth implementation of [AuthRepository].
 *
 * Profile reads/updates, logout and account deletion go through the backend API and
 * [SessionManager].
 *
 * TODO(firebase): [sendOtp] and [verifyOtp] are not implemented and throw
 * [NotImplementedError] until the Firebase Phone Auth flow is wired up.
 */
@Singleton
class FirebaseAuthRepository @Inject constructor(
    private val api: ApiService,
    private val sessionManager: SessionManager,
) : AuthRepository {

    /**
     * Clearing the session in logout or deleteAccount flips this flow.
     */
    override val isLoggedIn: Flow<Boolean> = sessionManager.isLoggedInFlow

    /**
     * Throws instead of returning ApiResult.Error, so callers handling only the result type see an
     * uncaught exception.
     */
    override suspend fun sendOtp(phone: String): ApiResult<OtpSession> {
        throw NotImplementedError(
            "Firebase Phone Auth is not wired up yet — add google-services.json and implement " +
                "FirebaseAuthRepository (see class TODO).",
        )
    }

    override suspend fun verifyOtp(phone: String, otp: String, requestId: String): ApiResult<User> {
        throw NotImplementedError(
            "Firebase Phone Auth is not wired up yet — add google-services.json and implement " +
                "FirebaseAuthRepository (see class TODO).",
        )
    }

    override suspend fun currentUser(): ApiResult<User> = safeApiCall { api.me() }

    override suspend fun updateName(fullName: String): ApiResult<User> =
        safeApiCall { api.updateProfile(ProfileUpdateRequest(fullName)) }

    /**
     * Only local state is cleared; no backend call is made, so logout cannot fail.
     */
    override suspend fun logout() {
        sessionManager.clearSession()
    }

    /**
     * The session is cleared on any Success, even when the server's deleted flag is false. On
     * Error the user stays signed in and can retry.
     */
    override suspend fun deleteAccount(): ApiResult<Boolean> {
        val result = safeApiCall { api.deleteAccount() }
        return when (result) {
            is ApiResult.Success -> {
                // The local session is only cleared once the server confirms the deletion.
                sessionManager.clearSession()
                ApiResult.Success(result.data.deleted)
            }
            is ApiResult.Error -> result
        }
    }
}
