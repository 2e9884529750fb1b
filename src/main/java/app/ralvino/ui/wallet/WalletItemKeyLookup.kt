/*
 * Turns a list index into that item's key by applying the key function.
 */
package app.ralvino.ui.wallet

class WalletItemKeyLookup(
    private val key: (Any?) -> Any,
    private val items: List<Any>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
