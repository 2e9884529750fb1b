/*
 * Builds the provider detail screen, which combines the detail state and wallet balance from
 * ProviderDetailViewModel with the unlock flow from RevealViewModel. The unlock button hands the
 * provider summary to RevealViewModel.reveal. A LaunchedEffect reacts to each resulting reveal
 * state: an unlock is recorded and passed on through onUnlocked, while a limit or error becomes a
 * snackbar, and each handled case ends with consumeState. A ShowPurchaseSheet state opens
 * PurchaseSheet, whose completion goes back into the reveal view model. The flag icon opens a
 * report dialog whose outcome returns through reportResult as a snackbar. The body is a lazy list
 * where each optional section appears only when its data is present.
 */
package app.ralvino.ui.detail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Flag
import androidx.compose.material.icons.filled.Image
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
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
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel

import app.ralvino.R
import app.ralvino.data.model.PortfolioItemDto
import app.ralvino.data.model.ProviderDetailDto
import app.ralvino.data.model.ReviewDto
import app.ralvino.data.model.toSummary
import app.ralvino.ui.common.BackNavigationIcon
import app.ralvino.ui.common.ContactActions
import app.ralvino.ui.common.ErrorBox
import app.ralvino.ui.common.LoadingBox
import app.ralvino.ui.common.PurchaseSheet
import app.ralvino.ui.common.RatingSummaryText
import app.ralvino.ui.common.VerifiedLabel
import app.ralvino.ui.reveal.RevealUiState
import app.ralvino.ui.reveal.RevealViewModel

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProviderDetailScreen(
    onBack: () -> Unit,
    onUnlocked: (unlockId: String, phone: String, name: String) -> Unit,
    viewModel: ProviderDetailViewModel = hiltViewModel(),
    revealViewModel: RevealViewModel = hiltViewModel(),
) {
    // The three view-model flows are collected as Compose state, so any new emission recomposes
    // the screen and restarts the effects keyed on it.
    val uiState by viewModel.state.collectAsState()
    val walletBalance by viewModel.walletBalance.collectAsState()
    val revealState by revealViewModel.state.collectAsState()
    val snackbarHostState = remember { SnackbarHostState() }
    var showReportDialog by remember { mutableStateOf(false) }
    // stringResource is composable and cannot run inside the LaunchedEffect coroutines, so both
    // snackbar texts are read here during composition.
    val limitMessage = stringResource(R.string.reveal_limit_message)
    val reportResult by viewModel.reportResult.collectAsState()
    val reportSentMessage = stringResource(R.string.common_done)

    // A filed report shows as done; a failure shows the server's message.
    LaunchedEffect(reportResult) {
        // A null result means there is nothing to announce, so the effect returns before showing
        // anything.
        val result = reportResult ?: return@LaunchedEffect
        // The literal "submitted" is mapped to the localized done text; any other string is shown
        // exactly as received.
        snackbarHostState.showSnackbar(if (result == "submitted") reportSentMessage else result)
        // showSnackbar suspends until the snackbar is dismissed or times out, so the result is
        // cleared only after the message has left the screen.
        viewModel.clearReportResult()
    }

    // Handle reveal state changes (unlock, limit, error)
    LaunchedEffect(revealState) {
        // Only Unlocked, LimitReached and Error are handled here; InProgress drives the button
        // state and ShowPurchaseSheet drives the sheet further down, so the else branch does
        // nothing.
        when (val rs = revealState) {
            is RevealUiState.Unlocked -> {
                // The detail may not be Ready yet, in which case the name passed to onUnlocked
                // falls back to an empty string.
                val ready = uiState as? DetailUiState.Ready
                // The unlocked phone goes to the detail view model first, and only then is
                // onUnlocked called, so the caller hears of the unlock after the screen state has
                // been given the number.
                viewModel.onRevealed(rs.phone)
                // A null unlockId is passed on as an empty string, so onUnlocked always receives
                // three non-null strings.
                onUnlocked(rs.unlockId ?: "", rs.phone, ready?.detail?.displayName ?: "")
                revealViewModel.consumeState()
            }
            RevealUiState.LimitReached -> {
                // Because showSnackbar suspends, consumeState runs only once the limit message has
                // gone.
                snackbarHostState.showSnackbar(limitMessage)
                revealViewModel.consumeState()
            }
            is RevealUiState.Error -> {
                snackbarHostState.showSnackbar(rs.message)
                revealViewModel.consumeState()
            }
            else -> {}
        }
    }

    // The top bar, bottom bar and body each read the same uiState, so all three switch together
    // when loading finishes.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { ProviderDetailTitle() },
                navigationIcon = { ProviderDetailNavigationIcon(onBack) },
                actions = { ProviderDetailActions(onReport = { showReportDialog = true }) },
            )
        },
        bottomBar = {
            val ready = uiState as? DetailUiState.Ready
            if (ready != null) {
                // The unlock bar exists only in the Ready state; while the reveal is InProgress
                // its unlock button is disabled, which blocks repeat reveal calls.
                UnlockBottomBar(
                    detail = ready.detail,
                    unlockedPhone = ready.unlockedPhone,
                    walletBalance = walletBalance,
                    inProgress = revealState == RevealUiState.InProgress,
                    onUnlock = {
                        revealViewModel.reveal(
                            ready.detail.toSummary()
                        )
                    },
                )
            }
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
    ) { padding ->
        when (val s = uiState) {
            // Loading and Error fill the padded area with shared boxes, and the Error box is given
            // a retry that calls load again.
            DetailUiState.Loading -> LoadingBox(Modifier.padding(padding))
            is DetailUiState.Error -> ErrorBox(
                s.message,
                Modifier.padding(padding),
                providerDetailRetry(viewModel),
            )
            is DetailUiState.Ready -> DetailContent(
                detail = s.detail,
                modifier = Modifier
                    .padding(padding)
                    .fillMaxSize(),
            )
        }
    }

    // Purchase bottom sheet
    if (revealState == RevealUiState.ShowPurchaseSheet) {
        // The Ready value is read when the sheet is composed; if the detail is not Ready, a
        // completed purchase is not forwarded to the reveal view model.
        val ready = uiState as? DetailUiState.Ready
        PurchaseSheet(
            onDismiss = { revealViewModel.dismissPurchaseSheet() },
            onPurchaseCompleted = { newBalance ->
                if (ready != null) {
                    revealViewModel.onPurchaseCompleted(ready.detail.toSummary(), newBalance)
                }
            },
        )
    }

    // Report dialog
    if (showReportDialog) {
        // The dialog closes as soon as the report is sent; success or failure arrives later
        // through reportResult and its snackbar.
        ReportDialog(
            onSubmit = { reason, details ->
                viewModel.reportProvider(reason, details)
                showReportDialog = false
            },
            onDismiss = { showReportDialog = false },
        )
    }
}

