/*
 * Lists the three reveal product IDs and maps each one to the number of credits it grants.
 */
package app.ralvino.billing

object Skus {
    const val REVEAL_1 = "reveal_1"
    const val REVEAL_PACK_6 = "reveal_pack_6"
    const val REVEAL_PACK_15 = "reveal_pack_15"

    val ALL: List<String> = listOf(REVEAL_1, REVEAL_PACK_6, REVEAL_PACK_15)

    /**
     * Any unrecognised ID maps to 0 credits.
     */
    fun creditsFor(sku: String): Int = when (sku) {
        REVEAL_1 -> 1
        REVEAL_PACK_6 -> 6
        REVEAL_PACK_15 -> 15
        else -> 0
    }
}
