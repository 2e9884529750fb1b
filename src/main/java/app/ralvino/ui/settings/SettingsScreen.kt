/*
 * Builds the settings screen, its clickable row and the grievance contact screen with Compose and
 * Material 3. SettingsScreen collects the view model's flows, turns a pending message into a
 * snackbar and navigates away once logout is reported. Dialog visibility lives in local state
 * here, and two of those state holders are passed to SettingsScreenContent, which can read and set
 * them. Account deletion goes through two dialogs in a fixed order, and only the second one calls
 * the view model.
 */
package app.ralvino.ui.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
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
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.ralvino.R
import app.ralvino.ui.common.ConfirmDialog

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SettingsScreen(
    onBack: () -> Unit,
    onLoggedOut: () -> Unit,
    onOpenGrievance: () -> Unit,
    onOpenProviderApply: () -> Unit,
    onOpenProviderHome: () -> Unit,
    viewModel: SettingsViewModel = hiltViewModel(),
) {
    // Held as State objects: SettingsScreenContent reads them itself.
    val uiState = viewModel.state.collectAsState()
    // The delegate reads the same State object that is passed on below, so the effects here and
    // the content see one source.
    val state by uiState
    val phone = viewModel.phone.collectAsState()
    val fullName = viewModel.fullName.collectAsState()
    val role = viewModel.role.collectAsState()
    val context = LocalContext.current
    val snackbar = remember { SnackbarHostState() }
    // These two are MutableState objects rather than delegated vars because SettingsScreenContent
    // receives them and can set .value, while showDeleteConfirm2 is only used in this function.
    val showLogoutConfirm = remember { mutableStateOf(false) }
    val showDeleteConfirm1 = remember { mutableStateOf(false) }
    var showDeleteConfirm2 by remember { mutableStateOf(false) }
    // stringResource is composable and can't be called inside the LaunchedEffect coroutine, so the
    // text is resolved here during composition and captured.
    val nameSavedText = stringResource(R.string.settings_name_saved)

    // Keyed on loggedOut, so it reruns only when the flag changes and navigates only when it is
    // true.
    LaunchedEffect(state.loggedOut) { if (state.loggedOut) onLoggedOut() }
    // Keyed on the message text: if the same text arrives again before clearMessage, the key
    // doesn't change and no second snackbar appears, and a new text cancels a snackbar still on
    // screen.
    LaunchedEffect(state.message) {
        val msg = state.message
        if (msg != null) {
            // "name_saved" is a message key that maps to a localized text
            val resolved = when (msg) {
                "name_saved" -> nameSavedText
                else -> msg
            }
            // showSnackbar suspends until the snackbar is dismissed or times out, so clearMessage
            // runs only after it has been shown. For example, "name_saved" shows the
            // settings_name_saved text, and any other string is shown as is.
            snackbar.showSnackbar(resolved)
            viewModel.clearMessage()
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.settings_title)) },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.Default.ArrowBack, null) }
                },
            )
        },
        snackbarHost = { SnackbarHost(snackbar) },
    ) { pad ->
        // Called, not passed as the content: the compose compiler gives a class that implements
        // a composable function type no bridge for the interface's invoke.
        SettingsScreenContent(
            viewModel, onOpenProviderHome, onOpenProviderApply, onOpenGrievance, context,
            phone, uiState, fullName, role, showLogoutConfirm, showDeleteConfirm1,
        ).invoke(pad)
    }

    // Each dialog sets its flag to false before acting, so it closes even if logout or deletion
    // then changes the screen.
    if (showLogoutConfirm.value) {
        ConfirmDialog(
            title = stringResource(R.string.settings_logout),
            message = stringResource(R.string.settings_logout_confirm),
            confirmLabel = stringResource(R.string.settings_logout),
            onConfirm = { showLogoutConfirm.value = false; viewModel.logout() },
            onDismiss = { showLogoutConfirm.value = false },
        )
    }
    // First deletion step: confirming only opens the second dialog, and nothing is deleted yet.
    if (showDeleteConfirm1.value) {
        ConfirmDialog(
            title = stringResource(R.string.settings_delete_account),
            message = stringResource(R.string.settings_delete_confirm_1),
            confirmLabel = stringResource(R.string.common_continue),
            onConfirm = { showDeleteConfirm1.value = false; showDeleteConfirm2 = true },
            onDismiss = { showDeleteConfirm1.value = false },
            destructive = true,
        )
    }
    // deleteAccount is reached only from here, after both dialogs were confirmed.
    if (showDeleteConfirm2) {
        ConfirmDialog(
            title = stringResource(R.string.settings_delete_account),
            message = stringResource(R.string.settings_delete_confirm_2),
            confirmLabel = stringResource(R.string.settings_delete_forever),
            onConfirm = { showDeleteConfirm2 = false; viewModel.deleteAccount() },
            onDismiss = { showDeleteConfirm2 = false },
            destructive = true,
        )
    }
}

/**
 * A full-width row whose whole area handles the click. When destructive is true, the icon and
 * label use the error color, and the icon has no content description, so the label is the only
 * text read out.
 */
@Composable
internal fun SettingsRow(
    icon: ImageVector,
    label: String,
    onClick: () -> Unit,
    destructive: Boolean = false,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(vertical = 12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = icon,
            contentDescription = null,
            tint = if (destructive) MaterialTheme.colorScheme.error
            else MaterialTheme.colorScheme.primary,
        )
        Text(
            text = label,
            modifier = Modifier.padding(start = 16.dp),
            color = if (destructive) MaterialTheme.colorScheme.error
            else MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.bodyLarge,
        )
    }
}

/**
 * Static contact details of the grievance officer, with a back button.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GrievanceScreen(onBack: () -> Unit) {
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.settings_grievance_officer)) },
                navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.Default.ArrowBack, null) } },
            )
        },
    ) { pad ->
        Column(Modifier.padding(pad).padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            // All texts come from string resources and appear in this order, with the
            // service-level note in the muted onSurfaceVariant color.
            Text(stringResource(R.string.grievance_intro))
            Text(stringResource(R.string.grievance_officer_name), style = MaterialTheme.typography.titleMedium)
            Text(stringResource(R.string.grievance_officer_email))
            Text(stringResource(R.string.grievance_officer_hours))
            Text(
                text = stringResource(R.string.grievance_sla),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
    }
}
