/*
 * Holds settings screen state for the name edit, messages and logout.
 */
package app.ralvino.ui.settings

data class SettingsUiState(
    val nameDraft: String = "",
    val savingName: Boolean = false,
    val message: String? = null,
    val loggedOut: Boolean = false,
)
