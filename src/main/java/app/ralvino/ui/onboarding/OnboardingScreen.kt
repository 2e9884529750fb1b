/*
 * Steps through the fixed slides list with a saved page index. The next button increments the page
 * until the last slide; there, and on skip at any time, it calls markDone with onDone and leaves
 * the actual finishing to the view model. Each slide supplies an icon and two string resources.
 */
package app.ralvino.ui.onboarding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Handyman
import androidx.compose.material.icons.filled.LockOpen
import androidx.compose.material.icons.filled.RateReview
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.ralvino.R

/**
 * The order here is the order shown; the last slide is found through lastIndex, so adding a slide
 * extends the flow with no other change.
 */
private val slides = listOf(
    Slide(Icons.Filled.Handyman, R.string.onboarding_1_title, R.string.onboarding_1_body),
    Slide(Icons.Filled.LockOpen, R.string.onboarding_2_title, R.string.onboarding_2_body),
    Slide(Icons.Filled.RateReview, R.string.onboarding_3_title, R.string.onboarding_3_body),
)

@Composable
fun OnboardingScreen(
    onDone: () -> Unit,
    viewModel: OnboardingViewModel = hiltViewModel(),
) {
    // Saveable, so a rotation keeps the current slide.
    var page by rememberSaveable { mutableIntStateOf(0) }
    // page only grows through the guarded increment below, so it stays between 0 and lastIndex.
    val slide = slides[page]
    val last = page == slides.lastIndex

    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        TextButton(onClick = { viewModel.markDone(onDone) }, modifier = Modifier.align(Alignment.End)) {
            Text(stringResource(R.string.onboarding_skip))
        }
        // The weight makes this block fill the height between the skip button and the bottom
        // button, centring the slide in it.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Icon(
                slide.icon,
                contentDescription = null,
                modifier = Modifier.size(96.dp),
                tint = MaterialTheme.colorScheme.primary,
            )
            Text(
                stringResource(slide.titleRes),
                style = MaterialTheme.typography.headlineSmall,
                textAlign = TextAlign.Center,
            )
            Text(stringResource(slide.bodyRes), textAlign = TextAlign.Center)
        }
        // With three slides, taps on pages 0 and 1 move forward; on page 2 last is true, so the
        // tap calls markDone instead of incrementing.
        Button(
            onClick = { if (last) viewModel.markDone(onDone) else page++ },
            modifier = Modifier.fillMaxWidth(),
        ) {
            Text(stringResource(if (last) R.string.onboarding_get_started else R.string.onboarding_next))
        }
    }
}
