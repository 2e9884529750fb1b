/*
 * Sort choices, each pairing an API value with a label string resource.
 */
package app.ralvino.ui.listing

import app.ralvino.R

enum class SortOption(val apiValue: String, val labelRes: Int) {
    RATING("rating",    R.string.sort_rating),
    REVIEWS("reviews",  R.string.sort_reviews),
    NEWEST("newest",    R.string.sort_newest),
}
