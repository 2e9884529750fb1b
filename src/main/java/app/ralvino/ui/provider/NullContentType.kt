/*
 * Content-type function that yields null for every item given.
 */
package app.ralvino.ui.provider

object NullContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
