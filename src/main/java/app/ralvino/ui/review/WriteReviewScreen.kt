/*
 * Renders the review form from the view model's state and sends every edit back to it. Star taps
 * call setRating, typing calls setText, and the button calls submit. The screen keeps no state of
 * its own, so it shows whatever the view model last emitted. Once state.submitted turns true, the
 * stars, text field, error and button are dropped, and only the provider heading and the pending
 * notice remain.
 */
package app.ralvino.ui.review

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.StarBorder
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.ralvino.R
import app.ralvino.ui.common.BackNavigationIcon

/** Star rating and text for one unlock; after a successful submit only the thank-you remains. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WriteReviewScreen(onBack: () -> Unit, viewModel: WriteReviewViewModel = hiltViewModel()) {
    // collectAsState recomposes the screen on each new emission, and the by delegate reads the
    // latest value.
    val state by viewModel.state.collectAsState()
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.review_title)) },
                navigationIcon = { BackNavigationIcon(onBack) },
            )
        },
    ) { padding ->
        Column(
            modifier = Modifier
                .padding(padding)
                .fillMaxSize()
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text(stringResource(R.string.review_for_provider, state.providerName), style = MaterialTheme.typography.titleMedium)
            if (state.submitted) {
                Text(stringResource(R.string.review_submitted_pending))
            } else {
                // Tapping star n sets the rating to n. Star n is drawn filled when n <= rating, so
                // a rating of 3 fills stars 1 to 3 and outlines 4 and 5, and any rating below 1
                // leaves all five outlined.
                Row {
                    (1..5).forEach { n ->
                        IconButton(onClick = { viewModel.setRating(n) }) {
                            // The description carries n, so a screen reader announces each button
                            // by its own number rather than five identical labels.
                            Icon(
                                if (n <= state.rating) Icons.Filled.Star else Icons.Filled.StarBorder,
                                contentDescription = stringResource(R.string.review_star_n, n),
                                tint = MaterialTheme.colorScheme.primary,
                            )
                        }
                    }
                }
                OutlinedTextField(
                    value = state.text,
                    onValueChange = viewModel::setText,
                    label = { Text(stringResource(R.string.review_text_label)) },
                    modifier = Modifier.fillMaxWidth(),
                    minLines = 3,
                )
                // The error line is shown only while state.error is non-null, and it shows the
                // text exactly as the state holds it.
                state.error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
                // The button is disabled while state.submitting is true, so a second tap cannot
                // call submit again until the first submit has finished.
                Button(onClick = viewModel::submit, enabled = !state.submitting, modifier = Modifier.fillMaxWidth()) {
                    Text(stringResource(R.string.review_submit))
                }
            }
        }
    }
}
