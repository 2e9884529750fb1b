/*
 * Shows the wallet's credit balance in a card inside a lazy list item, with a button that asks for
 * the purchase sheet. The balance comes from the shared UI state while the card is drawn, so the
 * card redraws whenever that state changes. The button only sets the shared sheet flag to true;
 * nothing here sets it back to false.
 */
package app.ralvino.ui.wallet

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ralvino.R

class WalletBalanceItem(
    private val state: State<WalletUiState>,
    private val showPurchaseSheet: MutableState<Boolean>
) {
    @Composable
    fun LazyItemScope.Content() {
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = MaterialTheme.shapes.large,
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.primaryContainer)
        ) {
            Column(
                modifier = Modifier.padding(24.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Reading state.value here makes the card redraw when the balance changes, so a
                // balance going from 10 to 25 shows "25", printed with plain toString formatting.
                Text(
                    text = state.value.balance.toString(),
                    style = MaterialTheme.typography.displaySmall,
                    color = MaterialTheme.colorScheme.onPrimaryContainer
                )
                Text(
                    text = stringResource(R.string.wallet_credits_available),
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onPrimaryContainer
                )
                Button(
                    onClick = remember { { showPurchaseSheet.value = true } },
                    modifier = Modifier.padding(top = 16.dp)
                ) {
                    Text(stringResource(R.string.wallet_buy_credits))
                }
            }
        }
    }
}
