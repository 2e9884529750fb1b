/*
 * Serializable set of three required consent flags; two use snake_case JSON keys, while marketing
 * keeps its property name.
 */
package app.ralvino.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ConsentsDto(
    @SerialName("contact_disclosure_for_fee")
    val contactDisclosureForFee: Boolean,
    @SerialName("profile_display") val profileDisplay: Boolean,
    val marketing: Boolean,
)
