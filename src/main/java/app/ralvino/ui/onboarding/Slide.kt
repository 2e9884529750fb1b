package app.ralvino.ui.onboarding

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Private to this file; titleRes and bodyRes are string resource ids.
 */
private data class Slide(
    val icon: ImageVector,
    val titleRes: Int,
    val bodyRes: Int,
)
