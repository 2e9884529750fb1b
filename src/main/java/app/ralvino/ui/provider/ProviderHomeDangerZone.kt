/*
 * Renders a column inside a lazy list item with an error-coloured heading, an explanatory text and
 * an outlined button for withdrawing consent. The button withdraws nothing itself: it only sets
 * the shared showWithdrawConfirm flag to true, leaving the caller to react to it. Reading
 * consentWithdrawn from the state disables the button once consent is withdrawn.
 */
package app.ralvino.ui.provider

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ralvino.R

@Composable
internal fun LazyItemScope.ProviderHomeDangerZone(showWithdrawConfirm: MutableState<Boolean>, state: State<ProviderHomeUiState>) {
    // Children sit 8 dp apart; the click lambda is remembered without keys, so recompositions
    // reuse the first instance.
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
        content = {
            Text(
                text = stringResource(R.string.provider_danger_zone),
                color = MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.titleLarge
            )
            Text(
                text = stringResource(R.string.provider_withdraw_consent_explainer),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium
            )
            OutlinedButton(
                onClick = remember { { showWithdrawConfirm.value = true } },
                enabled = !state.value.consentWithdrawn,
                content = { Text(stringResource(R.string.provider_withdraw_consent)) }
            )
        }
    )
}
