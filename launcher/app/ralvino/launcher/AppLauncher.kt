// Launches the app as a user would see it: MainActivity under Robolectric (the app's host here), pointed
// at the backend given by -Dralvino.api.base.url. Prints the texts of the splash and of the first real
// screen and saves a screenshot of each. Not part of the test suite: run it by name (see README).
package app.ralvino.launcher

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.ralvino.MainActivity
import app.ralvino.R
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode

@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun launch() {
        // The clock stands still until the splash has been shown, then runs as on a device.
        rule.mainClock.autoAdvance = false
        show("splash")
        rule.mainClock.autoAdvance = true
        val tagline = rule.activity.getString(R.string.splash_tagline)
        rule.waitUntil(15_000) { tagline !in texts() }
        rule.waitForIdle()
        show("first-screen")
    }

    private fun texts(): List<String> =
        rule.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text), useUnmergedTree = true)
            .fetchSemanticsNodes().flatMap { node -> node.config[SemanticsProperties.Text].map { it.text } }

    private fun show(name: String) {
        println("== $name: " + texts().joinToString(" | "))
        val view = rule.activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/$name.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("   screenshot: ${file.absolutePath}")
    }
}
