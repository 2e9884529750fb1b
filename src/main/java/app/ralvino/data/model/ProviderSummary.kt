/*
 * Unannotated provider listing holder; only the photo URL can be null.
 */
package app.ralvino.data.model

data class ProviderSummary(
    val id: String,
    val name: String,
    val photoUrl: String?,
    val city: String,
    val localityNames: List<String>,
    val categoryNames: List<String>,
)
