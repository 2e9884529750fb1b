/*
 * Renders the settings screen as a composable function object that receives the surrounding
 * padding. Profile phone, name, role and UI state come in as State holders from the caller, and
 * reading their values inside invoke makes the screen recompose when they change. Name edits and
 * saves go to the view model, and navigation goes to the supplied callbacks. Logout and account
 * deletion only set MutableState flags to true, so the caller that owns those flags must show the
 * confirmations and carry out the actions.
 */
package app.ralvino.ui.settings

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.Logout
import androidx.compose.material.icons.outlined.DeleteForever
import androidx.compose.material.icons.outlined.Gavel
import androidx.compose.material.icons.outlined.Storefront
import androidx.compose.material.icons.outlined.SupportAgent
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ralvino.R
import app.ralvino.ui.common.ContactActions

internal class SettingsScreenContent(
    private val viewModel: SettingsViewModel, private val onOpenProviderHome: () -> Unit, private val onOpenProviderApply: () -> Unit, private val onOpenGrievance: () -> Unit, private val context: Context, private val phone: State<String?>, private val uiState: State<SettingsUiState>, private val fullName: State<String>, private val role: State<String>, private val showLogoutConfirm: MutableState<Boolean>, private val showDeleteConfirm: MutableState<Boolean>
) : @Composable (PaddingValues) -> Unit {
    @Composable
    override fun invoke(padding: PaddingValues) {
        // Modifier order matters here: the outer padding is applied first, then scrolling, then
        // the 16dp inset, so the inset scrolls along with the content.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Text(stringResource(R.string.settings_profile_section), style = MaterialTheme.typography.titleLarge)
            // A null phone renders as empty text rather than hiding the line.
            Text(phone.value ?: "", style = MaterialTheme.typography.bodyLarge, color = MaterialTheme.colorScheme.onSurfaceVariant)
            OutlinedTextField(
                value = uiState.value.nameDraft,
                onValueChange = remember(viewModel) { { viewModel.onNameChanged(it) } },
                modifier = Modifier.fillMaxWidth(),
                label = { Text(stringResource(R.string.settings_name_label)) },
                placeholder = { Text(fullName.value.ifBlank { stringResource(R.string.settings_name_hint) }) },
                singleLine = true
            )
            Button(
                onClick = remember(viewModel) { { viewModel.saveName() } },
                enabled = !uiState.value.savingName && uiState.value.nameDraft.isNotBlank(),
                content = { Text(stringResource(R.string.settings_save_name)) }
            )
            HorizontalDivider()
            // This is an exact string match, so any other role value, including a different letter
            // case, shows the apply row instead.
            if (role.value == "provider") {
                SettingsRow(Icons.Outlined.Storefront, stringResource(R.string.settings_provider_dashboard), onOpenProviderHome)
            } else {
                SettingsRow(Icons.Outlined.Storefront, stringResource(R.string.settings_become_provider), onOpenProviderApply)
            }
            SettingsRow(Icons.Outlined.SupportAgent, stringResource(R.string.settings_grievance_officer), onOpenGrievance)
            // Each legal row opens a fixed web page through ContactActions, using the context held
            // by this class.
            SettingsRow(Icons.Outlined.Gavel, stringResource(R.string.settings_terms), { ContactActions.openWebPage(context, "https://app.example/terms") })
            SettingsRow(Icons.Outlined.Gavel, stringResource(R.string.settings_privacy), { ContactActions.openWebPage(context, "https://app.example/privacy") })
            SettingsRow(Icons.Outlined.Gavel, stringResource(R.string.settings_refund_policy), { ContactActions.openWebPage(context, "https://app.example/refund-policy") })
            HorizontalDivider()
            // This only raises the flag and does not log out by itself.
            SettingsRow(Icons.AutoMirrored.Outlined.Logout, stringResource(R.string.settings_logout), { showLogoutConfirm.value = true })
            // Sets its own confirmation flag the same way, and passes destructive = true to
            // SettingsRow.
            SettingsRow(Icons.Outlined.DeleteForever, stringResource(R.string.settings_delete_account), { showDeleteConfirm.value = true }, destructive = true)
        }
    }
}
