package app.ralvino.ui.detail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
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
import app.ralvino.data.model.ProviderDetailDto
import app.ralvino.data.model.toSummary
import app.ralvino.ui.common.ContactActions
import app.ralvino.ui.common.ErrorBox
import app.ralvino.ui.common.LoadingBox
import app.ralvino.ui.common.PurchaseSheet
import app.ralvino.ui.reveal.RevealUiState
import app.ralvino.ui.reveal.RevealViewModel

/**
 * Shows one provider's detail with a bottom bar to reveal or call the number, a purchase sheet
 * when the reveal flow asks for one, and a report dialog.
 */
@Composable
fun ProviderDetailScreen(
    onBack: () -> Unit,
    onUnlocked: (unlockId: String, phone: String, name: String) -> Unit,
    viewModel: ProviderDetailViewModel = hiltViewModel(),
    revealViewModel: RevealViewModel = hiltViewModel(),
) {
    val uiState by viewModel.state.collectAsState()
    val walletBalance by viewModel.walletBalance.collectAsState()
    val revealState by revealViewModel.state.collectAsState()
    val snackbarHostState = remember { SnackbarHostState() }
    var showReportDialog by remember { mutableStateOf(false) }
    // stringResource is composable and cannot be called inside LaunchedEffect, so the text is
    // resolved during composition and captured here.
    val limitMessage = stringResource(R.string.reveal_limit_message)

    // Handle reveal state changes (unlock, limit, error)
    LaunchedEffect(revealState) {
        // showSnackbar suspends until the snackbar closes, so consumeState in each branch runs
        // only after that. If revealState changes first, this effect restarts and the old state's
        // consumeState call is skipped.
        when (val rs = revealState) {
            is RevealUiState.Unlocked -> {
                // uiState is read when the unlock arrives. If it is not Ready, the name passed on
                // is an empty string.
                val ready = uiState as? DetailUiState.Ready
                // The detail view model gets the phone before onUnlocked is invoked.
                viewModel.onRevealed(rs.phone)
                // A null unlockId is passed on as an empty string.
                onUnlocked(rs.unlockId ?: "", rs.phone, ready?.detail?.displayName ?: "")
                revealViewModel.consumeState()
            }
            RevealUiState.LimitReached -> {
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
        // ready is taken from this composition. If the detail is not Ready when the purchase
        // completes, onPurchaseCompleted is not forwarded.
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
        // Closing the dialog removes ReportDialog from composition, so its remembered text starts
        // empty each time it opens.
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
    LazyColumn(
        modifier = modifier,
        contentPadding = PaddingValues(
            start = 16.dp, top = 0.dp,
            end = 16.dp, bottom = 24.dp,
        ),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // The header is always shown. Every other section is added only when its data is
        // non-empty.
        item { DetailHeader(detail) }

        // Rating section — only shown when provider has ratings
        if (detail.avgRating != null) {
            item { RatingSection(detail) }
        }

        // Bio
        val bio = detail.bio
        // A local copy lets the null and blank check smart-cast bio to a non-null String for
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
            // The header is emitted only when there is at least one review. Each review is its own
            // lazy item.
            item { ReviewsHeader() }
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
            Column(modifier = Modifier.weight(1f)) {
                // The unlocked phone replaces the masked number once it is known.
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
            // After an unlock, the call button takes the unlock button's place, so this bar offers
            // no second unlock for the same provider.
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
    // Tapping outside or pressing back behaves like Cancel and discards the typed details.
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
