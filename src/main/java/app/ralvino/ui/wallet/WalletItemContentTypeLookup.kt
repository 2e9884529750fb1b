/*
 * Turns a list index into that item's content type, and throws when the index is out of range.
 */
package app.ralvino.ui.wallet

class WalletItemContentTypeLookup(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
