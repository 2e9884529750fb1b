package app.ralvino

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import app.ralvino.core.StartupManager
import app.ralvino.navigation.RalviNoNavHost
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {
    @Inject
    lateinit var startupManager: StartupManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startupManager.onAppStart()
        setContent {
            RalviNoTheme {
                Surface(color = MaterialTheme.colorScheme.background) { RalviNoNavHost() }
            }
        }
    }
}

@Composable
private fun RalviNoTheme(content: @Composable () -> Unit) {
    val colorScheme = lightColorScheme(
        primary = colorResource(R.color.teal_primary),
        onPrimary = colorResource(R.color.white),
        primaryContainer = colorResource(R.color.teal_dark),
        onPrimaryContainer = colorResource(R.color.white),
        secondary = colorResource(R.color.amber_accent),
        background = colorResource(R.color.warm_surface),
        surface = colorResource(R.color.warm_surface),
    )
    MaterialTheme(colorScheme = colorScheme, content = content)
}
