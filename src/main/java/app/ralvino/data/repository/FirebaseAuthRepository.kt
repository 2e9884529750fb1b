package app.ralvino.data.repository

import app.ralvino.core.network.ApiResult
import app.ralvino.core.network.ApiService
import app.ralvino.core.network.ErrorCodes
import app.ralvino.core.network.safeApiCall
import app.ralvino.core.session.SessionManager
import app.ralvino.data.model.FirebaseSessionRequest
import app.ralvino.data.model.ProfileUpdateRequest
import app.ralvino.data.model.User
import com.google.firebase.FirebaseException
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthOptions
import com.google.firebase.auth.PhoneAuthProvider
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.resume
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.tasks.await

/**
 * Firebase-Phone-Auth implementation of [AuthRepository].
 *
 * Firebase sends and checks the SMS code; its ID token is then exchanged for a backend session.
 * Profile reads/updates, logout and account deletion go through the backend API and
 * [SessionManager].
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

    private val auth = FirebaseAuth.getInstance()

    /**
     * The verification id Firebase hands back becomes the session's request id; Firebase keeps the
     * code, so there is no dev hint.
     */
    override suspend fun sendOtp(phone: String): ApiResult<OtpSession> =
        suspendCancellableCoroutine { cont ->
            val callbacks = object : PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
                override fun onCodeSent(
                    verificationId: String,
                    token: PhoneAuthProvider.ForceResendingToken,
                ) = cont.resume(ApiResult.Success(OtpSession(verificationId, null)))

                // Instant verification is not used: the user types the code, which verifyOtp
                // signs in with.
                override fun onVerificationCompleted(credential: PhoneAuthCredential) = Unit

                override fun onVerificationFailed(e: FirebaseException) =
                    cont.resume(ApiResult.Error(ErrorCodes.VALIDATION, e.message ?: "Couldn't send the code."))
            }
            PhoneAuthProvider.verifyPhoneNumber(
                PhoneAuthOptions.newBuilder(auth).setPhoneNumber(phone).setCallbacks(callbacks).build(),
            )
        }

    /**
     * [requestId] is the verification id from [sendOtp]. A wrong code fails in Firebase before any
     * backend call; the session is stored only once the backend accepts the ID token.
     */
    override suspend fun verifyOtp(phone: String, otp: String, requestId: String): ApiResult<User> {
        val idToken = try {
            auth.signInWithCredential(PhoneAuthProvider.getCredential(requestId, otp)).await()
                .user?.getIdToken(false)?.await()?.token
        } catch (e: FirebaseException) {
            return ApiResult.Error(ErrorCodes.VALIDATION, e.message ?: "Wrong code.")
        } ?: return ApiResult.Error(ErrorCodes.UNKNOWN, "Firebase gave no ID token.")
        return when (val r = safeApiCall { api.createFirebaseSession(FirebaseSessionRequest(idToken)) }) {
            is ApiResult.Success -> {
                sessionManager.setSession(r.data.jwt, r.data.user)
                ApiResult.Success(r.data.user)
            }
            is ApiResult.Error -> r
        }
    }

    override suspend fun currentUser(): ApiResult<User> = safeApiCall { api.me() }

    override suspend fun updateName(fullName: String?): ApiResult<User> =
        safeApiCall { api.updateProfile(ProfileUpdateRequest(fullName.orEmpty())) }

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
                sessionManager.clearSession()
                ApiResult.Success(result.data.deleted)
            }
            is ApiResult.Error -> result
        }
    }
}
