package app.ralvino.core.session

/** The selected city, by slug and display name. */
data class SelectedCity(val slug: String, val name: String)
