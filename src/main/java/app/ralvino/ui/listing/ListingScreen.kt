/*
 * Draws the provider listing from one ListingUiState and sends each user action to
 * ListingViewModel. The query field updates state on every keystroke, but a search runs only when
 * the keyboard action calls submitSearch. The body picks one of three views: a full-screen
 * spinner, a full-screen error when nothing is loaded, or a lazy list of state.visibleItems
 * followed by an empty note, an inline error and a load-more button. The filters sheet reads the
 * same state and calls the view model's setters directly, so its chips show whatever the view
 * model stores next.
 */
package app.ralvino.ui.listing

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FilterList
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel

import app.ralvino.R
import app.ralvino.ui.common.BackNavigationIcon
import app.ralvino.ui.common.ErrorBox
import app.ralvino.ui.common.LoadingBox
import app.ralvino.ui.common.ProviderCard

/**
 * The providers of a category (or all of them) in the selected city, with a query field, a
 * filters sheet and a load-more button for the next page.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ListingScreen(
    onBack: () -> Unit,
    onProviderClick: (providerId: String) -> Unit,
    viewModel: ListingViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsState()
    var showFilters by remember { mutableStateOf(false) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Column {
                        // With no category name the title falls back to the all-providers string.
                        Text(state.categoryName ?: stringResource(R.string.listing_all_providers))
                        Text(state.cityName, style = MaterialTheme.typography.labelMedium)
                    }
                },
                navigationIcon = { BackNavigationIcon(onBack) },
                actions = {
                    IconButton(onClick = { showFilters = true }) {
                        Icon(Icons.Default.FilterList, contentDescription = stringResource(R.string.listing_filters))
                    }
                },
            )
        },
    ) { padding ->
        Column(
            modifier = Modifier
                .padding(padding)
                .fillMaxSize(),
        ) {
            OutlinedTextField(
                value = state.query,
                onValueChange = viewModel::onQueryChanged,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                placeholder = { Text(stringResource(R.string.home_search_hint)) },
                leadingIcon = { Icon(Icons.Default.Search, contentDescription = null) },
                singleLine = true,
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                keyboardActions = KeyboardActions(onSearch = { viewModel.submitSearch() }),
            )
            val error = state.error
            when {
                // Loading is checked first, so while state.loading is set the spinner replaces the
                // list even if items exist; paging uses loadingMore instead and keeps the list
                // visible.
                state.loading -> LoadingBox()
                // The full-screen error is used only when state.items is empty; with items present
                // the error is shown inline below the cards.
                error != null && state.items.isEmpty() -> ErrorBox(error, onRetry = viewModel::reload)
                else -> LazyColumn(
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    // Keyed by provider id, so ids must be unique within visibleItems, as
                    // LazyColumn needs distinct keys.
                    items(state.visibleItems, key = { it.id }) { provider ->
                        ProviderCard(provider, onClick = { onProviderClick(provider.id) })
                    }
                    // Tested on visibleItems, the list actually drawn, not on state.items.
                    if (state.visibleItems.isEmpty()) {
                        item { Text(stringResource(R.string.listing_empty)) }
                    }
                    // A failed next page keeps the cards; the load-more button below retries it.
                    if (error != null) {
                        item { Text(error, color = MaterialTheme.colorScheme.error) }
                    }
                    if (state.canLoadMore) {
                        item {
                            // Disabled while the next page loads, so repeated taps cannot start
                            // another loadMore.
                            OutlinedButton(
                                onClick = viewModel::loadMore,
                                enabled = !state.loadingMore,
                                modifier = Modifier.fillMaxWidth(),
                            ) { Text(stringResource(R.string.listing_load_more)) }
                        }
                    }
                }
            }
        }
    }

    if (showFilters) {
        // Dismissing by drag or outside tap and pressing done both just clear the local flag.
        ModalBottomSheet(onDismissRequest = { showFilters = false }) {
            FiltersSheetContent(state, viewModel, onDone = { showFilters = false })
        }
    }
}

/** Each choice applies at once; done only closes the sheet. */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)
@Composable
private fun FiltersSheetContent(state: ListingUiState, viewModel: ListingViewModel, onDone: () -> Unit) {
    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(stringResource(R.string.listing_filters), style = MaterialTheme.typography.titleLarge)
        Text(stringResource(R.string.filter_sort_by), style = MaterialTheme.typography.titleSmall)
        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // One chip per SortOption entry in declaration order, selected by equality with
            // state.sort.
            SortOption.entries.forEach { option ->
                FilterChip(
                    selected = state.sort == option,
                    onClick = { viewModel.setSort(option) },
                    label = { Text(stringResource(option.labelRes)) },
                )
            }
        }
        Text(stringResource(R.string.filter_min_rating), style = MaterialTheme.typography.titleSmall)
        // The range 0..4 gives five chips: 0 means any rating, and 1 to 4 mean that many stars or
        // more.
        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            (0..4).forEach { stars ->
                FilterChip(
                    selected = state.minRating == stars,
                    onClick = { viewModel.setMinRating(stars) },
                    label = {
                        Text(
                            if (stars == 0) {
                                stringResource(R.string.filter_rating_any)
                            } else {
                                stringResource(R.string.filter_rating_plus, stars)
                            },
                        )
                    },
                )
            }
        }
        Text(stringResource(R.string.filter_locality), style = MaterialTheme.typography.titleSmall)
        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // A null locality stands for no locality filter, so this chip is selected whenever
            // none is set.
            FilterChip(
                selected = state.locality == null,
                onClick = { viewModel.setLocality(null) },
                label = { Text(stringResource(R.string.filter_locality_any)) },
            )
            // Selection compares ids, so a chip stays selected even when the localities list holds
            // a different object with the same id.
            state.localities.forEach { locality ->
                FilterChip(
                    selected = state.locality?.id == locality.id,
                    onClick = { viewModel.setLocality(locality) },
                    label = { Text(locality.name) },
                )
            }
        }
        Button(onClick = onDone, modifier = Modifier.fillMaxWidth()) { Text(stringResource(R.string.filter_done)) }
    }
}
