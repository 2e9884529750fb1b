package app.ralvino.ui.wallet

class WalletItemContentTypeLookup(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any>
) : (Int) -> Any? {
    /**
     * An index outside items throws IndexOutOfBoundsException; unlike a key, the result may be
     * null.
     */
    public override operator fun invoke(index: Int): Any? {
        val item = items[index]
        return contentType(item)
    }
}
