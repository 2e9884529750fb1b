/*
 * Provides the two shared full-screen placeholders: a centred spinner and a centred message with a
 * retry button.
 */
package app.ralvino.ui.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import app.ralvino.R

/** A spinner centred in the space a screen has while its first load runs. */
@Composable
fun LoadingBox(modifier: Modifier = Modifier) {
    // fillMaxSize lets the spinner sit in the middle of whatever space the caller's modifier
    // leaves.
    Box(modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator()
    }
}

/** A failed load's message with a retry button, centred like [LoadingBox]. */
@Composable
fun ErrorBox(message: String, modifier: Modifier = Modifier, onRetry: () -> Unit) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(message, textAlign = TextAlign.Center)
        // The button calls onRetry and nothing else, so the caller decides what a retry reloads.
        Button(onClick = onRetry) { Text(stringResource(R.string.common_retry)) }
    }
}
