/*
 * Builds the customer start screen from five view model flows collected separately: screen state,
 * categories, cities, the selected city and an update flag. The search field sends each keystroke
 * back through onSearchQueryChanged, and only the keyboard's search action leaves the screen,
 * passing the trimmed query to the caller. Top-rated cards come from state.topRated, with at most
 * one status line chosen above them for error, first load or empty. Whether the city picker is
 * open is local to this composable, while a picked city and a dismissed banner are reported to the
 * view model.
 */
package app.ralvino.ui.home

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalanceWallet
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.LockOpen
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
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
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel

import app.ralvino.BuildConfig
import app.ralvino.R
import app.ralvino.core.session.SelectedCity
import app.ralvino.data.model.CategoryDto
import app.ralvino.data.model.CityDto
import app.ralvino.ui.common.ContactActions
import app.ralvino.ui.common.ProviderCard

/**
 * The customer's start screen: search, categories, the selected city's top-rated providers and
 * the city picker, with my unlocks, wallet and settings in the top bar.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomeScreen(
    onCategoryClick: (slug: String) -> Unit,
    onSearchSubmit: (query: String) -> Unit,
    onProviderClick: (providerId: String) -> Unit,
    onMyUnlocks: () -> Unit,
    onWallet: () -> Unit,
    onSettings: () -> Unit,
    viewModel: HomeViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsState()
    val categories by viewModel.categories.collectAsState()
    val cities by viewModel.cities.collectAsState()
    val selectedCity by viewModel.selectedCity.collectAsState()
    // Only checked for null; nothing from the update value itself is shown.
    val update by viewModel.updateAvailable.collectAsState()
    val context = LocalContext.current
    // Plain remember, so unlike a rememberSaveable value this open flag is not written to saved
    // instance state.
    var showCityPicker by remember { mutableStateOf(false) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.app_name)) },
                actions = {
                    IconButton(onClick = onMyUnlocks) {
                        Icon(Icons.Default.LockOpen, contentDescription = stringResource(R.string.my_unlocks_title))
                    }
                    IconButton(onClick = onWallet) {
                        Icon(Icons.Default.AccountBalanceWallet, contentDescription = stringResource(R.string.wallet_title))
                    }
                    IconButton(onClick = onSettings) {
                        Icon(Icons.Default.Settings, contentDescription = stringResource(R.string.settings_title))
                    }
                },
            )
        },
    ) { padding ->
        Column(
            modifier = Modifier
                .padding(padding)
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            if (update != null) {
                // Get opens the web site in the browser instead of starting an in-app install.
                UpdateBanner(
                    onGet = { ContactActions.openWebPage(context, BuildConfig.BASE_WEB_URL) },
                    onDismiss = viewModel::dismissUpdateBanner,
                )
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(Icons.Default.LocationOn, contentDescription = null)
                // The weight lets the city name take the spare width and pushes the change-city
                // button to the row's end.
                Text(selectedCity.name, style = MaterialTheme.typography.titleMedium, modifier = Modifier.weight(1f))
                TextButton(onClick = { showCityPicker = true }) { Text(stringResource(R.string.home_change_city)) }
            }
            OutlinedTextField(
                value = state.searchQuery,
                onValueChange = viewModel::onSearchQueryChanged,
                modifier = Modifier.fillMaxWidth(),
                placeholder = { Text(stringResource(R.string.home_search_hint)) },
                leadingIcon = { Icon(Icons.Default.Search, contentDescription = null) },
                singleLine = true,
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                keyboardActions = KeyboardActions(onSearch = { onSearchSubmit(state.searchQuery.trim()) }),
            )
            SectionTitle(stringResource(R.string.home_categories_title))
            CategoryGrid(categories, onCategoryClick)
            SectionTitle(stringResource(R.string.home_top_rated_title))
            val error = state.error
            // Order matters: an error wins even while loading, the spinner only shows when there
            // are no cards yet, and the empty text only when not loading and no error.
            when {
                error != null -> Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(error, color = MaterialTheme.colorScheme.error, modifier = Modifier.weight(1f))
                    TextButton(onClick = viewModel::refresh) { Text(stringResource(R.string.common_retry)) }
                }
                // A refresh with cards already on screen shows no spinner, because this branch
                // needs an empty list.
                state.loading && state.topRated.isEmpty() -> CircularProgressIndicator()
                state.topRated.isEmpty() -> Text(stringResource(R.string.home_top_rated_empty))
            }
            // On error the previous cards stay below the message, as the view model keeps them.
            state.topRated.forEach { provider ->
                ProviderCard(provider, onClick = { onProviderClick(provider.id) })
            }
        }
    }

    if (showCityPicker) {
        CityPickerDialog(
            cities = cities,
            selected = selectedCity,
            onPick = {
                showCityPicker = false
                viewModel.onCitySelected(it)
            },
            onDismiss = { showCityPicker = false },
        )
    }
}

@Composable
private fun SectionTitle(text: String) {
    Text(text, style = MaterialTheme.typography.titleLarge)
}

/** Three tiles a row; a short last row keeps its tiles the same width as the others. */
@Composable
private fun CategoryGrid(categories: List<CategoryDto>, onCategoryClick: (String) -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // chunked(3) splits the list into rows of three; seven categories give rows of 3, 3 and 1.
        categories.chunked(3).forEach { row ->
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                row.forEach { category ->
                    Card(
                        onClick = { onCategoryClick(category.slug) },
                        modifier = Modifier
                            .weight(1f)
                            .testTag("category_${category.slug}"),
                    ) {
                        Text(
                            category.name,
                            modifier = Modifier.padding(12.dp),
                            style = MaterialTheme.typography.bodyMedium,
                        )
                    }
                }
                // Fills a short row with weighted spacers: a last row of 1 gets 2 spacers, so its
                // tile keeps a third of the width; a full row gets none.
                repeat(3 - row.size) { Spacer(Modifier.weight(1f)) }
            }
        }
    }
}

@Composable
private fun UpdateBanner(onGet: () -> Unit, onDismiss: () -> Unit) {
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(stringResource(R.string.update_available_title), style = MaterialTheme.typography.titleMedium)
            Text(stringResource(R.string.update_available_body), style = MaterialTheme.typography.bodyMedium)
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                TextButton(onClick = onDismiss) { Text(stringResource(R.string.update_available_dismiss)) }
                Button(onClick = onGet) { Text(stringResource(R.string.update_available_get)) }
            }
        }
    }
}

@Composable
private fun CityPickerDialog(
    cities: List<CityDto>,
    selected: SelectedCity,
    onPick: (CityDto) -> Unit,
    onDismiss: () -> Unit,
) {
    // The only button cancels; picking a city happens by tapping a row, which calls onPick.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.common_cancel)) } },
        title = { Text(stringResource(R.string.city_picker_title)) },
        text = {
            Column {
                cities.forEach { city ->
                    Text(
                        if (city.slug == selected.slug) stringResource(R.string.city_picker_selected, city.name) else city.name,
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { onPick(city) }
                            .padding(vertical = 12.dp),
                    )
                }
            }
        },
    )
}
