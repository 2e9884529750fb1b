/*
 * Lists the customer's revealed numbers as MyUnlocksViewModel emits them for the query it holds.
 * Each card can dial the number, open WhatsApp, start a review or ask for a refund. A refund goes
 * through a local dialog: a card records which unlock the dialog is for, the dialog picks a reason
 * code, and requestRefund receives both. The view model's message flow drives one snackbar per
 * message, and the screen clears each message after its snackbar has gone.
 */
package app.ralvino.ui.unlocks

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.ralvino.R
import app.ralvino.data.local.UnlockEntity
import app.ralvino.ui.common.BackNavigationIcon
import app.ralvino.ui.common.ContactActions

/** Reason codes the server takes, with the label each is offered under. */
private val refundReasons = listOf(
    "dead_number" to R.string.refund_reason_dead,
    "wrong_number" to R.string.refund_reason_wrong,
    "other" to R.string.refund_reason_other,
)

/** Every number the customer has revealed, searchable, each with call/review/refund actions. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MyUnlocksScreen(
    onBack: () -> Unit,
    onWriteReview: (unlockId: String, providerName: String) -> Unit,
    viewModel: MyUnlocksViewModel = hiltViewModel(),
) {
    // The query lives in the view model. Typing feeds it back through onQueryChanged, and the list
    // below shows whatever unlocks the view model emits.
    val query by viewModel.query.collectAsState()
    val unlocks by viewModel.unlocks.collectAsState()
    val message by viewModel.message.collectAsState()
    // remember keeps one SnackbarHostState across recompositions, so a snackbar that is showing is
    // not lost when the screen redraws.
    val snackbar = remember { SnackbarHostState() }
    // Id of the unlock the refund dialog is open for; null means no dialog. It is held with
    // remember, so it is not saved across configuration changes.
    var refundFor by remember { mutableStateOf<String?>(null) }
    // Resolved here because stringResource only works in composition, not inside the effect's
    // coroutine below.
    val refundSubmitted = stringResource(R.string.refund_submitted)

    // The view model stores a key on success and the server's text on failure.
    LaunchedEffect(message) {
        val m = message ?: return@LaunchedEffect
        // Only the exact key "refund_open" is swapped for the localized confirmation. Any other
        // text, such as a server error, is shown as it came.
        snackbar.showSnackbar(if (m == "refund_open") refundSubmitted else m)
        // showSnackbar returns once the snackbar is dismissed or times out, so the message is
        // cleared only after it has been seen. If message kept its value, an identical later
        // message would leave the effect key unchanged and show nothing.
        viewModel.clearMessage()
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.my_unlocks_title)) },
                navigationIcon = { BackNavigationIcon(onBack) },
            )
        },
        snackbarHost = { SnackbarHost(snackbar) },
    ) { padding ->
        Column(modifier = Modifier.padding(padding).fillMaxSize()) {
            OutlinedTextField(
                value = query,
                onValueChange = viewModel::onQueryChanged,
                placeholder = { Text(stringResource(R.string.my_unlocks_search_hint)) },
                singleLine = true,
                modifier = Modifier.fillMaxWidth().padding(16.dp),
            )
            // The empty note depends only on the emitted list, so it appears for any query that
            // yields no unlocks, and the empty LazyColumn still follows it.
            if (unlocks.isEmpty()) {
                Text(stringResource(R.string.my_unlocks_empty), modifier = Modifier.padding(16.dp))
            }
            LazyColumn(
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // Keying rows by unlock id keeps each card tied to its unlock as the list changes.
                // LazyColumn requires the keys to be unique, so two unlocks with the same id would
                // throw.
                items(unlocks, key = { it.id }) { unlock ->
                    UnlockCard(unlock, onWriteReview, onRequestRefund = { refundFor = unlock.id })
                }
            }
        }
    }

    // The dialog sits outside the Scaffold and shows whenever refundFor is set. Both submit and
    // dismiss reset it, so the dialog closes either way. Submit closes it without waiting for the
    // request, and the outcome arrives later as a message.
    refundFor?.let { unlockId ->
        RefundDialog(
            onSubmit = { reason ->
                viewModel.requestRefund(unlockId, reason)
                refundFor = null
            },
            onDismiss = { refundFor = null },
        )
    }
}

/**
 * One card per unlock. Call and WhatsApp pass the revealed number straight to ContactActions.
 * Write review is offered only while reviewRating is null; after that a disabled Reviewed button
 * takes its place. Request refund appears on every card, whatever its review state.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun UnlockCard(
    unlock: UnlockEntity,
    onWriteReview: (unlockId: String, providerName: String) -> Unit,
    onRequestRefund: () -> Unit,
) {
    // Read during composition because the click lambdas need a Context but are not composable and
    // cannot read LocalContext themselves.
    val context = LocalContext.current
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(unlock.providerName, style = MaterialTheme.typography.titleMedium)
            Text(unlock.revealedPhone, style = MaterialTheme.typography.bodyLarge)
            // An empty list joins to an empty string, so the line still takes space but shows no
            // text.
            Text(unlock.categories.joinToString(", "), style = MaterialTheme.typography.bodySmall)
            Text(unlock.localities.joinToString(", "), style = MaterialTheme.typography.bodySmall)
            // FlowRow wraps the up to four buttons onto further lines when they do not fit the
            // card's width.
            FlowRow {
                TextButton(onClick = { ContactActions.dial(context, unlock.revealedPhone) }) {
                    Text(stringResource(R.string.post_unlock_call))
                }
                TextButton(onClick = { ContactActions.openWhatsApp(context, unlock.revealedPhone) }) {
                    Text(stringResource(R.string.post_unlock_whatsapp))
                }
                if (unlock.reviewRating == null) {
                    TextButton(onClick = { onWriteReview(unlock.id, unlock.providerName) }) {
                        Text(stringResource(R.string.my_unlocks_write_review))
                    }
                } else {
                    TextButton(onClick = {}, enabled = false) { Text(stringResource(R.string.my_unlocks_reviewed)) }
                }
                TextButton(onClick = onRequestRefund) { Text(stringResource(R.string.my_unlocks_request_refund)) }
            }
        }
    }
}

/**
 * Holds the chosen reason locally and reports it only on confirm; dismissing discards it. The
 * screen drops the dialog after either button, so each opening starts fresh at the first reason.
 */
@Composable
private fun RefundDialog(onSubmit: (reason: String) -> Unit, onDismiss: () -> Unit) {
    // Starts on the first code in refundReasons, so confirming without touching a row sends that
    // code.
    var reason by remember { mutableStateOf(refundReasons.first().first) }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(R.string.refund_title)) },
        text = {
            Column {
                // The whole row is selectable. The RadioButton gets a null onClick, so it does not
                // take clicks itself and the row handles both the tap and its selection semantics.
                refundReasons.forEach { (code, label) ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .selectable(selected = reason == code, onClick = { reason = code }),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        RadioButton(selected = reason == code, onClick = null)
                        Text(stringResource(label))
                    }
                }
            }
        },
        confirmButton = { TextButton(onClick = { onSubmit(reason) }) { Text(stringResource(R.string.refund_submit)) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.common_cancel)) } },
    )
}
