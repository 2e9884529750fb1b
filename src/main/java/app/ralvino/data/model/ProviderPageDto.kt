package app.ralvino.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** One page of provider results. */
@Serializable
data class ProviderPageDto(
    val items: List<ProviderCardDto> = emptyList(),
    val page: Int = 1,
    @SerialName("total_pages") val totalPages: Int = 1,
    val total: Int = 0,
)
