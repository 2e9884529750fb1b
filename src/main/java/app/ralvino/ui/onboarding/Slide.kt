package app.ralvino.ui.onboarding

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * One onboarding page; titleRes and bodyRes are string resource ids.
 */
data class Slide(
    val icon: ImageVector,
    val titleRes: Int,
    val bodyRes: Int,
)
