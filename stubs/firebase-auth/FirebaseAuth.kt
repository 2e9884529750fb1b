// Stand-in for Firebase Auth's phone sign-in, which is not served here: only the members that
// FirebaseAuthRepository calls, working in memory. verifyPhoneNumber makes a verification id and a
// random 6-digit code "sent by SMS" (read it through FirebaseAuth.smsCodeSentTo, the one stand-in-only
// member); signing in with a wrong code fails. ID tokens read `stand-in-id-token:<phone>:<uid>`, the
// form the backend stand-in's auth/session accepts (stubs/backend).
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseException
import java.security.SecureRandom
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class FirebaseAuth private constructor() {
    private val random = SecureRandom()
    private val pending = ConcurrentHashMap<String, Pair<String, String>>() // verification id -> (phone, code)
    private val inbox = ConcurrentHashMap<String, String>() // phone -> last code sent
    private val users = ConcurrentHashMap<String, FirebaseUser>() // phone -> user

    fun signInWithCredential(credential: PhoneAuthCredential): Task<AuthResult> {
        val (phone, code) = pending[credential.verificationId]
            ?: return Tasks.forException(FirebaseException("The verification id is not valid."))
        if (code != credential.smsCode) return Tasks.forException(FirebaseException("The SMS code is not valid."))
        pending.remove(credential.verificationId)
        return Tasks.forResult(AuthResult(users.getOrPut(phone) { FirebaseUser(phone, UUID.randomUUID().toString()) }))
    }

    /** Stand-in only: the last code "sent by SMS" to [phoneNumber], as its owner would read it. */
    fun smsCodeSentTo(phoneNumber: String): String? = inbox[phoneNumber]

    internal fun sendCode(options: PhoneAuthOptions) {
        if (!Regex("""\+[1-9]\d{6,14}""").matches(options.phoneNumber)) {
            options.callbacks.onVerificationFailed(FirebaseException("The phone number is not valid."))
            return
        }
        val verificationId = UUID.randomUUID().toString()
        val code = "%06d".format(random.nextInt(1_000_000))
        pending[verificationId] = options.phoneNumber to code
        inbox[options.phoneNumber] = code
        options.callbacks.onCodeSent(verificationId, PhoneAuthProvider.ForceResendingToken())
    }

    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic fun getInstance(): FirebaseAuth = instance
    }
}

class PhoneAuthOptions private constructor(
    internal val auth: FirebaseAuth,
    internal val phoneNumber: String,
    internal val callbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks,
) {
    class Builder internal constructor(private val auth: FirebaseAuth) {
        private var phoneNumber = ""
        private lateinit var callbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks

        fun setPhoneNumber(phoneNumber: String) = apply { this.phoneNumber = phoneNumber }
        fun setCallbacks(callbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks) = apply { this.callbacks = callbacks }
        fun build() = PhoneAuthOptions(auth, phoneNumber, callbacks)
    }

    companion object {
        @JvmStatic fun newBuilder(auth: FirebaseAuth) = Builder(auth)
    }
}

class PhoneAuthProvider private constructor() {
    abstract class OnVerificationStateChangedCallbacks {
        /** Not called by the stand-in: it never verifies a number without the code. */
        abstract fun onVerificationCompleted(credential: PhoneAuthCredential)
        abstract fun onVerificationFailed(e: FirebaseException)
        open fun onCodeSent(verificationId: String, token: ForceResendingToken) {}
    }

    class ForceResendingToken internal constructor()

    companion object {
        @JvmStatic fun verifyPhoneNumber(options: PhoneAuthOptions) = options.auth.sendCode(options)

        @JvmStatic fun getCredential(verificationId: String, smsCode: String) = PhoneAuthCredential(verificationId, smsCode)
    }
}

class PhoneAuthCredential internal constructor(internal val verificationId: String, internal val smsCode: String)

class AuthResult internal constructor(val user: FirebaseUser?)

class FirebaseUser internal constructor(private val phoneNumber: String, private val uid: String) {
    fun getIdToken(forceRefresh: Boolean): Task<GetTokenResult> =
        Tasks.forResult(GetTokenResult("stand-in-id-token:$phoneNumber:$uid"))
}

class GetTokenResult internal constructor(val token: String?)
