/*
 * Serializes an ID token string under the JSON key "firebase_id_token" for a session request.
 */
package app.ralvino.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FirebaseSessionRequest(
    @SerialName("firebase_id_token") val firebaseIdToken: String,
)
