/*
 * Shows the app name and tagline while SplashViewModel reads the stored session. Once the view
 * model publishes a route, the screen waits SPLASH_MILLIS and then hands that route to onFinished.
 */
package app.ralvino.ui.splash

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.ralvino.R
import kotlinx.coroutines.delay

/** Long enough to see the name, short enough not to hold up a launch. */
private const val SPLASH_MILLIS = 300L

@Composable
fun SplashScreen(
    onFinished: (String) -> Unit,
    viewModel: SplashViewModel = hiltViewModel(),
) {
    // destination is null at first. The screen recomposes when it changes, and the effect below
    // restarts because of the new key.
    val destination by viewModel.destination.collectAsState()
    // Keyed on the destination, so onFinished fires once, when the session has been read.
    LaunchedEffect(destination) {
        // On the first, null value the effect returns at once. Only the later non-null route gets
        // past this line.
        val route = destination ?: return@LaunchedEffect
        // If the screen leaves composition during this pause, the effect's coroutine is cancelled
        // and onFinished is never called.
        delay(SPLASH_MILLIS)
        onFinished(route)
    }
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The name and tagline are the only content. They are centred as a group, with 8dp between
        // them.
        Text(stringResource(R.string.app_name), style = MaterialTheme.typography.displaySmall)
        Text(stringResource(R.string.splash_tagline), style = MaterialTheme.typography.bodyLarge)
    }
}
