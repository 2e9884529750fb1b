/*
 * Defines phone sign-in: sendOtp opens an OtpSession, then verifyOtp takes the phone, the code and
 * a request id and returns a User; isLoggedIn streams the login state.
 */
package app.ralvino.data.repository

import app.ralvino.core.network.ApiResult
import app.ralvino.data.model.User
import kotlinx.coroutines.flow.Flow

interface AuthRepository {
    val isLoggedIn: Flow<Boolean>

    suspend fun sendOtp(phone: String): ApiResult<OtpSession>
    suspend fun verifyOtp(phone: String, otp: String, requestId: String): ApiResult<User>
    suspend fun currentUser(): ApiResult<User>
    suspend fun updateName(fullName: String?): ApiResult<User>
    suspend fun logout()
    suspend fun deleteAccount(): ApiResult<Boolean>
}
