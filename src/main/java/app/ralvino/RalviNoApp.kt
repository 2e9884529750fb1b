package app.ralvino

import android.app.Application
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp(Application::class)
class RalviNoApp : Hilt_RalviNoApp()
