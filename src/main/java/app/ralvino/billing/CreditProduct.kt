/*
 * Holds a store product's credit count and price so per-credit costs can be compared.
 */
package app.ralvino.billing

import com.android.billingclient.api.ProductDetails

data class CreditProduct(
    val sku: String,
    val credits: Int,
    val formattedPrice: String,
    val priceAmountMicros: Long,
    val productDetails: ProductDetails,
) {
    /**
     * Micros are divided by one million, so 49,000,000 micros over 6 credits gives about 8.17;
     * zero credits gives 0.0.
     */
    val perRevealRupees: Double
        get() = if (credits == 0) 0.0 else priceAmountMicros / 1_000_000.0 / credits
}
