package app.ralvino.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The latest app version the server offers; compared with this build's version code. */
@Serializable
data class AppVersionDto(
    @SerialName("version_code") val versionCode: Int,
)