@Composable
private fun DetailContent(detail: ProviderDetailDto, modifier: Modifier = Modifier) {
    // Sections are separate lazy items spaced 16 dp apart, with 24 dp of bottom padding under the
    // last one.
    LazyColumn(
        modifier = modifier,
        contentPadding = PaddingValues(
            start = 16.dp, top = 0.dp,
            end = 16.dp, bottom = 24.dp,
        ),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // The header is the one item that is always present.
        item { DetailHeader(detail) }

        // Rating section — only shown when provider has ratings
        if (detail.avgRating != null) {
            item { RatingSection(detail) }
        }

        // Bio
        val bio = detail.bio
        // Copying bio into a local lets the null-or-blank check narrow it to a String for
        // BioSection.
        if (!bio.isNullOrBlank()) {
            item { BioSection(bio) }
        }

        // Categories
        if (detail.categories.isNotEmpty()) {
            item { CategoriesSection(detail) }
        }

        // Portfolio
        if (detail.portfolio.isNotEmpty()) {
            item { PortfolioSection(detail) }
        }

        // Reviews
        if (detail.reviews.isNotEmpty()) {
            item { ReviewsHeader() }
            // Each review is its own lazy item rather than one nested list, so long review lists
            // are composed only as they scroll into view.
            items(detail.reviews) { ReviewItem(it) }
        }
    }
}

