package app.ralvino.ui.provider

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel

import app.ralvino.R
import app.ralvino.fcm.NotificationPermissionEffect
import app.ralvino.ui.common.ConfirmDialog
import app.ralvino.ui.common.LoadingBox

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProviderHomeScreen(
    onBack: () -> Unit,
    viewModel: ProviderHomeViewModel = hiltViewModel()
) {
    val state by viewModel.state.collectAsState()
    val snackbarHostState = remember { SnackbarHostState() }
    var showWithdrawConfirm by remember { mutableStateOf(false) }

    // Resolved here because stringResource is composable and cannot be called inside the
    // LaunchedEffect coroutine below.
    val profileSavedText = stringResource(R.string.provider_profile_saved)
    val consentWithdrawnText = stringResource(R.string.provider_consent_withdrawn_done)

    NotificationPermissionEffect()

    // Keyed on the message so each new key restarts this effect. showSnackbar suspends until the
    // snackbar is dismissed, so clearMessage runs only afterwards. Clearing lets the same key show
    // again later.
    LaunchedEffect(state.message) {
        // Known keys map to localized text. Any other value is shown as it stands.
        state.message?.let { key ->
            val text = when (key) {
                "profile_saved" -> profileSavedText
                "consent_withdrawn" -> consentWithdrawnText
                else -> key
            }
            snackbarHostState.showSnackbar(text)
            viewModel.clearMessage()
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { ProviderHomeTitle() },
                navigationIcon = { BackNavigationIcon(onBack) }
            )
        },
        snackbarHost = { SnackbarHost(hostState = snackbarHostState) }
    ) { padding ->
        if (state.loading) {
            // The scaffold padding is applied here too, so the loader is not hidden under the top
            // bar.
            LoadingBox(modifier = Modifier.padding(padding))
        } else {
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                item { ProviderHeader(state) }
                item { ProviderHomeHeading() }

                // With no leads, a single message item takes the list's place, and the header and
                // actions still show.
                if (state.leads.isEmpty()) {
                    item { EmptyLeadsMessage() }
                } else {
                    items(state.leads) { lead ->
                        LeadItem(lead)
                    }
                }

                item { ProviderActions(viewModel, state) }
                item { WithdrawConsentItem(state) { showWithdrawConfirm = true } }
            }
        }
    }

    // The flag is cleared before withdrawProfileConsent runs, so the dialog closes on confirm and
    // on dismiss alike.
    if (showWithdrawConfirm) {
        ConfirmDialog(
            title = stringResource(R.string.provider_withdraw_consent),
            message = stringResource(R.string.provider_withdraw_consent_confirm),
            confirmLabel = stringResource(R.string.provider_withdraw_confirm_label),
            onConfirm = {
                showWithdrawConfirm = false
                viewModel.withdrawProfileConsent()
            },
            onDismiss = { showWithdrawConfirm = false },
            destructive = true
        )
    }
}
