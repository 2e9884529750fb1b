/*
 * Decodes a JSON reveal reply via kotlinx.serialization, mapping snake_case keys to properties; a
 * missing already_unlocked key decodes as false.
 */
package app.ralvino.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RevealResponse(
    @SerialName("unlock_id") val unlockId: String,
    @SerialName("revealed_phone") val revealedPhone: String,
    @SerialName("wallet_balance") val walletBalance: Int,
    @SerialName("already_unlocked") val alreadyUnlocked: Boolean = false,
)
