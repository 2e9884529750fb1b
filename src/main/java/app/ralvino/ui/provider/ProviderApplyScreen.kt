/*
 * Renders a three-step application form whose fields, chip selections and step all come from the
 * view model's state. Every input only forwards its new value to a view model setter, and nextStep
 * or previousStep changes which step the single `when` renders. Each step's forward button is
 * enabled by a validity flag that the state computes, not by checks here. Submitting sets
 * `state.submitted`, and an effect turns that flag into the `onSubmitted` callback. ConsentRow
 * draws each consent checkbox together with its required or optional tag.
 */
package app.ralvino.ui.provider

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.ralvino.R

/**
 * The three-step provider apply screen.
 *
 * Backed by [ProviderApplyViewModel].
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)
@Composable
fun ProviderApplyScreen(
    onBack: () -> Unit,
    onSubmitted: () -> Unit,
    viewModel: ProviderApplyViewModel = hiltViewModel(),
) {
    // collectAsState with no initial value reads these flows as StateFlows, so the first frame
    // already has their current values. Any new state emitted by the view model recomposes the
    // screen.
    val state by viewModel.state.collectAsState()
    // Cities and categories are separate flows from the form state, so their lists can load or
    // change on their own. Until a list has items, its chip row is simply empty.
    val cities by viewModel.cities.collectAsState()
    val categories by viewModel.categories.collectAsState()

    // The effect is keyed on the flag, so it runs again only when `submitted` changes, not on
    // every recomposition. A change from false to true calls onSubmitted once. A change back to
    // false reruns the effect, but the check skips the call. If the flag is already true when the
    // screen is first composed, the callback fires at once.
    LaunchedEffect(state.submitted) {
        if (state.submitted) onSubmitted()
    }

    // The Scaffold's paddingValues are applied before the scroll modifier, so the scrolling
    // content starts below the top bar. The fixed 24.dp padding is applied inside the scrolling
    // area.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.provider_apply_title)) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        // Only the icon depends on the step. The click always calls onBack, so a
                        // later step leaves the screen rather than going back one step.
                        Icon(
                            imageVector = if (state.step == ApplyStep.BASICS) {
                                Icons.Default.Close
                            } else {
                                Icons.AutoMirrored.Filled.ArrowBack
                            },
                            contentDescription = null
                        )
                    }
                },
            )
        }
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .verticalScroll(rememberScrollState())
                .padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // Progress through the three steps.
            LinearProgressIndicator(
                progress = {
                    when (state.step) {
                        // Used as an expression, this `when` must cover every ApplyStep value to
                        // compile, so a new step also needs a fraction here. As written, the three
                        // steps show 0.33, 0.66 and 1 of the bar.
                        ApplyStep.BASICS -> 0.33f
                        ApplyStep.SERVICE_AREA -> 0.66f
                        ApplyStep.CONSENTS -> 1f
                    }
                },
                modifier = Modifier.fillMaxWidth()
            )

            // Only the current step's widgets are composed. Values typed on an earlier step live
            // in the view model's state, not in the widgets, so they are still there after moving
            // forward and back.
            when (state.step) {
                ApplyStep.BASICS -> {
                    Text(
                        text = stringResource(R.string.provider_apply_step_basics),
                        style = MaterialTheme.typography.titleLarge
                    )
                    // These are controlled fields: each shows the state's value and sends every
                    // edit through the setter. If a setter trims or rejects a change, the field
                    // shows what the state kept rather than what was typed.
                    OutlinedTextField(
                        value = state.displayName,
                        onValueChange = viewModel::setDisplayName,
                        label = { Text(stringResource(R.string.provider_apply_name)) },
                        modifier = Modifier.fillMaxWidth(),
                        singleLine = true
                    )
                    OutlinedTextField(
                        value = state.bio,
                        onValueChange = viewModel::setBio,
                        label = { Text(stringResource(R.string.provider_apply_bio)) },
                        modifier = Modifier.fillMaxWidth(),
                        minLines = 3
                    )
                    // The field sets no keyboard type; setYearsExperience keeps at most two digits.
                    OutlinedTextField(
                        value = state.yearsExperience,
                        onValueChange = viewModel::setYearsExperience,
                        label = { Text(stringResource(R.string.provider_apply_years)) },
                        modifier = Modifier.fillMaxWidth(),
                        singleLine = true
                    )
                    // The button is enabled by `state.basicsValid`, a flag the state computes.
                    // This screen holds no rule for what makes the basics step complete.
                    Button(
                        onClick = viewModel::nextStep,
                        enabled = state.basicsValid,
                        modifier = Modifier.fillMaxWidth()
                    ) { Text(stringResource(android.R.string.ok)) }
                }

                // The service area step uses four inputs: a single city, several categories,
                // localities when the state has any, and a price range. Whether the step can
                // advance depends only on `state.serviceAreaValid`.
                ApplyStep.SERVICE_AREA -> {
                    Text(
                        text = stringResource(R.string.provider_apply_step_area),
                        style = MaterialTheme.typography.titleLarge
                    )

                    // City chips.
                    Text(stringResource(R.string.provider_apply_city), style = MaterialTheme.typography.titleMedium)
                    // Tapping a chip calls setCity with the whole city object. What a repeat tap
                    // on the selected city does is decided by setCity.
                    FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // Selection compares ids against the single nullable state.selectedCity,
                        // so at most one city chip shows as selected. With no city chosen, none do.
                        cities.forEach { city ->
                            FilterChip(
                                selected = state.selectedCity?.id == city.id,
                                onClick = { viewModel.setCity(city) },
                                label = { Text(city.name) }
                            )
                        }
                    }

                    // Category chips.
                    Text(
                        stringResource(R.string.provider_apply_categories),
                        style = MaterialTheme.typography.titleMedium
                    )
                    FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // Unlike cities, categories allow many choices: a chip is selected when
                        // its id is in state.selectedCategoryIds.
                        categories.forEach { category ->
                            FilterChip(
                                selected = category.id in state.selectedCategoryIds,
                                onClick = { viewModel.toggleCategory(category.id) },
                                label = { Text(category.name) }
                            )
                        }
                    }

                    // Localities (only when the city has some).
                    if (state.localities.isNotEmpty()) {
                        // The heading and chips appear only while `state.localities` is non-empty.
                        // The list comes from the state, not from a flow collected here.
                        Text(
                            stringResource(R.string.provider_apply_localities),
                            style = MaterialTheme.typography.titleMedium
                        )
                        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            // Selection is held as ids in selectedLocalityIds, so each chip is matched by
                            // id, not by object.
                            state.localities.forEach { locality ->
                                FilterChip(
                                    selected = locality.id in state.selectedLocalityIds,
                                    onClick = { viewModel.toggleLocality(locality.id) },
                                    label = { Text(locality.name) }
                                )
                            }
                        }
                    }

                    // Price min/max
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        // Both price fields pass raw text to their setters. Any parsing, range
                        // limits or a check that min does not exceed max would live in the view
                        // model and show only through `serviceAreaValid`.
                        OutlinedTextField(
                            value = state.priceMin,
                            onValueChange = viewModel::setPriceMin,
                            label = { Text(stringResource(R.string.provider_apply_price_min)) },
                            modifier = Modifier.weight(1f),
                            singleLine = true
                        )
                        OutlinedTextField(
                            value = state.priceMax,
                            onValueChange = viewModel::setPriceMax,
                            label = { Text(stringResource(R.string.provider_apply_price_max)) },
                            modifier = Modifier.weight(1f),
                            singleLine = true
                        )
                    }

                    // This button calls the same nextStep as the basics step, so the view model
                    // decides which step follows from the current one.
                    Button(
                        onClick = viewModel::nextStep,
                        enabled = state.serviceAreaValid,
                        modifier = Modifier.fillMaxWidth()
                    ) { Text(stringResource(android.R.string.ok)) }
                }

                // The final step asks for two required consents and one optional consent, shows
                // any error, and offers submit and a step back.
                ApplyStep.CONSENTS -> {
                    Text(
                        text = stringResource(R.string.provider_apply_step_consents),
                        style = MaterialTheme.typography.titleLarge
                    )
                    Text(
                        text = stringResource(R.string.provider_apply_consents_intro),
                        style = MaterialTheme.typography.bodyMedium,
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                    // Each ConsentRow binds one state flag to its own setter. The `required`
                    // argument only changes the tag text and colour drawn under the label.
                    ConsentRow(
                        checked = state.consentContactDisclosure,
                        onCheckedChange = viewModel::setConsentContactDisclosure,
                        label = stringResource(R.string.provider_consent_contact_disclosure),
                        required = true
                    )
                    ConsentRow(
                        checked = state.consentProfileDisplay,
                        onCheckedChange = viewModel::setConsentProfileDisplay,
                        label = stringResource(R.string.provider_consent_profile_display),
                        required = true
                    )
                    ConsentRow(
                        checked = state.consentMarketing,
                        onCheckedChange = viewModel::setConsentMarketing,
                        label = stringResource(R.string.provider_consent_marketing),
                        required = false
                    )

                    // The error text is composed only inside the consents branch, so an error set
                    // while another step is showing does not appear until this step.
                    state.error?.let {
                        Text(
                            text = it,
                            color = MaterialTheme.colorScheme.error,
                            style = MaterialTheme.typography.bodyMedium
                        )
                    }

                    // Disabled while submitting, so repeated taps cannot start a second submit.
                    // Only state.requiredConsentsGiven gates this button; the marketing
                    // box has no effect here unless that flag reads it.
                    Button(
                        onClick = viewModel::submit,
                        enabled = state.requiredConsentsGiven && !state.submitting,
                        modifier = Modifier.fillMaxWidth()
                    ) { Text(stringResource(R.string.provider_apply_submit)) }

                    // Goes back one step to the service area; unlike the top bar button, it does
                    // not leave the screen.
                    OutlinedButton(
                        onClick = viewModel::previousStep,
                        modifier = Modifier.fillMaxWidth()
                    ) { Text(stringResource(android.R.string.cancel)) }
                }
            }
        }
    }
}

/**
 * Draws a checkbox with a label and a tag reading required or optional. The parent owns the
 * checked value, and every click goes back through onCheckedChange.
 */
@Composable
private fun ConsentRow(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    label: String,
    required: Boolean
) {
    // Top alignment keeps the checkbox at the top when a long label wraps to several lines.
    Row(
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {
        // Only the checkbox receives the click handler. Tapping the label or tag text does not
        // toggle the consent.
        Checkbox(checked = checked, onCheckedChange = onCheckedChange)
        // The 12.dp top padding moves the text down, so its first line sits beside the checkbox
        // instead of level with its top edge.
        Column(
            modifier = Modifier.padding(start = 4.dp, top = 12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(text = label, style = MaterialTheme.typography.bodyLarge)
            // The tag's text and colour are both chosen by the same `required` flag. A required
            // consent gets the required string in the tertiary colour, and an optional one gets
            // the optional string in onSurfaceVariant.
            Text(
                text = if (required) {
                    stringResource(R.string.provider_consent_required)
                } else {
                    stringResource(R.string.provider_consent_optional)
                },
                style = MaterialTheme.typography.labelMedium,
                color = if (required) {
                    MaterialTheme.colorScheme.tertiary
                } else {
                    MaterialTheme.colorScheme.onSurfaceVariant
                }
            )
        }
    }
}
