/*
 * Content-type function that gives null for every item, whatever the item is.
 */
package app.ralvino.ui.wallet

object WalletDefaultContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
