package app.ralvino.ui.auth

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.ralvino.R

@Composable
fun LoginScreen(
    onAuthenticated: () -> Unit,
    viewModel: AuthViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsState()

    // Keyed on the state, so onAuthenticated fires once when LoggedIn arrives.
    LaunchedEffect(state) { if (state is AuthUiState.LoggedIn) onAuthenticated() }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        when (val s = state) {
            is AuthUiState.PhoneEntry -> {
                Text(stringResource(R.string.login_title), style = MaterialTheme.typography.headlineMedium)
                Text(stringResource(R.string.login_subtitle))
                OutlinedTextField(
                    value = s.phone,
                    onValueChange = viewModel::onPhoneChanged,
                    label = { Text(stringResource(R.string.login_phone_label)) },
                    prefix = { Text(stringResource(R.string.login_phone_prefix)) },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                    isError = s.error != null,
                    supportingText = s.error?.let { { ErrorText(it) } },
                    enabled = !s.submitting,
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth().testTag("login_phone"),
                )
                SubmitButton(R.string.login_send_otp, s.submitting, viewModel::sendOtp)
            }

            is AuthUiState.OtpEntry -> {
                Text(stringResource(R.string.otp_title), style = MaterialTheme.typography.headlineMedium)
                Text(stringResource(R.string.otp_subtitle, s.phone))
                OutlinedTextField(
                    value = s.otp,
                    onValueChange = viewModel::onOtpChanged,
                    label = { Text(stringResource(R.string.otp_label)) },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                    isError = s.error != null,
                    supportingText = s.error?.let { { ErrorText(it) } },
                    enabled = !s.submitting,
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth().testTag("login_otp"),
                )
                // Only the dev backend returns the code, so the hint never shows in production.
                s.devOtpHint?.let {
                    Text(stringResource(R.string.otp_dev_hint, it), color = MaterialTheme.colorScheme.tertiary)
                }
                SubmitButton(R.string.otp_verify, s.submitting, viewModel::verifyOtp)
                TextButton(onClick = viewModel::backToPhoneEntry, enabled = !s.submitting) {
                    Text(stringResource(R.string.otp_change_number))
                }
            }

            AuthUiState.LoggedIn -> Unit
        }
    }
}

@Composable
private fun ErrorText(message: String) {
    Text(message, modifier = Modifier.testTag("login_error"))
}

/** The label gives way to a spinner while a request is in flight, which also blocks a second tap. */
@Composable
private fun SubmitButton(labelRes: Int, submitting: Boolean, onClick: () -> Unit) {
    Button(onClick = onClick, enabled = !submitting, modifier = Modifier.fillMaxWidth()) {
        if (submitting) {
            CircularProgressIndicator(modifier = Modifier.size(20.dp), strokeWidth = 2.dp)
        } else {
            Text(stringResource(labelRes))
        }
    }
}
