/*
 * Holds a SKU and a purchase token for JSON, where the token is written under the key
 * purchase_token.
 */
package app.ralvino.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PlayVerifyRequest(
    val sku: String,
    @SerialName("purchase_token") val purchaseToken: String
)