@Composable
private fun UnlockBottomBar(
    detail: ProviderDetailDto,
    unlockedPhone: String?,
    walletBalance: Int?,
    inProgress: Boolean,
    onUnlock: () -> Unit,
) {
    val context = LocalContext.current
    Surface(color = MaterialTheme.colorScheme.surface, shadowElevation = 8.dp) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // The weighted column takes all the width the button does not need, so a long number
            // cannot squeeze the button.
            Column(modifier = Modifier.weight(1f)) {
                // Once a phone is unlocked the full number replaces the masked one, and the
                // caption beneath it switches to match.
                Text(
                    text = unlockedPhone ?: detail.phoneMasked,
                    style = MaterialTheme.typography.titleMedium,
                )
                Text(
                    text = if (unlockedPhone != null) {
                        stringResource(R.string.provider_unlocked_forever)
                    } else {
                        stringResource(R.string.provider_number_hidden)
                    },
                    style = MaterialTheme.typography.labelMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
            // The two button states carry different test tags, so UI tests can tell whether the
            // number has been unlocked.
            if (unlockedPhone != null) {
                Button(
                    onClick = { ContactActions.dial(context, unlockedPhone) },
                    modifier = Modifier.testTag("detail_call_now"),
                ) { CallNowLabel() }
            } else {
                Button(
                    onClick = onUnlock,
                    modifier = Modifier.testTag("detail_unlock"),
                    enabled = !inProgress,
                ) {
                    UnlockLabel(walletBalance)
                }
            }
        }
    }
}

@Composable
private fun ReportDialog(onSubmit: (reason: String, details: String) -> Unit, onDismiss: () -> Unit) {
    // The typed details live in the dialog's own remembered state, so each fresh opening starts
    // empty.
    var details by remember { mutableStateOf("") }
    ConfirmDialogWithInput(
        title = stringResource(R.string.report_provider),
        confirmLabel = stringResource(R.string.report_submit),
        details = details,
        onDetailsChanged = { details = it },
        onConfirm = { onSubmit("inappropriate_or_fraud", details) },
        onDismiss = onDismiss,
    )
}

@Composable
private fun ConfirmDialogWithInput(
    title: String,
    confirmLabel: String,
    details: String,
    onDetailsChanged: (String) -> Unit,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Tapping outside the dialog, pressing back and pressing cancel all call the same onDismiss.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onConfirm) { ConfirmButtonText(confirmLabel) } },
        dismissButton = { TextButton(onClick = onDismiss) { CancelButtonText() } },
        title = { Text(title) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(stringResource(R.string.report_provider_prompt))
                OutlinedTextField(
                    value = details,
                    onValueChange = onDetailsChanged,
                    modifier = Modifier.fillMaxWidth(),
                    placeholder = { DetailsPlaceholder() },
                )
            }
        },
    )
}

@Composable
private fun ProviderDetailTitle() {
    Text(stringResource(R.string.app_name))
}

@Composable
private fun ProviderDetailNavigationIcon(onBack: () -> Unit) {
    BackNavigationIcon(onBack)
}

@Composable
private fun ProviderDetailActions(onReport: () -> Unit) {
    IconButton(onClick = onReport) {
        Icon(Icons.Default.Flag, contentDescription = stringResource(R.string.report_provider))
    }
}

/**
 * Returns a new lambda on each call, and that lambda simply asks the view model to load again.
 */
private fun providerDetailRetry(viewModel: ProviderDetailViewModel): () -> Unit = { viewModel.load() }

/** Name, verification, place, experience and the unlock disclaimer. */
@Composable
private fun DetailHeader(detail: ProviderDetailDto) {
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text(detail.displayName, style = MaterialTheme.typography.headlineSmall)
        if (detail.verified) VerifiedLabel()
        // With ratings the rating section tells the summary; without, the header says it is new.
        if (detail.avgRating == null) RatingSummaryText(null, 0)
        Text(
            (listOf(detail.city) + detail.localityNames).filter { it.isNotBlank() }.joinToString(),
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        // The years-of-experience line appears only when the value is non-null.
        detail.yearsExperience?.let { Text(stringResource(R.string.provider_years_experience, it)) }
        Text(
            stringResource(R.string.unlock_disclaimer),
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
}

/** The average, the count and one bar a star value, five stars first. */
@Composable
private fun RatingSection(detail: ProviderDetailDto) {
    // The bars share out the histogram's own total, so they fill even if rating_count lags.
    val total = detail.ratingHistogram.values.sum().coerceAtLeast(1)
    // The coerceAtLeast(1) above keeps the division finite: an empty histogram gives a total of 1
    // and every bar reads zero.
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        // avgRating is non-null here because DetailContent adds this section only in that case;
        // "%.1f" rounds to one decimal, so 4.66 shows as "4.7".
        Text("%.1f".format(detail.avgRating), style = MaterialTheme.typography.displaySmall)
        RatingSummaryText(detail.avgRating, detail.ratingCount)
        (5 downTo 1).forEach { stars ->
            val count = detail.ratingHistogram[stars.toString()] ?: 0
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(stars.toString(), modifier = Modifier.width(12.dp))
                Icon(Icons.Default.Star, contentDescription = null, modifier = Modifier.size(16.dp))
                // Progress is given as a lambda, so the fraction is read when the indicator draws.
                LinearProgressIndicator(progress = { count.toFloat() / total }, modifier = Modifier.weight(1f))
                Text(count.toString(), modifier = Modifier.width(32.dp))
            }
        }
    }
}

