/*
 * Shows a service provider's home screen: their profile, the leads that revealed their number, a
 * bio editor and a danger zone for withdrawing profile consent. ProviderHomeScreen collects the
 * view model's state and renders either a loading box or one scrolling list built from the private
 * composables below. One-shot message keys in the state become snackbars and are cleared
 * afterwards. A boolean State shared with ProviderHomeDangerZone controls the confirmation dialog
 * that leads to withdrawProfileConsent.
 */
package app.ralvino.ui.provider

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel

import app.ralvino.R
import app.ralvino.data.model.LeadDto
import app.ralvino.fcm.NotificationPermissionEffect
import app.ralvino.ui.common.BackNavigationIcon
import app.ralvino.ui.common.ConfirmDialog
import app.ralvino.ui.common.LoadingBox
import app.ralvino.ui.common.VerifiedLabel

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProviderHomeScreen(
    onBack: () -> Unit,
    viewModel: ProviderHomeViewModel = hiltViewModel()
) {
    // Held as State objects: ProviderHomeDangerZone takes them as they are.
    val uiState = viewModel.state.collectAsState()
    // Reading through this delegate inside composition subscribes the screen, so each new state
    // from the view model recomposes it.
    val state by uiState
    val snackbarHostState = remember { SnackbarHostState() }
    // Passed to ProviderHomeDangerZone and read below to show the dialog; both dialog buttons set
    // it back to false.
    val showWithdrawConfirm = remember { mutableStateOf(false) }

    // Resolved here because stringResource is composable and cannot be called inside the
    // LaunchedEffect coroutine.
    val profileSavedText = stringResource(R.string.provider_profile_saved)
    val consentWithdrawnText = stringResource(R.string.provider_consent_withdrawn_done)

    NotificationPermissionEffect()

    // Keyed on the message, so a new key restarts the effect and cancels a snackbar still showing;
    // known keys map to localized text and any other value is shown verbatim.
    LaunchedEffect(state.message) {
        state.message?.let { key ->
            val text = when (key) {
                "profile_saved" -> profileSavedText
                "consent_withdrawn" -> consentWithdrawnText
                else -> key
            }
            // showSnackbar suspends until the snackbar is dismissed or times out, so the message
            // is cleared only afterwards; resetting it to null lets the same key trigger again
            // later.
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
            // While loading, the whole list is replaced, so the bio editor and danger zone are
            // hidden too.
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

                // With zero leads, a single explanatory row takes the place of the lead rows.
                if (state.leads.isEmpty()) {
                    item { EmptyLeadsMessage() }
                } else {
                    // No item keys are given, so rows are identified by their position in the
                    // list.
                    items(state.leads) { lead ->
                        LeadItem(lead)
                    }
                }

                // Receives the view model itself so the text field and button can call it
                // directly.
                item { ProviderActions(viewModel, state) }
                item { ProviderHomeDangerZone(showWithdrawConfirm, uiState) }
            }
        }
    }

    // Sits outside the Scaffold's loading check, so the dialog stays up even if a reload starts.
    // On confirm, it closes before the withdrawal call.
    if (showWithdrawConfirm.value) {
        ConfirmDialog(
            title = stringResource(R.string.provider_withdraw_consent),
            message = stringResource(R.string.provider_withdraw_consent_confirm),
            confirmLabel = stringResource(R.string.provider_withdraw_confirm_label),
            onConfirm = {
                showWithdrawConfirm.value = false
                viewModel.withdrawProfileConsent()
            },
            onDismiss = { showWithdrawConfirm.value = false },
            destructive = true
        )
    }
}

@Composable
private fun ProviderHomeTitle() {
    Text(stringResource(R.string.provider_home_title))
}

/**
 * Name, review status and bio of the provider's own profile; nothing while the profile failed to load.
 */
@Composable
private fun ProviderHeader(state: ProviderHomeUiState) {
    // A null profile returns early and renders nothing in the header slot.
    val profile = state.profile ?: return
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text(profile.displayName, style = MaterialTheme.typography.headlineSmall)
        // Unknown statuses read as pending, the state every application starts in.
        val status = when (profile.status) {
            "active" -> R.string.provider_status_active
            "suspended" -> R.string.provider_status_suspended
            else -> R.string.provider_status_pending
        }
        Text(stringResource(status), color = MaterialTheme.colorScheme.secondary)
        if (profile.verified) VerifiedLabel()
        profile.bio?.let { Text(it, style = MaterialTheme.typography.bodyMedium) }
    }
}

@Composable
private fun ProviderHomeHeading() {
    Text(stringResource(R.string.provider_leads_title), style = MaterialTheme.typography.titleLarge)
}

@Composable
private fun EmptyLeadsMessage() {
    Text(stringResource(R.string.provider_leads_empty), color = MaterialTheme.colorScheme.onSurfaceVariant)
}

/**
 * One reveal of this provider's number; the date part of unlocked_at is enough here.
 */
@Composable
private fun LeadItem(lead: LeadDto) {
    ListItem(
        headlineContent = { Text(lead.customerName ?: stringResource(R.string.provider_lead_anonymous)) },
        supportingContent = lead.locality?.let { { Text(it) } },
        trailingContent = { Text(lead.unlockedAt.substringBefore('T')) },
    )
}

/**
 * Bio editor; Save stays disabled while a save runs or the draft is blank.
 */
@Composable
private fun ProviderActions(viewModel: ProviderHomeViewModel, state: ProviderHomeUiState) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(stringResource(R.string.provider_edit_profile), style = MaterialTheme.typography.titleLarge)
        OutlinedTextField(
            value = state.bioDraft,
            onValueChange = viewModel::setBioDraft,
            modifier = Modifier.fillMaxWidth(),
            label = { Text(stringResource(R.string.provider_apply_bio)) },
        )
        Button(
            onClick = viewModel::saveProfile,
            enabled = !state.savingProfile && state.bioDraft.isNotBlank(),
        ) { Text(stringResource(R.string.common_save)) }
    }
}
