/*
 * Draws the wallet from WalletViewModel's state as one lazy list: a balance item, an optional
 * error, the credit batches and the ledger entries, each group under its heading. The purchase
 * sheet is toggled by a MutableState that is also handed to the balance item. When the sheet
 * reports a completed purchase, the screen closes the sheet first and then passes the new balance
 * to the view model.
 */
package app.ralvino.ui.wallet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.ralvino.R
import app.ralvino.data.model.LedgerEntryDto
import app.ralvino.ui.common.BackNavigationIcon
import app.ralvino.ui.common.PurchaseSheet

/** Balance with a way to buy more, the credit batches with their expiry, and the ledger. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WalletScreen(onBack: () -> Unit, viewModel: WalletViewModel = hiltViewModel()) {
    // The State holder is kept, not just its value, because WalletBalanceItem takes the holder
    // itself.
    val stateHolder = viewModel.state.collectAsState()
    // Passed to WalletBalanceItem as a MutableState, so it can be changed there as well as by the
    // sheet callbacks below. Being held with remember, it is not saved across configuration
    // changes.
    val showSheet = remember { mutableStateOf(false) }
    // Reading value here makes WalletScreen recompose on every new state.
    val state = stateHolder.value

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.wallet_title)) },
                navigationIcon = { BackNavigationIcon(onBack) },
            )
        },
    ) { padding ->
        LazyColumn(
            modifier = Modifier.padding(padding).fillMaxSize(),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Builds a WalletBalanceItem for the holder and the sheet flag, then calls its Content
            // with that item as the receiver.
            item { with(WalletBalanceItem(stateHolder, showSheet)) { Content() } }
            // The error item is added only while state.error is non-null. The headings and lists
            // below it show whatever the state holds.
            state.error?.let { item { Text(it, color = MaterialTheme.colorScheme.error) } }
            item { Text(stringResource(R.string.wallet_batches_title), style = MaterialTheme.typography.titleMedium) }
            // No keys are given, so batch and ledger rows are identified by their position in the
            // list.
            items(state.batches) { BatchRow(it) }
            item { Text(stringResource(R.string.wallet_ledger_title), style = MaterialTheme.typography.titleMedium) }
            items(state.ledger) { LedgerRow(it) }
        }
    }

    // The sheet is composed only while the flag is true. Dismissing just clears the flag, while a
    // completed purchase also reports the new balance.
    if (showSheet.value) {
        PurchaseSheet(
            onDismiss = { showSheet.value = false },
            onPurchaseCompleted = { newBalance ->
                showSheet.value = false
                viewModel.onPurchaseCompleted(newBalance)
            },
        )
    }
}

@Composable
private fun BatchRow(batch: BatchUi) {
    Row(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.weight(1f)) {
            Text(
                if (batch.creditsRemaining == 1) {
                    stringResource(R.string.wallet_batch_credit_one)
                } else {
                    stringResource(R.string.wallet_batch_credits_many, batch.creditsRemaining)
                },
            )
            Text(batch.source, style = MaterialTheme.typography.bodySmall)
        }
        // A null expiryLabel stands for a batch with no expiry and shows the no-expiry text
        // instead.
        Text(
            batch.expiryLabel?.let { stringResource(R.string.wallet_batch_expires, it) }
                ?: stringResource(R.string.wallet_batch_no_expiry),
            style = MaterialTheme.typography.bodySmall,
        )
    }
}

@Composable
private fun LedgerRow(entry: LedgerEntryDto) {
    Row(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.weight(1f)) {
            Text(entry.type)
            // take(10) keeps the first ten characters, which is the date part when createdAt is an
            // ISO-8601 timestamp. A shorter string is shown whole.
            Text(entry.createdAt.take(10), style = MaterialTheme.typography.bodySmall)
        }
        // %+d always prints a sign: a delta of 6 shows as +6, -1 as -1 and 0 as +0.
        Text("%+d".format(entry.delta), style = MaterialTheme.typography.titleMedium)
    }
}
