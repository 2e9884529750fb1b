package app.ralvino.data.repository

/** An in-progress OTP handshake returned by [AuthRepository.sendOtp]. */
data class OtpSession(val requestId: String, val devOtpHint: String?)
