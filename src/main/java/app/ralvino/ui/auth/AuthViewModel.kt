/*
 * Runs a phone-then-OTP login as one state machine held in a StateFlow, moving from PhoneEntry to
 * OtpEntry to LoggedIn. Each handler reads the current state and returns without effect unless the
 * state is the subtype it expects. sendOtp and verifyOtp validate locally, set submitting, then
 * call AuthRepository in viewModelScope. On success they replace the state with the next screen,
 * and on error they restore the snapshot taken before the call with the message.
 */
package app.ralvino.ui.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ralvino.core.network.ApiResult
import app.ralvino.data.repository.AuthRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Drives the phone + OTP login screens.
 */
@HiltViewModel
class AuthViewModel @Inject constructor(
    private val authRepository: AuthRepository
) : ViewModel() {

    /**
     * Only this class writes the state; the UI sees the read-only view below. It starts on phone
     * entry with PhoneEntry's default values.
     */
    private val _state = MutableStateFlow<AuthUiState>(
        AuthUiState.PhoneEntry()
    )
    val state: StateFlow<AuthUiState> = _state.asStateFlow()

    fun onPhoneChanged(value: String) {
        // Ignored outside phone entry. For example, "98765 43210 99" is reduced to "9876543210".
        val current = _state.value as? AuthUiState.PhoneEntry ?: return
        _state.value = current.copy(
            phone = value.filter(Char::isDigit).take(10), // keep digits only
            error = null,
        )
    }

    fun sendOtp() {
        val current = _state.value as? AuthUiState.PhoneEntry ?: return
        // Input is capped at 10 digits, so only shorter numbers reach this error.
        if (current.phone.length != 10) {
            _state.value = current.copy(error = "Please enter a 10-digit mobile number.")
            return
        }
        // For example, "9876543210" becomes "+919876543210", and this full form is carried into
        // OtpEntry.
        val fullPhone = "+91${current.phone}"
        _state.value = current.copy(submitting = true, error = null)
        // On error, the pre-submit snapshot is restored, so the typed number is kept and submitting
        // is cleared.
        viewModelScope.launch {
            when (val result = authRepository.sendOtp(fullPhone)) {
                is ApiResult.Success -> _state.value = AuthUiState.OtpEntry(
                    phone = fullPhone,
                    requestId = result.data.requestId,
                    devOtpHint = result.data.devOtpHint,
                )
                is ApiResult.Error -> _state.value =
                    current.copy(submitting = false, error = result.message)
            }
        }
    }

    fun onOtpChanged(value: String) {
        val current = _state.value as? AuthUiState.OtpEntry ?: return
        _state.value = current.copy(
            otp = value.filter(Char::isDigit).take(6),
            error = null,
        )
    }

    fun verifyOtp() {
        val current = _state.value as? AuthUiState.OtpEntry ?: return
        // Input is capped at 6 digits, so codes of 4 to 6 digits pass.
        if (current.otp.length < 4) {
            _state.value = current.copy(error = "Please enter the code we sent you.")
            return
        }
        _state.value = current.copy(submitting = true, error = null)
        viewModelScope.launch {
            // The phone, otp and requestId come from the snapshot taken before launching, not from
            // the live state.
            when (val result = authRepository.verifyOtp(
                phone = current.phone,
                otp = current.otp,
                requestId = current.requestId,
            )) {
                is ApiResult.Success -> _state.value = AuthUiState.LoggedIn
                is ApiResult.Error -> _state.value =
                    current.copy(submitting = false, error = result.message)
            }
        }
    }

    /** Returns from OTP entry to phone entry (e.g. wrong number). */
    fun backToPhoneEntry() {
        val current = _state.value as? AuthUiState.OtpEntry ?: return
        // For example, "+919876543210" goes back to "9876543210" so that the 10-digit check in
        // sendOtp passes again; other PhoneEntry fields take their defaults.
        _state.value = AuthUiState.PhoneEntry(phone = current.phone.removePrefix("+91"))
    }
}
