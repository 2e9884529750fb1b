package app.ralvino.ui.provider

/** Maps a list index to the key of the item at that index. */
class ItemKeyLookup(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    /**
     * An index outside items throws IndexOutOfBoundsException. The key function must return a
     * non-null key.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
