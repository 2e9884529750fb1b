/*
 * A web credit pack priced in whole rupees, with its per-credit cost derived from that price.
 */
package app.ralvino.billing

data class WebCreditPack(
    val credits: Int,
    val priceRupees: Int, // ₹ integer
) {
    /**
     * Zero credits gives 0.0 instead of dividing by zero.
     */
    val perRevealRupees: Double
        get() = if (credits == 0) 0.0 else priceRupees.toDouble() / credits
}
