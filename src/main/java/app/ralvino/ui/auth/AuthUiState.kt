package app.ralvino.ui.auth

/**
 * UI state of the phone + OTP login flow.
 */
sealed interface AuthUiState {

    /** Phone screen — capture the mobile number. */
    data class PhoneEntry(
        val phone: String = "",
        val submitting: Boolean = false,
        val error: String? = null,
    ) : AuthUiState

    /** OTP screen — the entered OTP belongs to [requestId]. */
    data class OtpEntry(
        val phone: String,
        val requestId: String,
        val devOtpHint: String?,
        val otp: String = "",
        val submitting: Boolean = false,
        val error: String? = null,
    ) : AuthUiState

    /**
     * Carries no data, so the phone and requestId from OtpEntry are not kept in this state.
     */
    data object LoggedIn : AuthUiState
}
