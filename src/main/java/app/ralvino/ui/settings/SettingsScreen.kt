package app.ralvino.ui.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Logout
import androidx.compose.material.icons.filled.AddCircle
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Build
import androidx.compose.material.icons.filled.DeleteForever
import androidx.compose.material.icons.filled.Gavel
import androidx.compose.material.icons.filled.HelpOutline
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Policy
import androidx.compose.material.icons.filled.ReportProblem
import androidx.compose.material.icons.filled.Security
import androidx.compose.material3.AssistChip
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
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
    val state by viewModel.state.collectAsState()
    val phone by viewModel.phone.collectAsState()
    val fullName by viewModel.fullName.collectAsState()
    val role by viewModel.role.collectAsState()
    val context = LocalContext.current
    val snackbar = remember { SnackbarHostState() }
    // Plain remember, so an open dialog is lost on configuration change.
    var showLogoutConfirm by remember { mutableStateOf(false) }
    var showDeleteConfirm1 by remember { mutableStateOf(false) }
    var showDeleteConfirm2 by remember { mutableStateOf(false) }
    // Resolved here because stringResource can only be called during composition, not inside the
    // LaunchedEffect coroutine.
    val nameSavedText = stringResource(R.string.settings_name_saved)

    // Keyed on loggedOut, so onLoggedOut fires once when the flag turns true, not on every
    // recomposition. Navigation after logout goes through this effect, not through the dialog.
    LaunchedEffect(state.loggedOut) { if (state.loggedOut) onLoggedOut() }
    // Keyed on the message, so the snackbar shows once per distinct value. showSnackbar suspends
    // until the snackbar is dismissed, so clearMessage runs only afterwards. Clearing resets the
    // key to null, which lets the same text be shown again later. If a new message arrives while
    // one is showing, the effect restarts and the current snackbar is cancelled.
    LaunchedEffect(state.message) {
        val msg = state.message
        if (msg != null) {
            // "name_saved" is a message key that maps to a localized text
            val resolved = when (msg) {
                "name_saved" -> nameSavedText
                else -> msg
            }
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
        Column(Modifier.padding(pad).padding(16.dp)) {
            // Personal info
            OutlinedTextField(
                value = fullName,
                onValueChange = viewModel::setFullName,
                label = { Text(stringResource(R.string.settings_full_name_label)) },
                modifier = Modifier.fillMaxWidth(),
                singleLine = true,
            )
            Spacer(Modifier.height(4.dp))
            // Disabled while busy, so repeated taps can't start overlapping saves.
            TextButton(onClick = viewModel::saveName, enabled = !state.busy) {
                Text(stringResource(R.string.common_save))
            }
            // Display-only chip; the empty onClick makes it do nothing when tapped.
            AssistChip(onClick = {}, label = { Text("📱 $phone") })
            // Known roles map to localized labels. Any other value is shown with its first letter
            // capitalized, e.g. "guest" becomes "Guest". An empty role gives an empty label.
            AssistChip(
                onClick = {},
                label = {
                    Text(
                        when (role.uppercase()) {
                            "USER" -> stringResource(R.string.role_user)
                            "HELPER" -> stringResource(R.string.role_helper)
                            "PROVIDER" -> stringResource(R.string.role_provider)
                            "HELPER_PROVIDER" -> stringResource(R.string.role_helper_provider)
                            "ADMIN" -> stringResource(R.string.role_admin)
                            else -> role.replaceFirstChar { it.uppercase() }
                        }
                    )
                }
            )
            Spacer(Modifier.height(16.dp))
            HorizontalDivider()

            // Provider links (dynamic)
            if (role == "PROVIDER" || role == "HELPER_PROVIDER") {
                SettingsRow(
                    icon = Icons.Default.Build,
                    label = stringResource(R.string.settings_provider_dashboard),
                    onClick = onOpenProviderHome,
                )
            }
            // HELPER_PROVIDER passes both checks, so it sees the dashboard row and the apply row.
            // These checks compare role exactly, unlike the chip above, which uppercases it first.
            if (role != "PROVIDER") {
                SettingsRow(
                    icon = Icons.Default.AddCircle,
                    label = stringResource(R.string.settings_become_provider),
                    onClick = onOpenProviderApply,
                )
            }
            SettingsRow(
                icon = Icons.Default.Gavel,
                label = stringResource(R.string.settings_grievances),
                onClick = onOpenGrievance,
            )

            Spacer(Modifier.height(16.dp))
            HorizontalDivider()

            // Help & legal
            SettingsRow(Icons.Default.HelpOutline, stringResource(R.string.settings_faqs)) {}
            SettingsRow(Icons.Default.Policy, stringResource(R.string.settings_terms)) {}
            SettingsRow(Icons.Default.Security, stringResource(R.string.settings_privacy)) {}
            SettingsRow(Icons.Default.ReportProblem, stringResource(R.string.settings_report_problem)) {}
            SettingsRow(Icons.Default.Info, stringResource(R.string.settings_about_app)) {}

            Spacer(Modifier.height(16.dp))
            HorizontalDivider()

            // Destructive actions
            SettingsRow(
                icon = Icons.AutoMirrored.Filled.Logout,
                label = stringResource(R.string.settings_logout),
                onClick = { showLogoutConfirm = true },
            )
            SettingsRow(
                icon = Icons.Default.DeleteForever,
                label = stringResource(R.string.settings_delete_account),
                onClick = { showDeleteConfirm1 = true },
                isDestructive = true,
            )
        }
    }

    // The dialog closes before logout starts, so it doesn't stay on screen while the view model
    // works.
    if (showLogoutConfirm) {
        ConfirmDialog(
            title = stringResource(R.string.settings_logout),
            message = stringResource(R.string.settings_logout_confirm),
            confirmText = stringResource(R.string.settings_logout),
            onConfirm = { showLogoutConfirm = false; viewModel.logout() },
            onDismiss = { showLogoutConfirm = false },
        )
    }
    // First step. Confirming here only opens the second dialog and never deletes anything.
    if (showDeleteConfirm1) {
        ConfirmDialog(
            title = stringResource(R.string.settings_delete_account),
            message = stringResource(R.string.settings_delete_confirm_1),
            confirmText = stringResource(R.string.common_continue),
            onConfirm = { showDeleteConfirm1 = false; showDeleteConfirm2 = true },
            onDismiss = { showDeleteConfirm1 = false },
            destructive = true,
        )
    }
    // Second step. Only this dialog calls deleteAccount, so deletion always needs two separate
    // confirmations.
    if (showDeleteConfirm2) {
        ConfirmDialog(
            title = stringResource(R.string.settings_delete_account),
            message = stringResource(R.string.settings_delete_confirm_2),
            confirmText = stringResource(R.string.settings_delete_forever),
            onConfirm = { showDeleteConfirm2 = false; viewModel.deleteAccount() },
            onDismiss = { showDeleteConfirm2 = false },
            destructive = true,
        )
    }
}

/**
 * The whole row is the tap target, not just the icon or text. Destructive rows use the error
 * colour for both the icon and the label.
 */
@Composable
private fun SettingsRow(
    icon: ImageVector,
    label: String,
    onClick: () -> Unit,
    isDestructive: Boolean = false,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(vertical = 12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // No content description, because the label text next to it already names the action.
        Icon(
            imageVector = icon,
            contentDescription = null,
            tint = if (isDestructive) MaterialTheme.colorScheme.error
            else MaterialTheme.colorScheme.primary,
        )
        Text(
            text = label,
            modifier = Modifier.padding(start = 16.dp),
            color = if (isDestructive) MaterialTheme.colorScheme.error
            else MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.bodyLarge,
        )
    }
}

/**
 * Only shows a static text and a back button.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GrievanceScreen(onBack: () -> Unit) {
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.settings_grievances)) },
                navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.Default.ArrowBack, null) } },
            )
        },
    ) { pad ->
        Column(Modifier.padding(pad).padding(16.dp)) {
            Text(
                text = stringResource(R.string.grievance_coming_soon),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
    }
}
