/*
 * Displays a just-revealed phone number with actions, built only from its arguments and with no
 * view model. The call and WhatsApp buttons pass phone unchanged to ContactActions, the review
 * button hands unlockId and providerName back to the caller, and done calls onDone.
 */
package app.ralvino.ui.reveal

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ralvino.R
import app.ralvino.ui.common.ContactActions

/** Shown right after a reveal: the number with ways to use it, and a prompt to review. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PostUnlockScreen(
    unlockId: String,
    phone: String,
    providerName: String,
    onWriteReview: (unlockId: String, providerName: String) -> Unit,
    onDone: () -> Unit,
) {
    val context = LocalContext.current
    // The top bar has no navigation icon, so the in-screen buttons are the ways it offers to move
    // on.
    Scaffold(topBar = { TopAppBar(title = { Text(stringResource(R.string.post_unlock_title)) }) }) { padding ->
        Column(
            modifier = Modifier
                .padding(padding)
                .fillMaxSize()
                .padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text(providerName, style = MaterialTheme.typography.titleLarge)
            // Shown exactly as received, with no formatting applied here.
            Text(phone, style = MaterialTheme.typography.headlineMedium)
            Button(onClick = { ContactActions.dial(context, phone) }, modifier = Modifier.fillMaxWidth()) {
                Text(stringResource(R.string.post_unlock_call))
            }
            OutlinedButton(onClick = { ContactActions.openWhatsApp(context, phone) }, modifier = Modifier.fillMaxWidth()) {
                Text(stringResource(R.string.post_unlock_whatsapp))
            }
            // unlockId is not used elsewhere on this screen; it is only passed through with the
            // name for the review flow.
            OutlinedButton(onClick = { onWriteReview(unlockId, providerName) }, modifier = Modifier.fillMaxWidth()) {
                Text(stringResource(R.string.post_unlock_write_review))
            }
            // Done calls onDone and nothing else; leaving the screen is left to the caller.
            TextButton(onClick = onDone) { Text(stringResource(R.string.common_done)) }
        }
    }
}
