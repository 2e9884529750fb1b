/*
 * Immutable provider-home screen state whose defaults describe a first load: loading, no profile
 * or leads, empty draft, no message.
 */
package app.ralvino.ui.provider

import app.ralvino.data.model.LeadDto
import app.ralvino.data.model.ProviderProfileDto

data class ProviderHomeUiState(
    val loading: Boolean = true,
    val profile: ProviderProfileDto? = null,
    val leads: List<LeadDto> = emptyList(),
    val bioDraft: String = "",
    val savingProfile: Boolean = false,
    val consentWithdrawn: Boolean = false,
    val message: String? = null
)
