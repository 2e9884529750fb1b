package app.ralvino.testing

import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText

// Each waits up to 10 s, as the app talks to the stand-in.

/** Until a node shows [text] (or, with [substring], a text containing it). */
fun ComposeTestRule.waitForText(text: String, substring: Boolean = false) =
    waitUntil(10_000) { onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }

/** Until a node carries [tag]. */
fun ComposeTestRule.waitForTag(tag: String, useUnmergedTree: Boolean = false) =
    waitUntil(10_000) { onAllNodesWithTag(tag, useUnmergedTree).fetchSemanticsNodes().isNotEmpty() }

/** Until a node, such as an icon button, is described as [description]. */
fun ComposeTestRule.waitForContentDescription(description: String) =
    waitUntil(10_000) { onAllNodesWithContentDescription(description).fetchSemanticsNodes().isNotEmpty() }
