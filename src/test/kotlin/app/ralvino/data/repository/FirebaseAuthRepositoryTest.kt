/*
 * Runs FirebaseAuthRepository from start to finish: sendOtp, a rejected wrong code, the right
 * code, then currentUser over the session that was stored. The right code is read from
 * FirebaseAuth.getInstance().smsCodeSentTo, because this path returns no hint with the OTP
 * session.
 */
package app.ralvino.data.repository

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.ralvino.core.network.ApiResult
import app.ralvino.core.network.AuthInterceptor
import app.ralvino.core.network.ErrorCodes
import app.ralvino.core.session.SessionManager
import app.ralvino.di.AppModule
import app.ralvino.di.NetworkModule
import app.ralvino.testing.TestSession
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class FirebaseAuthRepositoryTest {
    @Test
    fun signsInThroughFirebaseAndStoresTheBackendSession() = runBlocking {
        TestSession.reset()
        // Built as the app graph hands it out when DEV_AUTH is false.
        val context = ApplicationProvider.getApplicationContext<Context>()
        // A SessionManager built directly with the app scope, separate from TestSession's own
        // instance.
        val sessionManager = SessionManager(context, AppModule.provideAppScope())
        val api = NetworkModule.provideApiService(NetworkModule.provideOkHttpClient(AuthInterceptor(sessionManager)))
        val repository = FirebaseAuthRepository(api, sessionManager)
        val phone = "+919876500011"

        val session = (repository.sendOtp(phone) as ApiResult.Success).data
        // No code hint comes back here, so the test has to read the code from FirebaseAuth.
        assertNull(session.devOtpHint)
        val code = FirebaseAuth.getInstance().smsCodeSentTo(phone)!!
        // Adds 1 modulo 1,000,000 and pads on the left to six digits, so the result is always a
        // different six-digit string: 999999 wraps to 000000, and 000041 becomes 000042.
        val wrongCode = ((code.toInt() + 1) % 1_000_000).toString().padStart(6, '0')
        val wrong = repository.verifyOtp(phone, wrongCode, session.requestId)
        // A wrong code is a VALIDATION error, and the same requestId is still accepted with the
        // right code on the next line.
        assertEquals(ErrorCodes.VALIDATION, (wrong as ApiResult.Error).code)

        val user = (repository.verifyOtp(phone, code, session.requestId) as ApiResult.Success).data
        assertEquals(phone, user.phone)
        // Signing in with the right code stored the phone and the logged-in state in this
        // SessionManager.
        assertEquals(phone, sessionManager.phoneFlow.first())
        assertTrue(sessionManager.isLoggedInFlow.first())
        // The stored token is a live backend session for this phone.
        assertEquals(user.id, (repository.currentUser() as ApiResult.Success).data.id)
    }
}
