package app.ralvino.data.model

import kotlinx.serialization.Serializable

/** A signed-in session: the backend JWT and the user it belongs to. */
@Serializable
data class AuthResponse(
    val jwt: String,
    val user: User,
)
