package app.ralvino.testing

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import app.ralvino.core.network.ApiResult
import app.ralvino.core.network.AuthInterceptor
import app.ralvino.core.session.SessionManager
import app.ralvino.core.session.dataStore
import app.ralvino.data.model.User
import app.ralvino.data.repository.DevAuthRepository
import app.ralvino.di.NetworkModule
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout

/**
 * The session as the app keeps it, prepared before MainActivity starts. The DataStore outlives each
 * test's Application in one JVM, so every test starts from [reset].
 */
object TestSession {
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    val sessionManager: SessionManager get() = SessionManager(context, CoroutineScope(Dispatchers.IO))

    /** Starts the backend stand-in, empties the stored session and sets whether onboarding is done. */
    fun reset(onboarded: Boolean = true) = runBlocking {
        TestBackend.start()
        context.dataStore.edit { it.clear() }
        if (onboarded) sessionManager.setOnboardingDone()
    }

    /** A new SessionManager once it has mirrored the stored JWT, as the app's own does after a start. */
    fun signedInSession(): SessionManager = sessionManager.also { session ->
        runBlocking { withTimeout(5_000) { while (session.cachedJwt == null) delay(10) } }
    }

    /** Signs [phone] in on the stand-in through the app's own OTP flow and stores the session. */
    fun signIn(phone: String): User = runBlocking {
        val session = sessionManager
        val api = NetworkModule.provideApiService(NetworkModule.provideOkHttpClient(AuthInterceptor(session)))
        val repo = DevAuthRepository(api, session)
        val otp = (repo.sendOtp(phone) as ApiResult.Success).data
        (repo.verifyOtp(phone, otp.devOtpHint!!, otp.requestId) as ApiResult.Success).data
    }
}
