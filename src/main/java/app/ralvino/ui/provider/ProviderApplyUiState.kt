/*
 * Immutable state of the three-step provider application, with raw text inputs and derived
 * per-step validity checks.
 */
package app.ralvino.ui.provider

import app.ralvino.data.model.CityDto
import app.ralvino.data.model.LocalityDto

data class ProviderApplyUiState(
    val step: ApplyStep = ApplyStep.BASICS,
    // Step 1 — Basics
    val displayName: String = "",
    val bio: String = "",
    val yearsExperience: String = "",
    // Step 2 — Service area
    val selectedCity: CityDto? = null,
    val selectedCategoryIds: Set<String> = emptySet(),
    val selectedLocalityIds: Set<String> = emptySet(),
    val localities: List<LocalityDto> = emptyList(),
    val priceMin: String = "",
    val priceMax: String = "",
    // Step 3 — Consents
    val consentContactDisclosure: Boolean = false,
    val consentProfileDisplay: Boolean = false,
    val consentMarketing: Boolean = false,
    // General
    val submitting: Boolean = false,
    val submitted: Boolean = false,
    val error: String? = null,
) {
    /**
     * Years must parse as an integer: "5" passes, but "5.5" or a blank value fails.
     */
    val basicsValid: Boolean get() = displayName.isNotBlank() && bio.isNotBlank()
        && yearsExperience.toIntOrNull() != null

    /**
     * Localities and prices are not checked; a city plus at least one category is enough.
     */
    val serviceAreaValid: Boolean get() = selectedCity != null && selectedCategoryIds.isNotEmpty()

    /**
     * Marketing consent is optional; only the other two consents are required.
     */
    val requiredConsentsGiven: Boolean get() =
        consentContactDisclosure && consentProfileDisplay
}