@Composable
private fun BioSection(bio: String) {
    Text(bio, style = MaterialTheme.typography.bodyLarge)
}

/** Each service with its price range, or the one bound the provider gave. */
@Composable
private fun CategoriesSection(detail: ProviderDetailDto) {
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text(stringResource(R.string.provider_services_title), style = MaterialTheme.typography.titleMedium)
        detail.categories.forEach { category ->
            Row(modifier = Modifier.fillMaxWidth()) {
                Text(category.name, modifier = Modifier.weight(1f))
                val min = category.priceMin
                val max = category.priceMax
                // A full range shows both bounds, as in 200 and 500 giving "₹200–₹500"; a single
                // bound shows alone, and with neither bound no price text is drawn.
                val price = when {
                    min != null && max != null -> "₹$min–₹$max"
                    min != null -> "₹$min"
                    max != null -> "₹$max"
                    else -> null
                }
                price?.let { Text(it) }
            }
        }
    }
}

/** Captions only: the app loads no images, so each item shows an image icon. */
@Composable
private fun PortfolioSection(detail: ProviderDetailDto) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(stringResource(R.string.provider_portfolio_title), style = MaterialTheme.typography.titleMedium)
        // A horizontal LazyRow nested in the vertical LazyColumn scrolls the portfolio sideways
        // without conflicting with the list's own scrolling.
        LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            items(detail.portfolio) { PortfolioItem(it) }
        }
    }
}

@Composable
private fun PortfolioItem(item: PortfolioItemDto) {
    Card(modifier = Modifier.width(160.dp)) {
        Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Icon(Icons.Default.Image, contentDescription = null, modifier = Modifier.size(48.dp))
            // The caption is optional, so an item without one shows only the icon.
            item.caption?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
        }
    }
}

@Composable
private fun ReviewsHeader() {
    Text(stringResource(R.string.provider_reviews_title), style = MaterialTheme.typography.titleMedium)
}

@Composable
private fun ReviewItem(review: ReviewDto) {
    Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // One star icon is drawn per rating point; repeat draws nothing when the rating is
            // zero or negative.
            repeat(review.rating) {
                Icon(Icons.Default.Star, contentDescription = null, modifier = Modifier.size(16.dp))
            }
            review.customerName?.let {
                Text(it, style = MaterialTheme.typography.labelLarge, modifier = Modifier.padding(start = 8.dp))
            }
        }
        review.text?.let { Text(it, style = MaterialTheme.typography.bodyMedium) }
        // createdAt is shown exactly as stored, with no date parsing or formatting.
        review.createdAt?.let {
            Text(it, style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
    }
}

@Composable
private fun CallNowLabel() {
    Text(stringResource(R.string.provider_call_now))
}

/** A null balance (not loaded yet) reads as no credits. */
@Composable
private fun UnlockLabel(walletBalance: Int?) {
    Text(
        if ((walletBalance ?: 0) > 0) {
            stringResource(R.string.provider_use_credit)
        } else {
            stringResource(R.string.provider_unlock_for_10)
        },
    )
}

@Composable
private fun ConfirmButtonText(label: String) {
    Text(label)
}

@Composable
private fun CancelButtonText() {
    Text(stringResource(R.string.common_cancel))
}

@Composable
private fun DetailsPlaceholder() {
    Text(stringResource(R.string.report_details_hint))
}
