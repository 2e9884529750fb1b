/*
 * Fixed web packs whose credit counts of 1, 6 and 15 match the store SKUs.
 */
package app.ralvino.billing

object WebPacks {
    val ALL: List<WebCreditPack> = listOf(
        WebCreditPack(1, 10),
        WebCreditPack(6, 49),
        WebCreditPack(15, 99),
    )
}
